/*
 * Part of the backend stand-in (test code, never built into the app): the HTTP side of messages -
 * offline briefs (api/msg/brief), pages of a conversation (api/msg/query), messages by seq, mute,
 * pin, clear-unread, clean, and the group broadcast (api/msg/transfer).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Chats {

    private Chats() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Relay relay = s.relay;

        s.route("/api/msg/brief", r -> {
            long from = time(r.get("readTime"), -1);
            long to = time(r.get("currTime"), System.currentTimeMillis());
            List<JSONObject> brief = new ArrayList<>();
            List<JSONObject> numbers = new ArrayList<>();
            for (Store.Chat c : st.chats.values()) {
                List<JSONObject> vis = visible(st, r.user, c, to);
                if (vis.isEmpty() || vis.get(vis.size() - 1).getLongValue("time") <= from) {
                    continue;
                }
                Store.Prefs p = st.prefs(r.user.uid, c.gId);
                JSONObject last = (JSONObject) vis.get(vis.size() - 1).clone();
                last.put("type", c.type);
                last.put("size", vis.size());
                last.put("mute", p.mute);
                last.put("pin", p.pin);
                if (p.cleanTime > 0) {
                    last.put("cleanTime", String.valueOf(p.cleanTime));
                }
                brief.add(last);
                numbers.add(Api.obj("chatType", c.type, "gId", c.gId, "seq", p.readSeq,
                        "num", Math.max(0, c.seq - p.readSeq), "userUid", Long.parseLong(r.user.uid)));
            }
            List<JSONObject> events = new ArrayList<>();
            for (JSONObject e : st.friendEvents.getOrDefault(r.user.uid, new ArrayList<>())) {
                if (e.getLongValue("time") > from && e.getLongValue("time") <= to) {
                    events.add(e);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("brief", brief);
            o.put("infoNumber", numbers);
            o.put("blockOrDeleteFriends", events);
            o.put("readTime", r.get("readTime"));
            o.put("currTime", String.valueOf(to));
            o.put("pageSize", 100);
            return o;
        });

        s.route("/api/msg/query", r -> {
            Store.Chat c = chat(st, r.user, r.need("gId"));
            long from = time(r.get("readTime"), -1);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : visible(st, r.user, c, time(r.get("currTime"), System.currentTimeMillis()))) {
                if (m.getLongValue("time") > from) {
                    all.add(m);
                }
            }
            List<JSONObject> page = Api.page(all, r, 100);
            int size = r.num("pageSize", 100);
            JSONObject o = new JSONObject(true);
            o.put("content", page);
            o.put("total", all.size());
            o.put("last", size <= 0 || r.num("pageIndex", 1) * size >= all.size());
            return o;
        });

        s.route("/api/msg/queryMsgBySeq", r -> {
            Store.Chat c = chat(st, r.user, r.need("gId"));
            Set<String> seqs = new HashSet<>(Arrays.asList(r.need("seqs").replaceAll("[\\[\\] ]", "").split(",")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : visible(st, r.user, c, Long.MAX_VALUE)) {
                if (seqs.contains(m.getString("seq"))) {
                    out.add(m);
                }
            }
            return out;
        });

        s.route("/api/msg/setMuteInfo", r -> {
            prefs(st, r).mute = Boolean.parseBoolean(r.need("mute"));
            return new JSONObject();
        });
        s.route("/api/msg/setPinInfo", r -> {
            prefs(st, r).pin = Boolean.parseBoolean(r.need("pin"));
            return new JSONObject();
        });
        s.route("/api/msg/clearUnread", r -> {
            if (r.get("gId") != null) {
                Store.Chat c = chat(st, r.user, r.get("gId"));
                st.prefs(r.user.uid, c.gId).readSeq = c.seq;
            } else {
                for (Store.Chat c : st.chats.values()) {
                    if (!visible(st, r.user, c, Long.MAX_VALUE).isEmpty()) {
                        st.prefs(r.user.uid, c.gId).readSeq = c.seq;
                    }
                }
            }
            return new JSONObject();
        });
        s.route("/api/msg/cleanChatInfo", r -> {
            Store.Chat c = chat(st, r.user, r.need("gId"));
            Store.Prefs p = st.prefs(r.user.uid, c.gId);
            p.cleanTime = System.currentTimeMillis();
            p.readSeq = c.seq;
            return new JSONObject();
        });

        s.route("/api/msg/transfer", r -> {
            JSONObject msg = JSON.parseObject(r.need("msg"));
            int sent = 0;
            for (String uid : r.get("userUids", "").split(",")) {
                Store.Rel mine = st.rel(r.user.uid, uid.trim());
                Store.Rel theirs = st.rel(uid.trim(), r.user.uid);
                if (mine != null && theirs != null && !theirs.blocked) {
                    forward(relay, msg, r.user, uid.trim(), st.chat(mine.gId, 0));
                    sent++;
                }
            }
            for (String gId : r.get("gIds", "").split(",")) {
                Store.Group g = st.groups.get(gId.trim());
                if (g != null && !g.dismissed && g.members.containsKey(r.user.uid)) {
                    forward(relay, msg, r.user, g.gId, st.chat(g.gId, 2));
                    sent++;
                }
            }
            if (sent == 0) {
                throw Api.fail("no recipient");
            }
            return Api.obj("count", sent);
        });
    }

    /** A copy of the broadcast message from this user to one friend or group, posted in their chat. */
    private static void forward(Relay relay, JSONObject msg, Store.User from, String tid, Store.Chat c) {
        JSONObject f = (JSONObject) msg.clone();
        f.put("type", c.type);
        f.put("fid", from.uid);
        f.put("tid", tid);
        relay.post(c, f, from.uid, System.currentTimeMillis());
    }

    static long time(String v, long def) {
        try {
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The messages of a conversation this user may read, up to a time, in seq order. */
    static List<JSONObject> visible(Store st, Store.User u, Store.Chat c, long until) {
        List<JSONObject> out = new ArrayList<>();
        long after = st.prefs(u.uid, c.gId).cleanTime;
        long before = until;
        if (c.type == 0) {
            if (!c.pair.contains(u.uid)) {
                return out;
            }
            String other = c.pair.get(0).equals(u.uid) ? c.pair.get(c.pair.size() - 1) : c.pair.get(0);
            if (st.rel(u.uid, other) == null) {
                return out;
            }
        } else {
            Store.Group g = st.groups.get(c.gId);
            Store.Member m = g == null ? null : g.members.get(u.uid);
            if (m != null) {
                after = Math.max(after, m.joinTime - 1);
            } else if (g != null && g.left.containsKey(u.uid)) {
                before = Math.min(before, g.left.get(u.uid));
            } else {
                return out;
            }
        }
        for (JSONObject m : c.messages) {
            long t = m.getLongValue("time");
            if (t > after && t <= before) {
                out.add(m);
            }
        }
        return out;
    }

    static Store.Chat chat(Store st, Store.User u, String gId) throws Api.ApiError {
        Store.Chat c = st.chats.get(gId);
        if (c == null || (c.type == 0 && !c.pair.contains(u.uid))
                || (c.type == 2 && (st.groups.get(gId) == null || !(st.groups.get(gId).members.containsKey(u.uid)
                || st.groups.get(gId).left.containsKey(u.uid))))) {
            throw Api.fail("no such conversation");
        }
        return c;
    }

    private static Store.Prefs prefs(Store st, Api.Req r) throws Api.ApiError {
        return st.prefs(r.user.uid, chat(st, r.user, r.need("gId")).gId);
    }
}
