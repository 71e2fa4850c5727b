/*
 * Builds an OkHttp client builder whose TLS uses the platform's default X509 trust manager,
 * wrapped in a TlsSocketFactory, and the default HttpsURLConnection host name verifier.
 * defaultTrustManager is also used by TrustAllCertificates.
 */
package app.common;

import okhttp3.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SecureClientConfig
{
  public SecureClientConfig()
  {
  }

  // Builds a client that verifies server certificates and host names with the platform defaults
  public static OkHttpClient.Builder createClient()
  {
    OkHttpClient.Builder client = new OkHttpClient.Builder();
    try
    {
      SSLContext sslContext;
      // If this throws, nothing has been set on the builder yet, and the catch below returns it
      // with OkHttp's defaults.
      X509TrustManager trustManager = defaultTrustManager();
      TrustManager[] trustManagers = new TrustManager[]
              {
                      trustManager
              };
      SSLContext sslcontext = SSLContext.getInstance("SSL");
      sslcontext.init(null, trustManagers, new SecureRandom());
      sslContext = sslcontext;
      TlsSocketFactory socketFactory = new TlsSocketFactory(sslContext.getSocketFactory(), trustManager);
      if (trustManager == null)
      {
        throw new NullPointerException("trustManager == null");
      }
      client.sslSocketFactory(socketFactory, trustManager);
      client.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
    catch (Exception e){}
    // A failure at any step leaves the later settings unset, and the builder is still returned.
    return client;
  }

  /**
   * Initialising the factory with a null KeyStore loads the platform's default trusted
   * certificates; the first X509TrustManager found is returned.
   */
  static X509TrustManager defaultTrustManager() throws GeneralSecurityException
  {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    for (TrustManager manager : factory.getTrustManagers())
    {
      if (manager instanceof X509TrustManager)
      {
        return (X509TrustManager) manager;
      }
    }
    throw new IllegalStateException("No X509TrustManager available");
  }
}
