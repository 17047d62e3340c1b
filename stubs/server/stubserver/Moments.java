/*
 * Part of the backend stand-in (test code, never built into the app): moments - the friends'
 * feed, one user's moments, publish, like, comment and reply, delete, the feed cover and the album.
 * A moment is seen by its author and the author's friends.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Moments {

    private Moments() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("/api/circle/friendCircleList", r -> feed(st, r, null));
        s.route("/api/circle/userCircleList", r -> feed(st, r, r.get("userUid", r.user.uid)));

        s.route("/api/circle/release", r -> {
            String id = st.nextId();
            int contentType = r.num("contentType", 1);
            JSONArray resources = new JSONArray();
            String raw = r.get("resources");
            if (raw != null && !raw.isEmpty()) {
                JSONArray given = JSON.parseArray(raw);
                for (int i = 0; i < given.size(); i++) {
                    String url = given.getJSONObject(i).getString("resourceUrl");
                    resources.add(Api.obj("resourceUrl", url, "resourceType", contentType == 4 ? 2 : 1,
                            "releaseId", id, "userUid", Long.parseLong(r.user.uid)));
                }
            }
            if (resources.isEmpty() && r.get("releaseContent", "").isEmpty()) {
                throw Api.fail("nothing to publish");
            }
            st.moments.add(Api.obj("id", id, "userUid", r.user.uid, "createTime", System.currentTimeMillis(),
                    "releaseContent", r.get("releaseContent", ""), "releasePosition", r.get("releasePosition", ""),
                    "model", r.get("model", ""), "latitude", r.get("latitude", "0"), "longitude", r.get("longitude", "0"),
                    "contentType", contentType, "resources", resources, "praises", new JSONArray(),
                    "comments", new JSONArray()));
            return new JSONObject();
        });

        s.route("/api/circle/praise", r -> {
            JSONObject m = moment(st, r);
            JSONArray praises = m.getJSONArray("praises");
            praises.remove(r.user.uid);
            boolean like = "1".equals(r.need("type"));
            if (like) {
                praises.add(r.user.uid);
            }
            return Api.obj("id", m.getString("id") + "-" + r.user.uid, "releaseId", m.getString("id"),
                    "userUid", r.user.uid, "nickname", r.user.nickname, "whether", like ? 1 : 0);
        });

        s.route("/api/circle/addComment", r -> {
            JSONObject m = moment(st, r);
            String content = r.need("commentContent");
            JSONObject c = Api.obj("id", st.nextId(), "userUid", r.user.uid, "commentContent", content,
                    "createTime", System.currentTimeMillis(), "toUserUId", r.get("toUserUId", ""),
                    "toNickname", r.get("toNickname", ""), "toCommentId", r.get("toCommentId", ""),
                    "commentType", r.get("commentType", "1"));
            m.getJSONArray("comments").add(c);
            return comment(st, r.user, c);
        });

        s.route("/api/circle/commentPage", r -> {
            JSONObject m = moment(st, r);
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; i < m.getJSONArray("comments").size(); i++) {
                all.add(comment(st, r.user, m.getJSONArray("comments").getJSONObject(i)));
            }
            return Api.page(all, r, 10);
        });

        s.route("/api/circle/deleteComment", r -> {
            String id = r.need("commentId");
            for (JSONObject m : st.moments) {
                JSONArray cs = m.getJSONArray("comments");
                for (int i = 0; i < cs.size(); i++) {
                    JSONObject c = cs.getJSONObject(i);
                    if (id.equals(c.getString("id"))) {
                        if (!r.user.uid.equals(c.getString("userUid")) && !r.user.uid.equals(m.getString("userUid"))) {
                            throw Api.fail("not your comment");
                        }
                        cs.remove(i);
                        return comment(st, r.user, c);
                    }
                }
            }
            throw Api.fail("comment not found");
        });

        s.route("/api/circle/delete", r -> {
            JSONObject m = moment(st, r);
            if (!r.user.uid.equals(m.getString("userUid"))) {
                throw Api.fail("not your moment");
            }
            st.moments.remove(m);
            return new JSONObject();
        });

        s.route("/api/circle/getCover", r -> cover(r.user));
        s.route("/api/circle/changeCover", r -> {
            r.user.cover = r.need("backgroundAddress");
            return cover(r.user);
        });

        s.route("/api/circle/albumList", r -> {
            String uid = r.get("userUid", r.user.uid);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : seen(st, r.user, uid)) {
                JSONArray res = m.getJSONArray("resources");
                for (int j = 0; j < res.size(); j++) {
                    JSONObject x = res.getJSONObject(j);
                    all.add(Api.obj("id", m.getString("id") + "-" + j, "releaseId", m.getString("id"),
                            "resourceType", x.getIntValue("resourceType"), "resourceUrl", x.getString("resourceUrl"),
                            "userUid", uid, "createTime", m.getLongValue("createTime"),
                            "createDate", m.getLongValue("createTime")));
                }
            }
            return Api.page(all, r, 40);
        });
    }

    /** The moments the viewer may see, newest first; only the author's when author is given. */
    private static List<JSONObject> seen(Store st, Store.User viewer, String author) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = st.moments.size() - 1; i >= 0; i--) {
            JSONObject m = st.moments.get(i);
            if ((author == null || author.equals(m.getString("userUid"))) && canSee(st, viewer, m)) {
                out.add(m);
            }
        }
        return out;
    }

    /** A page of the feed (all friends' moments, or one author's) as the viewer sees it. */
    private static List<JSONObject> feed(Store st, Api.Req r, String author) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : seen(st, r.user, author)) {
            all.add(view(st, r.user, m));
        }
        return Api.page(all, r, 10);
    }

    private static boolean canSee(Store st, Store.User viewer, JSONObject m) {
        String author = m.getString("userUid");
        return author.equals(viewer.uid) || (st.isFriend(viewer.uid, author) && st.isFriend(author, viewer.uid));
    }

    private static JSONObject moment(Store st, Api.Req r) throws Api.ApiError {
        String id = r.need("dynamicId");
        for (JSONObject m : st.moments) {
            if (id.equals(m.getString("id")) && canSee(st, r.user, m)) {
                return m;
            }
        }
        throw Api.fail("moment not found");
    }

    /** PublicMessage as the viewer sees it. */
    private static JSONObject view(Store st, Store.User viewer, JSONObject m) {
        Store.User author = st.users.get(m.getString("userUid"));
        Store.Rel rel = st.rel(viewer.uid, author.uid);
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "userUid", "createTime", "releaseContent", "releasePosition", "model", "contentType"}) {
            o.put(k, m.get(k));
        }
        o.put("nickname", author.nickname);
        o.put("buddyRemark", rel == null ? "" : rel.remark);
        o.put("source", author == viewer ? 0 : 1);
        o.put("isAllowComment", 1);
        o.put("resourceList", m.getJSONArray("resources"));
        o.put("resources", m.getJSONArray("resources").toJSONString());
        JSONArray praises = new JSONArray();
        for (Object uid : m.getJSONArray("praises")) {
            Store.User u = st.users.get(uid);
            Store.Rel pr = st.rel(viewer.uid, u.uid);
            praises.add(Api.obj("id", m.getString("id") + "-" + u.uid, "releaseId", m.getString("id"), "userUid", u.uid,
                    "nickname", u.nickname, "buddyRemark", pr == null ? "" : pr.remark, "whether", 1));
        }
        o.put("praises", praises);
        o.put("praiseCount", praises.size());
        o.put("isPraise", m.getJSONArray("praises").contains(viewer.uid) ? 1 : 0);
        JSONArray comments = new JSONArray();
        for (int i = 0; i < m.getJSONArray("comments").size(); i++) {
            comments.add(comment(st, viewer, m.getJSONArray("comments").getJSONObject(i)));
        }
        o.put("comments", comments);
        o.put("commentCount", comments.size());
        return o;
    }

    private static JSONObject comment(Store st, Store.User viewer, JSONObject c) {
        Store.User u = st.users.get(c.getString("userUid"));
        Store.Rel rel = st.rel(viewer.uid, u.uid);
        JSONObject o = (JSONObject) c.clone();
        o.put("nickname", u.nickname);
        o.put("buddyRemark", rel == null ? "" : rel.remark);
        o.put("userAvatarFileName", u.hasAvatar ? st.avatarUrl("user", u.uid, u.avatarVersion) : "");
        return o;
    }

    private static JSONObject cover(Store.User u) {
        return Api.obj("backgroundAddress", u.cover, "userUid", Long.parseLong(u.uid), "id", Integer.parseInt(u.uid),
                "updateTime", System.currentTimeMillis());
    }
}
