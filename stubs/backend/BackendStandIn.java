/*
 * Stand-in for the shop's backend API (https://api.backend.example), a server that can't be had
 * here: a small HTTPS server, written from the app's calls, that answers them for real. Its key
 * pair comes from the keystore named by the system properties backend.keystore and
 * backend.keystorePassword (the build makes it with keytool); the tests point the host name here.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn implements AutoCloseable {

    public static final String HOST = "https://api.backend.example";
    private static final String[] APP_HEADERS = {"Device", "TimeStamp", "Culture", "SessionId"};

    private final ServerSocket server;
    private final int currentVersion;
    private final int minimumVersion;
    private final Path downloads;
    private final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    private final Set<String> endedSessions = ConcurrentHashMap.newKeySet();
    private volatile Map<String, String> lastHeaders;
    private volatile String lastBody;

    /**
     * Listens on 127.0.0.1:port. Version codes below minimumVersion must update; the download of
     * currentVersion is the file app-{currentVersion}.apk in downloads.
     */
    public BackendStandIn(int port, int currentVersion, int minimumVersion, Path downloads) throws Exception {
        this.currentVersion = currentVersion;
        this.minimumVersion = minimumVersion;
        this.downloads = downloads;
        char[] password = System.getProperty("backend.keystorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // A plain HTTP/1.1 server: the JDK's HttpServer finds no context for "//BasicInfo", whose
        // first segment java.net.URI reads as a host.
        server = tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::serve, "backend-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** The push token kept for a session, or null. */
    public String fcmToken(String session) {
        return fcmTokens.get(session);
    }

    public boolean isEnded(String session) {
        return endedSessions.contains(session);
    }

    /** The headers and body of the last request. */
    public Map<String, String> lastHeaders() {
        return lastHeaders;
    }

    public String lastBody() {
        return lastBody;
    }

    public String directUrl() {
        return HOST + "/app-" + currentVersion + ".apk";
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                String[] requestLine = readLine(in).split(" ");
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
                lastHeaders = headers;
                lastBody = new String(body, StandardCharsets.UTF_8);
                handle(socket.getOutputStream(), requestLine[0], requestLine[1].replaceFirst("^/+", "/"));
            } catch (IOException | RuntimeException e) {
                if (!server.isClosed())
                    e.printStackTrace();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0)
                throw new IOException("Connection closed");
            if (b != '\r')
                line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private void handle(OutputStream out, String method, String path) throws IOException {
        if (method.equals("GET")) {
            Path file = downloads.resolve(path.substring(1)).normalize();
            boolean found = file.startsWith(downloads) && Files.isRegularFile(file);
            send(out, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
            return;
        }
        for (String header : APP_HEADERS) {
            if (lastHeaders.get(header) == null) {
                reply(out, 103, "Header " + header + " not supplied", null);
                return;
            }
        }
        String authorization = lastHeaders.getOrDefault("Authorization", "");
        String session = authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        JsonObject body = lastBody.isEmpty() ? new JsonObject() : new JsonParser().parse(lastBody).getAsJsonObject();
        switch (path) {
            case "/BasicInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("appVersion", currentVersion);
                info.addProperty("forceUpdate", body.has("appVersion") && body.get("appVersion").getAsInt() < minimumVersion);
                info.addProperty("directUrl", directUrl());
                JsonObject data = new JsonObject();
                data.add("paramBasicInfo", info);
                reply(out, 2000, "OK", data);
                return;
            }
            case "/Accessibility/SetFcmToken":
            case "/Account/Logout":
                break;
            default:
                send(out, 404, new byte[0]);
                return;
        }
        if (session.isEmpty() || endedSessions.contains(session)) {
            send(out, 401, new byte[0]);
        } else if (path.equals("/Account/Logout")) {
            endedSessions.add(session);
            fcmTokens.remove(session);
            reply(out, 2000, "OK", null);
        } else if (!body.has("fcmToken") || body.get("fcmToken").getAsString().isEmpty()) {
            reply(out, 102, "fcmToken not supplied", null);
        } else {
            fcmTokens.put(session, body.get("fcmToken").getAsString());
            reply(out, 2000, "OK", null);
        }
    }

    private static void reply(OutputStream out, int code, String message, JsonObject data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.add("status", status);
        envelope.add("data", data);
        send(out, 200, envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(OutputStream out, int httpCode, byte[] bytes) throws IOException {
        String head = "HTTP/1.1 " + httpCode + " " + (httpCode == 200 ? "OK" : "Error") + "\r\n"
                + "Content-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
