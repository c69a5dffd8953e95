/*
 * Stand-in for the app's content server, which can't be had here. It runs in the same JVM as the
 * app under Robolectric, on a free port of 127.0.0.1, and the JVM's http proxy setting points the
 * app's fixed URLs at it. Its https side answers the same: the JVM's https proxy setting points at
 * a tunnel that joins each CONNECT to it, and the JVM's default https socket factory trusts the key
 * pair that the JDK's keytool makes for it on each start. Every answer is computed from the JSON
 * files of the data folder (stubs/data, or the folder that the system property contentserver.data
 * names when the request comes); any other name is a file of that folder, else 404. Compiled for
 * the tests and the start command only.
 */
package com.velrevo.zaiseoul.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ContentServer {
    private static ContentServer running;

    /** The hosts that the app reaches over https. */
    private static final String SECURE_HOSTS = "dns:api.travelguide.example";
    private static final char[] STORE_PASSWORD = "contentserver".toCharArray();

    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;

    private ContentServer() throws IOException, GeneralSecurityException, InterruptedException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        SSLContext tls = tls();
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        secureServer.createContext("/", this::handle);
        secureServer.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptTunnels, "content-server-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server once and points the JVM's http and https proxies at it. */
    public static synchronized ContentServer start() throws Exception {
        if (running == null) {
            running = new ContentServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
        }
        return running;
    }

    /** A key pair that keytool makes for the secure hosts, as both the server's key and the trust. */
    private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        File store = File.createTempFile("contentserver", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(STORE_PASSWORD), "-alias", "contentserver", "-keyalg", "RSA",
                "-validity", "2", "-dname", "CN=ContentServer", "-ext", "SAN=" + SECURE_HOSTS)
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the key pair");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, STORE_PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Answers each CONNECT of the https proxy setting and joins its connection to the https side. */
    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                // The CONNECT request's head ends with an empty line.
                for (int c, last = 0; (c = in.read()) >= 0 && !(c == '\n' && last == '\n'); ) {
                    last = c == '\r' ? last : c;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket target = new Socket("127.0.0.1", secureServer.getAddress().getPort());
                pipe(client, target);
                pipe(target, client);
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        Thread copy = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException e) {
                // The other side has closed the connection.
            }
        }, "content-server-pipe");
        copy.setDaemon(true);
        copy.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Through the http proxy setting the request line holds the whole URL; through the tunnel,
        // only its path and query.
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().replaceAll("/+$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        JsonElement answer;
        try {
            answer = answer(name, query(uri.getRawQuery()));
        } catch (FileNotFoundException e) {
            answer = null; // the data folder lacks this list, so the name is not found
        }
        File file = new File(data(), name);
        if (answer != null) {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (!name.isEmpty() && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            type = Files.probeContentType(file.toPath());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String name, Map<String, String> query) throws IOException {
        switch (name) {
        case "android_main":
            JsonObject main = new JsonObject();
            JsonArray articles = read("articles.json");
            main.add("banner", feed(flagged(articles, "banner")));
            main.add("coupons", flagged(read("coupons.json"), "hot"));
            main.add("recommend", feed(flagged(articles, "recommend")));
            return main;
        case "articleall":
            return read("articles.json");
        case "couponall":
            return read("coupons.json");
        case "couponHotlist":
            return flagged(read("coupons.json"), "hot");
        case "couponTotal":
            JsonObject total = new JsonObject();
            total.add("coupons", read("coupons.json"));
            return total;
        case "getcoupon":
            return matching(read("coupons.json"), "id", query.get("coupon_id"));
        case "shopall":
            JsonArray shops = new JsonArray();
            for (JsonElement shop : read("shops.json")) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"id", "name", "region", "category"}) {
                    item.add(key, shop.getAsJsonObject().get(key));
                }
                item.addProperty("thumbnail", pictures(shop.getAsJsonObject(), "thumbnail").split(",")[0]);
                shops.add(item);
            }
            return shops;
        case "getshop":
            JsonArray found = new JsonArray();
            for (JsonElement shop : matching(read("shops.json"), "id", query.get("shop_id"))) {
                found.add(shopDetail(shop.getAsJsonObject()));
            }
            return found;
        case "android_magazine":
            return read("magazines.json");
        default:
            return null;
        }
    }

    /** A shop's detail: its own fields, its pictures as comma lists and the coupon of the shop. */
    private JsonObject shopDetail(JsonObject shop) throws IOException {
        JsonObject detail = new JsonObject();
        for (String key : new String[] {"name", "address", "address_kr", "business_hours", "review"}) {
            detail.add(key, shop.get(key));
        }
        detail.addProperty("thumbnail", pictures(shop, "thumbnail"));
        detail.addProperty("fileName", pictures(shop, "file"));
        for (JsonElement coupon : matching(read("coupons.json"), "shopID", shop.get("id").getAsString())) {
            detail.add("coupon_id", coupon.getAsJsonObject().get("id"));
            detail.add("discount", coupon.getAsJsonObject().get("discount"));
        }
        return detail;
    }

    private static String pictures(JsonObject shop, String key) {
        StringBuilder names = new StringBuilder();
        for (JsonElement picture : shop.getAsJsonArray("pictures")) {
            names.append(names.length() == 0 ? "" : ",").append(picture.getAsJsonObject().get(key).getAsString());
        }
        return names.toString();
    }

    /** Articles as feed items: image URL, title and article id. */
    private static JsonArray feed(JsonArray articles) {
        JsonArray items = new JsonArray();
        for (JsonElement article : articles) {
            JsonObject item = new JsonObject();
            item.addProperty("img", "http://images.newsfeed.example/" + article.getAsJsonObject().get("thumbnail").getAsString());
            item.add("title", article.getAsJsonObject().get("title"));
            item.add("article_id", article.getAsJsonObject().get("id"));
            items.add(item);
        }
        return items;
    }

    private static JsonArray flagged(JsonArray records, String flag) {
        JsonArray found = new JsonArray();
        for (JsonElement record : records) {
            JsonElement value = record.getAsJsonObject().get(flag);
            if (value != null && value.getAsBoolean()) {
                found.add(record);
            }
        }
        return found;
    }

    private static JsonArray matching(JsonArray records, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement record : records) {
            JsonElement field = record.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The data folder as the system property names it at the time of the request. */
    private static File data() {
        return new File(System.getProperty("contentserver.data", "stubs/data"));
    }

    private JsonArray read(String file) throws IOException {
        try (Reader reader = new FileReader(new File(data(), file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
