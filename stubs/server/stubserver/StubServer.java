/*
 * The backend stand-in (test code, never built into the app). The app's real backend cannot be
 * had, so this small working replacement serves, on 127.0.0.1 at a free port, over HTTPS and WSS
 * (okhttp's MockWebServer with a dispatcher does the serving), only the paths and frames the app's
 * code uses: the HTTP API in the app's {code,msg,data} envelope with data encrypted by the app's
 * own Des3Util, file uploads and downloads, QR images, the bank-card number check, and the
 * WebSocket chat relay. Every answer is computed from the request and the in-memory state.
 * Billing answers unpaid: no user has a wallet until test code gives one (giveBalance).
 *
 * Tests: StubServer s = StubServer.start(); then point the app at s.apiUrl() / s.imUrl() / s.port()
 * through its own line setting (AppDriver does, with LineUtils.setLine). The test JVM trusts the
 * certificate through the javax.net.ssl.trustStore properties the pom gives surefire.
 * Test-side API (set-up through the same code the HTTP calls use; answers still come from state):
 *   addUser(mobile, password, nickname) -> uid     a registered account (authStatus "0": MainActivity
 *       sends it to identity verification after log-in, which the verifying SDK stand-in never passes)
 *   verifyIdentity(uid)                             authStatus "1", as a completed verification leaves it
 *   befriend(uidA, uidB) -> gId of their chat       friends on both sides
 *   requestFriend(fromUid, toUid, message)          a pending friend request
 *   createGroup(ownerUid, name, memberUids...) -> gId
 *   peerSend(fromUid, toUidOrGid, chatType 0|2, msgType, content, key, value...) -> stored frame
 *       or null if refused; the other side of a chat, through the relay as a logged-in peer's frame
 *       (also to fromUid's own socket); a "time" key/value keeps that time (ms) instead of now
 *       ("lost", true stores and stamps it but delivers it to none of the others, as a lost frame)
 * The relay echoes each chat frame a socket sends back to that socket after its ack, and pushes
 * presence (msgType 1 online / 2 offline, fid = the user) to a user's online friends when the
 * user's socket logs in or closes.
 *   framesFrom(uid)       every frame the app's socket sent as that user (chat frames as stamped)
 *   messages(gId)         the messages a conversation holds (socket, peer and api/msg/transfer ones)
 *   qrLoginCode() -> uuid       a pending login QR code, as another device showing it would hold
 *   qrLoginConfirmedBy(uuid)    the uid that confirmed it through api/auth/qrcodeLogin, or null
 *   smsCode(mobile), uidOf(mobile), giveBalance(uid, amount) (the only way to a paid wallet)
 *   setConfig(key, value)       an appConfig switch: "ob" ("1" shows the wallet row, "0" hides it),
 *       "inviteSwitch" ("0" no invite code, "1" a known one required at addUser, "2" optional but checked)
 *   releaseVersion(versionCode, forced, content)   appConfig answers older builds versionStatus 1
 *       (forced) or 2 (optional) with androidUpdateContent; 0 while the build is current
 *   blockAccount(uid)           log-in and every call with that user's token answer code "1000"
 *   kick(uid)                   pushes the forced-logout frame (typeu 53) and closes that user's socket
 *   expireAccess(uid)           the user's access tokens run out now (calls answer tokenExpired); the
 *       refresh tokens stay good for api/auth/refresh
 *   addLine(name)               a further line in lineConfig, serving this same host under that name
 * api/auth/updateUser with "mobile" changes the bound number (mobileCode sent to the new number, which
 * must be free); uidOf(newMobile) then gives the same uid.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer {

    static final String KEYSTORE = "/stub-server.p12";
    static final char[] PASSWORD = "changeit".toCharArray();

    final Store store = new Store();
    final Relay relay = new Relay(store);
    final Map<String, Api.Route> routes = new HashMap<>();
    /** Paths answered without a bearer token (login, codes, registration, config). */
    final Set<String> open = new HashSet<>();
    private final MockWebServer web = new MockWebServer();
    private final Files files = new Files(this);

    private StubServer() {
        Accounts.register(this);
        Social.register(this);
        Groups.register(this);
        Chats.register(this);
        Moments.register(this);
        Extras.register(this);
        Billing.register(this);
    }

    void route(String path, Api.Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    void openRoute(String path, Api.Route route) {
        route(path, route);
        open.add(path.startsWith("/") ? path : "/" + path);
    }

    public static StubServer start() throws Exception {
        StubServer s = new StubServer();
        // One log line per request would drown the test output.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        s.web.useHttps(serverContext().getSocketFactory(), false);
        s.web.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.serve(request);
            }
        });
        s.web.start(InetAddress.getByName("127.0.0.1"), 0);
        s.store.baseUrl = s.apiUrl();
        Extras.seedStickerPacks(s.store);
        return s;
    }

    public void shutdown() throws Exception {
        relay.closeAll();
        // Under load a kept-alive TLS connection's thread, still reading for its next request, can
        // outlast MockWebServer's 5 s wait for it to end; wait again.
        for (int wait = 1; ; wait++) {
            try {
                web.shutdown();
                return;
            } catch (java.io.IOException slow) {
                if (wait == 6) {
                    throw slow;
                }
            }
        }
    }

    /** The API and file host, e.g. https://localhost:40123 (the certificate names localhost). */
    public String apiUrl() {
        return "https://localhost:" + web.getPort();
    }

    /** The WebSocket address; a host name, since the app swaps a wss IP literal for its default. */
    public String imUrl() {
        return "wss://localhost:" + web.getPort();
    }

    public int port() {
        return web.getPort();
    }

    /** The last SMS code the stand-in generated for this mobile number, or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** The uid registered for this mobile number, or null. */
    public String uidOf(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            return u == null ? null : u.uid;
        }
    }

    /** Test-only billing: opens a wallet for the user with this balance (no one has one otherwise). */
    public void giveBalance(String uid, String amount) {
        synchronized (store) {
            Billing.credit(store, uid, new BigDecimal(amount), 10, "recharge", "");
        }
    }

    // ---- Test-side set-up: state as the app's own calls would leave it ----

    /** Registers an account (as api/auth/addUser does, without an SMS code); returns its uid. */
    public String addUser(String mobile, String password, String nickname) {
        synchronized (store) {
            return Accounts.newUser(store, mobile, "86", password, nickname).uid;
        }
    }

    /** Marks the user's identity as verified (authStatus "1"), as a completed verification does. */
    public void verifyIdentity(String uid) {
        synchronized (store) {
            user(uid).authStatus = "1";
        }
    }

    /** Makes the two users friends, as an agreed friend request does; returns their chat's gId. */
    public String befriend(String uidA, String uidB) {
        synchronized (store) {
            Social.befriend(store, relay, user(uidA), "", user(uidB), "");
            return store.rel(uidA, uidB).gId;
        }
    }

    /** Files a pending friend request from one user to another, with its message. */
    public void requestFriend(String fromUid, String toUid, String message) {
        synchronized (store) {
            Social.request(store, relay, user(fromUid), user(toUid), message, "");
        }
    }

    /** Creates a group owned by ownerUid with these members; returns its gId. */
    public String createGroup(String ownerUid, String name, String... memberUids) {
        synchronized (store) {
            return Groups.create(store, relay, user(ownerUid).uid, name, Arrays.asList(memberUids)).gId;
        }
    }

    /**
     * The peer side of a chat: fromUid sends a message to a friend's uid (chatType 0) or a group's
     * gId (chatType 2) as the app's socket would (txt = content, plus optional key/value fields such
     * as "sourceFp" of a recall or "media"), through the relay's own checks; it is stamped, stored,
     * and delivered to the receivers online and to fromUid's own socket (the app's user sending from
     * another device). A given "time" (ms) is kept as the message's time (and its fp's head), e.g.
     * to put it in the past; else it is now. Returns the stored frame (seq, time, fp), or null
     * when the relay refuses it (not friends, blocked, not a member, muted).
     */
    public JSONObject peerSend(String fromUid, String toUidOrGid, int chatType, int msgType, String content, Object... fields) {
        synchronized (store) {
            Store.User from = user(fromUid);
            JSONObject given = Api.obj(fields);
            long time = given.containsKey("time") ? given.getLongValue("time") : System.currentTimeMillis();
            JSONObject f = Api.obj("route", "2", "type", chatType, "msgType", msgType, "fid", from.uid,
                    "tid", toUidOrGid, "name", from.nickname, "avatar", from.uid, "isBot", false, "txt", content,
                    "time", time, "fp", time + "-" + from.uid + "-peer" + store.nextId());
            Store.Rel rel = store.rel(from.uid, toUidOrGid);
            f.put("gId", chatType == 2 ? toUidOrGid : rel == null ? "" : rel.gId);
            f.putAll(given);
            JSONObject stored = relay.chat(null, from.uid, f);
            return stored == null ? null : (JSONObject) stored.clone();
        }
    }

    /** Every frame the app's socket sent while logged in as uid, in order (chat frames as stamped). */
    public List<JSONObject> framesFrom(String uid) {
        synchronized (store) {
            return new ArrayList<>(relay.sent.getOrDefault(uid, new ArrayList<JSONObject>()));
        }
    }

    /** The messages a conversation (a friendship's chat gId, or a group's gId) holds, in seq order. */
    public List<JSONObject> messages(String gId) {
        synchronized (store) {
            Store.Chat c = store.chats.get(gId);
            return c == null ? new ArrayList<JSONObject>() : new ArrayList<>(c.messages);
        }
    }

    /** A new pending login QR code's uuid (the other device's side, which the app only scans). */
    public String qrLoginCode() {
        synchronized (store) {
            String uuid = store.token();
            store.qrLogins.put(uuid, "");
            return uuid;
        }
    }

    /** The uid that confirmed this login QR code, or null while it is pending or unknown. */
    public String qrLoginConfirmedBy(String uuid) {
        synchronized (store) {
            String uid = store.qrLogins.get(uuid);
            return uid == null || uid.isEmpty() ? null : uid;
        }
    }

    /** Sets an appConfig switch as the back office would, e.g. ("ob", "0") or ("inviteSwitch", "1"). */
    public void setConfig(String key, String value) {
        synchronized (store) {
            store.config.put(key, value);
        }
    }

    /**
     * Publishes a newer build: appConfig then answers older builds versionStatus 2 (optional), or 1
     * (forced) when this release is forced, with this content (lines split by "#@").
     */
    public void releaseVersion(int versionCode, boolean forced, String content) {
        synchronized (store) {
            store.latestVersion = versionCode;
            store.updateContent = content;
            if (forced) {
                store.forcedVersion = versionCode;
            }
        }
    }

    /** Blocks the account: its log-in and every call with its token are answered with code 1000. */
    public void blockAccount(String uid) {
        synchronized (store) {
            store.blockedAccounts.add(user(uid).uid);
        }
    }

    /** Forces the user's app to log out (typeu 53) and closes its socket; false when it is offline. */
    public boolean kick(String uid) {
        return relay.kick(uid);
    }

    /** Lets the user's access tokens run out now, as two hours do; their refresh tokens stay valid. */
    public void expireAccess(String uid) {
        synchronized (store) {
            for (Store.Session ses : store.byAccess.values()) {
                if (ses.uid.equals(uid)) {
                    ses.accessExpires = System.currentTimeMillis() - 1;
                }
            }
        }
    }

    /** Adds a server line of this name to lineConfig (it serves this same host). */
    public void addLine(String name) {
        synchronized (store) {
            store.lineNames.add(name);
        }
    }

    private Store.User user(String uid) {
        Store.User u = store.users.get(uid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        return u;
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getResourceAsStream(KEYSTORE)) {
            if (in == null) {
                throw new IllegalStateException(KEYSTORE + " is missing from the test classpath (made by the build)");
            }
            ks.load(in, PASSWORD);
        }
        return ks;
    }

    private static SSLContext serverContext() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(loadKeyStore(), PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    MockResponse serve(RecordedRequest raw) {
        try {
            // MockWebServer keeps every request it reads; dropping them keeps uploads from piling up.
            while (web.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // drained
            }
            if ("websocket".equalsIgnoreCase(raw.getHeader("Upgrade"))) {
                return new MockResponse().withWebSocketUpgrade(relay.newListener());
            }
            Api.Req r = new Api.Req(raw);
            synchronized (store) {
                MockResponse direct = files.serve(r);
                if (direct != null) {
                    return direct;
                }
                Api.Route route = routes.get(r.path);
                if (route == null) {
                    return Api.error("404", "no such path: " + r.path).setResponseCode(404);
                }
                if (!open.contains(r.path)) {
                    String problem = authenticate(r);
                    if (problem != null) {
                        return Api.error("401", problem);
                    }
                    if (store.blockedAccounts.contains(r.user.uid)) {
                        return Api.error("1000", "account blocked");
                    }
                }
                return Api.envelope(route.handle(r));
            }
        } catch (Api.ApiError e) {
            return Api.error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return Api.error("500", String.valueOf(e.getMessage()));
        }
    }

    /** Resolves the bearer token to r.user; returns the app's token message on failure, else null. */
    String authenticate(Api.Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            return "tokenMissing";
        }
        String token = auth.substring(7).trim();
        Store.Session s = store.byAccess.get(token);
        if (s == null) {
            return "tokenInvalid";
        }
        if (s.accessExpires < System.currentTimeMillis() || !s.access.equals(token)) {
            return "tokenExpired";
        }
        r.user = store.users.get(s.uid);
        return null;
    }
}
