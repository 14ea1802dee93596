/*
 * Protobuf message carrying one server command string, encoded and decoded by ADAPTER, which the
 * Wire library builds from the WireField annotation and the Builder.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * A command the server sends to the client.
 */
public final class ControlClient extends Message<ControlClient, ControlClient.Builder> {
	public static final ProtoAdapter<ControlClient> ADAPTER = ProtoAdapter.newMessageAdapter(ControlClient.class);

	/**
	 * Field 1; null when the received bytes hold no command.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String command;

	public ControlClient(String command, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.command = command;
	}

	/**
	 * Keeps unknown fields, so editing a copy and re-encoding it loses nothing the sender added.
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.command = command;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder<ControlClient, Builder> {
		public String command;

		public Builder() {
		}

		public Builder command(String command) {
			this.command = command;
			return this;
		}

		@Override
		public ControlClient build() {
			return new ControlClient(command, buildUnknownFields());
		}
	}
}
