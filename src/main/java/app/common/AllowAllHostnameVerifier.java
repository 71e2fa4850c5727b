/*
 * Host name verifier that passes every check to the platform's default HttpsURLConnection verifier
 * and returns its answer unchanged.
 */
package app.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AllowAllHostnameVerifier implements HostnameVerifier
{
  public AllowAllHostnameVerifier()
  {
  }

  public boolean verify(String s, SSLSession sslsession)
  {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
  }
}
