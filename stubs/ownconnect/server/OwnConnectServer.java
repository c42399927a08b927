// Stand-in for the OwnConnect server (the game's account service, not rebuilt): HTTPS on localhost.
// Usage (tests, and the BILLING helper for sendIAP):
//   OwnConnectServer server = OwnConnectServer.start(); // sets ownconnect.host, so Connect posts here
//   server.reply("[1,\"code\"]");   // next reply, encrypted as decryptXorBase64 reads it
//   server.replyDouble("[1,[]]");   // next reply, encrypted as decryptXorDoubleBase64 reads it
//   server.replyRaw("[\"failed\"]"); // next reply as is (a one-element reply); no reply queued: HTTP 500
//   ... the code posts; under Robolectric idle the main looper to deliver the answer ...
//   OwnConnectServer.Request r = server.take(); // r.path, r.values: the payload's values in order
//   server.stop();                               // clears ownconnect.host
// A GET (the code's certificate fetch) is answered with the server's certificate in PEM.
// Needs the system property ownconnect.keystore (PKCS12, storepass changeit, alias localhost).
package ownconnect.server;

import com.dratatec.ownconnectsdk.SDKMethods;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnConnectServer {
    public static class Request {
        public final String path;
        public final List<Object> values;

        Request(String path, List<Object> values) {
            this.path = path;
            this.values = values;
        }
    }

    private final HttpsServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String pem;
    private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<>();

    private OwnConnectServer() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("ownconnect.keystore"))) {
            ks.load(in, pass);
        }
        pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(ks.getCertificate("localhost").getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static OwnConnectServer start() throws Exception {
        OwnConnectServer s = new OwnConnectServer();
        System.setProperty("ownconnect.host", "localhost:" + s.server.getAddress().getPort());
        return s;
    }

    public void stop() {
        System.clearProperty("ownconnect.host");
        server.stop(0);
        executor.shutdownNow();
    }

    public void reply(String plain) {
        String key = SDKMethods.generateRandomString(25);
        replyRaw(new JSONArray().put(SDKMethods.encryptXorBase64(plain, key)).put(key).toString());
    }

    public void replyDouble(String plain) {
        String key = SDKMethods.generateRandomString(25);
        replyRaw(new JSONArray().put(SDKMethods.encryptPayload(plain, key)).put(key).toString());
    }

    public void replyRaw(String body) {
        replies.add(body);
    }

    // The next request received, waiting up to 10 s; null if none came.
    public Request take() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    public int pending() {
        return requests.size();
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        byte[] out;
        int status = 200;
        if ("GET".equals(ex.getRequestMethod())) {
            out = pem.getBytes(StandardCharsets.US_ASCII);
        } else {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
            requests.add(new Request(ex.getRequestURI().getPath(), decrypt(body)));
            String reply = replies.poll();
            if (reply == null) {
                status = 500;
                out = new byte[0];
            } else {
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // The form's second value is the ciphertext and its fourth the key (names and separators are
    // the code's own; only URL-encoded text sits between them).
    private static List<Object> decrypt(String body) {
        List<Object> values = new ArrayList<>();
        try {
            String[] t = body.split("[^A-Za-z0-9.*_+%-]+");
            String cipher = URLDecoder.decode(t[1], "UTF-8");
            String key = URLDecoder.decode(t[3], "UTF-8");
            String plain = SDKMethods.decryptXorBase64(cipher, key);
            if (plain == null || !plain.startsWith("[")) {
                plain = SDKMethods.decryptXorDoubleBase64(cipher, key);
            }
            JSONObject o = new JSONArray(plain).getJSONObject(0);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                values.add(o.get(it.next()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }
}
