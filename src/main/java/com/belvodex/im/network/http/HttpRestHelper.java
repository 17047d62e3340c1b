package com.belvodex.im.network.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selsatec.framework.dto.DataFromServer;
import com.belvodex.im.base.BaseBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.Des3Util;
import com.jalletia.devring.DevRing;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking requests for the screens that load through DataLoadableActivity.queryData, which runs
 * off the main thread. The answer comes back as a DataFromServer: on success its return value is
 * the decoded data JSON, otherwise the server's or the transport's message.
 */
public final class HttpRestHelper {

    private HttpRestHelper() {
    }

    /**
     * Random friend search. isOnline and gender take -1 (any), 1 (online / male) or 0 (offline /
     * female).
     */
    public static DataFromServer submitGetRandomFindFriendsToServer(String userUid, String isOnline, String gender) {
        FormBody body = new FormBody.Builder()
                .add("userUid", userUid)
                .add("isOnline", isOnline)
                .add("gender", gender)
                .build();
        return post("api/friend/randomFindFriends", body);
    }

    /**
     * The users in the data JSON of a successful random search; an empty list when there are none.
     */
    public static ArrayList<Friend> parseGetRandomFindFriendsFromServer(String json) {
        List<Friend> friends = JSON.parseArray(json, Friend.class);
        return friends == null ? new ArrayList<Friend>() : new ArrayList<>(friends);
    }

    private static DataFromServer post(String path, FormBody form) {
        DataFromServer result = new DataFromServer();
        String root = ApiUrls.apiRoot.endsWith("/") ? ApiUrls.apiRoot : ApiUrls.apiRoot + "/";
        Request request = new Request.Builder().url(root + path).post(form).build();
        try (Response response = DevRing.ringComponent().okHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            BaseBean<String> bean = body == null ? null
                    : JSON.parseObject(body.string(), new TypeReference<BaseBean<String>>() {
            });
            if (response.isSuccessful() && bean != null && bean.noErrorData()) {
                result.setSuccess(true);
                result.setReturnValue(Des3Util.decode(bean.getData()));
            } else {
                result.setSuccess(false);
                result.setReturnValue(bean == null ? response.message() : bean.getMsg());
            }
        } catch (Exception e) {
            result.setSuccess(false);
            result.setReturnValue(e.getMessage());
        }
        return result;
    }
}
