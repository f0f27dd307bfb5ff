/*
 * Built by buildIfSupported from the VM name. configureTlsSocket must run before the handshake so
 * that the server name and protocol list are offered, and getSelectedProtocol has an answer only
 * after it.
 */
package app.net.platform;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.Collections;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * The platform on an Android runtime: ALPN and SNI through SSLParameters (Android 10 and later),
 * clear text as the app's network security policy allows.
 */
class AndroidPlatform extends Platform {

  /** Returns null unless this runs on Android's own VM. */
  static Platform buildIfSupported() {
    if (!"Dalvik".equals(System.getProperty("java.vm.name"))) {
      return null;
    }
    return new AndroidPlatform();
  }

  @Override
  public void configureTlsSocket(SSLSocket sslSocket, String sniHostname,
      List<Protocol> protocols) {
    // Below API 29 the socket is left as it is, so no protocol is offered and getSelectedProtocol
    // gives null.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return;
    }
    SSLParameters parameters = sslSocket.getSSLParameters();
    // With a null name no server name is sent, but the protocol list is still set.
    if (sniHostname != null) {
      parameters.setServerNames(Collections.singletonList(new SNIHostName(sniHostname)));
    }
    parameters.setApplicationProtocols(toProtocolStrings(protocols).toArray(new String[0]));
    // Changes to the parameters take effect only once they are set back on the socket.
    sslSocket.setSSLParameters(parameters);
  }

  @Override
  public String getSelectedProtocol(SSLSocket socket) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return null;
    }
    String protocol = socket.getApplicationProtocol();
    // An empty string, meaning no protocol was agreed, is turned into null like a missing one.
    return protocol == null || protocol.isEmpty() ? null : protocol;
  }

  @Override
  public boolean isCleartextTrafficPermitted(String hostname) {
    // API 24 and later answer per host, and API 23 has only the app-wide setting. Older releases
    // have no policy, so clear text is allowed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
    }
    return true;
  }
}
