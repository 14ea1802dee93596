/*
 * Protobuf form of the server's SUBSCRIBE reply, encoded and decoded by ADAPTER, which the Wire
 * library builds from the WireField annotation and the Builder.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The server's answer to SUBSCRIBE; code 0 is success.
 */
public final class SubscribeResponse extends Message<SubscribeResponse, SubscribeResponse.Builder> {
	public static final ProtoAdapter<SubscribeResponse> ADAPTER = ProtoAdapter.newMessageAdapter(SubscribeResponse.class);

	/**
	 * Boxed Integer, so a reply without the field decodes to null rather than 0; test for null
	 * first.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer code;

	public SubscribeResponse(Integer code, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.code = code;
	}

	/**
	 * Carries the unknown fields into the builder, so a rebuilt reply encodes everything it was
	 * decoded from.
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.code = code;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder<SubscribeResponse, Builder> {
		public Integer code;

		public Builder() {
		}

		public Builder code(Integer code) {
			this.code = code;
			return this;
		}

		@Override
		public SubscribeResponse build() {
			return new SubscribeResponse(code, buildUnknownFields());
		}
	}
}
