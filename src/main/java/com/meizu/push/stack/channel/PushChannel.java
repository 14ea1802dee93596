package com.meizu.push.stack.channel;

import com.meizu.push.base.ConnectOptions;
import com.meizu.push.base.Pair;
import com.meizu.push.common.async.AsyncManager;
import com.meizu.push.common.log.Logger;
import com.meizu.push.common.security.SecurityManager;
import com.meizu.push.compress.Compressor;
import com.meizu.push.crypto.Crypto;
import com.meizu.push.stack.StackConfig;
import com.meizu.push.stack.connection.Connection;
import com.meizu.push.stack.connection.ConnectionFactory;
import com.meizu.push.stack.connection.ConnectionImpl;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.AuthResponse;
import com.meizu.push.stack.proto.wire.ControlClient;
import com.meizu.push.stack.proto.wire.NebulaMsg;
import com.meizu.push.stack.proto.wire.SubscribeResponse;
import com.squareup.wire.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okio.ByteString;

/**
 * Sends framed messages over one Connection and reads replies back. A message may take several
 * read or write callbacks to finish, so the partial state is kept between calls.
 */
public class PushChannel {
	
	private ConnectionFactory mFactory;
	private Connection mConnection;
	/**
	 * Shared by send() callers and the connection callbacks, so always lock it. The head entry is
	 * the one being written. It is removed only once fully written.
	 */
	private LinkedList<Pair<String, ByteBuffer>> mSendQueue;
	private BufferReader mBufferReader;
	
	private StateCallback mCallback;
	private StateListener mStateListener;
	private MessageListener mReceiveListener;
	
	private String mTag = "PushChannel";
	/**
	 * Weak references let unused send buffers be reclaimed. send() skips entries that have already
	 * been cleared.
	 */
	private List<WeakReference<ByteBuffer>> mBufferPool;
	
	public PushChannel(ConnectionFactory factory){
		mFactory = factory;
		mSendQueue = new LinkedList<Pair<String, ByteBuffer>>();
		mBufferReader = new BufferReader();
		mBufferPool = new ArrayList<WeakReference<ByteBuffer>>();
		
		mCallback = new StateCallback();
		
		SecurityManager.register(mTag, 4);
	}
	
	private class StateCallback implements Connection.Callback {
		@Override
		public void onStateChanged(Connection connection) {
			final Connection.State state = connection.getState();
			// A new connection starts with an empty reader, so no half-read header or body carries
			// over. On disconnect, queued messages are dropped, not resent.
			if(state == Connection.State.CONNECTED){
				// initiate the reading
				mBufferReader.reset();
			} else if (state == Connection.State.DISCONNECTED) {
				// clear the send queue
				synchronized (mSendQueue) {
					mSendQueue.clear();
				}
			}
			
			// notify application the connection state
			if(mStateListener != null) {
				// The state listener runs on the async executor, not on the connection's callback
				// thread.
				AsyncManager.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						mStateListener.onStateChanged(state);
					}
				});
			}
		}

		@Override
		public void onRead(Connection connection) {
			int result = 1;
			// the rest of a discarded body is read and dropped first
			if(mBufferReader.skip(connection)) {
				return;
			}
			// read header first
			if(mBufferReader.mHeader == null) {
				if(mBufferReader.mHeaderBuffer.hasRemaining()){
					result = connection.read(mBufferReader.mHeaderBuffer);
					if(result < 0) {
						return;
					} 
					if(!mBufferReader.mHeaderBuffer.hasRemaining()) {
						mBufferReader.mHeaderBuffer.flip();
						mBufferReader.mHeader = new Header(mBufferReader.mHeaderBuffer);
						int bodyLength = mBufferReader.mHeader.getLength();
						// Invalid headers and bodies longer than the body buffer's current limit
						// are discarded by resetting the reader; an oversized body is skipped.
						if(!mBufferReader.mHeader.isValid() || 
							bodyLength > mBufferReader.mBodyBuffer.limit()) {
							Logger.debug(mTag, "receive invalid message, discard it!");
							int skip = mBufferReader.mHeader.isValid() ? bodyLength : 0;
							mBufferReader.reset();
							mBufferReader.mSkip = skip;
							return;
						} else {
							// Capping the limit at the body length stops the read at this
							// message's end and leaves the next message's bytes unread.
							mBufferReader.mBodyBuffer.limit(bodyLength);
						}
					}
				}
			}
			
			// read body (if available)
			if(mBufferReader.mHeader != null) {
				// A zero-length body has nothing to read and goes straight to parsing. Otherwise
				// parsing waits until the body buffer is full.
				if(!mBufferReader.mBodyBuffer.hasRemaining() ||
					((connection.read(mBufferReader.mBodyBuffer) >= 0) && !mBufferReader.mBodyBuffer.hasRemaining())) {
					try {
						mBufferReader.mBodyBuffer.flip();
						
						// parse the body
						final Header header = mBufferReader.mHeader;
						String callID = null;
						byte[] bodyByte = null;
						
						// For an empty body, callID and bodyByte stay null.
						if(mBufferReader.mBodyBuffer.limit() > 0) {
							NebulaMsg nebulaMsg =  NebulaMsg.ADAPTER.decode(ByteString.of(mBufferReader.mBodyBuffer));
							callID = nebulaMsg.msgid;
							
							if(nebulaMsg.body != null) {
								// decompress and decrypt
								bodyByte = Compressor.decompress(header.getCompressType(), nebulaMsg.body.toByteArray());
								bodyByte = Crypto.decrypt(header.getCryptoType(), bodyByte);
							}
						}
						
						final String callId = callID;
						// decode the message content by signal
						Message message = null;
						// Only responses to AUTH and SUBSCRIBE, and requests for CONTROL_CLIENT
						// and SERVER_MESSAGE, are decoded. Anything else is delivered with a null
						// message, as is a message without a body.
						if(bodyByte != null) switch(header.getSignal()){
							case AUTH:
								if(!header.isRequest()) {
									message = AuthResponse.ADAPTER.decode(bodyByte);
								}
								break;
							case SUBSCRIBE:
								if(!header.isRequest()) {
									message = SubscribeResponse.ADAPTER.decode(bodyByte);
								}
								break;
							case CONTROL_CLIENT:
								if(header.isRequest()) {
									message = ControlClient.ADAPTER.decode(bodyByte);
								}
								break;
							case SERVER_MESSAGE:
								if(header.isRequest()) {
									message = com.meizu.push.stack.proto.wire.Message.ADAPTER.decode(bodyByte);
								}
								break;
							default:
								break;
						}
						
						final Message messageContent = message;
						logPacket(false, header, callId, messageContent);
						// A receive listener must be set before data arrives; it is called here on
						// the async executor.
						AsyncManager.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								mReceiveListener.onReceived(header, callId, messageContent);
							}
						});
					} catch (IOException e) {
						Logger.exception(mTag, "parser message error!", e);
					} finally {
						// The reset runs even after a parse error, so the next read starts on a
						// fresh header.
						mBufferReader.reset();
					}
				}
			}
		}

		@Override
		public void onWrite(Connection connection) {
			Pair<String, ByteBuffer> message = null;
			synchronized (mSendQueue) {
				if(mSendQueue.size() > 0) {
					// Peek, don't remove: a partly written buffer stays at the head, and the next
					// call continues from its position.
					message = mSendQueue.peekFirst();
				}
			}
			
			if(message != null) {
				ByteBuffer buffer = message.second;
				int result = connection.write(buffer);
				boolean sendSuccess = false;
				// A write error or a partial write leaves the message queued for the next
				// callback.
				if(result >= 0) {
					if(!buffer.hasRemaining()) {
						sendSuccess = true;
					}
				}
				if(sendSuccess){
					Logger.info(mTag, "send a package success!!");
					buffer.clear();
					// recycle the buffer to pool
					synchronized (mBufferPool) {
						mBufferPool.add(new WeakReference<ByteBuffer>(buffer));
					}
					
					synchronized (mSendQueue) {
						mSendQueue.removeFirst();
						if(mSendQueue.size() == 0) {
							// unregister the write interest, keep reading
							connection.setInterestOps(SelectionKey.OP_READ);
						}
					}
				}
			}
		}
		
	};
	
	/**
	 * mConnection must already exist, since both addresses are read from it.
	 */
	private void logPacket(boolean tx, Header header, String callId, Message msg) {
		Logger.debug((tx ? "Tx" : "Rx"), mConnection.getLocalAddress() + (tx ? " ---> " : " <--- ") 
				+ mConnection.getRemoteAddress() + "\n{ " + header 
				+ ";\n\t callId { " + callId 
				+ " };\n\t message { " + msg + " } }");
	}
	
	public void disconnect() {
		if(mConnection != null) {
			mConnection.close();
		}
	}
	
	/**
	 * Opens a new connection from the ConnectionFactory, unless
	 * one is still open or the security check refuses it.
	 */
	public void connect(ConnectOptions options) {
		// A connection that is not CLOSED is kept, even one still connecting. Each new connection
		// shares the same callback and reader.
		if( (mConnection == null || mConnection.getState() == Connection.State.CLOSED) 
				&& SecurityManager.isAllowed(mTag) ) {
			// Use ConnectionFactory to get an instance of a connection
			mConnection = new ConnectionImpl(mFactory, mCallback);
			
			mConnection.connect(options);
		}
	}
	
	public void setStateListener(StateListener listener) {
		mStateListener = listener;
	}
	
	public void setReceiveListener(MessageListener listener) {
		mReceiveListener = listener;
	}
	
	/**
	 * Send a message through the Connection.
	 * 
	 * The message body is encrypted and, if worthwhile, compressed here.
	 * 
	 * The actual write will be done later so we copy the message to an internal
	 * structure and connection call back would check the send queue.
	 */
	public void send(final Header header, final String callID, Message message) {
		ByteBuffer byteBuffer = null;
		// Cleared weak references are removed and dropped while searching for a live buffer.
		synchronized (mBufferPool) {
			while(mBufferPool.size() > 0) {
				byteBuffer = mBufferPool.remove(0).get();
				if(byteBuffer != null){
					break;
				}
			}
		}
		if(byteBuffer == null) {
			// One buffer holds header plus body. 4160 minus the 4154-byte body cap leaves 6 bytes
			// for the header.
			byteBuffer = ByteBuffer.allocate(4160);
		}
		// add header
		if(message == null){
			// With no message, only the header is sent, with whatever length the caller set.
			byteBuffer.put(header.getContents());
		} else {
			
			// add body
			boolean compression = StackConfig.compressEnabled && (message.encode().length > 100);
			header.setCompressType(compression ? Compressor.CompressType.SNAPPY : Compressor.CompressType.NONE);
			
			// If crypto is disabled, the header keeps the crypto type it already had.
			if(StackConfig.cryptoEnabled) {
				if(header.getSignal() == Header.Signal.AUTH) {
					header.setCryptoType(Crypto.CryptoType.CRYPTO_NO_KEY);
				} else {
					header.setCryptoType(Crypto.CryptoType.CRYPTO1_WITH_KEY);
				}
			}
			
			NebulaMsg.Builder builder = new NebulaMsg.Builder().msgid(callID);
			byte[] plainBody = message.encode();
			// encryption
			byte[] cryptoBody = Crypto.encrypt(header.getCryptoType(), plainBody);
			// compression
			byte[] compressedBody = Compressor.compress(header.getCompressType(), cryptoBody);
			
			// set body
			if(compressedBody.length < cryptoBody.length) {
				builder.body(ByteString.of(compressedBody));
			} else {
				// Bad luck, no compression just fill the cryptoBody.
				header.setCompressType(Compressor.CompressType.NONE);
				builder.body(ByteString.of(cryptoBody));
			}
			
			byte[] bodyByte = builder.build().encode();
			// Oversized messages are logged and dropped; nothing is queued.
			if(bodyByte.length > 4154) {
				// too big
				Logger.error(mTag, "package too big!!");
				return;
			}
			
			// The length must be set before getContents() so the header bytes carry it.
			header.setLength(bodyByte.length);
			byteBuffer.put(header.getContents());
			byteBuffer.put(bodyByte);
		}
		// prepare the buffer for writing
		byteBuffer.flip();
		
		// put the message/buffer in the queue
		synchronized (mSendQueue) {
			mSendQueue.add(new Pair<String, ByteBuffer>(callID, byteBuffer));
		}
		
		logPacket(true, header, callID, message);
		// register the read and write interest
		mConnection.setInterestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
	}
	
	/**
	 * Callback interface for changes in socket connect state
	 */
	public interface StateListener {
		void onStateChanged(Connection.State state);
	}
	
	/**
	 * Callback used when messages are received from the server.
	 */
	public interface MessageListener {
		void onReceived(Header header, String callID, Message message);
	}

}
