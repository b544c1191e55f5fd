// Stand-in for the promotions server (https://promotions.example), which can't be had here: a
// small HTTPS server on this machine that serves apps.txt from a data file, and the PNG images
// that it names from the images folder beside that file, and answers 404 for anything else. The
// start command and the tests run it on 127.0.0.1:443 and point the host name at it with the
// JVM's hosts file; its certificate comes from a keystore that the build makes.
package promotions;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PromotionsServer implements AutoCloseable {
    private final HttpsServer server;
    private final List<String> requestedPaths = Collections.synchronizedList(new ArrayList<>());

    /**
     * Serves appsFile as /apps.txt, and each PNG file in the images folder beside it as
     * /images/NAME.png, on address:port over TLS, with the key in the PKCS12 keystore.
     */
    public PromotionsServer(InetSocketAddress address, Path appsFile, Path keystore, char[] password)
            throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requestedPaths.add(path);
            boolean image = path.matches("/images/[^/]+\\.png");
            Path file = image ? appsFile.resolveSibling(path.substring(1))
                    : path.equals("/apps.txt") ? appsFile : null;
            if (file == null || image && !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The paths asked for so far, in order: the server's access log. */
    public List<String> requestedPaths() {
        synchronized (requestedPaths) {
            return new ArrayList<>(requestedPaths);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
