/*
 * Runs one socket on a daemon thread started by connect(). loop() opens a selector and a
 * non-blocking channel, waits for the connect to finish, then calls onRead and onWrite as the
 * socket becomes ready. Other threads reach the loop only through mClosing, setInterestOps and
 * selector wakeups; the lock on this orders interest changes against the switch to CONNECTED.
 */
package com.meizu.push.stack.connection;

import com.meizu.push.base.ConnectOptions;
import com.meizu.push.common.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * A Connection on a non-blocking SocketChannel, run by a selector on its own thread. The
 * callbacks come from that thread. On the end of the stream, an error or close(), it reports
 * DISCONNECTED and then CLOSED.
 */
public class ConnectionImpl implements Connection {
	private String mTag = "Connection";
	
	private ConnectionFactory mFactory;
	private Callback mCallback;
	private volatile State mState = State.CLOSED;
	
	private volatile SocketChannel mChannel;
	private volatile Selector mSelector;
	private SelectionKey mKey;
	/** The ops asked for by setInterestOps(); applied once connected. */
	private int mInterestOps = SelectionKey.OP_READ;
	private volatile boolean mClosing;
	
	public ConnectionImpl(ConnectionFactory factory, Callback callback) {
		mFactory = factory;
		mCallback = callback;
	}
	
	@Override
	public State getState() {
		return mState;
	}
	
	@Override
	public void connect(final ConnectOptions options) {
		// Set before the thread starts, so getState() reads CONNECTING at once; loop() then
		// reports it.
		mState = State.CONNECTING;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				loop(options);
			}
		}, "push-connection");
		thread.setDaemon(true);
		thread.start();
	}
	
	private void loop(ConnectOptions options) {
		mCallback.onStateChanged(this);
		try {
			mSelector = Selector.open();
			mChannel = mFactory.openChannel();
			mChannel.configureBlocking(false);
			// A setInterestOps call lands either before connected(), which applies the stored ops,
			// or after it, when it sees CONNECTED and applies them itself.
			synchronized (this) {
				if(mChannel.connect(new InetSocketAddress(options.getHost(), options.getPort()))) {
					mKey = mChannel.register(mSelector, 0);
					connected();
				} else {
					mKey = mChannel.register(mSelector, SelectionKey.OP_CONNECT);
				}
			}
			while(!mClosing) {
				mSelector.select();
				if(mClosing) {
					break;
				}
				// a wakeup() selects nothing and leaves the key's last ready set
				if(!mSelector.selectedKeys().contains(mKey)) {
					continue;
				}
				// If finishConnect throws, as on a refused connect, control leaves the loop
				// through the catch and goes on to the teardown below.
				if(mKey.isConnectable() && mChannel.finishConnect()) {
					synchronized (this) {
						connected();
					}
				}
				if(mKey.isValid() && mKey.isReadable()) {
					mCallback.onRead(this);
				}
				// onRead may have hit the end of the stream and called close(); no write is
				// attempted then.
				if(!mClosing && mKey.isValid() && mKey.isWritable()) {
					mCallback.onWrite(this);
				}
				// The selector never empties this set itself; a stale entry would make a later
				// wakeup look like readiness.
				mSelector.selectedKeys().clear();
			}
		} catch (Exception e) {
			Logger.exception(mTag, "connection failed", e);
		}
		try {
			if(mChannel != null) {
				mChannel.close();
			}
			mSelector.close();
		} catch (IOException e) {
			Logger.exception(mTag, "close failed", e);
		}
		// Every exit, whether by close(), end of stream or an exception, reports DISCONNECTED and
		// then CLOSED, in that order.
		mState = State.DISCONNECTED;
		mCallback.onStateChanged(this);
		mState = State.CLOSED;
		mCallback.onStateChanged(this);
	}
	
	private void connected() {
		mKey.interestOps(mInterestOps);
		mState = State.CONNECTED;
		mCallback.onStateChanged(this);
	}
	
	@Override
	public void close() {
		// Only flags the loop and wakes it; the socket closes and the state callbacks arrive later
		// on the I/O thread. If called before the selector exists, the loop sees the flag before
		// its first select.
		mClosing = true;
		Selector selector = mSelector;
		if(selector != null) {
			selector.wakeup();
		}
	}
	
	@Override
	public int read(ByteBuffer buffer) {
		try {
			int count = mChannel.read(buffer);
			if(count < 0) {
				close();
			}
			return count;
		} catch (IOException e) {
			Logger.exception(mTag, "read failed", e);
			close();
			return -1;
		}
	}
	
	@Override
	public int write(ByteBuffer buffer) {
		try {
			// Non-blocking, so it may take only part of the buffer; the rest stays after the
			// buffer's position for the next onWrite.
			return mChannel.write(buffer);
		} catch (IOException e) {
			Logger.exception(mTag, "write failed", e);
			close();
			return -1;
		}
	}
	
	@Override
	public synchronized void setInterestOps(int ops) {
		mInterestOps = ops;
		if(mState == State.CONNECTED && mKey.isValid()) {
			mKey.interestOps(ops);
			mSelector.wakeup();
		}
	}
	
	@Override
	public SocketAddress getLocalAddress() {
		try {
			return mChannel == null ? null : mChannel.getLocalAddress();
		} catch (IOException e) {
			return null;
		}
	}
	
	@Override
	public SocketAddress getRemoteAddress() {
		try {
			return mChannel == null ? null : mChannel.getRemoteAddress();
		} catch (IOException e) {
			return null;
		}
	}
}
