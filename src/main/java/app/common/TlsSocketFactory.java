/*
 * Wraps an SSLSocketFactory and, on every socket it creates, enables each supported protocol whose
 * name doesn't start with "SSL". Example: supported [SSLv3, TLSv1, TLSv1.1, TLSv1.2] becomes
 * enabled [TLSv1, TLSv1.1, TLSv1.2]. Every createSocket overload delegates and then passes its
 * result through enableAllProtocols. Cipher-suite queries go straight to the delegate. The trust
 * manager given to the constructor is not stored.
 */
package app.common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Every method dereferences the delegate, so it must be non-null.
     */
    public SSLSocketFactory delegate;

    /**
     * Wraps the provided delegate SSLSocketFactory and enables every TLS protocol the created sockets
     * support.
     *
     * @param delegate        The delegate SSLSocketFactory.
     * @param trustManager    Not used.
     */
    public TlsSocketFactory(SSLSocketFactory delegate, X509TrustManager trustManager) {
        super();
        this.delegate = delegate;
    }

    /**
     * Sockets that are not SSLSockets pass through unchanged. If no supported protocol survives
     * the filter, the socket keeps its own enabled set rather than getting an empty one.
     */
    public final Socket enableAllProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] tlsProtocols = tlsProtocols(sslSocket.getSupportedProtocols());
            if (tlsProtocols.length > 0) {
                sslSocket.setEnabledProtocols(tlsProtocols);
            }
        }
        return socket;
    }

    private static String[] tlsProtocols(String[] protocols) {
        List<String> result = new ArrayList<>();
        for (String protocol : protocols) {
            // Null entries are skipped. Locale.ROOT keeps the uppercase check independent of the
            // default locale, which LocaleHelper may set to Turkish, where i uppercases to a
            // dotted İ.
            if (protocol != null && !protocol.toUpperCase(java.util.Locale.ROOT).startsWith("SSL")) {
                result.add(protocol);
            }
        }
        return result.toArray(new String[0]);
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is still unconnected here, so the protocols are set before any handshake.
        return enableAllProtocols(this.delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; with autoClose true, closing the returned socket
        // also closes s.
        return enableAllProtocols(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableAllProtocols(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableAllProtocols(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableAllProtocols(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableAllProtocols(this.delegate.createSocket(address, port, localAddress, localPort));
    }

}
