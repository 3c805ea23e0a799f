/*
 * Part of the stand-in backend (see Server): one request as the handlers see it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Method, host, path and the parameters of the query string and the form body together, query
 * first, so a body value wins. The app sends bodies that start with "&" and values that are
 * mostly not encoded.
 */
public final class Req {
    public final String method;
    /** Host header without port, lower case. */
    public final String host;
    /** Lower case, without a trailing "/". */
    public final String path;
    public final String body;
    public final HttpExchange exchange;
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String p = exchange.getRequestURI().getRawPath().toLowerCase(Locale.ROOT);
        path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        parse(exchange.getRequestURI().getRawQuery());
        body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("json")) {
            parse(body);
        }
    }

    /** The last value of name, as PHP reads a repeated parameter, or "". */
    public String p(String name) {
        List<String> values = params.get(name);
        return values == null ? "" : values.get(values.size() - 1);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** Every value of name, e.g. all("vouchers[]"). */
    public List<String> all(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    /** The values sent as name[key]=value, by key, e.g. group("profiling"). */
    public Map<String, String> group(String name) {
        Map<String, String> found = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(name + "[") && k.endsWith("]")) {
                found.put(k.substring(name.length() + 1, k.length() - 1), p(k));
            }
        }
        return found;
    }

    /**
     * What picks the call on a shared path: form, else module, else the first part of _d, else
     * route (an OpenCart store's, e.g. "product/getProduct").
     */
    String selector() {
        String s = p("form");
        if (s.isEmpty()) {
            s = p("module");
        }
        if (s.isEmpty()) {
            s = p("_d").replaceFirst("/.*", "");
        }
        if (s.isEmpty()) {
            s = p("route");
        }
        return s;
    }

    private void parse(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /**
     * Decodes %XX as UTF-8 bytes and keeps a "%" that starts none; "+" is a space, as a server
     * decodes application/x-www-form-urlencoded.
     */
    static String decode(String s) {
        StringBuilder text = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
                continue;
            }
            text.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            bytes.reset();
            text.append(c == '+' ? ' ' : c);
        }
        return text.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).toString();
    }

    /** A dial code or phone number the app sends unencoded: its leading space is the "+" it lost. */
    public static String plus(String value) {
        return value.startsWith(" ") ? "+" + value.substring(1) : value;
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    @Override
    public String toString() {
        return method + " " + host + exchange.getRequestURI() + (body.isEmpty() ? "" : " body " + body);
    }
}
