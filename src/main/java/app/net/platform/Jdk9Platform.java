package app.net.platform;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * The platform on a JDK 9 or later: ALPN through SSLParameters.
 */
class Jdk9Platform extends Platform {

  /** Returns null on a runtime whose SSL classes have no ALPN methods. */
  static Jdk9Platform buildIfSupported() {
    // Looked up by name, since calling them on an older runtime would fail with NoSuchMethodError.
    try {
      SSLParameters.class.getMethod("setApplicationProtocols", String[].class);
      SSLSocket.class.getMethod("getApplicationProtocol");
      return new Jdk9Platform();
    } catch (NoSuchMethodException ignored) {
      return null;
    }
  }

  @Override
  public void configureTlsSocket(SSLSocket sslSocket, String sniHostname,
      List<Protocol> protocols) {
    // Read, changed and written back, so the socket's other settings are kept.
    SSLParameters parameters = sslSocket.getSSLParameters();
    parameters.setApplicationProtocols(toProtocolStrings(protocols).toArray(new String[0]));
    sslSocket.setSSLParameters(parameters);
  }

  @Override
  public String getSelectedProtocol(SSLSocket socket) {
    try {
      String protocol = socket.getApplicationProtocol();
      // null before the handshake and "" when no protocol was agreed mean the same here.
      return protocol == null || protocol.isEmpty() ? null : protocol;
    } catch (UnsupportedOperationException e) {
      // Thrown by the default getApplicationProtocol of a provider without ALPN.
      return null;
    }
  }
}
