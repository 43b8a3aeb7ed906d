/*
 * Supplies the TLS socket for one HttpsURLConnection that connects by address while the real
 * domain travels in its Host request header. The layered createSocket uses that domain both as the
 * SNI name and for hostname verification. Instead of wrapping the plain socket, it opens a new TLS
 * socket to the plain socket's address and port. The connection given to the constructor is kept
 * only to read that header each time a socket is created.
 */
package com.baidu.netdisk.network.httpdns;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * sni扩展式SocketFactory
 */
public class SniSocketFactory extends SSLSocketFactory {
    private final String TAG = "SniSocketFactory";

    /**
     * Platform default verifier; it checks the peer certificate against peerHost rather than
     * against the address the socket connects to.
     */
    private HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private HttpsURLConnection conn;

    public SniSocketFactory(HttpsURLConnection conn) {
        this.conn = conn;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose)
            throws IOException {
        String peerHost;
        // A Host header on the connection overrides the host argument, which for an address-based
        // URL would be the address text; without the header the argument is used as it is.
        String domainName = conn.getRequestProperty("Host");
        if (domainName != null) {
            peerHost = domainName;
        } else {
            peerHost = host;
        }

        // Read before any close, so the address of the already connected socket is kept for the
        // new TLS connection.
        InetAddress address = plainSocket.getInetAddress();

        if (autoClose) {
            plainSocket.close();
        }

        // A handshake timeout of 0 means the handshake has no time limit.
        SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                .getDefault(0);

        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);
        // Turns on every protocol the socket supports, not only the default set.
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        // Sets the SNI server name to the domain, so the server can choose the certificate for
        // that name.
        sslSocketFactory.setHostname(ssl, peerHost);
        try {
            // getSession runs the handshake if it has not happened yet; a failed handshake gives
            // an invalid session, which the verifier then rejects.
            SSLSession session = ssl.getSession();

            if (!hostnameVerifier.verify(peerHost, session)) {
                throw new SSLPeerUnverifiedException("Verify hostname(" + peerHost
                        + ") failed.");
            }
        } catch (IOException | RuntimeException e) {
            // Any failure closes the new socket before rethrowing, so it is not left open.
            ssl.close();
            throw e;
        }

        return ssl;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return null;
    }
}
