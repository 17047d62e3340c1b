/*
 * Part of the backend stand-in (test code, never built into the app): collections (favourite
 * messages), favourite stickers and sticker packs, feedback threads and their list as complaints,
 * and the launch ads (none are booked, so the list is empty).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Extras {

    private Extras() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("/api/collect/add", r -> {
            JSONObject msg = JSON.parseObject(r.need("content"));
            List<JSONObject> mine = st.collections.computeIfAbsent(r.user.uid, k -> new ArrayList<>());
            String media = msg.getString("media");
            if (media == null && msg.getJSONArray("medias") != null && !msg.getJSONArray("medias").isEmpty()) {
                media = msg.getJSONArray("medias").getJSONObject(0).getString("url");
            }
            mine.add(0, Api.obj("id", Integer.parseInt(st.nextId()), "type", r.num("type", 1), "content", r.get("content"),
                    "msg", msg.getString("txt"), "url", media, "fileName", msg.getString("mediaName"),
                    "fileSize", msg.getLongValue("mediaFileLength"), "fileLength", msg.getIntValue("mediaRuntime"),
                    "userId", r.user.uid, "toUserId", msg.getString("fid"), "nickName", msg.getString("name"),
                    "toImage", msg.getString("avatar"), "createTime", System.currentTimeMillis()));
            return new JSONObject();
        });
        s.route("/api/collect/list", r -> {
            String key = r.get("keyWord", "");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : st.collections.getOrDefault(r.user.uid, new ArrayList<>())) {
                if (key.isEmpty() || String.valueOf(c.getString("msg")).contains(key)
                        || String.valueOf(c.getString("fileName")).contains(key)) {
                    all.add(c);
                }
            }
            return Api.page(all, r, 10);
        });
        s.route("/api/collect/delete", r -> {
            String id = r.need("id");
            if (!st.collections.getOrDefault(r.user.uid, new ArrayList<>()).removeIf(c -> id.equals(c.getString("id")))) {
                throw Api.fail("not in your collection");
            }
            return new JSONObject();
        });

        s.route("/api/emoji/favoriteList", r -> st.stickers.getOrDefault(r.user.uid, new ArrayList<>()));
        s.route("/api/emoji/addFavorite", r -> {
            String url = r.need("favoriteUrl");
            List<JSONObject> mine = st.stickers.computeIfAbsent(r.user.uid, k -> new ArrayList<>());
            for (JSONObject b : mine) {
                if (url.equals(b.getString("image"))) {
                    throw Api.fail("already in your stickers");
                }
            }
            long now = System.currentTimeMillis();
            JSONObject b = Api.obj("id", Integer.parseInt(st.nextId()), "image", url, "favoriteUrl", url,
                    "favoriteType", r.num("favoriteType", 0), "userUid", Long.parseLong(r.user.uid),
                    "createTime", now, "createDate", String.valueOf(now), "sort", mine.size());
            mine.add(b);
            return b;
        });
        s.route("/api/emoji/deleteFavorite", r -> {
            String id = r.need("id");
            for (JSONObject b : st.stickers.getOrDefault(r.user.uid, new ArrayList<>())) {
                if (id.equals(b.getString("id"))) {
                    st.stickers.get(r.user.uid).remove(b);
                    return b;
                }
            }
            throw Api.fail("not in your stickers");
        });

        s.route("/api/emoji/stickerList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (String id : st.addedPacks.getOrDefault(r.user.uid, new ArrayList<>())) {
                JSONObject p = pack(st, id);
                out.add(Api.obj("coverPic", p.getString("emojiSetImage"), "emoticons", p.getJSONArray("stickers")));
            }
            return out;
        });
        s.route("/api/emoji/setList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (int type = 1; type <= 2; type++) {
                List<JSONObject> packs = packs(st, r.user, type);
                if (!packs.isEmpty()) {
                    out.add(Api.obj("type", type, "name", type == 1 ? "Popular" : "New", "data", packs));
                }
            }
            return out;
        });
        s.route("/api/emoji/setListByType", r -> packs(st, r.user, r.num("type", 1)));
        s.route("/api/emoji/setStickerList", r -> pack(st, r.need("emojiSetId")).getJSONArray("stickers"));
        s.route("/api/emoji/addOrDeleteSet", r -> {
            String id = pack(st, r.need("emojiSetId")).getString("id");
            List<String> mine = st.addedPacks.computeIfAbsent(r.user.uid, k -> new ArrayList<>());
            boolean added = !mine.remove(id);
            if (added) {
                mine.add(id);
            }
            return Api.obj("whether", added ? 1 : 0);
        });

        s.route("/api/feedBack/addFeedBack", r -> {
            JSONObject f = Api.obj("id", Integer.parseInt(st.nextId()), "userUid", r.user.uid, "topic", r.need("topic"),
                    "status", 1, "createTime", String.format("%tF %<tT", System.currentTimeMillis()), "details", new JSONArray());
            f.getJSONArray("details").add(detail(r.user, r.need("content"), ""));
            st.feedback.add(f);
            return bean(f);
        });
        s.route("/api/feedBack/getFeedBackPage", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (int i = st.feedback.size() - 1; i >= 0; i--) {
                if (r.user.uid.equals(st.feedback.get(i).getString("userUid"))) {
                    all.add(bean(st.feedback.get(i)));
                }
            }
            return Api.page(all, r, 10);
        });
        s.route("/api/feedBack/getFeedBack", r -> bean(feedback(st, r.user, r.get("id", r.get("feedBackId")))));
        s.route("/api/feedBackDetails/getFeedBackDetails", r -> feedback(st, r.user, r.get("feedBackId")).getJSONArray("details"));
        s.route("/api/feedBackDetails/addFeedBackDetails", r -> {
            JSONObject f = feedback(st, r.user, r.get("feedBackId"));
            if (f.getIntValue("status") == 0) {
                throw Api.fail("this feedback is closed");
            }
            JSONObject d = detail(r.user, r.get("content", ""), r.get("imageUrls", ""));
            f.getJSONArray("details").add(d);
            return d;
        });
        s.route("/api/complaint/complaintAll", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject f : st.feedback) {
                if (r.user.uid.equals(f.getString("userUid"))) {
                    JSONArray d = f.getJSONArray("details");
                    all.add(Api.obj("id", f.getIntValue("id"), "userUid", Long.parseLong(r.user.uid),
                            "complaintContent", d.getJSONObject(0).getString("content"), "processContent", "",
                            "createDate", f.getString("createTime"), "updateDate", d.getJSONObject(d.size() - 1).getString("createTime"),
                            "whether", f.getIntValue("status") == 0 ? 1 : 0));
                }
            }
            return Api.page(all, r, 20);
        });

        s.route("/api/config/openAd", r -> new JSONArray());
    }

    private static JSONObject feedback(Store st, Store.User u, String id) throws Api.ApiError {
        for (JSONObject f : st.feedback) {
            if (f.getString("id").equals(id) && u.uid.equals(f.getString("userUid"))) {
                return f;
            }
        }
        throw Api.fail("feedback not found");
    }

    private static JSONObject bean(JSONObject f) {
        return Api.obj("id", f.getIntValue("id"), "topic", f.getString("topic"), "status", f.getIntValue("status"),
                "createTime", f.getString("createTime"));
    }

    private static JSONObject detail(Store.User u, String content, String images) {
        return Api.obj("content", content, "imageUrls", images, "creater", Long.parseLong(u.uid),
                "createTime", String.format("%tF %<tT", System.currentTimeMillis()));
    }

    private static JSONObject pack(Store st, String id) throws Api.ApiError {
        for (JSONObject p : st.stickerPacks) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        throw Api.fail("sticker pack not found");
    }

    /** The packs of one type, each marked whether this user has added it. */
    private static List<JSONObject> packs(Store st, Store.User u, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.stickerPacks) {
            if (p.getIntValue("emojiSetType") == type) {
                JSONObject o = (JSONObject) p.clone();
                o.remove("stickers");
                o.put("whether", st.addedPacks.getOrDefault(u.uid, new ArrayList<>()).contains(p.getString("id")) ? 1 : 0);
                out.add(o);
            }
        }
        return out;
    }

    /** Two sticker packs of four plain coloured images each, stored as files of the stand-in. */
    static void seedStickerPacks(Store st) throws Exception {
        int[][] colours = {{0xE53935, 0xFB8C00, 0xFDD835, 0x43A047}, {0x1E88E5, 0x8E24AA, 0x6D4C41, 0x546E7A}};
        for (int p = 0; p < colours.length; p++) {
            String id = st.nextId();
            JSONArray stickers = new JSONArray();
            for (int i = 0; i < colours[p].length; i++) {
                int rgb = colours[p][i];
                String url = st.putFile("sticker-" + id + "-" + i + ".png", "image/png", Files.png(96, (x, y) -> rgb));
                stickers.add(Api.obj("id", Integer.parseInt(st.nextId()), "emojiSetId", Integer.parseInt(id), "image", url,
                        "sort", i, "createTime", 0L));
            }
            st.stickerPacks.add(Api.obj("id", id, "emojiSetName", "Pack " + (p + 1), "emojiSetType", p + 1,
                    "emojiSetImage", stickers.getJSONObject(0).getString("image"), "downloadTimes", 0,
                    "createTime", "0", "stickers", stickers));
        }
    }
}
