// Stand-in for the eguide portal (ApiConstants.WEBSITE_URL), which can't be had here. A single-file
// Java program, run with: java stubs/Portal.java <port> <folder>
// The folder holds one eguide JSON file per slug, <slug>.json with a "version" field, and other
// files such as images. It serves the current version of a slug's eguide, the simple eguide, and
// the folder's files; anything else is 404.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Portal {

    private static final String CURRENT_VERSION = "/get_eguide_current_version_json/";
    private static final String SIMPLE_EGUIDE = "/api/eguidesimple/";
    private static final Pattern SLUG = Pattern.compile("(?:^|&)slug=([^&]*)");
    private static final Pattern VERSION = Pattern.compile("\"version\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Matcher slug = SLUG.matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
            byte[] body;
            if (path.startsWith(CURRENT_VERSION)) {
                byte[] eguide = read(folder, path.substring(CURRENT_VERSION.length()).split("/")[0] + ".json");
                Matcher version = VERSION.matcher(eguide == null ? "" : new String(eguide, StandardCharsets.UTF_8));
                body = version.find() ? ("{\"version\": \"" + version.group(1) + "\"}").getBytes(StandardCharsets.UTF_8) : null;
            } else if (path.equals(SIMPLE_EGUIDE)) {
                body = slug.find() ? read(folder, URLDecoder.decode(slug.group(1), StandardCharsets.UTF_8) + ".json") : null;
            } else {
                body = read(folder, path.substring(1));
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Portal stand-in on http://localhost:" + args[0] + " serving " + folder);
    }

    /**
     * The bytes of a file of the folder, or null when the folder holds no such file.
     */
    private static byte[] read(Path folder, String name) throws IOException {
        Path file = folder.resolve(name).normalize();
        return file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }
}
