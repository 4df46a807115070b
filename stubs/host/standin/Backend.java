/*
 * The backend stand-in: the app's servers can't be had here, so this small HTTP server answers
 * for them on 127.0.0.1. It is the JVM's proxy (http.proxyHost / https.proxyHost), so every
 * request of the app reaches it whatever host the URL names; an https CONNECT is answered with
 * TLS under the certificate in stubs/data/standin.p12, which the host trusts. It routes by path and
 * by the selector parameter (do, queryType, dos), computes each answer from its data files and the
 * request, and keeps what requests write while it runs.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
    /** One answer: a JSON value, or raw bytes with their content type. */
    public interface Api {
        Object answer(Call call);
    }

    /** A request as the handlers see it: path, parameters (query and form), uploaded files. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String otherwise) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? otherwise : value;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }
    }

    /** Raw bytes; charset null keeps the content type without one, as static files are served. */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private static final String[] SELECTORS = {"do", "queryType", "dos"};
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    /** Everything requests write, by kind, for handlers, tests and the start to read. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** The requests received, in order, so tests can see what the app sent. */
    public final List<Call> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private ServerSocket server;
    private SSLContext tls;

    public Backend() {
        Member.register(this);
        Reviews.register(this);
        Answer.register(this);
        Messages.register(this);
        HouseDetail.register(this);
        HousePages.register(this);
        Centre.register(this);
        Home.register(this);
        Photos.register(this);
        Collect.register(this);
        Decoration.register(this);
        Houses.register(this);
        Magic.register(this);
        OtherDetail.register(this);
        Maps.register(this);
    }

    /** path is the URL path; selector is the value of do, queryType or dos, or null. */
    public void route(String path, String selector, Api api) {
        routes.put(selector == null ? path : path + "?" + selector, api);
    }

    /** Starts on a free port and makes it this JVM's proxy for http and https. */
    public Backend start() throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(resource("standin.p12"), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "standin");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null) {
                return;
            }
            if (line.startsWith("CONNECT ")) {
                readHeaders(in);
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, "127.0.0.1", s.getPort(), true);
                secure.setUseClientMode(false);
                InputStream sin = new BufferedInputStream(secure.getInputStream());
                String request = readLine(sin);
                if (request != null) {
                    exchange(request, sin, secure.getOutputStream());
                }
                secure.close();
            } else {
                exchange(line, in, s.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void exchange(String requestLine, InputStream in, OutputStream out) throws IOException {
        String[] parts = requestLine.split(" ");
        Map<String, String> headers = readHeaders(in);
        byte[] body = new byte[0];
        if (headers.containsKey("content-length")) {
            body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
        }
        String target = parts[1];
        if (target.startsWith("http")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        Call call = new Call(parts[0], q < 0 ? target : target.substring(0, q));
        if (q >= 0) {
            form(target.substring(q + 1), call.params);
        }
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), call.params);
        }
        calls.add(call);
        Object answer;
        synchronized (this) {
            answer = answer(call);
        }
        Raw raw;
        if (answer instanceof Raw) {
            raw = (Raw) answer;
        } else if (answer == null) {
            raw = null;
        } else {
            raw = new Raw(gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
        String status = raw == null ? "404 Not Found" : "200 OK";
        byte[] content = raw == null ? ("no route for " + call.path).getBytes(StandardCharsets.UTF_8) : raw.body;
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + (raw == null ? "text/plain" : raw.type)
                + "\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(content);
        out.flush();
    }

    private Object answer(Call call) {
        for (String selector : SELECTORS) {
            String value = call.get(selector);
            if (value != null && routes.containsKey(call.path + "?" + value)) {
                return routes.get(call.path + "?" + value).answer(call);
            }
        }
        Api api = routes.get(call.path);
        if (api != null) {
            return api.answer(call);
        }
        String lower = call.path.toLowerCase();
        // Any image path that no route answers gets a one-colour PNG chosen from the path, whereas
        // the app's own servers would return the picture stored at that URL.
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif")
                || call.path.contains("/image/")) {
            return new Raw(placeholder(call.path), "image/png");
        }
        if (call.path.startsWith("/json/")) {
            InputStream file = Backend.class.getResourceAsStream("/backend" + call.path);
            if (file != null) {
                try (InputStream in = file) {
                    return new Raw(in.readAllBytes(), "application/json");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- answers

    /** A success envelope: result and status "1", code "8000", message; data when given. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("result", "1");
        map.put("status", "1");
        map.put("code", "8000");
        map.put("message", "成功");
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    /** A failure envelope with the message that the app shows. */
    public static Map<String, Object> fail(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("result", "0");
        map.put("status", "0");
        map.put("code", "9000");
        map.put("message", message);
        return map;
    }

    /** One page of a list: pageno from 1, pagenum rows a page. */
    public static <T> List<T> page(List<T> all, int pageno, int pagenum) {
        int from = Math.max(0, (pageno - 1) * pagenum);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pagenum)));
    }

    /** A data file of stubs/data, parsed. */
    public static JsonElement data(String name) {
        try (InputStreamReader reader = new InputStreamReader(resource(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** What this JVM's state map holds under key, created by make on first use. */
    @SuppressWarnings("unchecked")
    public <T> T kept(String key, java.util.function.Supplier<T> make) {
        return (T) state.computeIfAbsent(key, k -> make.get());
    }

    private static InputStream resource(String name) {
        InputStream in = Backend.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            throw new IllegalStateException("no data file " + name);
        }
        return in;
    }

    // ---------------------------------------------------------------- parsing

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static void form(String encoded, Map<String, String> params) {
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Call call) {
        byte[] mark = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (file != null) {
                call.files.put(name, content);
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- images

    /** A 64x64 PNG of one colour, chosen from the path, so different pictures look different. */
    static byte[] placeholder(String path) {
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        int size = 64;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int p = y * (size * 3 + 1) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, data.length);
        out.writeBytes(name);
        out.writeBytes(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.writeBytes(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
