package com.belvodex.im.testing;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.utils.Des3Util;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Another user's phone: logs in to the stand-in and calls its API as that user (data decoded). */
public final class Peer {

    public final String uid;
    private final String base;
    private String token;
    private final OkHttpClient http = new OkHttpClient();

    /** Registers the user unless known, and logs in (the app may be logged in as the same user too). */
    public Peer(StubServer server, String mobile, String nickname) throws Exception {
        this(server, mobile, nickname, com.belvodex.im.logic.more.Me.PASSWORD);
    }

    public Peer(StubServer server, String mobile, String nickname, String password) throws Exception {
        uid = server.uidOf(mobile) != null ? server.uidOf(mobile) : server.addUser(mobile, password, nickname);
        base = server.apiUrl();
        token = ((JSONObject) call("api/auth/login", "userName", mobile, "password", password, "loginType", "1"))
                .getString("accessToken");
    }

    /** Posts the form fields to the path; returns the answer's data, or throws with its message. */
    public Object call(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder req = new Request.Builder().url(base + "/" + path).post(form.build());
        if (token != null) {
            req.header("Authorization", "Bearer " + token);
        }
        try (Response res = http.newCall(req.build()).execute()) {
            JSONObject o = JSON.parseObject(res.body().string());
            if (!"200".equals(o.getString("code"))) {
                throw new IllegalStateException(path + ": " + o.getString("msg"));
            }
            return JSON.parse(Des3Util.decode(o.getString("data")));
        }
    }
}
