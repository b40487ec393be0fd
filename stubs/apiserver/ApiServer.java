// Stand-in for the app's backend API server: an HTTP server on loopback (the JDK's com.sun.net.httpserver) that answers the app's endpoints in its {code, message, data, timestamp} envelope, from records kept in memory.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each endpoint is a handler for one method and path; what it returns becomes the envelope's data
 * (code 200), what it throws as ApiError becomes a failed envelope. A path no module registered
 * answers code 404 in the same envelope. Paths are matched without their leading '/'.
 */
public final class ApiServer {
    /** The system property the app reads its API base URL from (XChatApplication). */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: returns the answer's data (any object Gson writes, or a Raw body sent as it is). */
    public interface Handler {
        Object handle(ApiCall call);
    }

    /** A group of endpoints (one per model area); each is listed in MODULES. */
    public interface Module {
        void register(ApiServer server);
    }

    private static final Module[] MODULES = {
            new AccountApi(),
            new ClientApi(),
            new UserApi(),
            new FileApi(),
            new FamilyApi(),
            new HallApi(),
            new MentoringApi(),
            new SignInApi(),
            new CpApi(),
            new FansTeamApi(),
            new VoiceApi(),
            new SkillApi(),
            new WorldApi(),
            new DynamicApi(),
            new RoomApi(),
            new GiftApi(),
            new HomeApi(),
            new GameApi(),
            new ProfileApi(),
            new WalletApi(),
            new WithdrawApi(),
            new ChatApi(),
            new RecordApi(),
            new DressApi(),
            new RedEnvelopeApi(),
            new RoomPkApi(),
            new RoomExtraApi(),
            new RoomPlayApi(),
            new HomeExtraApi(),
            new NewbieApi(),
    };

    /** A body sent as it is instead of the envelope (an image, a file). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private HttpServer server;
    private String baseUrl;
    private ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private volatile Store store;
    private volatile Sessions sessions = new Sessions();

    public ApiServer(Store store) {
        this.store = store;
        for (Module module : MODULES) {
            module.register(this);
        }
    }

    /** Starts a server seeded from the file and points the app at it (the api.base.url property). */
    public static ApiServer startForApp(Path seed) throws IOException {
        ApiServer server = new ApiServer(Store.load(seed));
        System.setProperty(BASE_URL_PROPERTY, server.start());
        return server;
    }

    public void get(String path, Handler handler) {
        routes.put("GET " + key(path), handler);
    }

    public void post(String path, Handler handler) {
        routes.put("POST " + key(path), handler);
    }

    public void delete(String path, Handler handler) {
        routes.put("DELETE " + key(path), handler);
    }

    /**
     * Starts over from the records given, at the same address: what requests created or changed,
     * every ticket, and every handler put in place of an endpoint's own, is forgotten (between
     * tests, while the app's clients keep the address).
     */
    public void reset(Store store) {
        this.store = store;
        this.sessions = new Sessions();
        for (Module module : MODULES) {
            module.register(this);
        }
    }

    public Store store() {
        return store;
    }

    public Sessions sessions() {
        return sessions;
    }

    /** Starts listening on a free loopback port; returns the base URL ("http://127.0.0.1:port/"). */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** The URL this server answers at ("http://127.0.0.1:port/"). */
    public String baseUrl() {
        return baseUrl;
    }

    public void shutdown() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Raw answer = answer(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(), body);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /** The handler for the path, or for the longest registered "prefix/*" the path is under. */
    private Handler route(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        for (String prefix = path; handler == null && prefix.contains("/"); ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(method + " " + prefix + "/*");
        }
        return handler;
    }

    private static String key(String path) {
        return path.replaceFirst("^/+", "");
    }

    Raw answer(String method, URI uri, Map<String, List<String>> headers, byte[] body) {
        JsonObject envelope = new JsonObject();
        String line = method + " " + uri.getRawPath();
        try {
            ApiCall call = new ApiCall(this, method, uri, headers, body);
            Handler handler = route(call.method(), call.path());
            if (handler == null) {
                throw new ApiError(ApiError.NOT_FOUND, "接口不存在: " + call.method() + " /" + call.path());
            }
            Object data = handler.handle(call);
            if (data instanceof Raw) {
                System.out.println("[api] " + line + " -> raw");
                return (Raw) data;
            }
            envelope.addProperty("code", 200);
            envelope.addProperty("message", "success");
            envelope.add("data", GSON.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            e.extra.entrySet().forEach(field -> envelope.add(field.getKey(), field.getValue()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", 500);
            envelope.addProperty("message", "服务器错误: " + e);
        }
        envelope.addProperty("timestamp", System.currentTimeMillis());
        System.out.println("[api] " + line + " -> " + envelope.get("code"));
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }
}
