/*
 * Part of the backend stand-in (test code, never built into the app): groups - create, info,
 * lists, members, invite, remove, admins, bans, permissions, send delay, transfer, exit, dismiss,
 * name, notice, nickname in group, and joining by QR code. Every change raises the group's
 * version and sends msgType 89 (gVersion) to the members, which makes the app fetch the group.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Groups {

    private Groups() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Relay relay = s.relay;

        s.route("/api/group/createGroupChat", r -> {
            JSONArray members = JSON.parseArray(r.need("members"));
            List<String> uids = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
                uids.add(members.getJSONObject(i).getString("userUid"));
            }
            return st.group(create(st, relay, r.user.uid, r.need("gName"), uids), r.user);
        });

        s.route("/api/group/groupInformation", r -> {
            // A dismissed group still answers, with isInGroup "0", so the members drop it.
            Store.Group g = st.groups.get(r.need("groupId"));
            if (g == null) {
                throw Api.fail("group not found");
            }
            return st.group(g, r.user);
        });

        s.route("/api/auth/getGroupInfoList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (Store.Group g : st.groups.values()) {
                if (!g.dismissed && g.members.containsKey(r.user.uid)) {
                    out.add(st.group(g, r.user));
                }
            }
            return out;
        });

        s.route("/api/group/groupMember", r -> {
            Store.Group g = group(st, r.need("groupId"));
            member(g, r.user);
            String key = r.get("keyWorld", "");
            List<JSONObject> all = new ArrayList<>();
            for (String role : new String[]{"0", "1", "2"}) {
                for (Store.Member m : g.members.values()) {
                    JSONObject o = st.member(g, m, r.user);
                    if (m.role.equals(role) && (key.isEmpty() || (o.getString("nickname") + " " + m.nickname + " "
                            + o.getString("buddyRemark")).contains(key))) {
                        all.add(o);
                    }
                }
            }
            return Api.page(all, r, 30);
        });

        s.route("/api/group/getBeInvitedFriends", r -> {
            Store.Group g = st.groups.get(r.get("groupId", ""));
            String key = r.get("keyWorld", "");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject f : Social.friends(st, relay, r.user, false)) {
                if ((g == null || !g.members.containsKey(f.getString("userUid")))
                        && (key.isEmpty() || (f.getString("nickname") + " " + f.getString("buddyRemark")).contains(key))) {
                    all.add(f);
                }
            }
            return Api.page(all, r, 30);
        });

        s.route("/api/group/groupMembersList", r -> {
            Store.Group g = group(st, r.need("groupId"));
            Store.Member me = member(g, r.user);
            if ("2".equals(me.role) && !"1".equals(g.inviteUser)) {
                throw Api.fail("only the owner and admins may invite");
            }
            for (String uid : r.need("membersList").split(",")) {
                if (st.users.containsKey(uid.trim()) && !g.members.containsKey(uid.trim())) {
                    join(st, g, uid.trim(), "2");
                }
            }
            changed(st, relay, g, r.user.uid);
            return new JSONObject();
        });

        s.route("/api/group/deleteMember", r -> {
            Store.Group g = group(st, r.need("groupId"));
            Store.Member me = admin(g, r.user);
            List<String> gone = new ArrayList<>();
            for (String uid : r.need("userUids").split(",")) {
                Store.Member m = g.members.get(uid.trim());
                if (m != null && !"0".equals(m.role) && (m.role.equals("2") || "0".equals(me.role))) {
                    gone.add(m.uid);
                }
            }
            for (String uid : gone) {
                system(st, relay, g, r.user.uid, 92, uid);
                leave(g, uid);
                relay.push(uid, version(g));
            }
            changed(st, relay, g, r.user.uid);
            return new JSONObject();
        });

        s.route("/api/group/groupAdministrator", r -> {
            Store.Group g = group(st, r.need("groupId"));
            if (!"0".equals(member(g, r.user).role)) {
                throw Api.fail("only the owner may set admins");
            }
            Store.Member m = g.members.get(r.need("userUid"));
            if (m == null || "0".equals(m.role)) {
                throw Api.fail("not a member");
            }
            m.role = "1".equals(r.need("role")) ? "1" : "2";
            changed(st, relay, g, r.user.uid);
            return new JSONObject();
        });

        s.route("/api/group/groupBanned", r -> {
            Store.Group g = group(st, r.need("bannedGroupId"));
            admin(g, r.user);
            String type = r.need("bannedType");
            if ("0".equals(type) || "2".equals(type)) {
                // 0 silences the whole group, 2 lifts that.
                g.banned = "0".equals(type) ? "0" : "1";
            } else {
                Store.Member m = g.members.get(r.need("bannedUserId"));
                if (m == null || !"2".equals(m.role)) {
                    throw Api.fail("only members can be muted");
                }
                // 1 mutes for bannedTime minutes (-1: until lifted), 3 lifts the mute.
                m.muted = "1".equals(type);
                long minutes = Long.parseLong(r.get("bannedTime", "-1"));
                m.muteEnd = m.muted && minutes > 0 ? System.currentTimeMillis() + minutes * 60000 : 0;
            }
            changed(st, relay, g, r.user.uid);
            return new JSONObject();
        });

        for (String name : Arrays.asList("AddUser", "ViewUserInfo", "InviteUser", "ViewMemberCount", "WithdrawMsg")) {
            s.route("/api/group/set" + name + "Permission", r -> {
                Store.Group g = group(st, r.need("groupId"));
                admin(g, r.user);
                String v = "1".equals(r.need("permissionType")) ? "1" : "0";
                switch (name) {
                    case "AddUser":
                        g.addUser = v;
                        break;
                    case "ViewUserInfo":
                        g.viewUserInfo = v;
                        break;
                    case "InviteUser":
                        g.inviteUser = v;
                        break;
                    case "ViewMemberCount":
                        g.viewMemberCount = v;
                        break;
                    default:
                        g.withdrawMsg = v;
                }
                changed(st, relay, g, r.user.uid);
                return st.group(g, r.user);
            });
        }

        s.route("/api/group/setDelaySendMsgPermission", r -> {
            Store.Group g = group(st, r.need("groupId"));
            admin(g, r.user);
            g.delaySend = Long.parseLong(r.need("delaySecond"));
            changed(st, relay, g, r.user.uid);
            return st.group(g, r.user);
        });

        s.route("/api/group/transferGroup", r -> {
            Store.Group g = group(st, r.need("groupId"));
            Store.Member me = member(g, r.user);
            Store.Member to = g.members.get(r.need("newLordId"));
            if (!"0".equals(me.role) || to == null || to == me) {
                throw Api.fail("only the owner may hand the group to another member");
            }
            me.role = "2";
            to.role = "0";
            g.ownerUid = to.uid;
            system(st, relay, g, r.user.uid, 96, to.uid);
            changed(st, relay, g, r.user.uid);
            return new JSONObject();
        });

        s.route("/api/group/memberExitGroup", r -> {
            Store.Group g = group(st, r.need("groupId"));
            if ("0".equals(member(g, r.user).role)) {
                throw Api.fail("the owner must hand the group over or dismiss it");
            }
            system(st, relay, g, r.user.uid, 95, r.user.uid);
            leave(g, r.user.uid);
            changed(st, relay, g, r.user.uid);
            return new JSONObject();
        });

        s.route("/api/group/deleteGroup", r -> {
            Store.Group g = group(st, r.need("groupId"));
            if (!"0".equals(member(g, r.user).role)) {
                throw Api.fail("only the owner may dismiss the group");
            }
            system(st, relay, g, r.user.uid, 97, r.user.uid);
            List<String> all = new ArrayList<>(g.members.keySet());
            for (String uid : all) {
                leave(g, uid);
            }
            g.dismissed = true;
            g.version++;
            for (String uid : all) {
                if (!uid.equals(r.user.uid)) {
                    relay.push(uid, version(g));
                }
            }
            return new JSONObject();
        });

        s.route("/api/group/updateGroup", r -> {
            Store.Group g = group(st, r.need("groupId"));
            admin(g, r.user);
            g.name = r.get("groupName", g.name);
            changed(st, relay, g, r.user.uid);
            return st.group(g, r.user);
        });

        s.route("/api/group/updateGroupBulletin", r -> {
            Store.Group g = group(st, r.need("groupId"));
            admin(g, r.user);
            g.notice = r.get("releaseDetail", "");
            g.noticeUid = r.user.uid;
            g.noticeTime = String.valueOf(System.currentTimeMillis());
            changed(st, relay, g, r.user.uid);
            return st.group(g, r.user);
        });

        s.route("/api/group/updateGroupStaff", r -> {
            Store.Group g = group(st, r.need("groupId"));
            member(g, r.user).nickname = r.get("nicknameIngroup", "");
            changed(st, relay, g, r.user.uid);
            return new JSONObject();
        });

        s.route("/api/group/sweepQRcodeGroup", r -> {
            Store.Group g = group(st, r.need("groupId"));
            if (!g.members.containsKey(r.user.uid)) {
                String inviter = r.get("inviteId", "");
                if (!g.members.containsKey(inviter) || inviter.equals(r.user.uid)) {
                    throw Api.fail("the inviter is not in this group");
                }
                join(st, g, r.user.uid, "2");
                changed(st, relay, g, r.user.uid);
            }
            return st.group(g, r.user);
        });
    }

    /** A new group of owner and the given users (the createGroupChat route's, and StubServer.createGroup's). */
    static Store.Group create(Store st, Relay relay, String owner, String name, List<String> uids) {
        Store.Group g = new Store.Group();
        g.gId = st.nextId();
        g.name = name;
        g.ownerUid = owner;
        g.createTime = System.currentTimeMillis();
        st.groups.put(g.gId, g);
        join(st, g, owner, "0");
        for (String uid : uids) {
            if (st.users.containsKey(uid) && !g.members.containsKey(uid)) {
                join(st, g, uid, "2");
            }
        }
        changed(st, relay, g, owner);
        return g;
    }

    static Store.Group group(Store st, String gId) throws Api.ApiError {
        Store.Group g = st.groups.get(gId);
        if (g == null || g.dismissed) {
            throw Api.fail("group not found");
        }
        return g;
    }

    static Store.Member member(Store.Group g, Store.User u) throws Api.ApiError {
        Store.Member m = g.members.get(u.uid);
        if (m == null) {
            throw Api.fail("not a member of this group");
        }
        return m;
    }

    static Store.Member admin(Store.Group g, Store.User u) throws Api.ApiError {
        Store.Member m = member(g, u);
        if ("2".equals(m.role)) {
            throw Api.fail("only the owner and admins may do this");
        }
        return m;
    }

    static void join(Store st, Store.Group g, String uid, String role) {
        // Unread counts start at the messages after joining.
        st.prefs(uid, g.gId).readSeq = st.chat(g.gId, 2).seq;
        Store.Member m = new Store.Member();
        m.uid = uid;
        m.role = role;
        m.joinTime = System.currentTimeMillis();
        g.members.put(uid, m);
        g.left.remove(uid);
    }

    static void leave(Store.Group g, String uid) {
        g.members.remove(uid);
        g.left.put(uid, System.currentTimeMillis());
    }

    static JSONObject version(Store.Group g) {
        long now = System.currentTimeMillis();
        return Api.obj("route", "2", "msgType", 89, "type", 2, "gId", g.gId, "tid", g.gId, "gVersion", g.version,
                "time", now, "fp", now + "-" + g.gId + "-srv89-" + g.version);
    }

    /** Raises the version and tells every member but the one who made the change. */
    static void changed(Store st, Relay relay, Store.Group g, String actor) {
        g.version++;
        for (String uid : g.members.keySet()) {
            if (!uid.equals(actor)) {
                relay.push(uid, version(g));
            }
        }
    }

    /** A group system message (92 removed, 95 exited, 96 transferred, 97 dismissed), kept in the chat. */
    static void system(Store st, Relay relay, Store.Group g, String actor, int msgType, String uid) {
        Store.User u = st.users.get(uid);
        long now = System.currentTimeMillis();
        JSONObject f = Api.obj("msgType", msgType, "type", 2, "fid", actor, "tid", g.gId, "uid", uid,
                "name", u == null ? "" : u.nickname, "txt", "", "fp", now + "-" + uid + "-srv" + msgType);
        relay.post(st.chat(g.gId, 2), f, actor, now);
    }
}
