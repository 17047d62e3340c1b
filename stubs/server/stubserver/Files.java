/*
 * Part of the backend stand-in (test code, never built into the app): the answers that are not in
 * the {code,msg,data} envelope - file uploads (whole or in chunks) as HttpFileUploadHelper and
 * ChunkedResumableUploadEngine read them ({status, data{sourceFile, fileUrl, ...}}), downloads of
 * the stored files, user and group avatars, QR-code images, the server-line list, and the
 * bank-card number check the app sends to an outside card-BIN service.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

final class Files {

    /** Card-number prefixes (BIN) the check knows, and the bank code it answers for them. */
    private static final String[][] BINS = {
            {"622202", "ICBC"}, {"622848", "ABC"}, {"621700", "CCB"}, {"621661", "BOC"}, {"622588", "CMB"},
    };

    private final StubServer server;
    private final Store st;
    /** (uid + file md5) -> the chunks received so far of a chunked upload. */
    private final Map<String, TreeMap<Integer, byte[]>> chunks = new HashMap<>();

    Files(StubServer server) {
        this.server = server;
        this.st = server.store;
    }

    /** The direct (non-envelope) answer for this request, or null when it is an API call. */
    MockResponse serve(Api.Req r) throws Exception {
        String p = r.path;
        if ("GET".equals(r.raw.getMethod())) {
            if (p.equals("/api/config/lineConfig")) {
                return Api.json(200, lines());
            }
            if (p.startsWith("/files/")) {
                Store.Stored f = st.files.get(p.split("/")[2]);
                return f == null ? notFound() : Api.bytes(f.type, f.data);
            }
            if (p.startsWith("/user/") || p.startsWith("/group/")) {
                byte[] png = st.avatars.get(p.split("/")[1] + "/" + p.split("/")[2]);
                return png == null ? notFound() : Api.bytes("image/png", png);
            }
            if (p.startsWith("/api/general/getQRcode/")) {
                return Api.bytes("image/png", qr(st.baseUrl + p));
            }
            if (p.equals("/validateAndCacheCardInfo.json")) {
                return Api.json(200, cardCheck(r.get("cardNo", "")));
            }
            return null;
        }
        if (p.startsWith("/api/files/")) {
            return upload(r, p);
        }
        return null;
    }

    private MockResponse upload(Api.Req r, String p) throws Exception {
        // Avatars go to saveUpload/<type>/<folder>/<user or group id>/<1 user, 2 group>.
        String[] parts = p.split("/");
        boolean avatar = p.startsWith("/api/files/saveUpload/") && parts.length >= 8;
        String id = parts[parts.length - 2];
        String kind = parts[parts.length - 1];
        String problem = server.authenticate(r);
        Store.User user = problem == null ? r.user : null;
        if (user == null && avatar && "1".equals(kind)) {
            // Registration uploads the new account's first avatar before it has a token.
            Store.User target = st.users.get(id);
            user = target != null && !target.hasAvatar ? target : null;
        }
        if (user == null) {
            return Api.json(401, Api.obj("status", 401, "msg", problem));
        }
        if (r.files.isEmpty()) {
            return Api.json(400, Api.obj("status", 400, "msg", "no file part"));
        }
        String part = r.files.containsKey("file") ? "file" : r.files.keySet().iterator().next();
        byte[] data = r.files.get(part);
        String name = r.fileNames.get(part);
        int total = r.num("chunks", 1);
        if (total > 1) {
            String key = user.uid + "/" + r.get("totalFileMd5", name);
            int index = r.num("chunk", 1);
            TreeMap<Integer, byte[]> got = chunks.computeIfAbsent(key, k -> new TreeMap<>());
            if (index > got.size() + 1) {
                chunks.remove(key);
                return Api.json(409, Api.obj("status", 409, "msg", "CHUNK_SESSION_MISMATCH"));
            }
            got.put(index, data);
            if (got.size() < total) {
                JSONObject body = Api.obj("status", 200, "code", "200", "msg", "ok",
                        "data", Api.obj("receivedChunks", new JSONArray(new java.util.ArrayList<Object>(got.keySet()))));
                return Api.json(200, body);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] b : got.values()) {
                all.write(b);
            }
            chunks.remove(key);
            data = all.toByteArray();
            name = r.get("name", name);
        }
        JSONObject result;
        if (avatar) {
            result = avatar(user, id, kind, data);
        } else {
            String url = st.putFile(name, type(name), data);
            result = Api.obj("sourceFile", url, "fileUrl", url, "thumbnail", url, "fileSize", String.valueOf(data.length));
        }
        return Api.json(200, Api.obj("status", 200, "code", "200", "msg", "ok", "data", result));
    }

    /** Kind 1 is a user's avatar (only the user's own), kind 2 a group's (its owner or admins). */
    private JSONObject avatar(Store.User user, String id, String kind, byte[] data) throws Api.ApiError {
        long version;
        String url;
        if ("2".equals(kind)) {
            Store.Group g = Groups.group(st, id);
            Groups.admin(g, user);
            version = ++g.avatarVersion;
            Groups.changed(st, server.relay, g, user.uid);
            url = st.avatarUrl("group", id, version);
            st.avatars.put("group/" + id, data);
        } else {
            if (!user.uid.equals(id)) {
                throw Api.fail("not your avatar");
            }
            user.hasAvatar = true;
            version = ++user.avatarVersion;
            url = st.avatarUrl("user", id, version);
            st.avatars.put("user/" + id, data);
        }
        return Api.obj("sourceFile", url, "fileUrl", url, "headTimeStamp", String.valueOf(version),
                "fileSize", String.valueOf(data.length));
    }

    /** LineResult: one line, this stand-in itself. */
    private JSONObject lines() {
        String port = st.baseUrl.substring(st.baseUrl.lastIndexOf(':') + 1);
        JSONArray servers = new JSONArray();
        for (String name : st.lineNames) {
            servers.add(Api.obj("name", name, "zhname", name, "enname", name, "idname", name,
                    "viname", name, "apiUrl", st.baseUrl, "uploadUrl", st.baseUrl,
                    "imAddr", st.baseUrl.replace("https://", "wss://"), "imPort", port));
        }
        return Api.obj("name", "stand-in", "version", "stand-in-" + port, "server", servers);
    }

    /** The card-BIN check: a known bank prefix and a valid Luhn checksum. */
    static JSONObject cardCheck(String cardNo) {
        String bank = null;
        for (String[] b : BINS) {
            if (cardNo.startsWith(b[0])) {
                bank = b[1];
            }
        }
        boolean ok = bank != null && cardNo.matches("\\d{12,19}") && luhn(cardNo);
        JSONObject o = Api.obj("stat", "ok", "validated", ok, "key", cardNo, "cardType", "DC", "messages", new JSONArray());
        if (ok) {
            o.put("bank", bank);
        }
        return o;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        return png(m.getWidth(), (x, y) -> m.get(x, y) ? 0x000000 : 0xFFFFFF);
    }

    /** A square PNG of this size, each pixel coloured by rgb(x, y). */
    static byte[] png(int size, IntBinaryOperator rgb) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                img.setRGB(x, y, rgb.applyAsInt(x, y));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String type(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static MockResponse notFound() {
        return Api.json(404, Api.obj("status", 404, "msg", "not found"));
    }
}
