/*
 * Trust manager whose platform delegate is fetched once, in the constructor, which throws
 * GeneralSecurityException when none can be obtained.
 */
package app.common;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Checks server certificates with the platform's default trust manager.
 */
public class TrustAllCertificates implements X509TrustManager
{
  private final X509TrustManager platformTrustManager;

  public TrustAllCertificates() throws GeneralSecurityException
  {
    platformTrustManager = SecureClientConfig.defaultTrustManager();
  }

  public void checkClientTrusted(X509Certificate[] certificates, String s)
  {
  }

  public void checkServerTrusted(X509Certificate[] certificates, String s) throws CertificateException
  {
    // A CertificateException from the platform manager propagates unchanged and rejects the chain.
    platformTrustManager.checkServerTrusted(certificates, s);
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return new X509Certificate[0];
  }
}
