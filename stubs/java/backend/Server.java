/*
 * Stand-in for the servers the app talks to (api.example and every other host it names), which
 * can't be had here. Own code written from the app's callers. Serves all those hosts on 127.0.0.1,
 * HTTPS on 443 and HTTP on 80, with the certificate in stubs/backend/keystore.p12; the JVM that
 * runs the app reaches it through -Djdk.net.hosts.file=stubs/backend/hosts and that keystore as
 * its trust store.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes each request to the handler registered for its host, path, form and action. Areas add
 * their calls with {@link #on} from their own class, listed in {@link #AREAS}; their data comes
 * from {@link Store}, loaded from stubs/backend/seed.json.
 */
public class Server {

    /** Password of stubs/backend/keystore.p12, the server key and the clients' trust store. */
    public static final String KEYSTORE_PASSWORD = "changeit";

    /** One entry per area; each registers its calls with on(). */
    private static final Runnable[] AREAS = {Core::register, Member::register, Travel::register, Booking::register, Vouchers::register, Membership::register, Food::register, Shop::register, ShopOrders::register};

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer http;
    private static HttpServer https;

    /** Answers one call; runs while holding the Store lock. */
    public interface Handler {
        Reply handle(Req q) throws Exception;
    }

    /**
     * Registers a handler. where is host + path, then optionally "?" + form (or module, or the
     * first part of _d) and "&" + action, e.g. "api.example/access?profile&updatePassword".
     * Without an action the handler takes every action of that form, without "?" every call on
     * that path. A host of "*" matches any host; a path ending in "/*" every path below it (an
     * exact path wins; there only "?" + form is told apart, not the action). Case is ignored.
     */
    public static void on(String where, Handler handler) {
        ROUTES.put(where.toLowerCase(Locale.ROOT), handler);
    }

    /** Loads the seed and starts both listeners; a second call does nothing. */
    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
        Store.load(new File(dir, "seed.json"));
        for (Runnable area : AREAS) {
            area.run();
        }
        char[] password = KEYSTORE_PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "keystore.p12"))) {
            keys.load(in, password);
        }
        // The JDK's own provider, so a provider put first by the test runtime doesn't change it.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        https = secure;
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Server::serve);
            server.start();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend: listening on https://127.0.0.1:443 and http://127.0.0.1:80"
                + " (data " + new File(System.getProperty("backend.dir", "stubs/backend")).getAbsolutePath() + ")");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req q = new Req(exchange);
            Handler handler = find(q);
            if (handler == null) {
                System.err.println("backend: no handler for " + q);
                reply = Reply.err("No such call", "").status(404);
            } else {
                synchronized (Store.class) {
                    reply = handler.handle(q);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.err(String.valueOf(e), "").status(500);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Handler find(Req q) {
        String selector = q.selector();
        String action = q.p("action");
        for (String base : new String[]{q.host + q.path, "*" + q.path}) {
            for (String key : new String[]{base + "?" + selector + "&" + action, base + "?" + selector, base}) {
                Handler handler = ROUTES.get(key.toLowerCase(Locale.ROOT));
                if (handler != null) {
                    return handler;
                }
            }
        }
        // A path ending in "/*" takes every path below it, e.g. "*/business/listing/on/video/*".
        for (String p = q.path; p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            for (String base : new String[]{q.host + p + "/*", "*" + p + "/*"}) {
                for (String key : new String[]{base + "?" + selector, base}) {
                    Handler handler = ROUTES.get(key.toLowerCase(Locale.ROOT));
                    if (handler != null) {
                        return handler;
                    }
                }
            }
        }
        return null;
    }
}
