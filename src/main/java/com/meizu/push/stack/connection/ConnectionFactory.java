package com.meizu.push.stack.connection;

import java.io.IOException;
import java.nio.channels.SocketChannel;

/**
 * Opens the socket channels that connections run on.
 */
public class ConnectionFactory {
	
	public SocketChannel openChannel() throws IOException {
		return SocketChannel.open();
	}
}
