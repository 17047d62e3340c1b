/*
 * Part of the backend stand-in (test code, never built into the app): the WebSocket chat relay.
 * It takes the frames the app writes (room/MessageFactory): LOGIN (route 0) is answered with the
 * login result (status 200, or 400 and close); a chat frame (route 2) is stamped with the
 * conversation's next seq and the server time, stored, delivered as a one-element JSON array to the
 * friend (type 0) or to every other group member (type 2), acked to the sender (route 4, the fp as
 * tid), and then sent to the sender's own socket too (the app keeps each fp once and applies its own
 * recall, 98, only on that copy); keep-alives (route 1), receipts (4) and enter/leave (7) are taken
 * without an answer; LOGOUT (3) closes. A test's peerSend frame with "lost" true is stamped and stored
 * but reaches none of the others, as a frame the network lost. A frame a friend or group refuses is
 * answered with msgType 90 or 91. When a user's socket logs in, or its last one closes, the user's
 * friends online get a presence frame (route 2, msgType 1 online / 2 offline, fid = that user).
 * Server notices that HTTP calls cause (friend requests, group changes) go out the same way.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class Relay {

    private final Store st;
    private final Map<String, WebSocket> sockets = new HashMap<>();
    /** uid -> every frame that user's sockets sent, in order (chat frames as stamped); for tests. */
    final Map<String, List<JSONObject>> sent = new HashMap<>();

    Relay(Store st) {
        this.st = st;
    }

    boolean online(String uid) {
        synchronized (st) {
            return sockets.containsKey(uid);
        }
    }

    void push(String uid, JSONObject frame) {
        synchronized (st) {
            send(sockets.get(uid), frame);
        }
    }

    /** Tells uid's friends online (each with uid in their list, and in uid's) that uid came online or left. */
    private void presence(String uid, boolean online) {
        for (String other : new ArrayList<>(sockets.keySet())) {
            if (!other.equals(uid) && st.isFriend(other, uid) && st.rel(uid, other) != null) {
                push(other, Api.obj("route", "2", "msgType", online ? 1 : 2, "type", 0, "fid", uid, "tid", other,
                        "fp", "presence-" + uid + "-" + st.nextId(), "txt", "", "time", System.currentTimeMillis()));
            }
        }
    }

    /** Forced log-out: the typeu 53 frame (one JSON object, as the app reads typeu frames), then the socket closed. */
    boolean kick(String uid) {
        synchronized (st) {
            WebSocket ws = sockets.remove(uid);
            if (ws == null) {
                return false;
            }
            ws.send(Api.obj("typeu", 53, "from", "0", "fp", "kick-" + st.nextId(), "dataContent", "").toJSONString());
            ws.close(1000, "kicked");
            presence(uid, false);
            return true;
        }
    }

    void closeAll() {
        synchronized (st) {
            for (WebSocket ws : sockets.values()) {
                ws.close(1001, "shutdown");
            }
            sockets.clear();
        }
    }

    /** Stamps the next seq and this time, stores the message and delivers it to the others. */
    JSONObject post(Store.Chat c, JSONObject f, String from, long time) {
        boolean lost = Boolean.TRUE.equals(f.remove("lost"));
        f.put("route", "2");
        f.put("seq", ++c.seq);
        f.put("time", time);
        f.put("gId", c.gId);
        c.messages.add(f);
        if (f.getIntValue("msgType") == 98) {
            for (JSONObject m : c.messages) {
                if (m.getString("fp") != null && m.getString("fp").equals(f.getString("sourceFp"))) {
                    m.put("revoked", true);
                }
            }
        }
        for (String uid : recipients(c)) {
            if (!uid.equals(from) && !lost) {
                push(uid, f);
            }
        }
        return f;
    }

    List<String> recipients(Store.Chat c) {
        if (c.type == 0) {
            return c.pair;
        }
        Store.Group g = st.groups.get(c.gId);
        return g == null ? new ArrayList<String>() : new ArrayList<>(g.members.keySet());
    }

    WebSocketListener newListener() {
        return new WebSocketListener() {
            String uid;

            @Override
            public void onMessage(WebSocket ws, String text) {
                synchronized (st) {
                    try {
                        Object parsed = JSON.parse(text);
                        if (parsed instanceof JSONArray) {
                            for (Object o : (JSONArray) parsed) {
                                uid = frame(ws, uid, (JSONObject) o);
                            }
                        } else {
                            uid = frame(ws, uid, (JSONObject) parsed);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                gone(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                gone(ws);
            }

            private void gone(WebSocket ws) {
                synchronized (st) {
                    if (uid != null && sockets.get(uid) == ws) {
                        sockets.remove(uid);
                        presence(uid, false);
                    }
                }
            }
        };
    }

    /** Handles one frame of a connection; returns the connection's user after it. */
    private String frame(WebSocket ws, String uid, JSONObject f) {
        long now = System.currentTimeMillis();
        sent.computeIfAbsent(uid != null ? uid : String.valueOf(f.getString("fid")), k -> new ArrayList<>()).add(f);
        switch (f.getString("route") == null ? "" : f.getString("route")) {
            case "0": {
                Store.Session s = st.byAccess.get(f.getString("token"));
                boolean ok = s != null && s.access.equals(f.getString("token")) && s.uid.equals(f.getString("fid")) && s.accessExpires > now;
                send(ws, Api.obj("route", "0", "status", ok ? "200" : "400"));
                if (!ok) {
                    ws.close(1008, "login refused");
                    return null;
                }
                WebSocket old = sockets.put(s.uid, ws);
                if (old != null && old != ws) {
                    old.close(1000, "replaced");
                } else if (old == null) {
                    presence(s.uid, true);
                }
                return s.uid;
            }
            case "2":
                if (uid != null) {
                    chat(ws, uid, f);
                }
                return uid;
            case "3":
                if (uid != null && sockets.get(uid) == ws) {
                    sockets.remove(uid);
                    presence(uid, false);
                }
                ws.close(1000, "logout");
                return null;
            default:
                // Keep-alives (1), receipts (4) and enter/leave (7) need no answer.
                return uid;
        }
    }

    /**
     * Takes uid's chat frame as the relay does for every sender: acks it on ws (none for a test's
     * peer, which has no socket and keeps the time it gives), returns it stored and delivered, also
     * to uid's own socket, or null when it is refused.
     */
    JSONObject chat(WebSocket ws, String uid, JSONObject f) {
        String fp = f.getString("fp");
        long time = ws == null && f.containsKey("time") ? f.getLongValue("time") : System.currentTimeMillis();
        int msgType = f.getIntValue("msgType");
        f.put("fid", uid);
        if (f.getIntValue("type") == 2) {
            Store.Group g = st.groups.get(f.getString("gId"));
            Store.Member m = g == null || g.dismissed ? null : g.members.get(uid);
            boolean admin = m != null && !"2".equals(m.role);
            if (m == null || (!admin && ("0".equals(g.banned) || Store.muted(m)))) {
                ack(ws, f);
                send(ws, refusal(m == null ? 92 : 91, 2, uid, f.getString("gId"), f.getString("gId"), fp));
                return null;
            }
            f.put("tid", g.gId);
            post(st.chat(g.gId, 2), f, uid, time);
            ack(ws, f);
            push(uid, f);
            return f;
        }
        String to = f.getString("tid");
        if (msgType == 23 || msgType == 24) {
            // Call signals go to the callee as they are; they are no chat history.
            ack(ws, f);
            push(to, f);
            return f;
        }
        Store.Rel mine = st.rel(uid, to);
        Store.Rel theirs = st.rel(to, uid);
        if (mine == null || theirs == null || theirs.blocked) {
            ack(ws, f);
            send(ws, refusal(90, 0, uid, to, mine != null ? mine.gId : f.getString("gId"), fp));
            return null;
        }
        Store.Chat c = st.chat(mine.gId, 0);
        post(c, f, uid, time);
        ack(ws, f);
        push(uid, f);
        return f;
    }

    /** The ack the app's QoS reads: route 4 with the frame's fp as tid. */
    private static void ack(WebSocket ws, JSONObject f) {
        send(ws, Api.obj("route", "4", "tid", f.getString("fp")));
    }

    private static JSONObject refusal(int msgType, int type, String uid, String tid, String gId, String fp) {
        return Api.obj("route", "2", "msgType", msgType, "type", type, "fid", uid, "tid", tid, "gId", gId,
                "sourceFp", fp, "fp", fp + "_" + msgType, "txt", "", "time", System.currentTimeMillis());
    }

    private static void send(WebSocket ws, JSONObject frame) {
        if (ws == null) {
            return;
        }
        JSONArray a = new JSONArray();
        a.add(frame);
        ws.send(a.toJSONString());
    }
}
