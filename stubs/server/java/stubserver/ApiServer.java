// Stand-in for the app's API server (see README.md, "The API server stand-in"): an HTTP server on
// 127.0.0.1 answering POST /index.php?s=/Api/<Controller>/<action> with JSON, kept in memory.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's API from memory on 127.0.0.1. A request to /index.php takes its route name from
 * the query parameter s, gathers its fields from the query string and the body (URL-encoded or
 * multipart), and runs the matching Route only when the timestamp, expiry and signal check out.
 * Routes run one at a time under the Store's lock, so every handler shares one Store. Files in
 * multipart bodies are written to a temporary directory and served back by GET /uploads/<name>,
 * and stop deletes them.
 */
public class ApiServer {

    /** The app's token for request signatures, as in HornUtil.getSignal. */
    static final String APP_TOKEN = "YOUR_APP_TOKEN";
    /**
     * Finds name= and filename= in a Content-Disposition line, quoted (group 2) or bare (group 3);
     * the \b keeps the "name" inside "filename" from matching on its own.
     */
    private static final Pattern DISPOSITION_PARAM =
            Pattern.compile("(?i)\\b(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    /**
     * Prefix for saved upload names, so two files with the same name don't overwrite each other;
     * atomic because multipart bodies are parsed outside the store lock on up to eight threads.
     */
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final Path uploads;
    private final ExecutorService executor;
    private final HttpServer http;

    private ApiServer(int port) throws IOException {
        // All routes are registered before http.start, so handler threads only read the map after
        // this point.
        TradingPublicApi.addTo(routes);
        UserApi.addTo(routes);
        AuthApi.addTo(routes);
        PickerApi.addTo(routes);
        SettingsApi.addTo(routes);
        WalletApi.addTo(routes);
        ContentApi.addTo(routes);
        SocialApi.addTo(routes);
        RecruitApi.addTo(routes);
        PublishApi.addTo(routes);
        MineApi.addTo(routes);
        MessageApi.addTo(routes);
        PostingApi.addTo(routes);
        FeedApi.addTo(routes);
        uploads = Files.createTempDirectory("stubserver-uploads");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Daemon threads, so the pool alone does not keep the JVM alive.
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread thread = new Thread(r, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        // One context on "/" passes every path to handle, which does its own dispatch.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            // A port already in use or a failed temp directory surfaces as an unchecked exception.
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        // Read from the bound address, so a start with port 0 reports the port actually chosen.
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String root() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        // stop(0) does not wait for open exchanges; shutdownNow then interrupts the handler
        // threads.
        executor.shutdownNow();
        File[] files = uploads.toFile().listFiles();
        if (files != null) {
            // Only plain files are deleted; the directory delete below fails if anything else is
            // left in it.
            for (File file : files) file.delete();
        }
        uploads.toFile().delete();
    }

    public static void main(String[] args) {
        // Port 8080 by default; a non-numeric argument throws NumberFormatException.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.root());
        // The server's dispatcher thread keeps the process running.
    }

    /** HornUtil.getSignal: SHA-1 hex of the sorted characters of timestamp + app token. */
    public static String signal(long timestamp) {
        char[] chars = (timestamp + APP_TOKEN).toCharArray();
        // Sorting makes the digest depend only on which characters occur, not their order, so the
        // client must sort the same characters the same way.
        Arrays.sort(chars);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(new String(chars).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking and %02x give two lowercase hex digits per byte (byte -1 becomes "ff"), 40
            // characters for SHA-1.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean signed(Map<String, String> params) {
        try {
            // A missing field gives Long.parseLong(null), which throws NumberFormatException and
            // counts as unsigned.
            long timestamp = Long.parseLong(params.get("timestamp"));
            long expiry = Long.parseLong(params.get("overTimeIvalStr"));
            // The expiry is compared in milliseconds with this server's clock, so an expiry one
            // second in the past fails even with the right signal; equals is case-sensitive, so
            // uppercase hex fails.
            return signal(timestamp).equals(params.get("signal")) && expiry >= System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            // getPath excludes the query, so only the exact path /index.php reaches the API.
            if ("/index.php".equals(path)) {
                send(exchange, 200, api(exchange));
            } else if (path.startsWith("/uploads/") && "GET".equals(exchange.getRequestMethod())) {
                serveUpload(exchange, path.substring("/uploads/".length()));
            } else {
                send(exchange, 404, Route.fail("接口不存在"));
            }
        } catch (Exception e) {
            // Any exception, such as a multipart body without a boundary, becomes a 500 JSON
            // answer; if headers were already sent, that second send fails and is ignored.
            e.printStackTrace();
            try {
                send(exchange, 500, Route.fail("服务器错误"));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject api(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The query is parsed first, so body fields with the same name overwrite query fields.
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
        String name = params.remove("s");
        // Strips the prefix with or without a leading slash: "/Api/User/login" becomes
        // "User/login".
        name = name == null ? "" : name.replaceFirst("^/?Api/", "");
        Route route = routes.get(name);

        // The body is parsed before the route and signature checks, so multipart files are saved
        // even when the request is then refused.
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), params, host(exchange));
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }

        // An unknown route is reported ahead of a bad signature.
        if (route == null) return Route.fail("接口不存在");
        if (!signed(params)) return Route.fail("签名错误");
        synchronized (store) {
            return route.handle(params, store);
        }
    }

    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        // Upload URLs use the Host the client sent, falling back to this server's own address.
        return host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
    }

    private static void send(HttpExchange exchange, int code, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        File file = uploads.resolve(name).toFile();
        // With no separator and no leading dot the name stays inside uploads ("../x" is refused);
        // file is computed first but only read after these checks.
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, Route.fail("文件不存在"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The type is guessed from the extension; an unknown one is sent as
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops when read returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without '=' gets an empty value: "a&b=1" gives a="" and b="1"; URLDecoder
            // also turns '+' into a space.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // ---- multipart/form-data ----

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String item = part.trim();
            if (item.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String value = item.substring("boundary=".length()).trim();
                // A quoted boundary such as "\"xyz\"" is used as xyz.
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** Text parts become fields; file parts are saved under uploads and their field holds the public URL. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params, String host)
            throws IOException {
        // ISO-8859-1 maps each character to one byte, so these patterns match the raw body bytes.
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return;
        pos += first.length;
        // A delimiter followed by "--" is the closing boundary; otherwise the CRLF after the
        // delimiter is skipped.
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            if (body[pos] == '\r' && body[pos + 1] == '\n') pos += 2;
            int headersEnd = indexOf(body, headerEnd, pos);
            if (headersEnd < 0) return;
            int start = headersEnd + headerEnd.length;
            // The content ends before the CRLF that precedes the next delimiter, so that CRLF is
            // not stored.
            int end = indexOf(body, next, start);
            if (end < 0) return;
            // Headers are decoded as UTF-8 text; the content stays raw bytes until addPart decides
            // whether it is a field or a file.
            addPart(new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, start, end), params, host);
            pos = end + next.length;
        }
    }

    private void addPart(String headers, byte[] content, Map<String, String> params, String host) throws IOException {
        String name = null;
        String filename = null;
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            Matcher m = DISPOSITION_PARAM.matcher(line);
            while (m.find()) {
                String value = m.group(2) != null ? m.group(2) : m.group(3);
                if (m.group(1).equalsIgnoreCase("name")) name = value;
                else filename = value;
            }
        }
        // A part without a name is dropped; a part without a filename is a plain text field.
        if (name == null) return;
        if (filename == null) {
            params.put(name, new String(content, StandardCharsets.UTF_8));
            return;
        }
        // An empty filename with no content is a file input left empty, and adds no field.
        if (filename.isEmpty() && content.length == 0) return; // no file chosen
        // Keeps the last path segment and replaces other characters: "C:\\dir\\my photo.jpg"
        // becomes "my_photo.jpg", saved as "3_my_photo.jpg" for the third upload.
        String base = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        String saved = uploadCount.incrementAndGet() + "_" + (base.isEmpty() ? "file" : base);
        Files.write(uploads.resolve(saved), content);
        params.put(name, "http://" + host + "/uploads/" + saved);
    }

    /**
     * Plain byte search from from; -1 when the pattern is not found or is longer than the rest of
     * data.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
