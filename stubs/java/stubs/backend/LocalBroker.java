// Starts the real MQTT broker (moquette) on 127.0.0.1 in place of the door cloud's push broker; no stand-in logic.
package stubs.backend;

import io.moquette.broker.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

/** A moquette broker on 127.0.0.1 and a free port, anonymous, in memory. */
public final class LocalBroker {

    private static volatile LocalBroker running;

    private final Server server = new Server();
    private final int port;

    private LocalBroker(int port) {
        this.port = port;
    }

    /** Starts a broker on a free port of 127.0.0.1. */
    public static LocalBroker start() throws IOException {
        return start(0);
    }

    /** Starts a broker on 127.0.0.1:port (0 = a free port). */
    public static synchronized LocalBroker start(int port) throws IOException {
        LocalBroker broker = new LocalBroker(port > 0 ? port : freePort());
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(broker.port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker.server.startServer(p);
        running = broker;
        return broker;
    }

    /** Port of the broker started last, or -1 when none runs. */
    public static int runningPort() {
        LocalBroker b = running;
        return b == null ? -1 : b.port;
    }

    public int port() {
        return port;
    }

    public Server server() {
        return server;
    }

    public synchronized void stop() {
        server.stopServer();
        if (running == this) {
            running = null;
        }
    }

    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }
}
