package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the stats server that com.c.stats.StatsTracker reports to (GET /count.do?sc=...).
 * It undoes the transport encoding, checks the token, counts the reports by type and prints one line per
 * report. Runs with the JDK alone: java stubs/java/statsserver/StatsServer.java [port] (default 8765).
 */
public class StatsServer {

    private static final String SALT = "TOKEN_SALT_PLACEHOLDER";

    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, Integer> counts = new TreeMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = new StatsServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stats server listening on port " + port);
    }

    /** Starts listening on the port (0: any free port) and returns the port bound. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/count.do", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports accepted so far, each its fields in the order sent. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String sc = query != null && query.startsWith("sc=") ? query.substring(3) : "";
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : unscramble(sc).split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (key.equals("collect_type") || key.equals("collect_content")) {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
            fields.put(key, value);
        }
        String token = md5(fields.get("app") + fields.get("alias") + fields.get("version") + fields.get("from")
                + fields.get("sn") + fields.get("time") + fields.get("rnd") + SALT);
        int status;
        synchronized (this) {
            if (token.equals(fields.get("token"))) {
                reports.add(fields);
                int count = counts.merge(fields.get("type"), 1, Integer::sum);
                System.out.println(fields.get("type") + " #" + count + ": " + fields);
                status = 200;
            } else {
                System.out.println("refused (bad token): " + fields);
                status = 403;
            }
        }
        byte[] body = (status == 200 ? "ok" : "bad token").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Undoes StatsTracker.scramble: URL-decode, shift each character back, reverse, Base64-decode. */
    private static String unscramble(String sc) {
        char[] codes = URLDecoder.decode(sc, StandardCharsets.UTF_8).toCharArray();
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == 'a') {
                codes[i] = 'Z';
            } else if (codes[i] == '0') {
                // both 'z' and '/' were shifted to '0'; '/' (63) needs a byte ending in six 1 bits ('?' or DEL),
                // which the ASCII params (values URL-encoded, no '?') never hold, so it is 'z'
                codes[i] = 'z';
            } else if (codes[i] == 'A') {
                codes[i] = '9';
            } else if (codes[i] != '=') {
                codes[i] -= 1;
            }
        }
        String base64 = new StringBuilder(new String(codes)).reverse().toString();
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static String md5(String str) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
