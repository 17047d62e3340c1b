/*
 * Part of the backend stand-in (test code, never built into the app): finding users (also at random
 * by online state and sex), friend requests (send, list, agree, refuse), remarks, delete and block,
 * the black list, the friend list, and the profile voice resources.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Social {

    private Social() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Relay relay = s.relay;
        Map<String, List<JSONObject>> resources = new HashMap<>();

        s.route("/api/friend/find", r -> {
            String account = r.need("account");
            String type = r.get("type", "qrcode");
            for (Store.User u : st.users.values()) {
                boolean hit;
                if ("mobile".equals(type)) {
                    hit = account.equals(u.mobile) && !"0".equals(u.mobileType);
                } else if ("publicId".equals(type)) {
                    hit = account.equals(u.publicId) || (account.equals(u.chatId) && !"0".equals(u.chatidType));
                } else {
                    hit = (account.equals(u.publicId) || account.equals(u.uid)) && !"0".equals(u.qrCodeType);
                }
                if (hit) {
                    return st.friend(u, r.user, relay.online(u.uid));
                }
            }
            throw Api.fail("user not found");
        });

        s.route("/api/friend/personalInformation", r -> {
            Store.User u = st.users.get(r.need("userUid"));
            if (u == null) {
                throw Api.fail("user not found");
            }
            JSONObject o = st.friend(u, r.user, relay.online(u.uid));
            Store.Group g = st.groups.get(r.get("groupId", ""));
            if (g != null) {
                o.put("addUserPermission", g.addUser);
            }
            return o;
        });

        // isOnline and gender: "-1" any, "1" online / male, "0" offline / female; self and friends
        // are left out, the rest come in random order, at most 20.
        s.route("/api/friend/randomFindFriends", r -> {
            String isOnline = r.get("isOnline", "-1");
            String gender = r.get("gender", "-1");
            List<JSONObject> out = new ArrayList<>();
            for (Store.User u : st.users.values()) {
                boolean online = relay.online(u.uid);
                if (u != r.user && !st.isFriend(r.user.uid, u.uid)
                        && ("-1".equals(isOnline) || "1".equals(isOnline) == online)
                        && ("-1".equals(gender) || "1".equals(gender) == "1".equals(u.sex))) {
                    out.add(st.friend(u, r.user, online));
                }
            }
            Collections.shuffle(out, st.random);
            return out.size() > 20 ? out.subList(0, 20) : out;
        });

        s.route("/api/auth/getFriendsList", r -> friends(st, relay, r.user, false));
        s.route("/api/friend/userPullBlack", r -> friends(st, relay, r.user, true));

        s.route("/api/friend/addFriend", r -> {
            String id = r.need("friendPublicId");
            Store.User to = null;
            for (Store.User u : st.users.values()) {
                if (id.equals(u.publicId) || id.equals(u.uid)) {
                    to = u;
                }
            }
            if (to == null) {
                throw Api.fail("user not found");
            }
            if (to == r.user) {
                throw Api.fail("cannot add yourself");
            }
            if (st.isFriend(r.user.uid, to.uid) && st.isFriend(to.uid, r.user.uid)) {
                throw Api.fail("already friends");
            }
            if ("0".equals(to.friendVerification)) {
                befriend(st, relay, r.user, r.get("buddyRemark", ""), to, "");
                return new JSONObject();
            }
            request(st, relay, r.user, to, r.get("desc", ""), r.get("buddyRemark", ""));
            return new JSONObject();
        });

        s.route("/api/message/getOfflineFriend", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (Store.FriendReq q : st.requests.getOrDefault(r.user.uid, new ArrayList<>())) {
                JSONObject f = st.friend(st.users.get(q.from), r.user, relay.online(q.from));
                f.put("userDesc", q.desc);
                f.put("beTimestamp", String.valueOf(q.time));
                out.add(f);
            }
            return out;
        });

        s.route("/api/friend/agreeAddFriend", r -> {
            Store.FriendReq q = takeRequest(st, r.user.uid, r.need("friendUid"));
            if (q == null) {
                throw Api.fail("no such friend request");
            }
            Store.User from = st.users.get(q.from);
            befriend(st, relay, from, q.remark, r.user, r.get("buddyRemark", ""));
            return st.friend(from, r.user, relay.online(from.uid));
        });

        s.route("/api/friend/refuseAddFriend", r -> {
            if (takeRequest(st, r.user.uid, r.need("friendUid")) == null) {
                throw Api.fail("no such friend request");
            }
            return new JSONObject();
        });

        s.route("/api/friend/friendRemark", r -> {
            Store.User u = st.users.get(r.need("friendUid"));
            Store.Rel rel = u == null ? null : st.rel(r.user.uid, u.uid);
            if (rel == null) {
                throw Api.fail("not a friend");
            }
            rel.remark = r.get("buddyRemark", "");
            return st.friend(u, r.user, relay.online(u.uid));
        });

        s.route("/api/friend/deleteFriend", r -> {
            String other = r.need("friendUid");
            Store.Rel mine = st.rel(r.user.uid, other);
            if (mine == null) {
                throw Api.fail("not a friend");
            }
            long now = System.currentTimeMillis();
            if ("2".equals(r.get("type"))) {
                mine.blocked = true;
                mine.blockTime = now;
                event(st, relay, other, r.user.uid, mine.gId, "2", 31);
            } else {
                st.rels.get(r.user.uid).remove(other);
                Map<String, Store.Rel> theirs = st.rels.get(other);
                if (theirs != null) {
                    theirs.remove(r.user.uid);
                }
                event(st, relay, other, r.user.uid, mine.gId, "3", 30);
            }
            return new JSONObject();
        });

        s.route("/api/friend/removeBlacklist", r -> {
            List<JSONObject> out = new ArrayList<>();
            JSONArray members = JSON.parseArray(r.need("blackMembers"));
            for (int i = 0; i < members.size(); i++) {
                String other = members.getJSONObject(i).getString("userUid");
                Store.Rel rel = st.rel(r.user.uid, other);
                if (rel != null && rel.blocked) {
                    rel.blocked = false;
                    event(st, relay, other, r.user.uid, rel.gId, "1", 10);
                    out.add(st.friend(st.users.get(other), r.user, relay.online(other)));
                }
            }
            return out;
        });

        // Profile voice resources (type 1) of a user.
        s.route("/api/friend/completeResource", r -> resources.getOrDefault(r.get("userUid", r.user.uid), new ArrayList<>()));
        s.route("/api/friend/saveResource", r -> {
            String url = r.need("fileUrl");
            long size = Long.parseLong(r.get("fileSize", "0"));
            JSONObject o = Api.obj("resource_id", st.nextId(), "res_file_name", url, "res_size", String.valueOf(size),
                    "res_human_size", (size / 1024) + " KB", "create_time", String.valueOf(System.currentTimeMillis()),
                    "view_count", "0");
            resources.computeIfAbsent(r.user.uid, k -> new ArrayList<>()).add(o);
            return new JSONObject();
        });
        s.route("/api/friend/delectResource", r -> {
            String id = r.need("resourceId");
            resources.getOrDefault(r.user.uid, new ArrayList<>()).removeIf(o -> id.equals(o.getString("resource_id")));
            return new JSONObject();
        });
    }

    static List<JSONObject> friends(Store st, Relay relay, Store.User me, boolean blocked) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Store.Rel> e : st.rels.getOrDefault(me.uid, new HashMap<>()).entrySet()) {
            if (e.getValue().blocked == blocked) {
                out.add(st.friend(st.users.get(e.getKey()), me, relay.online(e.getKey())));
            }
        }
        return out;
    }

    private static Store.FriendReq takeRequest(Store st, String to, String from) {
        Iterator<Store.FriendReq> it = st.requests.getOrDefault(to, new ArrayList<>()).iterator();
        while (it.hasNext()) {
            Store.FriendReq q = it.next();
            if (q.from.equals(from)) {
                it.remove();
                return q;
            }
        }
        return null;
    }

    /** Files from's request (its message desc, from's remark for to) with to, and tells to. */
    static void request(Store st, Relay relay, Store.User from, Store.User to, String desc, String remark) {
        List<Store.FriendReq> list = st.requests.computeIfAbsent(to.uid, k -> new ArrayList<>());
        list.removeIf(q -> q.from.equals(from.uid));
        Store.FriendReq q = new Store.FriendReq();
        q.from = from.uid;
        q.desc = desc;
        q.remark = remark;
        q.time = System.currentTimeMillis();
        list.add(q);
        relay.push(to.uid, notice(9, from, to.uid, "", desc));
    }

    /** Makes a and b friends (both sides, one shared chat id) and tells a it happened. */
    static void befriend(Store st, Relay relay, Store.User a, String aRemark, Store.User b, String bRemark) {
        Store.Rel old = st.rel(a.uid, b.uid) != null ? st.rel(a.uid, b.uid) : st.rel(b.uid, a.uid);
        String gId = old != null ? old.gId : st.nextId();
        long now = System.currentTimeMillis();
        Store.Rel ra = new Store.Rel();
        ra.gId = gId;
        ra.remark = aRemark == null ? "" : aRemark;
        ra.since = now;
        Store.Rel rb = new Store.Rel();
        rb.gId = gId;
        rb.remark = bRemark == null ? "" : bRemark;
        rb.since = now;
        st.rels.computeIfAbsent(a.uid, k -> new HashMap<>()).put(b.uid, ra);
        st.rels.computeIfAbsent(b.uid, k -> new HashMap<>()).put(a.uid, rb);
        Store.Chat c = st.chat(gId, 0);
        c.pair.clear();
        c.pair.add(a.uid);
        c.pair.add(b.uid);
        relay.push(a.uid, notice(10, b, a.uid, gId, ""));
    }

    /** Records what owner did to other's friendship (brief state 1/2/3) and tells other at once. */
    private static void event(Store st, Relay relay, String other, String owner, String gId, String state, int msgType) {
        st.friendEvents.computeIfAbsent(other, k -> new ArrayList<>()).add(
                Api.obj("friendId", owner, "gId", gId, "state", state, "time", System.currentTimeMillis()));
        relay.push(other, notice(msgType, st.users.get(owner), other, gId, ""));
    }

    /** A server notice frame about a friendship (9 request, 10 agreed/unblocked, 30 deleted, 31 blocked). */
    static JSONObject notice(int msgType, Store.User from, String to, String gId, String txt) {
        long now = System.currentTimeMillis();
        return Api.obj("route", "2", "msgType", msgType, "type", 0, "fid", from.uid, "tid", to, "gId", gId,
                "name", from.nickname, "txt", txt, "time", now, "fp", now + "-" + from.uid + "-srv" + msgType);
    }
}
