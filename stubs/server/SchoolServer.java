/*
 * Stand-in for the school's server, which cannot be had: a small HTTP server on 127.0.0.1 that
 * answers the app's API paths (see Api), takes its uploads and serves the stored files back.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start it in-process with {@link #start(int)} (port 0 takes a free one) and end it with
 * {@link #stop()}, or alone with {@code java server.SchoolServer [port]} (default 8090). Parameters
 * come from the query string and from a form body (application/x-www-form-urlencoded), which the
 * app posts passwords and SMS codes in. Uploads (multipart/form-data with the parts file, uid and
 * token) go to /upload/image and /upload/video; stored files are served under
 * /files/NAME, the uploaded ones from memory and the seeded ones from server/files/ on the class
 * path.
 */
public class SchoolServer {

    private HttpServer http;
    private ExecutorService pool;
    private Api api;
    private String baseUrl;
    /** Uploaded files by name. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    /** Starts a server with freshly seeded data on 127.0.0.1:port; 0 takes a free port. */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.api = new Api(Store.load(), s.baseUrl);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.out.println("[server] school server at " + s.baseUrl);
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the system property weitongnian.server. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            System.out.println("[server] " + ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/upload/image") || path.equals("/upload/video")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                send(ex, 200, "application/json; charset=utf-8",
                        upload(parseMultipart(body, type), path.endsWith("video")).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> params = parseQuery(query);
                if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                JsonObject reply;
                synchronized (api) {
                    reply = api.handle(path, params);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Stores the file part. Answers ret 0 with id and uri (and vid for a video), as the upload callbacks read. */
    private JsonObject upload(Map<String, Part> parts, boolean video) throws IOException {
        Part file = parts.get("file");
        String uid = parts.containsKey("uid") ? parts.get("uid").text() : "";
        String token = parts.containsKey("token") ? parts.get("token").text() : "";
        JsonObject r = new JsonObject();
        int id;
        synchronized (api) {
            if (api.store.users.get(uid) == null || !token.equals(api.store.users.get(uid).token)) {
                r.addProperty("ret", 4);
                r.addProperty("msg", "登录已失效，请重新登录");
                return r;
            }
            if (file == null || file.data.length == 0) {
                r.addProperty("ret", 2);
                r.addProperty("msg", "没有收到文件");
                return r;
            }
            id = api.store.next("upload");
        }
        String name;
        if (video) {
            // The video is kept as sent, with a one-segment playlist over it and a preview image
            // beside it (same name, .jpg), as the community list expects of a video address.
            String stem = "v" + id;
            String media = stem + extension(file.filename, ".mp4");
            files.put(media, file.data);
            files.put(stem + ".m3u8", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"
                    + media + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
            files.put(stem + ".jpg", resource("video.jpg"));
            name = stem + ".m3u8";
        } else {
            name = "i" + id + extension(file.filename, ".jpg");
            files.put(name, file.data);
        }
        Store.Upload up = new Store.Upload();
        up.id = id;
        up.path = "/files/" + name;
        up.uid = uid;
        synchronized (api) {
            api.store.uploads.put(id, up);
        }
        r.addProperty("ret", 0);
        r.addProperty("id", String.valueOf(id));
        r.addProperty("uri", baseUrl + up.path);
        if (video) {
            r.addProperty("vid", String.valueOf(id));
        }
        return r;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        if (!name.contains("/") && !name.contains("..")) {
            data = files.containsKey(name) ? files.get(name) : resource(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = "application/octet-stream";
        if (data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            type = "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (name.endsWith(".m3u8")) {
            type = "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".mp4")) {
            type = "video/mp4";
        } else if (name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        send(ex, 200, type, data);
    }

    /** A seeded file from server/files/ on the class path, or null. */
    private static byte[] resource(String name) throws IOException {
        InputStream in = SchoolServer.class.getClassLoader().getResourceAsStream("server/files/" + name);
        return in == null ? null : readAll(in);
    }

    private static String extension(String filename, String fallback) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : fallback;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return p;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<String, Part>();
        int boundaryAt = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (boundaryAt < 0) {
            return parts;
        }
        String boundary = contentType.substring(boundaryAt + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it.
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        if (pos < 0) {
            return parts;
        }
        pos += boundary.length() + 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int end = indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                Part part = new Part();
                Matcher filename = FILENAME.matcher(headers);
                part.filename = filename.find() ? filename.group(1) : null;
                part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
                parts.put(name.group(1), part);
            }
            pos = end + delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

}
