package app.common;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllCertificates implements X509TrustManager
{
  public TrustAllCertificates()
  {
  }

  public void checkClientTrusted(X509Certificate[] certificates, String s)
  {
  }

  public void checkServerTrusted(X509Certificate[] certificates, String s)
  {
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return new X509Certificate[0];
  }
}
