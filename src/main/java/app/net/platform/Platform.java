/*
 * Picks one platform implementation when the class loads and hands it out through get().
 * findPlatform tries Android, then JDK 9, then Conscrypt, and falls back to this base class. The
 * base class supplies defaults: no selected protocol, no TLS socket setup, cleartext always
 * permitted, and a chain cleaner built from the trust manager's roots. Leak reporting pairs
 * createAllocationStack, which records a stack only when FINE logging is on, with logLeak, which
 * logs that stack as a warning.
 */
package app.net.platform;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import app.net.tls.BasicChainCleaner;
import app.net.tls.TrustRoots;
import app.net.tls.ChainCleaner;
import okio.Buffer;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public class Platform {
  private static final Platform PLATFORM = findPlatform();

  public static Platform get() {
    return PLATFORM;
  }

  /**
   * Only WARN maps to Level.WARNING; any other level is logged as INFO.
   */
  public void log(int level, String message, Throwable t) {
    Level logLevel = level == Platform.WARN ? Level.WARNING : Level.INFO;
    logger.log(logLevel, message, t);
  }
  /**
   * Checked exceptions from connect pass through rethrow unchanged instead of being wrapped.
   */
  public void connectSocket(Socket socket, InetSocketAddress address,
      int connectTimeout) {
    try {
      socket.connect(address, connectTimeout);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public String getSelectedProtocol(SSLSocket socket) {
    return null;
  }

  public void configureTlsSocket(SSLSocket sslSocket, String sniHostname,
      List<Protocol> protocols) {
  }

  public void afterHandshake(SSLSocket socket) {
  }

  public ChainCleaner certificateChainCleaner(X509TrustManager trustManager) {
    return new BasicChainCleaner(TrustRoots.from(trustManager));
  }


  public boolean isCleartextTrafficPermitted(String hostname) {
    return true;
  }

  /**
   * Returns a Throwable capturing the current stack only when the OkHttpClient logger accepts
   * FINE, so the cost is paid only then; otherwise it returns null.
   */
  public Object createAllocationStack(String closer) {
    return logger.isLoggable(Level.FINE)
        ? new Throwable(closer)
        : null;
  }

  /**
   * A null stack means no allocation site was recorded, so the message tells how to enable FINE
   * logging. Otherwise the recorded Throwable is attached to the warning.
   */
  public void logLeak(String leakedResource, Object stacktrace) {
    int logLevel = Platform.WARN;

    String reason = stacktrace == null
        ? leakedResource + " To see where this was allocated, set the OkHttpClient "
        + "logger level to FINE: Logger.getLogger(OkHttpClient.class.getName())"
        + ".setLevel(Level.FINE);"
        : leakedResource;
    log(logLevel, reason, (Throwable) stacktrace);
  }


  static final int WARN = 5;

  private static final Logger logger = Logger.getLogger(OkHttpClient.class.getName());

  /**
   * Each candidate returns null when unsupported, so the first non-null one wins and this order
   * sets precedence.
   */
  private static Platform findPlatform() {
    Platform android = AndroidPlatform.buildIfSupported();
    if (android != null) {
      return android;
    }

    Jdk9Platform jdk9 = Jdk9Platform.buildIfSupported();
    if (jdk9 != null) {
      return jdk9;
    }

    Platform conscrypt = ConscryptPlatform.buildIfSupported();
    if (conscrypt != null) {
      return conscrypt;
    }

    return new Platform();
  }


  /**
   * Returns the names of {@code protocols}, leaving out HTTP/1.0.
   */
  public static List<String> toProtocolStrings(List<Protocol> protocols) {
    List<String> result = new ArrayList<>(protocols.size());
    for (int i = 0, size = protocols.size(); i < size; i++) {
      Protocol protocol = protocols.get(i);
      if (protocol == Protocol.HTTP_1_0) continue;
      result.add(protocol.toString());
    }
    return result;
  }

  /**
   * Returns the names of {@code protocols} other than HTTP/1.0, each prefixed with its length.
   */
  static byte[] encodeProtocols(List<Protocol> protocols) {
    Buffer out = new Buffer();
    for (int i = 0, size = protocols.size(); i < size; i++) {
      Protocol protocol = protocols.get(i);
      if (protocol == Protocol.HTTP_1_0) continue;
      // Each name gets one length byte before its UTF-8 text. For example, [HTTP_1_1, HTTP_2]
      // becomes 8 "http/1.1" 2 "h2".
      out.writeByte(protocol.toString().length());
      out.writeUtf8(protocol.toString());
    }
    return out.readByteArray();
  }


  @SuppressWarnings("unchecked") // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
