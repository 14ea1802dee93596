/*
 * Protobuf form of the server's AUTH reply, encoded and decoded by ADAPTER, which the Wire library
 * builds from the WireField annotation and the Builder.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The server's answer to AUTH; code 0 is success.
 */
public final class AuthResponse extends Message<AuthResponse, AuthResponse.Builder> {
	public static final ProtoAdapter<AuthResponse> ADAPTER = ProtoAdapter.newMessageAdapter(AuthResponse.class);

	/**
	 * Boxed, so an absent field stays null; callers must check for null before comparing with 0.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer code;

	public AuthResponse(Integer code, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.code = code;
	}

	/**
	 * Copies the code and any unknown fields, so a rebuilt message re-encodes fields this class
	 * does not declare.
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.code = code;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder<AuthResponse, Builder> {
		public Integer code;

		public Builder() {
		}

		public Builder code(Integer code) {
			this.code = code;
			return this;
		}

		@Override
		public AuthResponse build() {
			return new AuthResponse(code, buildUnknownFields());
		}
	}
}
