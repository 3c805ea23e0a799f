package backend;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the backend stand-in (backend.Server) once per JVM, with its seed data at each use, and lets a test call it or read its
 * data. Use as {@code @ClassRule public static final Backend BACKEND = new Backend();}.
 * Robolectric loads test classes in its own class loader, so the server is reached only through
 * the system class loader: one server and one store for every test in the JVM.
 */
public class Backend extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        server("Server").getMethod("start").invoke(null);
        // each use starts from the seed data, whatever earlier tests changed
        server("Store").getMethod("load", File.class).invoke(null, new File(System.getProperty("backend.dir", "stubs/backend"), "seed.json"));
    }

    /** The stand-in's class of that name (Store, Server), as the system class loader holds it. */
    public static Class<?> server(String name) throws ClassNotFoundException {
        return Class.forName("backend." + name, true, ClassLoader.getSystemClassLoader());
    }

    /** The first item of a collection whose key equals value, as JSON text, or null. */
    public static String find(String collection, String key, String value) throws Exception {
        return (String) server("Store").getMethod("json", String.class, String.class, String.class)
                .invoke(null, collection, key, value);
    }

    /** POSTs body as the app does (GET when body is null) and returns the reply text. */
    public static String call(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream reply = in) {
            reply.transferTo(text);
        }
        return text.toString(StandardCharsets.UTF_8);
    }
}
