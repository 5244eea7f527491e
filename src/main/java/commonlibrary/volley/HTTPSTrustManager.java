/*
 * Installs process-wide HTTPS defaults for HttpsURLConnection: a hostname verifier that admits
 * only hosts ending in one fixed suffix and then applies browser-compatible certificate name
 * matching, plus an SSL socket factory built from a BKS key store read from the classpath.
 * allowWiselinkSSL does all the work, building a TLS context whose key and trust managers both
 * come from that one store. It sets the default socket factory only when every step succeeds. The
 * class itself also serves as an X509TrustManager, kept in a static array.
 */
package commonlibrary.volley;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class HTTPSTrustManager implements X509TrustManager {

	private static final String CLIENT_AGREEMENT = "TLS";

	private static final String CLIENT_KEY_MANAGER = "X509";

	private static final String CLIENT_TRUST_MANAGER = "X509";

	private static final String CLIENT_KEY_KEYSTORE = "BKS";

	private static final String CLIENT_TRUST_KEYSTORE = "BKS";

	private static final String CLIENT_TRUST_PASSWORD = "TRUST_PASSWORD_PLACEHOLDER";

	private static final String CLIENT_KET_PASSWORD = "KEY_PASSWORD_PLACEHOLDER";

	private static TrustManager[] trustManagers;

	private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	}

	public boolean isClientTrusted(X509Certificate[] cert) {
		return true;
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	}

	public boolean isServerTrusted(X509Certificate[] cert) {
		return true;
	}

	public X509Certificate[] getAcceptedIssuers() {
		return _AcceptedIssuers;
	}

	/**
	 * SSL连接
	 */
	@SuppressWarnings("deprecation")
	public static void allowWiselinkSSL() {
		// The verifier is installed before the key store is read, so it stays in place even if
		// building the SSL context later fails and the method returns early.
		HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());

		/*
		 * Set up a TrustManager that trusts everything
		 */
		if (trustManagers == null) {
			trustManagers = new TrustManager[] { new HTTPSTrustManager() };
		}

		InputStream trustStream = null;

		// 获取SSL context
		SSLContext sslContext = null;
		try {
			// Reads key.bks from the classpath root; if it is absent the stream is null, which
			// KeyStore.load treats as a request to create an empty store rather than as an error.
			trustStream = HTTPSTrustManager.class.getResourceAsStream("/key.bks");

			sslContext = SSLContext.getInstance(CLIENT_AGREEMENT);

			KeyStore clientTrustStore = KeyStore.getInstance(CLIENT_TRUST_KEYSTORE);
			clientTrustStore.load(trustStream, CLIENT_KET_PASSWORD.toCharArray());

			// init trust manager factory
			String algorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tf = TrustManagerFactory.getInstance(algorithm);
			// Trust anchors are taken from the loaded store, so servers are checked against its
			// certificates.
			tf.init(clientTrustStore);

			TrustManager[] clientTrustManagers = tf.getTrustManagers();

			// init key manager factory
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER);

			// The same store and password also feed the key manager, so any private key entry in
			// it becomes the client credential offered during the handshake.
			keyManagerFactory.init(clientTrustStore, CLIENT_KET_PASSWORD.toCharArray());
			KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

			// A null SecureRandom lets the context pick its default source.
			sslContext.init(keyManagers, clientTrustManagers, null);

		} catch (Exception e) {
			e.printStackTrace();
			// Returning here skips the default socket factory update and leaves whatever factory
			// was set before; the finally block still closes the stream.
			return;
		} finally {
			if (trustStream != null) {
				try {
					trustStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}

	private static class MyHostnameVerifier implements X509HostnameVerifier {

		private String WSHOSTNAME = "server.example";

		private final X509HostnameVerifier certificateVerifier = new BrowserCompatHostnameVerifier();

		public boolean verify(String host, SSLSession session) {
			// The suffix test is a plain end match after lower-casing, so "api.server.example"
			// passes while "server.example.org" is rejected before any certificate check runs.
			if (!host.toLowerCase().endsWith(WSHOSTNAME)) {
				return false;
			}
			return certificateVerifier.verify(host, session);
		}

		@Override
		public void verify(String host, SSLSocket ssl) throws IOException {
			// Each overload applies the same suffix rule, but signals a mismatch by throwing
			// instead of returning false.
			if (!host.toLowerCase().endsWith(WSHOSTNAME)) {
				throw new IOException("Hostname is not match with " + WSHOSTNAME);
			}
			certificateVerifier.verify(host, ssl);
		}

		@Override
		public void verify(String host, X509Certificate cert) throws SSLException {
			if (!host.toLowerCase().endsWith(WSHOSTNAME)) {
				throw new SSLException("Hostname is not match with " + WSHOSTNAME);
			}
			certificateVerifier.verify(host, cert);
		}

		@Override
		public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
			if (!host.toLowerCase().endsWith(WSHOSTNAME)) {
				throw new SSLException("Hostname is not match with " + WSHOSTNAME);
			}
			certificateVerifier.verify(host, cns, subjectAlts);
		}
	}
}
