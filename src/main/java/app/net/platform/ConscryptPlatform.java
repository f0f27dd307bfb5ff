/*
 * Looks up the four static Conscrypt methods once, in the constructor, so a class or method that
 * is missing makes buildIfSupported give null instead of failing during a connection. Each TLS
 * call first asks isConscrypt about the socket, and one from another provider is left untouched.
 */
package app.net.platform;

import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * The platform when the Conscrypt provider is on the class path: ALPN and SNI through its static
 * helpers, reached by reflection since the app does not ship it.
 */
class ConscryptPlatform extends Platform {
  private final Method isConscrypt;
  private final Method setHostname;
  private final Method setApplicationProtocols;
  private final Method getApplicationProtocol;

  private ConscryptPlatform(Class<?> conscrypt) throws NoSuchMethodException {
    isConscrypt = conscrypt.getMethod("isConscrypt", SSLSocket.class);
    setHostname = conscrypt.getMethod("setHostname", SSLSocket.class, String.class);
    setApplicationProtocols =
        conscrypt.getMethod("setApplicationProtocols", SSLSocket.class, String[].class);
    getApplicationProtocol = conscrypt.getMethod("getApplicationProtocol", SSLSocket.class);
  }

  /** Returns null unless org.conscrypt.Conscrypt can be loaded. */
  static Platform buildIfSupported() {
    try {
      return new ConscryptPlatform(Class.forName("org.conscrypt.Conscrypt"));
    } catch (ClassNotFoundException | NoSuchMethodException e) {
      return null;
    }
  }

  @Override
  public void configureTlsSocket(SSLSocket sslSocket, String sniHostname,
      List<Protocol> protocols) {
    try {
      if (!(Boolean) isConscrypt.invoke(null, sslSocket)) {
        return;
      }
      if (sniHostname != null) {
        setHostname.invoke(null, sslSocket, sniHostname);
      }
      // The array is cast to Object so that invoke passes it as a single argument instead of
      // spreading it as its varargs list.
      setApplicationProtocols.invoke(null, sslSocket,
          (Object) toProtocolStrings(protocols).toArray(new String[0]));
    } catch (ReflectiveOperationException e) {
      // The TLS methods declare no checked exception, so a reflective failure is rethrown
      // unchecked as an AssertionError.
      throw new AssertionError(e);
    }
  }

  @Override
  public String getSelectedProtocol(SSLSocket socket) {
    try {
      if (!(Boolean) isConscrypt.invoke(null, socket)) {
        return null;
      }
      // The protocol is returned as Conscrypt reports it, and null is returned for a socket that
      // is not Conscrypt's.
      return (String) getApplicationProtocol.invoke(null, socket);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
