/*
 * Stand-in for the app's backend, used by the tests and the start command (not the real service).
 *
 * A small HTTP server (JDK com.sun.net.httpserver + fastjson) on 127.0.0.1 that answers the 47 POST
 * endpoints the client's loaders call (four path prefixes) from state kept
 * in memory (Store), and serves the images and HTML pages whose URLs it hands out. The app reaches it
 * through the system property hcb.server ("127.0.0.1:<port>", see hostPort()), which the app's
 * HttpProvider puts in place of the address in the loaders' URLs. The same endpoints also answer
 * over TLS on a second port (hcb.server.tls, see tlsHostPort()), which the https URLs of log in,
 * register and password reset reach; its certificate for 127.0.0.1 is made with keytool into
 * target/hcb-tls.p12 and is the one this JVM trusts (javax.net.ssl.trustStore).
 *
 * Data no call creates (car brands, series and models, cities, news, tags) comes from
 * stubs/server/seed.json; its images (brand logos, news pictures) are one-colour PNGs made in
 * memory. The app's own data files in src/main/assets use the same ids. These JSON files cannot
 * carry this note, so it is said here: seed.json and the assets che168_brand.json,
 * BrandLogoMap.json, BrandLogos/*.png, BrandSeries/brand_id_<id>.json and citys.json are stand-in
 * data made for the tests and the start command. No user or notice is seeded: they come from calls
 * (or from a test writing into the Store).
 *
 * Transport: multipart/form-data with a part json_package = {"head":{...},"body":{...}} (and a file
 * part file_image for postImage); a plain JSON body also works. Every POST answers 200,
 * application/json; charset=utf-8, Connection: close, with {"head":{returnCode, returnDescription,
 * sysTime}, "body":{result, description, ...}}. result "0" is success, business errors are numeric
 * codes not starting with 0 ("90" = not logged in), returnCode "999" an unexpected server fault.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HcbServer {
    /** All state; tests may seed or inspect it (synchronized (store) while the server runs). */
    public final Store store = new Store();
    /** Logs each call and reply to stderr; also on with -Dhcb.server.log=true. */
    public volatile boolean log = Boolean.getBoolean("hcb.server.log");
    /** The paths of the calls that came over TLS, in order. */
    public final List<String> tlsCalls = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer http;
    private HttpsServer https;
    private final ExecutorService pool;
    private final Map<String, Call.Handler> routes = new HashMap<>();

    private HcbServer(HttpServer http) {
        this.http = http;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "hcb-server");
            t.setDaemon(true);
            return t;
        });
        routes();
    }

    /** Binds 127.0.0.1 on a free port, loads the seed and starts. */
    public static HcbServer start() throws IOException { return start(0); }

    /** Same, on the given port (0 = any free port). */
    public static HcbServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        HcbServer srv = new HcbServer(http);
        srv.store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        srv.store.loadSeed(JSON.parseObject(new String(Files.readAllBytes(seedPath()), StandardCharsets.UTF_8)));
        http.createContext("/", srv::handle);
        http.setExecutor(srv.pool);
        http.start();
        srv.https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        srv.https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        srv.https.createContext("/", srv::handle);
        srv.https.setExecutor(srv.pool);
        srv.https.start();
        return srv;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for the app's hcb.server property: "127.0.0.1:<port>". */
    public String hostPort() { return "127.0.0.1:" + port(); }

    /** The value for the app's hcb.server.tls property: "127.0.0.1:<TLS port>". */
    public String tlsHostPort() { return "127.0.0.1:" + https.getAddress().getPort(); }

    private static final Path KEYS = Paths.get("target", "hcb-tls.p12");
    private static final String PASS = "hcb-tls";

    /**
     * Makes the TLS key of 127.0.0.1 with keytool (once, into target/hcb-tls.p12) and makes its
     * certificate the only one this JVM trusts; call it before the first TLS context is made.
     */
    public static synchronized void trustTls() throws IOException {
        try {
            if (!Files.isRegularFile(KEYS)) {
                Files.createDirectories(KEYS.getParent());
                Path tmp = Files.createTempFile(KEYS.getParent(), "hcb-tls", ".p12");
                Files.delete(tmp);
                // localhost too: the app's http client checks the name it looks up for 127.0.0.1.
                Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "hcb", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                        "-keystore", tmp.toString(), "-storepass", PASS, "-keypass", PASS).inheritIO().start();
                if (p.waitFor() != 0) throw new IOException("keytool failed");
                Files.move(tmp, KEYS, StandardCopyOption.ATOMIC_MOVE);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", KEYS.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The server side of TLS: the key made by trustTls(). */
    private static SSLContext tlsContext() throws IOException {
        trustTls();
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(KEYS)) {
                ks.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** "http://127.0.0.1:<port>", the prefix of every URL the server hands out. */
    public String baseUrl() { return store.baseUrl; }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** Starts (optional port argument) and prints the port on stdout. */
    public static void main(String[] args) throws IOException {
        HcbServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
        System.out.flush();
    }

    /** -Dhcb.seed, else stubs/server/seed.json from the working directory, else searched upwards from the class files. */
    static Path seedPath() throws IOException {
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("hcb.seed") != null) tries.add(Paths.get(System.getProperty("hcb.seed")));
        tries.add(Paths.get("stubs/server/seed.json"));
        try {
            Path p = Paths.get(HcbServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Path d = p; d != null; d = d.getParent()) {
                tries.add(d.resolve("seed.json"));
                tries.add(d.resolve("stubs/server/seed.json"));
            }
        } catch (Exception ignored) {
            // no code source: the working directory is the only place
        }
        for (Path t : tries) if (Files.isRegularFile(t)) return t;
        throw new IOException("seed.json not found; tried " + tries);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        UserApi u = new UserApi(store);
        NoticeApi n = new NoticeApi(store);
        String a = "/api_huanche_ios/index.php", b = "/api_app/index.php", c = "/api_app_ios/index.php", d = "/api/index.php";
        routes.put(a + "/user/login", u::login);
        routes.put(a + "/user/replace", u::replace);
        routes.put(a + "/user/getCaptcha", u::getCaptcha);
        routes.put(a + "/user/register", u::register);
        routes.put(a + "/user/logout", u::logout);
        routes.put(a + "/user/getUserList", u::getUserList);
        routes.put(a + "/user/postUserTel", u::postUserTel);
        routes.put(a + "/user/report", u::report);
        routes.put(a + "/notice/postImage", n::postImage);
        routes.put(a + "/notice/joinActivity", n::joinActivity);
        routes.put(a + "/notice/searchNotice", n::search);
        routes.put(a + "/notice/deleteNotice", n::delete);
        routes.put(a + "/notice/getNoticeDetail", n::carDetail);
        routes.put(a + "/notice/getCollection", n::collection);
        routes.put(a + "/notice/dynamicMainpage", n::mainpage);
        routes.put(a + "/notice/publishEmptyNotice", n::publishEmptyNotice);
        routes.put(a + "/notice/editNormalNotice", x -> n.edit(x, Store.NORMAL));
        routes.put(a + "/notice/editCarNotice", x -> n.edit(x, Store.CAR));
        routes.put(a + "/notice/editAskNotice", x -> n.edit(x, Store.ASK));
        routes.put(a + "/notice/editVoteNotice", x -> n.edit(x, Store.VOTE));
        routes.put(a + "/notice/editActivityNotice", x -> n.edit(x, Store.ACTIVITY));
        routes.put(a + "/notice/praiseNotice", n::praise);
        routes.put(a + "/tools/authenticate", u::authenticate);
        routes.put(a + "/tags/list_notice_by_tag", n::byTag);
        routes.put(a + "/discovery/newsList", n::news);

        routes.put(b + "/menu/che168_model", u::carModels);
        routes.put(b + "/user/resetPassword", u::resetPassword);
        routes.put(b + "/notice/getNormalNoticeDetail", x -> n.circleDetail(x, Store.NORMAL));
        routes.put(b + "/notice/getAskNoticeDetail", x -> n.circleDetail(x, Store.ASK));
        routes.put(b + "/notice/getVoteNoticeDetail", x -> n.circleDetail(x, Store.VOTE));
        routes.put(b + "/notice/getActivityNoticeDetail", x -> n.circleDetail(x, Store.ACTIVITY));
        routes.put(b + "/notice/getFriendPage", n::friendPage);
        routes.put(b + "/notice/publishCommentNotice", n::publishComment);
        routes.put(b + "/notice/commentList", n::commentList);
        routes.put(b + "/notice/followNotice", n::followNotice);
        routes.put(b + "/user/followUser", u::followUser);

        routes.put(c + "/tags/list_all_tags", n::tags);
        routes.put(c + "/notice/getTimeline", n::timeline);
        routes.put(c + "/user/setUserPreference", u::setUserPreference);
        routes.put(c + "/user/getUserInfo", u::getUserInfo);
        routes.put(c + "/location/getLocalUser", u::getLocalUser);
        routes.put(c + "/user/searchUser", u::searchUser);
        routes.put(c + "/notice/vote", n::vote);
        routes.put(c + "/notice/dynamicWishlist", n::wishFeed);
        routes.put(c + "/user/setWishlist", u::setWishlist);

        routes.put(d + "/notice/getAnswerList", n::answerList);
        routes.put(d + "/notice/publishAnswerNotice", n::publishAnswer);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex instanceof HttpsExchange) tlsCalls.add(path);
            byte[] in = ex.getRequestBody().readAllBytes();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                JSONObject reply = post(path, ex.getRequestHeaders().getFirst("Content-Type"), in);
                send(ex, 200, "application/json; charset=utf-8",
                        JSON.toJSONBytes(reply, SerializerFeature.DisableCircularReferenceDetect));
            } else {
                get(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    envelope("999", String.valueOf(t), body("99", "服务器错误")).toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    private JSONObject post(String path, String contentType, byte[] in) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String pkg = requestJson(contentType, in, files);
        JSONObject req;
        try {
            req = pkg == null ? null : JSON.parseObject(pkg);
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) return envelope("000", "", body("98", "请求格式错误：缺少json_package"));
        JSONObject head = req.getJSONObject("head") == null ? new JSONObject() : req.getJSONObject("head");
        Object rawBody = req.get("body");
        JSONObject reqBody = rawBody instanceof JSONObject ? (JSONObject) rawBody : new JSONObject();
        Call.Handler h = routes.get(path);
        JSONObject out;
        synchronized (store) {
            Call call = new Call(store, head, reqBody, files);
            if (h == null) {
                out = body("99", "未知接口：" + path);
            } else {
                try {
                    JSONObject data = h.handle(call);
                    out = body("0", "成功");
                    if (data != null) out.putAll(data);
                } catch (Call.ApiError e) {
                    out = body(e.code, e.getMessage());
                }
            }
        }
        JSONObject reply = envelope("000", "", out);
        if (log) System.err.println("[hcb] " + path + " " + pkg + "\n  -> " + reply.toJSONString());
        return reply;
    }

    private static JSONObject body(String result, String desc) {
        JSONObject b = new JSONObject(true);
        b.put("result", result);
        b.put("description", desc);
        return b;
    }

    private static JSONObject envelope(String returnCode, String returnDesc, JSONObject body) {
        JSONObject head = new JSONObject(true);
        head.put("returnCode", returnCode);
        head.put("returnDescription", returnDesc);
        head.put("sysTime", LocalDateTime.now().format(Store.FULL));
        JSONObject o = new JSONObject(true);
        o.put("head", head);
        o.put("body", body);
        return o;
    }

    /** The request JSON text: multipart part json_package (file parts go to files), a form field, or the raw body. */
    static String requestJson(String contentType, byte[] in, Map<String, byte[]> files) {
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(contentType);
            if (!m.find()) return null;
            String json = null;
            for (Part p : multipart(in, m.group(1).trim())) {
                if (p.fileName != null) files.put(p.name, p.data);
                else if ("json_package".equals(p.name)) json = new String(p.data, StandardCharsets.UTF_8);
            }
            return json;
        }
        String text = new String(in, StandardCharsets.UTF_8);
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : text.split("&"))
                if (kv.startsWith("json_package=")) return URLDecoder.decode(kv.substring(13), StandardCharsets.UTF_8);
            return null;
        }
        return text.isBlank() ? null : text;
    }

    static final class Part {
        String name, fileName;
        byte[] data;
    }

    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\""), FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    static List<Part> multipart(byte[] in, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(in, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') break; // closing delimiter
            if (start < in.length && in[start] == '\r') start++;
            if (start < in.length && in[start] == '\n') start++;
            int next = indexOf(in, delim, start);
            if (next < 0) break;
            int end = next >= 2 && in[next - 2] == '\r' && in[next - 1] == '\n' ? next - 2 : next;
            int hdrEnd = indexOf(in, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd <= end) {
                String headers = new String(in, start, hdrEnd - start, StandardCharsets.UTF_8);
                Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
                if (n.find()) {
                    Part p = new Part();
                    p.name = n.group(1);
                    p.fileName = f.find() ? f.group(1) : null;
                    p.data = Arrays.copyOfRange(in, Math.min(hdrEnd + 4, end), end);
                    parts.add(p);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- GET resources

    private static final Pattern SIZE = Pattern.compile("_size_w\\d+h\\d+(?=\\.[A-Za-z0-9]+$)");

    /** /img/<file> (also with _size_wNhN before the extension: same bytes), /news/<id>.html, /share/<nid>.html. */
    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            String file = SIZE.matcher(path.substring(5)).replaceFirst("");
            byte[] img;
            synchronized (store) { img = store.images.get(file); }
            if (img != null) {
                send(ex, 200, Images.contentType(Images.sniff(img) == null ? "" : Images.sniff(img)), img);
                return;
            }
        } else if (path.matches("/news/[^/]+\\.html")) {
            String id = path.substring(6, path.length() - 5);
            for (JSONObject n : store.news)
                if (id.equals(n.getString("news_id"))) {
                    html(ex, n.getString("title"), "<p>" + esc(n.getString("time")) + "</p><img src=\"" + store.imageUrl("news_" + id + ".png")
                            + "\"><p>" + esc(n.getString("content")) + "</p>");
                    return;
                }
        } else if (path.matches("/share/[^/]+\\.html")) {
            String body = null, title = null;
            synchronized (store) {
                Store.Ntc n = store.live(path.substring(7, path.length() - 5));
                if (n != null) {
                    Store.User u = store.user(n.uid);
                    title = n.title != null ? n.title : "分享";
                    StringBuilder sb = new StringBuilder("<p>" + esc(u == null ? "" : u.username) + "</p><p>" + esc(n.content) + "</p>");
                    for (String img : n.imgList) sb.append("<img src=\"").append(esc(img)).append("\">");
                    body = sb.toString();
                }
            }
            if (body != null) {
                html(ex, title, body);
                return;
            }
        } else if (path.equals("/")) {
            send(ex, 200, "text/plain; charset=utf-8", "stand-in backend for tests".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
