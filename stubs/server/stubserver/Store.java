/*
 * Part of the backend stand-in (test code, never built into the app): its in-memory state (users,
 * sessions, SMS codes, friends, groups, conversations with their messages, moments, collections,
 * stickers, feedback, files, and the billing records that stay empty unless a test fills them),
 * and the JSON views of it that the app's beans read.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final long ACCESS_SECONDS = 7200;
    static final long REFRESH_SECONDS = 30L * 24 * 3600;

    final SecureRandom random = new SecureRandom();
    String baseUrl = "";
    private long lastId = 10000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    /** mobile -> the last code sent to it; a test reads it through StubServer.smsCode. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** uuid of a login QR code another device shows -> uid that confirmed it ("" while pending). */
    final Map<String, String> qrLogins = new HashMap<>();
    /** owner uid -> other uid -> the owner's side of a friendship. */
    final Map<String, Map<String, Rel>> rels = new HashMap<>();
    /** target uid -> pending requests, newest last. */
    final Map<String, List<FriendReq>> requests = new HashMap<>();
    /** uid -> friendship changes others made (blockOrDeleteFriends of api/msg/brief). */
    final Map<String, List<JSONObject>> friendEvents = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Chat> chats = new HashMap<>();
    /** uid -> gId -> that user's read seq, clean time, mute and pin of a conversation. */
    final Map<String, Map<String, Prefs>> prefs = new HashMap<>();
    final List<JSONObject> moments = new ArrayList<>();
    final Map<String, List<JSONObject>> collections = new HashMap<>();
    final Map<String, List<JSONObject>> stickers = new HashMap<>();
    final List<JSONObject> stickerPacks = new ArrayList<>();
    final Map<String, List<String>> addedPacks = new HashMap<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final Map<String, Stored> files = new HashMap<>();
    /** "user/<uid>" or "group/<gId>" -> the avatar's PNG. */
    final Map<String, byte[]> avatars = new HashMap<>();
    /** uid -> balance; a user without an entry has no wallet (unpaid). Only tests add entries. */
    final Map<String, BigDecimal> wallets = new HashMap<>();
    final Map<String, List<JSONObject>> bankCards = new HashMap<>();
    final Map<String, JSONObject> redPackets = new LinkedHashMap<>();
    final Map<String, List<JSONObject>> bills = new HashMap<>();
    /** The back office's switches appConfig hands out (ob: wallet row; inviteSwitch: 0 off, 1 required, 2 optional). */
    final Map<String, String> config = new HashMap<>();
    /** Released builds: the newest version code, and the one every older build must update to. */
    int latestVersion, forcedVersion;
    String updateContent = "";
    /** The most friends an account may have, handed out as the own profile's maxFriend. */
    int maxFriends = 5000;
    /** Accounts the back office blocked: their calls are answered with code 1000. */
    final Set<String> blockedAccounts = new HashSet<>();
    /** The names of the server lines lineConfig lists; each serves this host. */
    final List<String> lineNames = new ArrayList<>(Arrays.asList("stand-in"));

    Store() {
        config.put("inviteSwitch", "0");
        config.put("ob", "1");
    }

    static final class User {
        String uid, mobile, areaCode = "86", passwordHash, nickname, sex = "1", whatsUp = "", userDesc = "";
        String chatId, publicId, qqNumber = "", wxNumber = "", mailboxUrl = "", friendVerification = "1";
        String payPasswordMd5 = "", inviteCode, authStatus = "0", certName = "", certIdCard = "", cover = "";
        String chatidType = "1", mobileType = "1", qrCodeType = "1";
        long avatarVersion = 1, registerTime, lastLogin;
        boolean hasAvatar;
    }

    static final class Session {
        String uid, access, refresh;
        long accessExpires, refreshExpires;
    }

    static final class Rel {
        String gId, remark = "";
        boolean blocked;
        long since, blockTime;
    }

    static final class FriendReq {
        String from, desc, remark;
        long time;
    }

    static final class Member {
        String uid, role = "2", nickname = "";
        long joinTime, muteEnd;
        boolean muted;
    }

    static final class Group {
        String gId, name, ownerUid, notice = "", noticeUid = "", noticeTime = "";
        String banned = "1", addUser = "1", viewUserInfo = "1", inviteUser = "1", viewMemberCount = "1", withdrawMsg = "0";
        long createTime, avatarVersion, version = 1, delaySend;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();
        /** uid -> time the user left, was removed, or the group was dismissed. */
        final Map<String, Long> left = new HashMap<>();
        boolean dismissed;
    }

    /** One conversation: a friendship's chat (type 0) or a group (type 2), keyed by gId. */
    static final class Chat {
        String gId;
        int type;
        final List<String> pair = new ArrayList<>();
        long seq;
        final List<JSONObject> messages = new ArrayList<>();
    }

    static final class Prefs {
        long readSeq, cleanTime;
        boolean mute, pin;
    }

    static final class Stored {
        final String type;
        final byte[] data;

        Stored(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(String s) {
        return hash("MD5", s);
    }

    static String hash(String alg, String s) {
        try {
            byte[] d = MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    Rel rel(String owner, String other) {
        Map<String, Rel> m = rels.get(owner);
        return m == null ? null : m.get(other);
    }

    /** A friend in the owner's list: related and not on the owner's black list. */
    boolean isFriend(String owner, String other) {
        Rel r = rel(owner, other);
        return r != null && !r.blocked;
    }

    Prefs prefs(String uid, String gId) {
        return prefs.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(gId, k -> new Prefs());
    }

    Chat chat(String gId, int type) {
        Chat c = chats.get(gId);
        if (c == null) {
            c = new Chat();
            c.gId = gId;
            c.type = type;
            chats.put(gId, c);
        }
        return c;
    }

    /** Keeps a file (an upload, a sticker image) and returns the URL it is downloaded from. */
    String putFile(String name, String type, byte[] data) throws Exception {
        String id = nextId();
        files.put(id, new Stored(type, data));
        return baseUrl + "/files/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    String avatarUrl(String kind, String id, long version) {
        return baseUrl + "/" + kind + "/" + id + "/" + id + ".png?timestamp=" + version;
    }

    // ---- JSON views, named as the app's beans read them ----

    JSONObject self(User u, boolean online) {
        JSONObject o = friend(u, u, online);
        // The own profile's remark is the nickname (UserInfoActivity reads it back from there).
        o.put("remark", u.nickname);
        o.put("buddyRemark", u.nickname);
        o.put("areaCode", u.areaCode);
        o.put("mobile", u.mobile);
        o.put("friendVerification", u.friendVerification);
        o.put("maxFriend", String.valueOf(maxFriends));
        o.put("payPassword", u.payPasswordMd5);
        o.put("qqNumber", u.qqNumber);
        o.put("wxNumber", u.wxNumber);
        o.put("mailboxUrl", u.mailboxUrl);
        o.put("selfInviteCode", u.inviteCode);
        o.put("authStatus", u.authStatus);
        o.put("avatarVersion", u.avatarVersion);
        o.put("friendCircleCoverUrl", u.cover);
        o.put("latestLoginTime", String.valueOf(u.lastLogin));
        BigDecimal balance = wallets.get(u.uid);
        o.put("balance", balance == null ? "0" : balance.toPlainString());
        return o;
    }

    /** A user as another user sees them (Friend / LUserInfo fields). */
    JSONObject friend(User u, User viewer, boolean online) {
        JSONObject o = new JSONObject(true);
        o.put("userUid", u.uid);
        o.put("nickname", u.nickname);
        o.put("userSex", u.sex);
        o.put("whatsUp", u.whatsUp);
        o.put("userDesc", u.userDesc);
        o.put("chatid", u.chatId);
        o.put("publicId", u.publicId);
        o.put("avatarVersion", String.valueOf(u.avatarVersion));
        o.put("userAvatarFileName", u.hasAvatar ? avatarUrl("user", u.uid, u.avatarVersion) : "");
        o.put("registerTime", String.valueOf(u.registerTime));
        o.put("liveStatus", online ? 1 : 0);
        o.put("isCert", 0);
        Rel mine = rel(viewer.uid, u.uid);
        Rel theirs = rel(u.uid, viewer.uid);
        boolean friend = mine != null && !mine.blocked;
        o.put("isFriend", friend ? 1 : 0);
        o.put("blockedByFriend", theirs != null && theirs.blocked ? 1 : 0);
        if (mine != null) {
            o.put("gId", mine.gId);
            o.put("buddyRemark", mine.remark);
            o.put("remark", mine.remark);
            o.put("beTimestamp", String.valueOf(mine.since));
            if (mine.blocked) {
                o.put("pullBlackTime", String.valueOf(mine.blockTime));
            }
            Prefs p = prefs(viewer.uid, mine.gId);
            o.put("mute", p.mute);
            o.put("unnotify", p.mute ? 1 : 0);
            o.put("isTop", p.pin);
        }
        if (friend) {
            o.put("mobile", u.mobile);
        }
        return o;
    }

    static boolean muted(Member m) {
        return m.muted && (m.muteEnd <= 0 || m.muteEnd > System.currentTimeMillis());
    }

    JSONObject group(Group g, User viewer) {
        JSONObject o = new JSONObject(true);
        Member m = g.dismissed ? null : g.members.get(viewer.uid);
        User owner = users.get(g.ownerUid);
        o.put("gId", g.gId);
        o.put("gName", g.name);
        o.put("gOwnerUserUid", g.ownerUid);
        o.put("createUserName", owner == null ? "" : owner.nickname);
        // The app's Group takes its owner's name from "nickname".
        o.put("nickname", owner == null ? "" : owner.nickname);
        o.put("maxMemberCount", "500");
        o.put("gMemberCount", String.valueOf(g.members.size()));
        o.put("createTime", String.valueOf(g.createTime));
        o.put("isInGroup", m != null ? "1" : "0");
        o.put("gStatus", g.dismissed ? "0" : "1");
        o.put("groupAvatarVersion", String.valueOf(g.avatarVersion));
        o.put("groupAvatarImage", g.avatarVersion > 0 ? avatarUrl("group", g.gId, g.avatarVersion) : "");
        o.put("gNotice", g.notice);
        o.put("gNoticeUpdateuid", g.noticeUid);
        User noticeBy = users.get(g.noticeUid);
        Member noticeMember = g.members.get(g.noticeUid);
        o.put("upNicknameIngroup", noticeMember != null && !noticeMember.nickname.isEmpty() ? noticeMember.nickname
                : noticeBy == null ? "" : noticeBy.nickname);
        o.put("gNoticeUpdatetime", g.noticeTime);
        o.put("groupBannedState", g.banned);
        o.put("addUserPermission", g.addUser);
        o.put("viewUserInfoPermission", g.viewUserInfo);
        o.put("inviteUserPermission", g.inviteUser);
        o.put("viewMemberCountPermission", g.viewMemberCount);
        o.put("withdrawMsgPermission", g.withdrawMsg);
        o.put("delaySendMsgPermission", g.delaySend);
        o.put("version", String.valueOf(g.version));
        if (m != null) {
            o.put("role", m.role);
            o.put("joinTime", String.valueOf(m.joinTime));
            o.put("nicknameIngroup", m.nickname);
            o.put("memberBannedState", muted(m) ? "0" : "1");
        }
        Prefs p = prefs(viewer.uid, g.gId);
        o.put("mute", p.mute);
        o.put("unnotify", p.mute ? 1 : 0);
        o.put("isTop", p.pin);
        return o;
    }

    /** A group member (GroupMemberEntity fields), with the viewer's remark for them. */
    JSONObject member(Group g, Member m, User viewer) {
        User u = users.get(m.uid);
        JSONObject o = friend(u, viewer, false);
        o.put("gId", g.gId);
        o.put("role", m.role);
        o.put("nicknameIngroup", m.nickname);
        o.put("memberBannedState", muted(m) ? "0" : "1");
        o.put("memberBannedEndTime", muted(m) && m.muteEnd > 0 ? String.valueOf(m.muteEnd) : "");
        return o;
    }
}
