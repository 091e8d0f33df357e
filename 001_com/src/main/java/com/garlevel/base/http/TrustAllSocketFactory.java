/*
 * Wraps an SSLContext for the TLS protocol and hands every socket request to that context's own
 * socket factory, so the sockets carry whatever trust and key settings the context holds.
 * HttpConnector sets a new instance on each HTTPS connection it opens.
 */
package com.garlevel.base.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 连接 HTTPS，重写接口 SSLSocketFactory 中的方法
 */
public class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Created once in the constructor and shared by every createSocket call of this instance.
     */
    SSLContext sslContext;


    public TrustAllSocketFactory() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults for each.
        sslContext.init(null, null, null);
    }


    @Override
    public Socket createSocket() throws IOException {
        // The cast only checks the runtime type; callers still receive it as a plain Socket.
        return (SSLSocket) sslContext.getSocketFactory().createSocket();
    }


    @Override
    public String[] getDefaultCipherSuites() {
        // Returns null rather than a list of suites; neither cipher suite query is passed on to
        // the context.
        return null;
    }


    @Override
    public String[] getSupportedCipherSuites() {
        return null;
    }


    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Creates a new socket connected to host and port through the context's factory.
        return sslContext.getSocketFactory().createSocket(host, port);
    }


    @Override
    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(host, port, clientHost, clientPort);
    }


    /* (non-Javadoc)
     * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int)
     */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }


    /* (non-Javadoc)
     * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int, java.net.InetAddress, int)
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress clientAddress, int clientPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(address, port, clientAddress, clientPort);
    }


    /* (non-Javadoc)
     * @see javax.net.ssl.SSLSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected; with autoClose true, closing the TLS
        // socket also closes s.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }


}
