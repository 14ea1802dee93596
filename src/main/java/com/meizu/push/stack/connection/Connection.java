package com.meizu.push.stack.connection;

import com.meizu.push.base.ConnectOptions;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * One non-blocking socket connection. Its life is CONNECTING, CONNECTED, DISCONNECTED and then
 * CLOSED; only a CLOSED connection is done with. The callbacks come from the connection's I/O
 * thread.
 */
public interface Connection {
	
	enum State {
		CONNECTING,
		CONNECTED,
		DISCONNECTED,
		CLOSED
	}
	
	interface Callback {
		void onStateChanged(Connection connection);
		
		/** Data can be read. */
		void onRead(Connection connection);
		
		/** Data can be written. */
		void onWrite(Connection connection);
	}
	
	State getState();
	
	void connect(ConnectOptions options);
	
	void close();
	
	/**
	 * Reads what is there into the buffer; the count read, or -1 at the end of the stream or on
	 * an error.
	 */
	int read(ByteBuffer buffer);
	
	/**
	 * Writes what the socket takes from the buffer; the count written, or -1 on an error.
	 */
	int write(ByteBuffer buffer);
	
	/**
	 * The events wanted, as in SelectionKey: 1 to read, 5 to read and write.
	 */
	void setInterestOps(int ops);
	
	SocketAddress getLocalAddress();
	
	SocketAddress getRemoteAddress();
}
