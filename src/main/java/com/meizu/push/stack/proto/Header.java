/*
 * Builds and parses the fixed header in front of each frame body. A sender constructs one from a
 * signal and direction, sets the compress and crypto types and the length, and writes
 * getContents(). A reader passes 6 bytes to the ByteBuffer constructor and must check isValid()
 * before using the signal or types, which may be null.
 */
package com.meizu.push.stack.proto;

import com.meizu.push.compress.Compressor.CompressType;
import com.meizu.push.crypto.Crypto.CryptoType;

import java.nio.ByteBuffer;

/**
 * The 6-byte frame header: magic, signal, flags (bit 7 request, bits 4-5 compress type, bits 0-3
 * crypto type), a reserved byte and the body length (unsigned 16 bits, big-endian).
 */
public class Header {
	public static final int SIZE = 6;
	private static final byte MAGIC = 0x4E;
	
	public enum Signal {
		AUTH,
		SUBSCRIBE,
		CONTROL_CLIENT,
		SERVER_MESSAGE
	}
	
	private byte mMagic = MAGIC;
	private Signal mSignal;
	private boolean mRequest;
	private CompressType mCompressType = CompressType.NONE;
	private CryptoType mCryptoType = CryptoType.NONE;
	private int mLength;
	
	public Header(Signal signal, boolean request) {
		mSignal = signal;
		mRequest = request;
	}
	
	/**
	 * Reads the 6 header bytes from the buffer. Unknown codes leave the header not valid.
	 */
	public Header(ByteBuffer buffer) {
		mMagic = buffer.get();
		// The signal code is the enum ordinal; a code past the last constant gives null.
		mSignal = valueOf(Signal.values(), buffer.get() & 0xFF);
		int flags = buffer.get() & 0xFF;
		mRequest = (flags & 0x80) != 0;
		// For example, flags 0x92 gives request true, compress (0x92 >> 4) & 3 = 1, SNAPPY, and
		// crypto 0x92 & 0x0F = 2, CRYPTO1_WITH_KEY; bit 6 is ignored.
		mCompressType = valueOf(CompressType.values(), (flags >> 4) & 0x03);
		mCryptoType = valueOf(CryptoType.values(), flags & 0x0F);
		buffer.get();
		// The mask makes the length unsigned, so 0xFFFF reads as 65535, not -1.
		mLength = buffer.getShort() & 0xFFFF;
	}
	
	private static <T> T valueOf(T[] values, int code) {
		return code < values.length ? values[code] : null;
	}
	
	public boolean isValid() {
		return mMagic == MAGIC && mSignal != null && mCompressType != null && mCryptoType != null;
	}
	
	public byte[] getContents() {
		int flags = (mRequest ? 0x80 : 0) | (mCompressType.ordinal() << 4) | mCryptoType.ordinal();
		// Only the low 16 bits of the length are written, high byte first: 300 becomes 0x01, 0x2C.
		return new byte[] { mMagic, (byte) mSignal.ordinal(), (byte) flags, 0,
				(byte) (mLength >> 8), (byte) mLength };
	}
	
	public Signal getSignal() {
		return mSignal;
	}
	
	public boolean isRequest() {
		return mRequest;
	}
	
	public CompressType getCompressType() {
		return mCompressType;
	}
	
	public void setCompressType(CompressType compressType) {
		mCompressType = compressType;
	}
	
	public CryptoType getCryptoType() {
		return mCryptoType;
	}
	
	public void setCryptoType(CryptoType cryptoType) {
		mCryptoType = cryptoType;
	}
	
	public int getLength() {
		return mLength;
	}
	
	public void setLength(int length) {
		mLength = length;
	}
	
	@Override
	public String toString() {
		return "Header{signal=" + mSignal + ", request=" + mRequest + ", compress=" + mCompressType
				+ ", crypto=" + mCryptoType + ", length=" + mLength + "}";
	}
}
