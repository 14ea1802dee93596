package com.meizu.push.stack.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meizu.push.base.ConnectOptions;
import com.meizu.push.compress.Compressor;
import com.meizu.push.stack.connection.Connection;
import com.meizu.push.stack.connection.ConnectionFactory;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.Header.Signal;
import com.meizu.push.stack.proto.wire.AuthResponse;
import com.meizu.push.stack.proto.wire.ControlClient;
import com.meizu.push.stack.proto.wire.NebulaMsg;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** PushChannel against a plain blocking socket peer on 127.0.0.1. */
public class PushChannelTest {
	private ServerSocket server;
	private PushChannel channel;
	private final BlockingQueue<Connection.State> states = new LinkedBlockingQueue<>();
	/**
	 * Each entry holds the header, the message ID and the decoded message in that order; the ID or
	 * the message may be null.
	 */
	private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the OS pick a free port, which connect() reads back with getLocalPort.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// accept() fails after 5 s instead of blocking forever if the channel never dials in.
		server.setSoTimeout(5000);
		channel = new PushChannel(new ConnectionFactory());
		channel.setStateListener(states::add);
		channel.setReceiveListener((header, callID, message) -> received.add(new Object[] {header, callID, message}));
	}

	@After
	public void tearDown() throws IOException {
		channel.disconnect();
		server.close();
	}

	@Test
	public void authRoundTripAcrossPartialReadsAndBodylessReplies() throws Exception {
		Socket peer = connect();
		// A short body, so readFrame below expects no compression.
		channel.send(new Header(Signal.AUTH, true), "id1", new AuthRequest("token-1", null));

		NebulaMsg sent = readFrame(peer, Signal.AUTH, Compressor.CompressType.NONE);
		assertEquals("id1", sent.msgid);
		assertEquals("token-1", AuthRequest.ADAPTER.decode(sent.body).token);
		// the send's wakeup reports no second CONNECTED
		assertNull(states.poll(300, TimeUnit.MILLISECONDS));

		// the reply comes one byte at a time, then a reply without body, then a zero-length frame
		byte[] reply = frame(new Header(Signal.AUTH, false), "id1", new AuthResponse(0, ByteString.EMPTY), false);
		OutputStream out = peer.getOutputStream();
		// One byte per write, each flushed with a 2 ms pause and TCP_NODELAY set on the peer, so
		// the channel has to put the frame together from many small reads.
		for (byte b : reply) {
			out.write(b);
			out.flush();
			Thread.sleep(2);
		}
		// frame() gets a null message here, so the NebulaMsg holds only the ID and no body field.
		out.write(frame(new Header(Signal.AUTH, false), "id2", null, false));
		// Only the header is written, with no NebulaMsg after it; the channel is expected to
		// report it with both the ID and the message null.
		out.write(new Header(Signal.AUTH, false).getContents());
		out.flush();

		// Messages arrive in the order they were written; the first carries the decoded
		// AuthResponse with code 0.
		Object[] first = next();
		assertEquals(Signal.AUTH, ((Header) first[0]).getSignal());
		assertEquals("id1", first[1]);
		assertEquals(Integer.valueOf(0), ((AuthResponse) first[2]).code);
		Object[] bodyless = next();
		assertEquals("id2", bodyless[1]);
		assertNull(bodyless[2]);
		Object[] empty = next();
		assertNull(empty[1]);
		assertNull(empty[2]);
	}

	@Test
	public void compressedPathBothWays() throws Exception {
		Socket peer = connect();
		// 20 repeats of a 31-character phrase give 620 characters, a body long and repetitive
		// enough that the test expects the channel to compress it.
		String longText = "ring the door unit of block 7, ".repeat(20);
		channel.send(new Header(Signal.SUBSCRIBE, true), "big", new AuthRequest(longText, null));

		NebulaMsg sent = readFrame(peer, Signal.SUBSCRIBE, Compressor.CompressType.SNAPPY);
		// The sent body is smaller than the plain encoding, which shows the compression actually
		// shrank it.
		assertTrue(sent.body.size() < new AuthRequest(longText, null).encode().length);
		byte[] plain = Compressor.decompress(Compressor.CompressType.SNAPPY, sent.body.toByteArray());
		assertEquals(longText, AuthRequest.ADAPTER.decode(plain).token);

		// frame(..., true) sets SNAPPY in the header and compresses the body, so the channel has
		// to decompress before decoding; Message is fully qualified because the Wire Message is
		// already imported.
		peer.getOutputStream().write(frame(new Header(Signal.SERVER_MESSAGE, true), "push",
				new com.meizu.push.stack.proto.wire.Message(longText, ByteString.EMPTY), true));
		Object[] got = next();
		assertEquals(Compressor.CompressType.SNAPPY, ((Header) got[0]).getCompressType());
		assertEquals(longText, ((com.meizu.push.stack.proto.wire.Message) got[2]).content);
	}

	@Test
	public void oversizedMessagesAreDroppedBothWays() throws Exception {
		Socket peer = connect();
		// A fixed seed makes the 5000 random bytes the same on every run.
		byte[] noise = new byte[5000];
		new Random(1).nextBytes(noise);
		// The oversized send goes first; the peer's first frame being "small" shows it was never
		// written.
		channel.send(new Header(Signal.SUBSCRIBE, true), "huge", new AuthRequest(null, ByteString.of(noise)));
		channel.send(new Header(Signal.SUBSCRIBE, true), "small", new AuthRequest("ok", null));
		assertEquals("small", readFrame(peer, Signal.SUBSCRIBE, Compressor.CompressType.NONE).msgid);

		// an oversized frame from the peer is skipped whole; the frame after it still arrives
		Header huge = new Header(Signal.CONTROL_CLIENT, true);
		// The header claims a 5000-byte body, and exactly 5000 noise bytes follow, so the channel
		// must skip that many bytes to find the next header.
		huge.setLength(5000);
		OutputStream out = peer.getOutputStream();
		out.write(huge.getContents());
		out.write(noise);
		out.write(frame(new Header(Signal.CONTROL_CLIENT, true), "ctl", new ControlClient("sync", ByteString.EMPTY), false));
		out.flush();
		Object[] got = next();
		assertEquals("ctl", got[1]);
		assertEquals("sync", ((ControlClient) got[2]).command);
		// Nothing arrives after the one good frame, so the noise was not reported as a message.
		assertNull(received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void reconnectsAfterPeerCloses() throws Exception {
		// The peer accepts the connection and closes it at once; the channel is expected to report
		// DISCONNECTED and then CLOSED.
		connect().close();
		awaitState(Connection.State.DISCONNECTED);
		awaitState(Connection.State.CLOSED);

		// A second channel.connect on the same object opens a new socket, and the frame read back
		// shows that socket carries traffic.
		Socket peer = connect();
		channel.send(new Header(Signal.AUTH, true), "again", new AuthRequest("token-2", null));
		assertEquals("again", readFrame(peer, Signal.AUTH, Compressor.CompressType.NONE).msgid);
	}

	private Socket connect() throws Exception {
		channel.connect(new ConnectOptions("127.0.0.1", server.getLocalPort()));
		Socket peer = server.accept();
		// TCP_NODELAY sends the byte-by-byte writes out at once, and the 5 s read timeout keeps
		// readFrame from hanging.
		peer.setTcpNoDelay(true);
		peer.setSoTimeout(5000);
		// Waits for CONNECTED, skipping any other states queued before it.
		awaitState(Connection.State.CONNECTED);
		return peer;
	}

	private void awaitState(Connection.State wanted) throws InterruptedException {
		Connection.State state;
		// States other than the wanted one are discarded; after 5 s without a state, poll returns
		// null and the assert fails with null.
		do {
			state = states.poll(5, TimeUnit.SECONDS);
		} while (state != null && state != wanted);
		assertEquals(wanted, state);
	}

	private Object[] next() throws InterruptedException {
		Object[] got = received.poll(5, TimeUnit.SECONDS);
		// Fails with a message rather than returning null to the caller.
		assertTrue("nothing received", got != null);
		return got;
	}

	private static NebulaMsg readFrame(Socket peer, Signal signal, Compressor.CompressType compress) throws IOException {
		// readFully blocks until the whole header, and then exactly the header's length of body,
		// is read, however TCP splits the bytes.
		DataInputStream in = new DataInputStream(peer.getInputStream());
		byte[] head = new byte[Header.SIZE];
		in.readFully(head);
		Header header = new Header(ByteBuffer.wrap(head));
		// The header's validity, signal and compression are checked before its length is used.
		assertTrue(header.isValid());
		assertEquals(signal, header.getSignal());
		assertEquals(compress, header.getCompressType());
		byte[] body = new byte[header.getLength()];
		in.readFully(body);
		return NebulaMsg.ADAPTER.decode(body);
	}

	/**
	 * Changes the header passed in: it sets the compression flag when compress is true and always
	 * sets the length.
	 */
	private static byte[] frame(Header header, String callID, Message<?, ?> message, boolean compress) {
		NebulaMsg.Builder builder = new NebulaMsg.Builder().msgid(callID);
		if (message != null) {
			byte[] body = message.encode();
			if (compress) {
				header.setCompressType(Compressor.CompressType.SNAPPY);
				body = Compressor.compress(Compressor.CompressType.SNAPPY, body);
			}
			builder.body(ByteString.of(body));
		}
		byte[] nebula = builder.build().encode();
		// The length is set after encoding, so it counts the whole NebulaMsg, the ID and the
		// possibly compressed body together.
		header.setLength(nebula.length);
		// The buffer is sized to exactly Header.SIZE plus the NebulaMsg, so array() returns the
		// frame with no trailing bytes.
		ByteBuffer frame = ByteBuffer.allocate(Header.SIZE + nebula.length);
		frame.put(header.getContents()).put(nebula);
		return frame.array();
	}

	/** What a client might send with AUTH; the stack has no request messages of its own. */
	public static final class AuthRequest extends Message<AuthRequest, AuthRequest.Builder> {
		public static final ProtoAdapter<AuthRequest> ADAPTER = ProtoAdapter.newMessageAdapter(AuthRequest.class);

		/**
		 * Tag 1 holds a string and tag 2 bytes; Wire leaves a null field out of the encoding.
		 */
		@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
		public final String token;

		@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
		public final ByteString extra;

		public AuthRequest(String token, ByteString extra) {
			// The message is created with no unknown fields.
			super(ADAPTER, ByteString.EMPTY);
			this.token = token;
			this.extra = extra;
		}

		@Override
		public Builder newBuilder() {
			// Copies both fields, so build() on the result gives an equal message.
			return new Builder().token(token).extra(extra);
		}

		public static final class Builder extends Message.Builder<AuthRequest, Builder> {
			public String token;
			public ByteString extra;

			public Builder token(String token) {
				this.token = token;
				return this;
			}

			public Builder extra(ByteString extra) {
				this.extra = extra;
				return this;
			}

			@Override
			public AuthRequest build() {
				return new AuthRequest(token, extra);
			}
		}
	}
}
