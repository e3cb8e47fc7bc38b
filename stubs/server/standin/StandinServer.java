/*
 * Stand-in for the outside services that the app calls and that can't be had here (see README):
 * the IP service (https://api.ipify.org), the geolocation service (http://ip-api.com/json/<ip>) and
 * the speed test's upload server (https, R.string.upload_url). The runs map their host names to
 * 127.0.0.1 (stubs/hosts) and trust the certificate that the build makes (target/standin.p12).
 * It answers from the data that a test or run gives it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandinServer {
    private final Map<String, String> places = new ConcurrentHashMap<>();
    private final AtomicLong uploadedBytes = new AtomicLong();
    private volatile String publicIp;
    private volatile int placeStatus = 200;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer http;
    private HttpsServer https;

    /** The address that the IP service gives; null makes it fail with HTTP 503. */
    public void setPublicIp(String ip) {
        publicIp = ip;
    }

    /** What the geolocation service knows of one address. */
    public void putPlace(String ip, String city, String country, String regionName, double lat, double lon, String isp) {
        places.put(ip, String.format(java.util.Locale.ROOT,
                "{\"status\":\"success\",\"city\":\"%s\",\"country\":\"%s\",\"regionName\":\"%s\",\"lat\":%s,\"lon\":%s,\"isp\":\"%s\",\"query\":\"%s\"}",
                city, country, regionName, lat, lon, isp, ip));
    }

    /** The HTTP status that the geolocation service answers with. */
    public void setPlaceStatus(int status) {
        placeStatus = status;
    }

    /** Bytes of every upload body received so far. */
    public long uploadedBytes() {
        return uploadedBytes.get();
    }

    public void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/json/", this::place);
        http.setExecutor(executor);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::ip);
        https.createContext("/upload", this::upload);
        https.setExecutor(executor);
        http.start();
        https.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        executor.shutdownNow();
    }

    private void ip(HttpExchange exchange) throws IOException {
        String ip = publicIp;
        if (ip == null) answer(exchange, 503, "Service Unavailable");
        else answer(exchange, 200, "{\"ip\":\"" + ip + "\"}");
    }

    private void place(HttpExchange exchange) throws IOException {
        String ip = exchange.getRequestURI().getPath().substring("/json/".length());
        String place = places.get(ip);
        answer(exchange, placeStatus, place != null ? place
                : "{\"status\":\"fail\",\"message\":\"invalid query\",\"query\":\"" + ip + "\"}");
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] buffer = new byte[16384];
        long count = 0;
        try (InputStream body = exchange.getRequestBody()) {
            for (int n; (n = body.read(buffer)) > 0; ) count += n;
        }
        uploadedBytes.addAndGet(count);
        answer(exchange, 200, "OK");
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
