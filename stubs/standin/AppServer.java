// Stand-in for the app's own server (config, SLS token, ad reports): Base64 + RC4 (empty key) JSON over local HTTP.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
    private final HttpServer server;
    public volatile String config;
    /** How long a new SLS token lasts */
    public volatile long tokenSeconds = 3600;
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private AppServer(HttpServer server, String config) {
        this.server = server;
        this.config = config;
    }

    public static AppServer start(int port, String configJson) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AppServer app = new AppServer(server, configJson);
        server.createContext("/", app::handle);
        server.start();
        return app;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String configJson = Files.readString(Path.of(args[0]));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        AppServer app = start(port, configJson);
        System.out.println("config: " + app.url("/config"));
        System.out.println("token:  " + app.url("/token"));
        System.out.println("report: " + app.url("/report"));
        System.out.println("active: " + app.url("/active"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body;
        try {
            body = new String(rc4(Base64.getMimeDecoder().decode(raw)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            body = "(not Base64) " + raw;
        }
        requests.add(path + " " + body);

        String answer;
        if (path.equals("/config")) {
            answer = config;
        } else if (path.equals("/token")) {
            long now = System.currentTimeMillis() / 1000;
            answer = "{\"code\":200,\"serverTime\":" + now + ",\"token\":{\"accessKeyId\":\"standin-id\","
                    + "\"accessKeySecret\":\"standin-secret\",\"securityToken\":\"standin-token\","
                    + "\"expiration\":" + (now + tokenSeconds) + "}}";
        } else {
            System.out.println(path + " " + body);
            answer = "{\"code\":200}";
        }

        byte[] out = Base64.getEncoder().encode(rc4(answer.getBytes(StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // RC4 with the app's key, which reads as empty: the key schedule is skipped, leaving S[i] = i.
    private static byte[] rc4(byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        byte[] out = new byte[data.length];
        int i = 0;
        int j = 0;
        for (int k = 0; k < data.length; k++) {
            i = (i + 1) & 255;
            j = (j + s[i]) & 255;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 255]);
        }
        return out;
    }
}
