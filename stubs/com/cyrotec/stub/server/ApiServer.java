/*
 * Stands in for the app's API servers, which can't be had here: the hosts behind
 * https://<domain>/<path> that com.cyrotec.app.internet.api.APIManager builds from a request
 * class's @Get/@Post path. A small HTTPS server on loopback (127.0.0.1, a free port): a request for
 * /<path> is answered with the file <data folder>/<path>.json (a path that already ends in .json
 * names its file as it is; the query string is not used), the data folder being the one the run
 * names with -Dserver.data=<dir>; a path that names another file of the folder as it is (a picture,
 * /splash/a.png) is answered with that file's bytes, as a file server does. Any other path gets the
 * empty success envelope {"status":0}: the app's response classes (internet.api.YmtResponse and the
 * IAPIResponse classes beside it) read the top-level "status" (0 is success) and take their fields
 * from "result" when it is there, else from the top level. A file names this server's own address,
 * whose port is new each run, as {server}: it is served as https://127.0.0.1:<port>. It computes
 * nothing of the app's own. Its certificate is made at start, self-signed for 127.0.0.1, and
 * becomes the run's trust store (javax.net.ssl.trustStore), so the app's HTTP client trusts it and
 * nothing else.
 */
package com.cyrotec.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

public final class ApiServer {
    /** System property naming the data folder. */
    public static final String DATA_PROPERTY = "server.data";
    /** The answer for a path that has no file: success, no data. */
    public static final String EMPTY_ENVELOPE = "{\"status\":0}";
    /** Written in a file, stands for this server's own address, https://127.0.0.1:<port>. */
    public static final String SERVER_TOKEN = "{server}";

    private static final char[] PASSWORD = "stub-server".toCharArray();

    private final HttpsServer server;
    private final File dataDir;

    private ApiServer(HttpsServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts it on the data folder named by -Dserver.data (none: every path gets the empty envelope). */
    public static ApiServer start() throws Exception {
        String dir = System.getProperty(DATA_PROPERTY, "");
        return start(dir.isEmpty() ? null : new File(dir));
    }

    /**
     * Start it before the app builds its HTTP client, which reads the trust store once; under
     * Robolectric that is in @BeforeClass, before the Application is created.
     */
    public static ApiServer start(File dataDir) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X509Certificate certificate = selfSigned(keyPair);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", keyPair.getPrivate(), PASSWORD, new Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes with the JDK's providers: their first set-up fails with the
        // Conscrypt provider that Robolectric puts first (it refuses the binary curves they list).
        java.security.Provider[] providers = Security.getProviders();
        Security.removeProvider(providers[0].getName());
        try {
            ssl.createSSLEngine();
        } finally {
            Security.insertProviderAt(providers[0], 1);
        }
        trust(certificate);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ApiServer apiServer = new ApiServer(server, dataDir);
        server.createContext("/", apiServer::answer);
        server.start();
        System.out.println("[server] https://" + apiServer.authority() + " answers from "
                + (dataDir == null ? "no folder" : dataDir.getAbsolutePath()));
        return apiServer;
    }

    /** Host and port, the form the app's domain setting takes: 127.0.0.1:<port>. */
    public String authority() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data file for a request path: "/a/b" and "/a/b.json" both name <data folder>/a/b.json. */
    public File fileFor(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        return new File(dataDir, name.endsWith(".json") ? name : name + ".json");
    }

    /**
     * The data file for a request whose JSON body has a field with a value that a file names, as a server answers by
     * the request: <path>.<field>=<value>.json (e.g. jy/location/v2/sublist.locid=61.json for {"locid":61}), else the
     * path's own file.
     */
    public File fileFor(String path, String request) {
        File file = fileFor(path);
        String base = file.getName().substring(0, file.getName().length() - ".json".length()) + ".";
        File[] variants = file.getParentFile().listFiles((dir, name) -> name.startsWith(base) && name.endsWith(".json") && name.contains("="));
        for (File variant : variants == null ? new File[0] : variants) {
            String[] pair = variant.getName().substring(base.length(), variant.getName().length() - ".json".length()).split("=", 2);
            if (pair.length == 2 && Pattern.compile("\"" + Pattern.quote(pair[0]) + "\":\"?" + Pattern.quote(pair[1]) + "\"?[,}]")
                    .matcher(request).find()) {
                return variant;
            }
        }
        return file;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = exchange.getRequestBody().readAllBytes();
        // A path that names a file of the folder as it is, other than a .json one, gets that file's bytes.
        File asIs = dataDir == null ? null : new File(dataDir, path);
        boolean bytes = asIs != null && asIs.isFile() && !path.endsWith(".json");
        File file = bytes ? asIs : dataDir == null ? null : fileFor(path, new String(request, StandardCharsets.UTF_8));
        boolean found = file != null && file.isFile();
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " -> "
                + (found ? file.getPath() : "empty envelope"));
        byte[] body = bytes ? Files.readAllBytes(file.toPath())
                : (found ? Files.readString(file.toPath()).replace(SERVER_TOKEN, "https://" + authority())
                : EMPTY_ENVELOPE).getBytes(StandardCharsets.UTF_8);
        if (request.length > 0) {
            System.out.println("[server]   " + new String(request, StandardCharsets.UTF_8));
        }
        String type = bytes ? java.net.URLConnection.guessContentTypeFromName(file.getName()) : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static X509Certificate selfSigned(KeyPair keyPair) throws Exception {
        X500Principal name = new X500Principal("CN=127.0.0.1");
        long now = System.currentTimeMillis();
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.valueOf(now));
        generator.setIssuerDN(name);
        generator.setSubjectDN(name);
        generator.setNotBefore(new Date(now - 60_000L));
        generator.setNotAfter(new Date(now + 24L * 3600_000L));
        generator.setPublicKey(keyPair.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        generator.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        return generator.generate(keyPair.getPrivate());
    }

    /** Makes a trust store holding only this certificate the run's trust store. */
    private static void trust(X509Certificate certificate) throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("server", certificate);
        File file = File.createTempFile("server-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
