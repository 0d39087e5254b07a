package shopserver;

// Part of the stand-in for the shop's HTTP server: one request, read the way the app's Retrofit
// interfaces send it (query string, form fields, multipart parts, a JSON body, headers, path
// segments), and its answer.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Exchange {

    /** One multipart part that carries a file. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final HttpExchange http;
    final String method;
    final String path;
    final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private JsonElement json;
    /** Status and message of a successful answer: true, or the number code the app reads for a call. */
    Object status = true;
    String message = "成功";
    boolean answered;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        method = http.getRequestMethod();
        path = http.getRequestURI().getRawPath();
        decodeForm(http.getRequestURI().getRawQuery());
        byte[] body = readAll(http.getRequestBody());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(header("Content-Type"));
            if (m.find()) multipart(body, m.group(1));
        } else if (type.contains("json") || body[0] == '{' || body[0] == '[') {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    /** A query, form, multipart text or JSON body value; null when not sent. */
    String param(String name) {
        return params.get(name);
    }

    /** A value that must be sent and not be empty. */
    String need(String name, String what) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new ShopException(what + "不能为空");
        return v.trim();
    }

    int intParam(String name, int def) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ShopException("参数" + name + "格式不正确");
        }
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    String path(String name) {
        return pathParams.get(name);
    }

    JsonObject body() {
        if (json == null || !json.isJsonObject()) throw new ShopException("请求内容不能为空");
        return json.getAsJsonObject();
    }

    /** The first file part named name, or the first file part at all. */
    Part file(String name) {
        for (Part p : parts) if (p.name.equals(name)) return p;
        if (parts.isEmpty()) throw new ShopException("没有上传文件");
        return parts.get(0);
    }

    void send(int code, String contentType, byte[] body) throws IOException {
        answered = true;
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(body);
            }
        }
    }

    void sendJson(int code, JsonElement body) throws IOException {
        send(code, "application/json;charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    void sendHtml(int code, String html) throws IOException {
        send(code, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void decodeForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.putIfAbsent(key, value);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, blank, start);
            if (headEnd < 0) break;
            int next = indexOf(body, delimiter, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = find(head, "name=\"([^\"]*)\"");
            String fileName = find(head, "filename=\"([^\"]*)\"");
            if (fileName == null) {
                params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
            } else {
                String type = find(head, "(?i)content-type:\\s*([^\\r\\n;]+)");
                parts.add(new Part(name, fileName, type == null ? "application/octet-stream" : type.trim(), data));
            }
            pos = next;
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
