// Stand-in for the app's API server: the seven /bikeapi endpoints named in CyrusBikeAPI.API_URLS,
// in-memory, for tests and the local launch. It serves HTTPS with a self-signed certificate for the
// settings' host, made at start with the JDK's keytool. The app's host does not resolve, so the app
// reaches it through the JVM's https.proxyHost=127.0.0.1 / https.proxyPort=port(), a CONNECT proxy
// in front of the TLS server, and trusts it through trustingSocketFactory(); routing uses the path.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern WALLET = Pattern.compile("0x[0-9a-fA-F]{40}");
    private static final Pattern DURATION = Pattern.compile("\\d{1,4}:[0-5]\\d:[0-5]\\d");
    private static final Pattern MONTH = Pattern.compile("\\d{4}-\\d{2}");
    private static final String[] VERSION_KEYS = {"app_version", "cpu_version", "board_version",
            "compatible_version", "require_update", "access_url_live", "access_url_stage", "terms_url",
            "privacy_url", "helps_url", "is_pause", "pause_msg"};
    /** Loaded from stubs/server.properties (or -Dapiserver.properties=path); read on every request. */
    public final Properties settings = new Properties();
    /** Test hook: a reply body that an endpoint (e.g. "get_dash_data") gives once, as it is, in place of its own. */
    public final java.util.Map<String, String> replies = new java.util.concurrent.ConcurrentHashMap<>();

    private static final char[] KEY_PASSWORD = "apiserver".toCharArray();
    private static final java.util.Map<String, KeyStore> KEY_STORES = new java.util.HashMap<>();
    private final HttpsServer http;
    private final ServerSocket proxy;
    private final KeyStore keys;
    private final List<Ride> rides = new ArrayList<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private int nextId = 1;

    /** One wallet's production on one bike and one day. */
    private static final class Ride {
        int id; String wallet, bike, during = "00:00:00"; LocalDate date; LocalDateTime start;
        BigDecimal coin = BigDecimal.ZERO, wattage = BigDecimal.ZERO, cal = BigDecimal.ZERO; long point;
    }

    private static final class Transfer {
        int id; String wallet; BigDecimal amount; LocalDateTime at;
    }

    private ApiServer(int port) throws IOException {
        Path file = Paths.get(System.getProperty("apiserver.properties", "stubs/server.properties"));
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { settings.load(in); }
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            keys = keyStore(settings.getProperty("host"));
            http.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http.createContext("/", this::serve);
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the proxy on 127.0.0.1:port; port 0 picks a free port (see {@link #port()}). */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = server.proxy.accept();
                    new Thread(() -> server.tunnel(client), "apiserver-tunnel").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "apiserver-proxy");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    /** The proxy's port, for https.proxyPort. */
    public int port() { return proxy.getLocalPort(); }

    public void stop() {
        try { proxy.close(); } catch (IOException ignored) { }
        http.stop(0);
    }

    /** For the client's side: a socket factory that trusts this server's certificate. */
    public SSLSocketFactory trustingSocketFactory() throws GeneralSecurityException, IOException {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("apiserver", keys.getCertificate("apiserver"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /** The TLS context of this server's key and certificate. */
    private SSLContext serverContext() throws GeneralSecurityException {
        KeyManagerFactory keyManager = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManager.init(keys, KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManager.getKeyManagers(), null, null);
        return context;
    }

    /** An EC key and a self-signed certificate for {@code host}, made once per JVM with the JDK's keytool. */
    private static synchronized KeyStore keyStore(String host) throws IOException, GeneralSecurityException {
        if (KEY_STORES.containsKey(host)) return KEY_STORES.get(host);
        Path store = Files.createTempDirectory("apiserver").resolve("tls.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "apiserver", "-keyalg", "EC", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.toString(),
                "-storepass", new String(KEY_PASSWORD)).redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) { keys.load(in, KEY_PASSWORD); }
        Files.delete(store);
        Files.delete(store.getParent());
        KEY_STORES.put(host, keys);
        return keys;
    }

    /** One proxy connection: a CONNECT request opens a tunnel to the TLS server, anything else is refused. */
    private void tunnel(Socket client) {
        try (Socket app = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            InputStream in = app.getInputStream();
            for (int b; !head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.write(b);
            if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                app.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> copy(app, tls), "apiserver-tunnel-up");
            up.setDaemon(true);
            up.start();
            copy(tls, app);
        } catch (IOException ignored) {
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** Test hook: stores a ride of {@code wallet} on {@code bike} on {@code date} (points 0, status "0"). */
    public synchronized void addRecord(String wallet, String bike, LocalDate date, String coin, String wattage, String cal, String during) {
        Ride r = ride(wallet, bike, date, date.atStartOfDay());
        r.coin = r.coin.add(new BigDecimal(coin));
        r.wattage = new BigDecimal(wattage);
        r.cal = new BigDecimal(cal);
        r.during = during;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8002);
        System.out.println("ApiServer on 127.0.0.1:" + server.port() + " (use -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.port() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path != null && path.startsWith("/bikeapi/") ? path.substring(9) : "";
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String text = replies.remove(name);  // a test's given reply stands in place of the endpoint's
            int status = 200;
            if (text == null) {
                JSONObject reply;
                try {
                    reply = handle(name, ex.getRequestMethod(), body);
                } catch (JSONException e) {
                    reply = fail("invalid JSON body: " + e.getMessage());
                } catch (RuntimeException e) {  // e.g. a bad server_date setting
                    reply = fail("server error: " + e);
                    status = 500;
                }
                if (reply == null) { reply = fail("not found"); status = 404; }
                text = reply.toString();
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    /** Returns null for an unknown endpoint (404). */
    private synchronized JSONObject handle(String name, String method, String body) throws JSONException {
        switch (name) {
            case "request_app_version": case "request_verify_wallet": case "get_dash_data":
            case "send_daily_production": case "get_month_production":
            case "request_transaction_balance_coin": case "get_transaction_list": break;
            default: return null;
        }
        if (!"POST".equalsIgnoreCase(method)) return fail("POST only");
        JSONObject in = new JSONObject(body);
        switch (name) {
            case "request_app_version": return appVersion(in);
            case "request_verify_wallet": return verifyWallet(in);
            case "get_dash_data": return in.has("dp_wallet") ? dash(str(in, "dp_wallet")) : fail("dp_wallet is required");
            case "send_daily_production": return sendProduction(in);
            case "get_month_production": return monthProduction(in);
            case "request_transaction_balance_coin": return requestTransfer(in);
            default: return transactionList(in);
        }
    }

    private JSONObject appVersion(JSONObject in) throws JSONException {
        if (!settings.getProperty("app_name").equals(str(in, "app_name"))) return fail("unknown app_name: " + str(in, "app_name"));
        JSONObject data = new JSONObject();
        for (String key : VERSION_KEYS) data.put(key, settings.getProperty(key, ""));
        return ok().put("data", data);
    }

    private JSONObject verifyWallet(JSONObject in) throws JSONException {
        String wallet = str(in, "dp_wallet");
        if (wallet.isEmpty()) return fail("dp_wallet is required");
        if (!WALLET.matcher(wallet).matches()) return fail("not a wallet address (0x and 40 hex digits): " + wallet);
        return new JSONObject().put("result", true).put("msg", wallet);
    }

    private JSONObject sendProduction(JSONObject in) throws JSONException {
        for (String key : new String[]{"dp_wallet", "dp_bikecode", "dp_coin", "dp_point", "dp_wattage", "dp_cal", "dp_during_at"}) {
            if (!in.has(key) || in.isNull(key)) return fail(key + " is required");
        }
        String wallet = str(in, "dp_wallet"), during = str(in, "dp_during_at");
        if (wallet.isEmpty()) return fail("dp_wallet is empty");
        if (!DURATION.matcher(during).matches()) return fail("dp_during_at must be HH:mm:ss: " + during);
        BigDecimal coin, wattage, cal; long point;
        try {
            coin = new BigDecimal(str(in, "dp_coin"));
            point = Long.parseLong(str(in, "dp_point"));
            wattage = new BigDecimal(str(in, "dp_wattage"));
            cal = new BigDecimal(str(in, "dp_cal"));
        } catch (NumberFormatException e) {
            return fail("dp_coin, dp_wattage and dp_cal must be numbers, dp_point an integer");
        }
        if (coin.signum() < 0 || point < 0 || wattage.signum() < 0 || cal.signum() < 0) return fail("negative value");
        LocalDateTime now = now();
        int[] hms = java.util.Arrays.stream(during.split(":")).mapToInt(Integer::parseInt).toArray();
        LocalDateTime start = now.minusSeconds(hms[0] * 3600L + hms[1] * 60L + hms[2]);
        Ride r = ride(wallet, str(in, "dp_bikecode"), now.toLocalDate(), start.isBefore(now.toLocalDate().atStartOfDay()) ? now.toLocalDate().atStartOfDay() : start);
        r.coin = r.coin.add(coin);        // tokens mined since the app's last send
        r.point += point;
        r.wattage = wattage;              // the day's running values
        r.cal = cal;
        r.during = during;
        return dash(wallet);
    }

    private JSONObject dash(String wallet) throws JSONException {
        LocalDate today = now().toLocalDate();
        BigDecimal[] sums = new BigDecimal[6];
        java.util.Arrays.fill(sums, BigDecimal.ZERO);
        long pointTot = 0, pointToday = 0;
        for (Ride r : rides) {
            if (!r.wallet.equals(wallet)) continue;
            sums[0] = sums[0].add(r.coin); sums[1] = sums[1].add(r.wattage); sums[2] = sums[2].add(r.cal); pointTot += r.point;
            if (!r.date.equals(today)) continue;
            sums[3] = sums[3].add(r.coin); sums[4] = sums[4].add(r.wattage); sums[5] = sums[5].add(r.cal); pointToday += r.point;
        }
        JSONObject data = new JSONObject()
                .put("coin_tot", num(sums[0])).put("point_tot", Long.toString(pointTot))
                .put("wattage_tot", num(sums[1])).put("cal_tot", num(sums[2]))
                .put("coin_today", num(sums[3])).put("point_today", Long.toString(pointToday))
                .put("wattage_today", num(sums[4])).put("cal_today", num(sums[5]))
                .put("mining_max", settings.getProperty("mining_max", "6"))
                .put("mining_point_max", settings.getProperty("mining_point_max", "2000"))
                .put("dp_datetime", now().format(DATE_TIME));
        return ok().put("data", data);
    }

    private JSONObject monthProduction(JSONObject in) throws JSONException {
        if (!in.has("dp_wallet")) return fail("dp_wallet is required");
        String wallet = str(in, "dp_wallet");
        YearMonth month = month(str(in, "dp_month"));
        if (month == null) return fail("dp_month must be yyyy-MM: " + str(in, "dp_month"));
        BigDecimal coin = BigDecimal.ZERO, wattage = BigDecimal.ZERO, mined = BigDecimal.ZERO;
        long point = 0, pointAll = 0;
        List<Ride> rows = new ArrayList<>();
        for (Ride r : rides) {
            if (!r.wallet.equals(wallet)) continue;
            mined = mined.add(r.coin); pointAll += r.point;
            if (!YearMonth.from(r.date).equals(month)) continue;
            rows.add(r); coin = coin.add(r.coin); wattage = wattage.add(r.wattage); point += r.point;
        }
        rows.sort((a, b) -> a.date.equals(b.date) ? Integer.compare(a.id, b.id) : a.date.compareTo(b.date));
        JSONArray data = new JSONArray();
        for (Ride r : rows) {
            data.put(new JSONObject().put("id", Integer.toString(r.id)).put("dp_date", r.date.toString())
                    .put("dp_bikecode", r.bike).put("dp_coin", num(r.coin)).put("dp_point", Long.toString(r.point))
                    .put("dp_wattage", num(r.wattage)).put("dp_cal", num(r.cal))
                    .put("dp_start_at", r.start.format(DATE_TIME)).put("dp_during_at", r.during == null ? JSONObject.NULL : r.during).put("status", "0"));
        }
        return ok().put("coin_tot", num(coin)).put("point_tot", Long.toString(point)).put("wattage_tot", num(wattage))
                .put("balance_coin_tot", num(mined.subtract(transferred(wallet))))
                .put("balance_point_tot", Long.toString(pointAll)).put("data", data);
    }

    private JSONObject requestTransfer(JSONObject in) throws JSONException {
        String wallet = str(in, "dp_wallet");
        if (wallet.isEmpty()) return fail("dp_wallet is required");
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(in, "balance_coin"));
        } catch (NumberFormatException e) {
            return fail("balance_coin must be a number: " + str(in, "balance_coin"));
        }
        BigDecimal mined = BigDecimal.ZERO;
        for (Ride r : rides) if (r.wallet.equals(wallet)) mined = mined.add(r.coin);
        BigDecimal balance = mined.subtract(transferred(wallet));
        if (amount.signum() <= 0) return fail("balance_coin must be more than 0");
        if (amount.compareTo(balance) > 0) return fail("balance_coin " + num(amount) + " exceeds the balance " + num(balance));
        Transfer t = new Transfer();
        t.id = nextId++; t.wallet = wallet; t.amount = amount; t.at = now();
        transfers.add(t);
        return ok();
    }

    private JSONObject transactionList(JSONObject in) throws JSONException {
        if (!in.has("dp_wallet")) return fail("dp_wallet is required");
        YearMonth month = month(str(in, "dp_month"));
        if (month == null) return fail("dp_month must be yyyy-MM: " + str(in, "dp_month"));
        JSONArray data = new JSONArray();
        for (Transfer t : transfers) {
            if (!t.wallet.equals(str(in, "dp_wallet")) || !YearMonth.from(t.at).equals(month)) continue;
            data.put(new JSONObject().put("id", Integer.toString(t.id)).put("th_coin", num(t.amount))
                    .put("deposit_at", t.at.format(DATE_TIME)).put("result_at", "").put("transaction_hash", "")
                    .put("status", "0").put("status_str", "신청"));
        }
        return ok().put("data", data);
    }

    private Ride ride(String wallet, String bike, LocalDate date, LocalDateTime start) {
        for (Ride r : rides) if (r.wallet.equals(wallet) && r.bike.equals(bike) && r.date.equals(date)) return r;
        Ride r = new Ride();
        r.id = nextId++; r.wallet = wallet; r.bike = bike; r.date = date; r.start = start;
        rides.add(r);
        return r;
    }

    private BigDecimal transferred(String wallet) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Transfer t : transfers) if (t.wallet.equals(wallet)) sum = sum.add(t.amount);
        return sum;
    }

    /** Now, on settings' server_date when set (yyyy-MM-dd), else on today's date. */
    private LocalDateTime now() {
        String date = settings.getProperty("server_date", "").trim();
        LocalTime time = LocalTime.now().withNano(0);
        return date.isEmpty() ? LocalDate.now().atTime(time) : LocalDate.parse(date).atTime(time);
    }

    private static YearMonth month(String text) {
        if (!MONTH.matcher(text).matches()) return null;
        int m = Integer.parseInt(text.substring(5));
        return m < 1 || m > 12 ? null : YearMonth.of(Integer.parseInt(text.substring(0, 4)), m);
    }

    /** The field as text; "" when it is missing or null. */
    private static String str(JSONObject in, String key) {
        return in.isNull(key) ? "" : in.optString(key, "").trim();
    }

    private static String num(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", true).put("msg", "");
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("result", false).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
