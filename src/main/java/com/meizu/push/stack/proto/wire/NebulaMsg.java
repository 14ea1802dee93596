/*
 * Protobuf envelope that pairs a call id with a frame's body bytes, encoded and decoded by
 * ADAPTER, which the Wire library builds from the WireField annotations and the Builder.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The body of every frame: the call id and the message bytes, encrypted and maybe compressed.
 */
public final class NebulaMsg extends Message<NebulaMsg, NebulaMsg.Builder> {
	public static final ProtoAdapter<NebulaMsg> ADAPTER = ProtoAdapter.newMessageAdapter(NebulaMsg.class);

	/**
	 * Field 1, a string; null when absent from the received bytes.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String msgid;

	/**
	 * Field 2, raw bytes held as an okio ByteString; an absent body stays null, so check it before
	 * use.
	 */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
	public final ByteString body;

	public NebulaMsg(String msgid, ByteString body, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.msgid = msgid;
		this.body = body;
	}

	/**
	 * Copies both fields and the unknown fields, so a rebuilt envelope keeps everything that was
	 * decoded.
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.msgid = msgid;
		builder.body = body;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder<NebulaMsg, Builder> {
		public String msgid;
		public ByteString body;

		public Builder() {
		}

		public Builder msgid(String msgid) {
			this.msgid = msgid;
			return this;
		}

		public Builder body(ByteString body) {
			this.body = body;
			return this;
		}

		@Override
		public NebulaMsg build() {
			return new NebulaMsg(msgid, body, buildUnknownFields());
		}
	}
}
