// The replacement for the survey panel's backend server: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443.
// Every request is routed on the last segment of its path (the apps' URLs carry several hosts and
// prefixes, often with a doubled slash). State lives in memory (Store), seeded from seed.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    static final Map<String, Route> routes = new HashMap<>();
    static Store store;

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : ".");
        int httpPort = Integer.getInteger("http.port", 80), httpsPort = Integer.getInteger("https.port", 443);
        store = new Store(dir.resolve("seed.json"));
        LoginRoutes.register(routes, store);
        DashboardRoutes.register(routes, store);
        SurveyRoutes.register(routes, store);
        ProfileRoutes.register(routes, store);
        RedeemRoutes.register(routes, store);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir.resolve("work/server.jks"))));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", Server::serve);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("server: listening on 127.0.0.1:" + httpPort + " and :" + httpsPort);
    }

    static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void serve(HttpExchange ex) {
        try {
            Req r = Req.parse(ex);
            Object out;
            Route route = routes.get(r.name);
            if (route != null) {
                synchronized (store) {
                    out = route.handle(r);
                }
            } else {
                synchronized (store) {
                    out = store.file(r.path);
                }
            }
            System.out.println("server: " + r.method + " " + r.host + r.path + " -> " + (route != null ? r.name : out != null ? "file" : "404"));
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Store.Blob b) {
                send(ex, 200, b.type(), b.bytes());
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
