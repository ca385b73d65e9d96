/*
 * Stand-in for the course server http://edu-server.example/, which cannot be reached here.
 * The app reaches it unchanged because the JVM's http.proxyHost/http.proxyPort point at this
 * port, so requests arrive with their path (e.g. /loadDetailResource).
 * Everything served comes from files in the data folder, read on every request:
 *   POST /loadDetailResource (message, id)  -> <data>/course-<id>.json, or {"flag":0}
 *   POST /feedback (message, feedback)      -> appends the feedback line to <data>/feedback.log
 *   GET  /downloadDetail?id=<detailId>      -> <data>/lessons/<detailId>.<ext> as an attachment
 *   GET  /<path>                            -> <data>/files/<path>
 * GETs honour Range: bytes=N- and bytes=N-M.
 * Run from the project root: java stubs/server/CourseServer.java <port> <dataDir>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class CourseServer {
    static Path data;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CourseServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("course server on 127.0.0.1:" + port + ", data " + args[1]);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && path.equals("/loadDetailResource")) {
                Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (!form.containsKey("message")) { send(ex, 403, "text/plain", "forbidden"); return; }
                Path course = data.resolve("course-" + form.getOrDefault("id", "") + ".json");
                boolean ok = form.getOrDefault("id", "").matches("[0-9A-Za-z_-]+") && Files.isRegularFile(course);
                send(ex, 200, "application/json; charset=utf-8", ok ? Files.readString(course) : "{\"flag\":0}");
            } else if (method.equals("POST") && path.equals("/feedback")) {
                Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String feedback = form.get("feedback");
                if (feedback == null) { send(ex, 400, "text/plain", "no feedback"); return; }
                synchronized (CourseServer.class) {
                    Files.writeString(data.resolve("feedback.log"), feedback + "\n", StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                System.out.println("feedback: " + feedback);
                send(ex, 200, "application/json; charset=utf-8", "{\"flag\":1}");
            } else if (method.equals("GET") && path.equals("/downloadDetail")) {
                String id = parse(ex.getRequestURI().getRawQuery()).getOrDefault("id", "");
                Path lesson = null;
                if (id.matches("[0-9A-Za-z_-]+")) {
                    try (DirectoryStream<Path> dir = Files.newDirectoryStream(data.resolve("lessons"), id + ".*")) {
                        for (Path p : dir) if (Files.isRegularFile(p)) { lesson = p; break; }
                    } catch (NoSuchFileException e) { /* no lessons folder */ }
                }
                if (lesson == null) { send(ex, 404, "text/plain", "no such lesson"); return; }
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + lesson.getFileName() + "\"");
                sendFile(ex, lesson);
            } else if (method.equals("GET")) {
                Path file = data.resolve("files").resolve(path.replaceFirst("^/+", "")).normalize();
                if (path.contains("..") || !file.startsWith(data.resolve("files").normalize()) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found");
                    return;
                }
                sendFile(ex, file);
            } else {
                send(ex, 405, "text/plain", "method not allowed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", "error"); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static void sendFile(HttpExchange ex, Path file) throws IOException {
        long len = Files.size(file), start = 0, end = len - 1;
        int code = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", file.toString().endsWith(".png") ? "image/png" : "application/octet-stream");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] parts = range.substring(6).split("-", -1);
            start = Long.parseLong(parts[0]);
            if (start >= len) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            if (!parts[1].isEmpty()) end = Math.min(Long.parseLong(parts[1]), len - 1);
            if (end >= start) {
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
            } else { start = 0; end = len - 1; } // N > M: invalid range, send the whole file
        }
        long count = end - start + 1;
        ex.sendResponseHeaders(code, count <= 0 ? -1 : count);
        if (count <= 0) return;
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            raf.seek(start);
            byte[] buf = new byte[16384];
            while (count > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }
}
