/*
 * Builds a GET URL from a parameter map, performs the request over HTTPS and returns the status
 * code with the body as text. Callers put headers into the headers map before execute, which adds
 * each one as a request property.
 */
package app.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Generic HTTP Request
 */
public class HttpRequest {

    public final Map<String, String> headers;
    public final Map<String, String> params;
    public final String url;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        headers = new HashMap<String, String>();
    }

    /**
     * Joins the parameters as key=value pairs with '&', in the map's iteration order, writing null
     * values as empty and encoding nothing. For example, {a=1, b=null} on a URL without '?' gives
     * url + "?a=1&b="; on a URL with '?' the pairs follow an '&', which is not doubled if the URL
     * already ends with '&'. An empty map returns url unchanged, and a null map throws
     * NullPointerException.
     */
    public final String buildUrl(final String url, final Map<String, String> p_params) {

        final StringBuilder query = new StringBuilder();
        final Iterator<Map.Entry<String, String>> iterator = p_params.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            query.append(next.getKey() + "=" + (next.getValue() != null ? next.getValue() : ""));
            while (iterator.hasNext()) {
                next = iterator.next();
                query.append("&" + next.getKey() + "=" + (next.getValue() != null ? next.getValue() : ""));
            }
        }

        String p = query.toString();
        if (p.isEmpty()) {
            return url;
        }
        else {
            if (url.contains("?")) {
                if (! url.endsWith("&")) {
                    p = "&" + p;
                }
                return url + p;
            }
            return url + "?" + p;
        }
    }


    public HttpResponse execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream response = null;
        try {
            final String requestUrl = buildUrl(url, params);
            // The full URL, parameters included, is logged only when verbose logging is enabled
            // for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "GET Request URL: " + requestUrl, null);
            }
            final URL getUrl = new URL(requestUrl);
            // Because of this cast, only https URLs work; an http URL throws ClassCastException.
            connection = (HttpsURLConnection) getUrl.openConnection();

            // Connecting and reading each time out after 10 seconds.
            connection.setReadTimeout(10000 /* milliseconds */);
            connection.setConnectTimeout(10000 /* milliseconds */);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> e : headers.entrySet()) {
                connection.addRequestProperty(e.getKey(), e.getValue()); // headers...
            }

            connection.connect();
            final int responseCode = connection.getResponseCode();
            // For status codes of 400 and above, HttpURLConnection.getInputStream throws an
            // IOException, so only successful responses reach HttpResponse.
            response = connection.getInputStream();
            String content = null;
            if (response != null) {
                // The body is decoded as UTF-8 whatever charset the response declares, and read in
                // chunks of 8192 characters.
                final BufferedReader rd = new BufferedReader(new InputStreamReader(response, "UTF-8"));
                final char[] charBuff = new char[8192];
                final StringBuilder sb = new StringBuilder();
                int len;
                while ((len = rd.read(charBuff)) != -1) {
                    sb.append(charBuff, 0, len);
                }
                content = sb.toString();
            }
            return new HttpResponse(responseCode, content);
        }
        finally {
            // Runs on success and on any exception, closing the stream and releasing the
            // connection.
            if (response != null) {
                response.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
