/*
 * Protobuf message holding pushed text in field 1, read and written by ADAPTER through the Wire
 * library. Its simple name is the same as the library's base class, so the base class is written
 * out in full here.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * A message the server pushes to the client.
 */
public final class Message extends com.squareup.wire.Message<Message, Message.Builder> {
	public static final ProtoAdapter<Message> ADAPTER = ProtoAdapter.newMessageAdapter(Message.class);

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String content;

	public Message(String content, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.content = content;
	}

	/**
	 * Copies the content and the unknown fields, so a message rebuilt from it re-encodes
	 * unchanged.
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.content = content;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<Message, Builder> {
		public String content;

		public Builder() {
		}

		public Builder content(String content) {
			this.content = content;
			return this;
		}

		@Override
		public Message build() {
			return new Message(content, buildUnknownFields());
		}
	}
}
