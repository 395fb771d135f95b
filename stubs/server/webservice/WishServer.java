/*
 * Stand-in for the app's web service at wishes.example and media.example, which can't be had
 * here. It does the contract that the app's callers read: it stores wishes in memory, gives each
 * an id, keeps attached files under uploads/ and serves them back, updates and deletes wishes.
 * It listens on port 443 only (https, with the key in -Dwishserver.keystore), as the app sends
 * nothing over plain http; the test JVM resolves both host names to this machine (see pom.xml).
 */
package webservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WishServer implements HttpHandler {
    private static final String PASSWORD = "wishserver";

    private final Map<String, Map<String, String>> wishes = new LinkedHashMap<>();
    private final File uploads;
    private int nextId = 1;
    private int nextUpload = 1;
    private HttpsServer https;

    private WishServer(File uploads) {
        this.uploads = uploads;
    }

    /** Starts the listener; the stored wishes and files start empty. */
    public static WishServer start() throws Exception {
        File uploads = new File(System.getProperty("wishserver.dir", "target/wish-server"), "uploads");
        uploads.mkdirs();
        for (File old : uploads.listFiles()) {
            old.delete();
        }
        WishServer server = new WishServer(uploads);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("wishserver.keystore"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.https.createContext("/Webservice/", server);
        server.https.start();
        return server;
    }

    public void stop() {
        https.stop(0);
    }

    /** The stored wishes, oldest first, each with PoJo_Wish's field names. */
    public synchronized List<Map<String, String>> wishes() {
        return new ArrayList<>(wishes.values());
    }

    /** A stored upload, or null. */
    public File upload(String name) {
        File file = new File(uploads, name);
        return file.isFile() ? file : null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/Webservice/uploads/")) {
                File file = upload(path.substring("/Webservice/uploads/".length()));
                if (file == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Map<String, Object> reply;
            switch (path) {
                case "/Webservice/upload_wish.php":
                    reply = create(params);
                    break;
                case "/Webservice/lastwish_uploadwishupdate.php":
                    reply = update(params);
                    break;
                case "/Webservice/lastwish_deletewish.php":
                    reply = delete(params);
                    break;
                default:
                    send(exchange, 404, new byte[0]);
                    return;
            }
            send(exchange, 200, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> create(Map<String, String> params) throws IOException {
        if (!params.keySet().containsAll(List.of("userid", "wishcode", "sender", "subject",
                "user_image_name", "timedelay", "attachtype", "attachformat"))) {
            return refused("missing field");
        }
        String id = String.valueOf(nextId++);
        Map<String, String> wish = new LinkedHashMap<>();
        wish.put("id", id);
        wish.put("attachtypepath", "");
        wish.put("attachtypeformat", "");
        fill(wish, params);
        wishes.put(id, wish);
        return stored(wish);
    }

    /** The wish that wishid names, if it belongs to userid; else null. */
    private Map<String, String> held(Map<String, String> params) {
        Map<String, String> wish = wishes.get(params.get("wishid"));
        return wish != null && wish.get("userid").equals(params.get("userid")) ? wish : null;
    }

    private synchronized Map<String, Object> update(Map<String, String> params) throws IOException {
        Map<String, String> wish = held(params);
        if (wish == null) {
            return refused("no such wish");
        }
        // Without a new file the wish keeps the stored file that webaddress names, if any.
        String kept = params.getOrDefault("webaddress", "");
        if (!kept.equals(wish.get("attachtypepath")) || upload(kept) == null) {
            wish.put("attachtypepath", "");
            wish.put("attachtypeformat", "");
        }
        fill(wish, params);
        return stored(wish);
    }

    private synchronized Map<String, Object> delete(Map<String, String> params) {
        Map<String, String> wish = held(params);
        if (wish == null) {
            return refused("no such wish");
        }
        wishes.remove(wish.get("id"));
        if (!wish.get("attachtypepath").isEmpty()) {
            new File(uploads, wish.get("attachtypepath")).delete();
        }
        return reply("1");
    }

    private void fill(Map<String, String> wish, Map<String, String> params) throws IOException {
        wish.put("userid", params.get("userid"));
        wish.put("wishcode", params.get("wishcode"));
        wish.put("wishreceipt", params.get("sender"));
        wish.put("wishmessage", params.get("subject"));
        wish.put("wishtime", params.get("timedelay"));
        wish.put("attachtype", params.get("attachtype"));
        String data = params.getOrDefault("user_image_name", "");
        if (!data.isEmpty()) {
            String format = params.getOrDefault("attachformat", "");
            String name = "wish" + wish.get("id") + "-" + nextUpload++ + format;
            Files.write(new File(uploads, name).toPath(), Base64.getMimeDecoder().decode(data));
            wish.put("attachtypepath", name);
            wish.put("attachtypeformat", format);
        }
    }

    private static Map<String, Object> reply(String code) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("replycode", code);
        return reply;
    }

    private static Map<String, Object> stored(Map<String, String> wish) {
        Map<String, Object> reply = reply("1");
        reply.put("wishdata", Collections.singletonList(new LinkedHashMap<>(wish)));
        return reply;
    }

    private static Map<String, Object> refused(String why) {
        Map<String, Object> reply = reply("0");
        reply.put("message", why);
        return reply;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
