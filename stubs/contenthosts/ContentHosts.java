/*
 * Stand-in for the app's content hosts (vocab-data.example, vocab-content.example,
 * vocab-host.example, app-host.example, media.example), which can't be reached from here: a static
 * HTTPS file server on 127.0.0.1:443 that answers each request path with the file of that path
 * under stubs/content, and 404 for any other. stubs/hosts points the host names here and
 * stubs/hosts.p12 holds the certificate for them; surefire's argLine makes the JVM use both.
 */
package contenthosts;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentHosts {

    /** Request paths that answer 500, as a host that fails them would. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Every request path asked for so far. */
    public static final Set<String> requested = ConcurrentHashMap.newKeySet();

    private static HttpsServer server;

    private ContentHosts() {
    }

    /** Starts the server once for this JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Path root = Paths.get("stubs", "content").toAbsolutePath().normalize();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            Path file = root.resolve(path.substring(1)).normalize();
            int status = failing.contains(path) ? 500
                    : file.startsWith(root) && Files.isRegularFile(file) ? 200 : 404;
            byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
            if (path.endsWith(".json")) {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
