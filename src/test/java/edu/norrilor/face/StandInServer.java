package edu.norrilor.face;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the course-server stand-in (stubs/server/CourseServer.java) as its own process on the
 * port that surefire's http.proxyPort names, so the app's requests to edu-server.example reach it.
 */
final class StandInServer {

    private static File data;

    /** The tests' server, on a copy of stubs/data that tests may change; started once. */
    static synchronized File dataDir() throws IOException {
        if (data == null) {
            Path copy = Files.createTempDirectory("course-data");
            try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
                for (Path from : (Iterable<Path>) files::iterator) {
                    Path to = copy.resolve(new File("stubs/data").toPath().relativize(from).toString());
                    if (Files.isDirectory(from)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            start(copy.toFile());
            data = copy.toFile();
        }
        return data;
    }

    /** Uses a stand-in already listening on the port, or starts one on stubs/data. */
    static void ensureRunning() throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port())) {
            return;
        } catch (IOException notRunning) {
            start(new File("stubs/data"));
        }
    }

    private static int port() {
        return Integer.parseInt(System.getProperty("http.proxyPort"));
    }

    private static void start(File dataDir) throws IOException {
        String java = System.getProperty("java.home") + "/bin/java";
        final Process process = new ProcessBuilder(java, "stubs/server/CourseServer.java",
                String.valueOf(port()), dataDir.getPath()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("course server on")) {
            throw new IOException("course server stand-in did not start: " + line);
        }
        Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
        drain.setDaemon(true);
        drain.start();
    }
}
