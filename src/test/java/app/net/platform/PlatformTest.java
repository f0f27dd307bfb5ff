package app.net.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.junit.Test;

public class PlatformTest {
    private static final List<Protocol> PROTOCOLS =
            Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2);

    @Test
    public void theJvmGetsTheJdk9PlatformWhoseCallsWork() throws Exception {
        Platform platform = Platform.get();
        assertTrue(platform instanceof Jdk9Platform);
        assertSame(platform, Platform.get());

        final List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { records.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger logger = Logger.getLogger(OkHttpClient.class.getName());
        logger.addHandler(handler);
        try {
            platform.log(Platform.WARN, "warned", null);
            platform.log(4, "told", null);
            platform.logLeak("leaked", null);
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(Level.WARNING, records.get(0).getLevel());
        assertEquals(Level.INFO, records.get(1).getLevel());
        assertEquals(Level.WARNING, records.get(2).getLevel());
        assertTrue(records.get(2).getMessage().startsWith("leaked To see where"));

        try (ServerSocket server = new ServerSocket(0); Socket socket = new Socket()) {
            platform.connectSocket(socket, new InetSocketAddress("127.0.0.1", server.getLocalPort()), 1000);
            assertTrue(socket.isConnected());
        }
        int closed;
        try (ServerSocket server = new ServerSocket(0)) {
            closed = server.getLocalPort();
        }
        try (Socket socket = new Socket()) {
            platform.connectSocket(socket, new InetSocketAddress("127.0.0.1", closed), 1000);
            throw new AssertionError("connected to a closed port");
        } catch (ConnectException expected) {
            // the socket's own checked exception comes through unwrapped
        }
    }

    @Test
    public void protocolNamesLeaveOutHttp10AndAreEncodedWithTheirLengths() {
        assertEquals(Arrays.asList("http/1.1", "h2"), Platform.toProtocolStrings(PROTOCOLS));
        byte[] expected = ("\u0008http/1.1\u0002h2").getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(expected, Platform.encodeProtocols(PROTOCOLS));
    }
}
