/* Replacement for the NoHttp library (not served on Maven Central): a request with ordered parameters, sent over HttpURLConnection; written from this app's calls. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.tools.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    private final String url;
    private final RequestMethod method;
    // Pairs in the order they were added; a key may repeat. Values are String or BasicBinary.
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Turns the body, read as UTF-8, into the result. */
    protected abstract T parseResponse(String body);

    /** A null value is sent as an empty string. */
    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleImmutableEntry<String, Object>(key, value == null ? "" : value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    /** A file part; the request is then sent as multipart/form-data (POST). */
    public void add(String key, BasicBinary binary) {
        params.add(new AbstractMap.SimpleImmutableEntry<String, Object>(key, binary));
    }

    /** Adds every entry in the map's iteration order: BasicBinary and File values as file parts, others as text. */
    public void add(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof BasicBinary) {
                add(entry.getKey(), (BasicBinary) value);
            } else if (value instanceof File) {
                add(entry.getKey(), new FileBinary((File) value));
            } else {
                add(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
    }

    /** Runs the request on the calling thread. */
    Response<T> execute() {
        HttpURLConnection connection = null;
        try {
            boolean multipart = false;
            for (Map.Entry<String, Object> param : params) {
                multipart |= param.getValue() instanceof BasicBinary;
            }
            String target = url;
            if (method == RequestMethod.GET) {
                // GET carries text parameters in the query; file parts cannot go in a GET.
                String query = encodeForm();
                if (query.length() > 0) {
                    String separator = url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?";
                    target = url + separator + query;
                }
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(method.name());
            connection.setUseCaches(false);
            if (method == RequestMethod.POST) {
                connection.setDoOutput(true);
                if (multipart) {
                    String boundary = "----NoHttpFormBoundary" + Long.toHexString(System.nanoTime());
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    writeMultipart(out, boundary);
                    out.close();
                } else {
                    byte[] body = encodeForm().getBytes(StandardCharsets.UTF_8);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // The body is always decoded as UTF-8 and passed to parseResponse as one string,
            // whatever charset the response names. NoHttp's Request.parseResponse instead receives
            // the response headers and the raw body bytes.
            T result = parseResponse(readString(in));
            if (code >= 200 && code < 300) {
                return new Response<>(code, result, null);
            }
            return new Response<>(code, result, new IOException("HTTP " + code + " from " + url));
        } catch (Exception e) {
            return new Response<>(-1, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String encodeForm() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> param : params) {
            if (param.getValue() instanceof String) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode((String) param.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, Object> param : params) {
            String name = param.getKey().replace("\"", "%22");
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
            if (param.getValue() instanceof BasicBinary) {
                BasicBinary binary = (BasicBinary) param.getValue();
                head.append("Content-Disposition: form-data; name=\"").append(name)
                        .append("\"; filename=\"").append(binary.getFileName().replace("\"", "%22")).append("\"\r\n")
                        .append("Content-Type: ").append(binary.getMimeType()).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                binary.writeTo(out);
            } else {
                head.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n")
                        .append("Content-Type: text/plain; charset=UTF-8\r\n\r\n")
                        .append((String) param.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String readString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
