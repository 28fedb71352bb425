package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's backend, which cannot be had: one HTTP server on this machine that the
 * JVM's http.proxyHost/http.proxyPort point the app's URLs at. It answers by the request's host
 * and path, from the state in Store, as the app's code sends and reads each call.
 * Run alone: java -cp ... standin.StandInServer [port] [data file].
 */
public class StandInServer {
    public static final String API = "api.service.example";

    public interface Handler {
        Res handle(Req r) throws Exception;
    }

    public final Store store;
    public final Accounts accounts;
    private final HttpServer server;
    /**
     * host + path; a path that ends in "/*" serves the ids below it.
     */
    private final Map<String, Handler> routes = new HashMap<>();
    /**
     * Requests under way and requests begun, for a caller that waits for the app to be quiet.
     */
    public final AtomicInteger active = new AtomicInteger();
    public final AtomicInteger begun = new AtomicInteger();

    private final ServerSocket front;

    public StandInServer(int port, String dataFile) throws IOException {
        store = new Store(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        accounts = new Accounts(this);
        Relief.register(this);
        new Households(this, new Workbench(this));
        new Supervision(this);
        new Profiles(this);
        new Games(this);
    }

    void route(String path, Handler h) {
        routes.put(API + path, h);
    }

    void route(String host, String path, Handler h) {
        routes.put(host + path, h);
    }

    public int port() {
        return front.getLocalPort();
    }

    public StandInServer start() {
        server.start();
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> relay(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in front");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        front.close();
        server.stop(0);
    }

    /**
     * The app writes its keywords into URLs unencoded, and the JDK's server refuses such a
     * request line; in front of it, each request line gets its raw bytes percent-encoded. Every
     * answer closes its connection, so each request comes with its own line. A CONNECT (the
     * HTTPS hosts) is answered here, and what comes through it is decrypted with the
     * stand-in's own certificate, which the start and the tests trust (trustStore()); such a
     * request reaches the server with the header X-Standin-Tls.
     */
    private void relay(Socket client) {
        try (Socket raw = client; Socket back = new Socket("127.0.0.1", server.getAddress().getPort())) {
            Socket c = raw;
            byte[] line = line(c.getInputStream());
            if (new String(line, StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                while (line(c.getInputStream()).length > 2) {
                    // the proxy's headers
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                c = tls().getSocketFactory().createSocket(c, null, c.getPort(), true);
                ((SSLSocket) c).setUseClientMode(false);
                line = line(c.getInputStream());
            }
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            for (byte b : line) {
                if (b < 0 || b == '"' || b == '|' || b == '{' || b == '}' || b == '^' || b == '`') {
                    encoded.write(String.format("%%%02X", b & 0xff).getBytes(StandardCharsets.US_ASCII));
                } else {
                    encoded.write(b);
                }
            }
            OutputStream out = back.getOutputStream();
            out.write(encoded.toByteArray());
            if (c != raw) {
                out.write("X-Standin-Tls: 1\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            InputStream in = c.getInputStream();
            Thread up = new Thread(() -> pipe(in, out));
            up.setDaemon(true);
            up.start();
            pipe(back.getInputStream(), c.getOutputStream());
            c.close();
        } catch (IOException | GeneralSecurityException ignored) {
            // the app went away
        }
    }

    private static byte[] line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            line.write(b);
            if (b == '\n') {
                break;
            }
        }
        return line.toByteArray();
    }

    public static final String STORE_PASSWORD = "standin";
    private static final String SAN = "SAN=dns:*.amap.com,dns:*.autonavi.com,dns:*.is.autonavi.com,dns:api.service.example,"
            + "dns:console.topvdn.com,dns:api.games.example,dns:api.example";
    private static SSLContext tls;

    private static synchronized SSLContext tls() throws IOException, GeneralSecurityException {
        if (tls == null) {
            KeyStore keys = keys();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    /**
     * The stand-in's certificate for the HTTPS hosts and its key, made once by the JDK's keytool
     * (its file named by the host list, so that a new list makes a new one).
     */
    private static synchronized File keyStore() throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), "standin-tls-" + Integer.toHexString(SAN.hashCode()) + ".p12");
        if (!file.exists()) {
            File made = new File(file.getPath() + "." + System.nanoTime());
            try {
                int exit = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=stand-in", "-ext", SAN,
                        "-storetype", "PKCS12", "-keystore", made.getPath(), "-storepass", STORE_PASSWORD)
                        .inheritIO().start().waitFor();
                if (exit != 0 || !made.renameTo(file) && !file.exists()) {
                    throw new IOException("keytool failed: " + exit);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return file;
    }

    private static KeyStore keys() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        return keys;
    }

    /**
     * A trust store holding the stand-in's certificate alone, for javax.net.ssl.trustStore.
     */
    public static synchronized String trustStore() throws IOException, GeneralSecurityException {
        File file = new File(System.getProperty("java.io.tmpdir"), "standin-trust-" + Integer.toHexString(SAN.hashCode()) + ".p12");
        if (!file.exists()) {
            KeyStore keys = keys();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", keys.getCertificate("standin"));
            File made = new File(file.getPath() + "." + System.nanoTime());
            try (OutputStream out = new FileOutputStream(made)) {
                trust.store(out, STORE_PASSWORD.toCharArray());
            }
            made.renameTo(file);
        }
        return file.getPath();
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        begun.incrementAndGet();
        active.incrementAndGet();
        try {
            answer(ex);
        } finally {
            active.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            if (Boolean.getBoolean("standin.log")) {
                System.out.println("[stand-in] " + r.method + " " + r.host + r.path + " " + r.params.keySet());
            }
            Handler h = routes.get(r.host + r.path);
            // A path that ends in ids: "/user/profile/12" is served by "/user/profile/*", and
            // "/game/gift/5/1" by "/game/gift/*".
            for (String p = r.path; h == null && p.lastIndexOf('/') > 0; ) {
                p = p.substring(0, p.lastIndexOf('/'));
                h = routes.get(r.host + p + "/*");
            }
            if (!r.secure && (r.params.containsKey("password") || r.params.containsKey("newpsw"))) {
                // A password is taken over TLS alone.
                res = Res.error(403, "INSECURE", "密码须经加密连接发送");
            } else if (h != null) {
                res = h.handle(r);
            } else if (r.host.equals(API) || r.host.isEmpty()) {
                res = Res.error(404, "NOT_FOUND", "没有这个接口: " + r.path);
            } else {
                // Every other host serves the files under its paths.
                res = image(r.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.error(500, "SERVER_ERROR", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    /**
     * An uploaded file, or else a picture made for the path: one solid colour that the path
     * picks, with the last part of the path written on it.
     */
    Res image(String path) throws IOException {
        byte[] up = store.uploads.get(path);
        if (up != null) {
            return new Res(200, "image/jpeg", up);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return Res.png(picture(new Color(Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f)), name, 160, 100));
    }

    static byte[] picture(Color color, String text, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h / 3));
        g.drawString(text, 8, h * 2 / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        StandInServer s = new StandInServer(port, args.length > 1 ? args[1] : "stubs/standin-data.json").start();
        System.out.println("stand-in listening on 127.0.0.1:" + s.port());
    }

    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
