package com.meizu.push.stack.channel;

import com.meizu.push.stack.connection.Connection;
import com.meizu.push.stack.proto.Header;

import java.nio.ByteBuffer;

/**
 * PushChannel's read state: the header being read, then its body. A body is at most 4154 bytes.
 */
class BufferReader {
	Header mHeader;
	ByteBuffer mHeaderBuffer = ByteBuffer.allocate(Header.SIZE);
	ByteBuffer mBodyBuffer = ByteBuffer.allocate(4154);
	/** Bytes still to drop of a discarded body. */
	int mSkip;
	
	void reset() {
		mHeader = null;
		mHeaderBuffer.clear();
		mBodyBuffer.clear();
		mSkip = 0;
	}
	
	/**
	 * Reads and drops the rest of a discarded body; false once nothing is left to drop.
	 */
	boolean skip(Connection connection) {
		if(mSkip <= 0) {
			return false;
		}
		mBodyBuffer.limit(Math.min(mSkip, mBodyBuffer.capacity()));
		int count = connection.read(mBodyBuffer);
		mBodyBuffer.clear();
		if(count > 0) {
			mSkip -= count;
		}
		return true;
	}
}
