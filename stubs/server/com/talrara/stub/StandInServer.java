/**
 * Stand-in for the platform's servers: the HTTP portal (513 API parameters, 515 password check, 516 syscheck, 517 route, 518 banners and
 * their images, 519 mobile config, crash-log POST), reached through the JVM's http proxy
 * settings, and the login, plaza and game TCP hosts on 127.0.0.1, fed from a data file.
 */
package com.talrara.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {
    static final class Account {
        final String name, text, gesture, nick;
        final byte gender;
        volatile double balance;
        /** Password signatures md5(name + "baccarat" + password) by type (1 text, 2 gesture; null: none set), changed in memory by 0x40098. */
        final byte[][] sig = new byte[3][];
        /** Chip sets the player chose (0x40041), by chip type. */
        final Map<String, String> chips = new ConcurrentHashMap<>();

        Account(String name, String[] f) {
            this.name = name;
            text = f[0];
            gesture = f[1];
            balance = Double.parseDouble(f[2]);
            nick = f[3];
            gender = Byte.parseByte(f[4]);
            sig[1] = text.isEmpty() ? null : LoginHost.md5(name + "baccarat" + text);
            sig[2] = gesture.isEmpty() ? null : LoginHost.md5(name + "baccarat" + gesture);
        }
    }

    static final class Room {
        final String vid, type, zh, tr, en, video;
        final int min, max;

        Room(String vid, String[] f) {
            this.vid = vid;
            type = f[0];
            zh = f[1];
            tr = f[2];
            en = f[3];
            min = Integer.parseInt(f[4]);
            max = Integer.parseInt(f[5]);
            video = f.length > 6 ? f[6] : "rtmp://video.example/live/" + vid;
        }
    }

    final Properties data = new Properties();
    final String pid, platform;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Room> rooms = new ArrayList<>();
    final Map<String, long[]> tokens = new ConcurrentHashMap<>();
    /** Per account the last table, "vid|LGF|table|seat" (LGF 1: multi-table play), as 0x40056 tells it at plaza login. */
    final Map<String, String> lastPosition = new ConcurrentHashMap<>();
    final AtomicInteger amountSeq = new AtomicInteger();
    /**
     * Records of the record screens, oldest first. Bets, one per bet type and round: account, billno, billtime (GMT-4
     * "yyyy-MM-dd HH:mm:ss"), gmcode, gametype, playtype, vid, stake, net win. Amounts, one per balance change: account,
     * tradeno, time (GMT-4), transaction type (data acct.transtypes.*), change, balance before, balance after.
     */
    public final List<String[]> betRecords = Collections.synchronizedList(new ArrayList<>()), amountRecords = Collections.synchronizedList(new ArrayList<>());
    final SecureRandom random = new SecureRandom();
    final List<String> crashLogs = Collections.synchronizedList(new ArrayList<>());
    volatile String lastVersion, minVersion;
    volatile boolean stopped;
    /** Round timings: bet window in countdown seconds, real ms per countdown second, ms between deal steps; cards per shoe. */
    volatile int betSeconds = 15, tickMillis = 1000, stepMillis = 1000, shoeCards = 8 * 52 - 14;
    final ServerSocket http;
    final Host login, plaza, game;
    public final int httpPort, loginPort, plazaPort, gamePort;

    StandInServer(String dataFile) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data.load(r);
        }
        pid = data.getProperty("pid");
        platform = data.getProperty("platform");
        lastVersion = data.getProperty("version.last");
        minVersion = data.getProperty("version.min");
        for (String k : new TreeSet<>(data.stringPropertyNames()))
            if (k.startsWith("account."))
                accounts.put(k.substring(8), new Account(k.substring(8), fields(k)));
        for (String k : data.stringPropertyNames())
            if (k.startsWith("lastpos.")) lastPosition.put(k.substring(8), data.getProperty(k));
        for (String vid : data.getProperty("rooms").split(" "))
            rooms.add(new Room(vid, fields("room." + vid)));
        login = new LoginHost(this);
        plaza = new PlazaHost(this);
        game = new GameHost(this);
        http = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Host.daemon(() -> {
            try {
                while (true) {
                    Socket c = http.accept();
                    Host.daemon(() -> serve(c));
                }
            } catch (IOException e) {
            }
        });
        httpPort = http.getLocalPort();
        loginPort = login.port();
        plazaPort = plaza.port();
        gamePort = game.port();
    }

    public static StandInServer start(String dataFile) throws IOException {
        StandInServer s = new StandInServer(dataFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.httpPort));
        return s;
    }

    public void stop() {
        stopped = true;
        try {
            http.close();
        } catch (IOException e) {
        }
        login.close();
        plaza.close();
        game.close();
    }

    public void setRoundTimes(int betSeconds, int tickMillis, int stepMillis) {
        this.betSeconds = betSeconds;
        this.tickMillis = tickMillis;
        this.stepMillis = stepMillis;
    }

    /** Milliseconds left for bets in the round with this code; 0 unless it is its table's open round. */
    public long betMillisLeft(String gmcode) {
        Table t = gmcode.length() < 4 ? null : ((GameHost) game).tables.get(gmcode.substring(0, 4));
        return t != null && t.status == 1 && gmcode.equals(t.gmcode) ? (long) t.timeout * tickMillis : 0;
    }

    /** Cards dealt from a shoe before it is changed (the cut card). */
    public void setShoeCards(int n) {
        shoeCards = n;
    }

    /** Puts these cards (rank 1-13 | suit 0x00-0x30) on top of the table's shoe, dealt first. */
    public void stack(String vid, int... cards) {
        ((GameHost) game).tables.get(vid).stack(cards);
    }

    /** Sends the account out of its game table (0x20014 action -2); false if it sits at none. */
    public boolean kick(String account) {
        return ((GameHost) game).kick(account);
    }

    public void setMinVersion(String v) {
        minVersion = v;
    }

    public void setLastVersion(String v) {
        lastVersion = v;
    }

    /** The crash logs received (the form field "log", else the whole body), oldest first. */
    public List<String> crashLogs() {
        return crashLogs;
    }

    /** Sends a message to the account's current plaza connection; false if it has none. */
    public boolean push(String account, int id, byte[] body) throws IOException {
        return ((PlazaHost) plaza).push(account, id, body);
    }

    String[] fields(String key) {
        return data.getProperty(key).split("\\|", -1);
    }

    /** Issues fresh tokens for the account, replacing any it had. */
    long[] issueTokens(String account) {
        long[] t = {random.nextLong(), random.nextLong()};
        tokens.put(account, t);
        return t;
    }

    /** The account whose last issued tokens these are, named as the client sends it (PID + name). */
    Account session(String pidName, long t0, long t1) {
        if (!pidName.startsWith(pid)) return null;
        String name = pidName.substring(pid.length());
        long[] t = tokens.get(name);
        return t != null && t[0] == t0 && t[1] == t1 ? accounts.get(name) : null;
    }

    /**
     * One HTTP/1.1 exchange, then close. Of the headers, only Content-Length is read.
     */
    private void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            String uri = line(in).split(" ")[1];
            int len = 0;
            for (String h; !(h = line(in)).isEmpty(); )
                if (h.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
            byte[] body = new byte[len];
            in.readFully(body);
            serve(s, URI.create(uri), body);
        } catch (IOException | RuntimeException e) {
            System.err.println("StandInServer: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private void serve(Socket s, URI u, byte[] body) throws IOException {
        String path = u.getPath(), title = data.getProperty("web." + u.getHost());
        String type = "text/xml; charset=UTF-8", xml = null;
        byte[] out = null;
        String img = data.getProperty("banner.weburl");
        img = img.substring(img.indexOf('/'));
        switch (path) {
            case "/syscheck":
                xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><syscheck><AndroidVersion lastversion=\"" + lastVersion
                        + "\" minversion=\"" + minVersion + "\"/>" + window("Maintenance", "prefixWindow")
                        + window("MobileMaintenance", "mobileWindow") + "<ApkUrl>" + data.getProperty("apkurl")
                        + "</ApkUrl></syscheck>";
                break;
            case "/agingame/xml/hosts/AGM.xml":
                xml = "<hosts>" + host("login", null, loginPort) + host("plaza", null, plazaPort);
                for (String g : new String[] {"BAC", "VBAC", "DT", "ROU"}) xml += host("game", g, gamePort);
                xml += "</hosts>";
                break;
            case "/banner/banner.xml":
                xml = "<banners><weburl value=\"" + data.getProperty("banner.weburl") + "\"/>";
                for (String item : data.getProperty("banner.items").split(" ")) {
                    String[] f = item.split("\\|");
                    xml += "<Item image=\"" + f[0] + "\" url=\"" + f[1] + "\"/>";
                }
                xml += "</banners>";
                break;
            case "/mobile_config/mobile_config.xml":
                xml = "<config>" + config("Default", "") + config("Item", " pid=\"" + pid + "\"") + "</config>";
                break;
            case "/gc.jsp":
                xml = "<airgcs><airgc pid=\"" + pid + "\" airLogin=\"http://config.example/airlogin.jsp\" gcode=\"" + pid + "\"/></airgcs>";
                break;
            case "/airlogin.jsp":
                xml = loginVerf(new String(body, StandardCharsets.UTF_8));
                break;
            case "/ag_log/receive_log.php":
                String log = new String(body, StandardCharsets.UTF_8);
                crashLogs.add(log.startsWith("log=") ? URLDecoder.decode(log.substring(4), StandardCharsets.UTF_8) : log);
                xml = "ok";
                type = "text/plain";
                break;
            default:
                if (path.startsWith(img)) {
                    type = "image/png";
                    out = png(path);
                } else if (title != null) {
                    type = "text/html; charset=UTF-8";
                    xml = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + path + "</p></body></html>";
                }
        }
        if (xml != null) out = xml.getBytes(StandardCharsets.UTF_8);
        if (out == null) System.err.println("StandInServer: no page " + path);
        s.getOutputStream().write(("HTTP/1.1 " + (out == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + (out == null ? 0 : out.length) + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        if (out != null) s.getOutputStream().write(out);
    }

    /**
     * 515: the account comes as the transfer screen sends a normal account, its name less the first two characters; the password
     * padded with 4 digits before and 6 letters after; status 0 = right, 1 = wrong name or password.
     */
    private String loginVerf(String req) {
        String pwd = prop(req, "pwd"), id = prop(req, "userid");
        Account a = accounts.values().stream().filter(x -> x.name.substring(2).equals(id)).findFirst().orElse(null);
        boolean ok = a != null && pwd.length() >= 10 && Arrays.equals(a.sig[1], LoginHost.md5(a.name + "baccarat" + pwd.substring(4, pwd.length() - 6)));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response action=\"client_loginVerf\"><element><properties name=\"status\">"
                + (ok ? 0 : 1) + "</properties></element></response>";
    }

    /** The text of the request's properties element of that name, its entities decoded. */
    private static String prop(String xml, String name) {
        Matcher m = Pattern.compile("<properties name=\"" + name + "\">([^<]*)<").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&") : "";
    }

    private String window(String tag, String key) {
        String[] f = fields("maintenance." + key);
        return "<" + tag + " maintaining=\"" + f[0] + "\" begintime=\"" + f[1] + "\" endtime=\"" + f[2] + "\" weekday=\""
                + f[3] + "\" timezone=\"" + f[4] + "\""
                + (tag.equals("Maintenance") ? " prefix=\"" + data.getProperty("maintenance.prefix") + "\"" : "") + "/>";
    }

    private String host(String hostType, String gameType, int port) {
        return "<host hostType=\"" + hostType + "\"" + (gameType == null ? "" : " gameType=\"" + gameType + "\"")
                + " platform=\"" + platform + "\" host1=\"127.0.0.1:" + port + "\"/>";
    }

    private String config(String tag, String attrs) {
        String[] f = fields("mobile." + (tag.equals("Item") ? pid : tag));
        return "<" + tag + attrs + " noCommBAC=\"" + f[0] + "\" hasBacVIP=\"" + f[1] + "\" canReserve=\"" + f[2]
                + "\" canJoin=\"" + f[3] + "\" canSideBet=\"" + f[4] + "\"/>";
    }

    /** A solid-colour placeholder image, its colour picked from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.45f);
        for (int y = 0; y < im.getHeight(); y++)
            for (int x = 0; x < im.getWidth(); x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bos);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? args[0] : "stubs/server/standin-data.properties");
        System.out.println("http " + s.httpPort + " login " + s.loginPort + " plaza " + s.plazaPort + " game " + s.gamePort);
        Thread.currentThread().join();
    }
}
