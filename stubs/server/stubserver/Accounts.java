/*
 * Part of the backend stand-in (test code, never built into the app): app and line config, area
 * codes, SMS codes, registration, log-in by password or SMS code, token refresh, log-out, the own
 * profile, passwords, add-me settings, the identity-verification records and confirming a login QR
 * code shown by another device.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Accounts {

    private Accounts() {
    }

    /** Calling codes served to the area-code picker: code, country, English name. */
    private static final String[][] AREA_CODES = {
            {"86", "China", "China"}, {"852", "Hong Kong", "Hong Kong"}, {"886", "Taiwan", "Taiwan"},
            {"1", "United States", "United States"}, {"44", "United Kingdom", "United Kingdom"},
            {"81", "Japan", "Japan"}, {"82", "Korea", "Korea"}, {"65", "Singapore", "Singapore"},
            {"60", "Malaysia", "Malaysia"}, {"84", "Vietnam", "Vietnam"}, {"62", "Indonesia", "Indonesia"},
            {"49", "Germany", "Germany"},
    };

    static void register(StubServer s) {
        Store st = s.store;

        s.openRoute("/api/config/appConfig", r -> {
            JSONObject o = new JSONObject(true);
            // 1: the caller's build is older than a forced release; 2: a newer build exists; 0: current.
            int version = r.num("version", 0);
            o.put("versionStatus", version < st.forcedVersion ? 1 : version < st.latestVersion ? 2 : 0);
            if (version < st.latestVersion) {
                o.put("androidUpdateContent", st.updateContent);
                o.put("androidAddress", st.baseUrl + "/app/" + st.latestVersion);
            }
            o.put("aliyunoss", st.baseUrl + "/");
            o.put("apiUrl", st.baseUrl);
            o.put("uploadUrl", st.baseUrl);
            o.put("imAddr", st.baseUrl.replace("https://", "wss://"));
            o.put("imPort", st.baseUrl.substring(st.baseUrl.lastIndexOf(':') + 1));
            o.put("keepalive", 30);
            o.put("useMobileRegister", 1);
            // No payment or withdrawal page exists (billing answers unpaid): payJump 3, the app's
            // "not available" branch, unless setConfig gives another.
            o.put("payJump", "3");
            o.putAll(st.config);
            o.put("withdrawMinAmount", "0");
            o.put("withdrawRate", "0");
            return o;
        });
        s.openRoute("/api/general/getWorldPhoneCode", r -> {
            List<JSONObject> list = new ArrayList<>();
            long id = 1;
            for (String[] a : AREA_CODES) {
                list.add(Api.obj("id", id++, "intervalCode", a[0], "country", a[1], "englishName", a[2]));
            }
            return list;
        });

        s.openRoute("/api/general/getSmsCode", r -> {
            String mobile = r.need("mobile");
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.smsCodes.put(mobile, code);
            return new JSONObject();
        });

        s.openRoute("/api/auth/addUser", r -> {
            String mobile = r.need("mobile");
            if (st.userByMobile(mobile) != null) {
                throw Api.fail("mobile already registered");
            }
            if (r.get("mobileCode") != null) {
                checkCode(st, mobile, r.get("mobileCode"));
            }
            String invite = r.get("invitationCode", "");
            String inviteSwitch = st.config.get("inviteSwitch");
            if ("1".equals(inviteSwitch) || ("2".equals(inviteSwitch) && !invite.isEmpty())) {
                boolean known = false;
                for (Store.User other : st.users.values()) {
                    known |= other.inviteCode.equalsIgnoreCase(invite);
                }
                if (!known) {
                    throw Api.fail("invalid invitation code");
                }
            }
            Store.User u = newUser(st, mobile, r.get("areaCode", "86"), r.need("password"), r.get("nickname", mobile));
            return st.friend(u, u, false);
        });

        s.openRoute("/api/auth/login", r -> {
            Store.User u = st.userByMobile(r.need("userName"));
            if ("3".equals(r.get("loginType"))) {
                if (u == null) {
                    throw Api.fail("user not found");
                }
                checkCode(st, u.mobile, r.get("mobileCode"));
            } else if (u == null || !Store.hash("SHA-256", r.get("password", "")).equals(u.passwordHash)) {
                throw Api.fail("wrong account or password");
            }
            if (st.blockedAccounts.contains(u.uid)) {
                throw new Api.ApiError("1000", "account blocked");
            }
            Store.Session ses = newSession(st, u);
            JSONObject info = st.self(u, s.relay.online(u.uid));
            putTokens(info, ses);
            JSONObject o = new JSONObject(true);
            putTokens(o, ses);
            o.put("userInfo", info);
            return o;
        });

        s.openRoute("/api/auth/refresh", r -> {
            Store.Session ses = st.byRefresh.get(r.get("refreshToken", ""));
            if (ses == null || ses.refreshExpires < System.currentTimeMillis()) {
                throw new Api.ApiError("401", "refreshInvalid");
            }
            // The replaced access token stays known until log-out, past its time: calls with it answer tokenExpired.
            ses.access = st.token();
            ses.accessExpires = System.currentTimeMillis() + Store.ACCESS_SECONDS * 1000;
            st.byAccess.put(ses.access, ses);
            JSONObject o = new JSONObject(true);
            putTokens(o, ses);
            return o;
        });

        s.route("/api/auth/logout", r -> {
            for (Store.Session ses : new ArrayList<>(st.byAccess.values())) {
                if (ses.uid.equals(r.user.uid) && (ses.access.equals(r.header("Authorization").substring(7).trim())
                        || ses.refresh.equals(r.get("refreshToken")))) {
                    st.byAccess.values().removeIf(ses::equals);
                    st.byRefresh.remove(ses.refresh);
                }
            }
            return new JSONObject();
        });

        s.route("/api/auth/querySelf", r -> st.self(r.user, s.relay.online(r.user.uid)));

        s.route("/api/auth/updateUser", r -> {
            Store.User u = r.user;
            String chatId = r.get("chatId");
            if (chatId != null && !chatId.equals(u.chatId)) {
                for (Store.User other : st.users.values()) {
                    if (chatId.equals(other.chatId)) {
                        throw Api.fail("chat id already taken");
                    }
                }
                u.chatId = chatId;
            }
            // A new bound number: free, and proven by the SMS code sent to it.
            String mobile = r.get("mobile");
            if (mobile != null && !mobile.trim().isEmpty() && !mobile.trim().equals(u.mobile)) {
                if (st.userByMobile(mobile.trim()) != null) {
                    throw Api.fail("mobile already registered");
                }
                checkCode(st, mobile.trim(), r.get("mobileCode"));
                u.mobile = mobile.trim();
                u.areaCode = r.get("areaCode", u.areaCode).replace("+", "");
            }
            u.nickname = r.get("nickName", u.nickname);
            u.sex = r.get("sex", u.sex);
            if (r.get("whatsUp") != null) {
                u.whatsUp = r.get("whatsUp");
            }
            u.qqNumber = r.get("qqNumber", u.qqNumber);
            u.wxNumber = r.get("wxNumber", u.wxNumber);
            u.mailboxUrl = r.get("mailboxUrl", u.mailboxUrl);
            u.friendVerification = r.get("friendVerification", u.friendVerification);
            return st.self(u, s.relay.online(u.uid));
        });

        s.route("/api/auth/updatePwd", r -> {
            Store.User u = r.user;
            if (!Store.hash("SHA-256", r.get("oldPwd", "")).equals(u.passwordHash)) {
                throw Api.fail("old password is wrong");
            }
            u.passwordHash = Store.hash("SHA-256", r.need("newPwd"));
            return st.self(u, s.relay.online(u.uid));
        });

        s.openRoute("/api/auth/resetPwd", r -> {
            Store.User u = st.userByMobile(r.need("mobile"));
            if (u == null) {
                throw Api.fail("user not found");
            }
            checkCode(st, u.mobile, r.get("mobileCode"));
            u.passwordHash = Store.hash("SHA-256", r.need("newPwd"));
            return st.friend(u, u, false);
        });

        s.route("/api/auth/apiUpdatePayPassword", r -> {
            Store.User u = r.user;
            if (!u.payPasswordMd5.isEmpty() && !u.payPasswordMd5.equals(Store.md5(r.get("oldPassword", "")))) {
                throw Api.fail("old pay password is wrong");
            }
            u.payPasswordMd5 = Store.md5(r.need("password"));
            return new JSONObject();
        });

        s.route("/api/auth/getUserAddMethod", r -> addMe(r.user));
        s.route("/api/auth/saveUserAddMethod", r -> {
            Store.User u = r.user;
            u.chatidType = r.get("chatidType", u.chatidType);
            u.mobileType = r.get("mobileType", u.mobileType);
            u.qrCodeType = r.get("qrCodeType", u.qrCodeType);
            return addMe(u);
        });

        // Identity verification: the records are kept; the verifying SDK is a stand-in that never
        // verifies, so authStatus only changes when the app reports a result.
        s.route("/api/auth/getAuthInfo", r -> Api.obj("name", r.user.certName, "idCard", r.user.certIdCard));
        s.route("/api/auth/certifyId", r -> {
            r.user.certName = r.need("name");
            r.user.certIdCard = r.need("idCard");
            return Api.obj("certifyId", st.token().substring(0, 32));
        });
        s.route("/api/auth/updateAuthStatus", r -> {
            r.user.authStatus = r.need("status");
            return Api.obj("certifyId", "");
        });

        // The signed-in user confirms the login code another device shows; a code is used once.
        s.route("/api/auth/qrcodeLogin", r -> {
            String uuid = r.need("uuid");
            if (!"".equals(st.qrLogins.get(uuid))) {
                throw Api.fail("QR code expired");
            }
            st.qrLogins.put(uuid, r.user.uid);
            return new JSONObject();
        });
    }

    static void checkCode(Store st, String mobile, String code) throws Api.ApiError {
        String sent = st.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw Api.fail("wrong verification code");
        }
        st.smsCodes.remove(mobile);
    }

    /** A registered account (the addUser route's, and StubServer.addUser's for tests). */
    static Store.User newUser(Store st, String mobile, String areaCode, String password, String nickname) {
        Store.User u = new Store.User();
        u.uid = st.nextId();
        u.mobile = mobile;
        u.areaCode = areaCode;
        u.passwordHash = Store.hash("SHA-256", password);
        u.nickname = nickname;
        u.chatId = "id" + u.uid;
        u.publicId = "p" + Store.md5(u.uid).substring(0, 12);
        u.inviteCode = Store.md5("invite" + u.uid).substring(0, 6).toUpperCase();
        u.registerTime = System.currentTimeMillis();
        st.users.put(u.uid, u);
        return u;
    }

    static Store.Session newSession(Store st, Store.User u) {
        Store.Session ses = new Store.Session();
        ses.uid = u.uid;
        ses.access = st.token();
        ses.refresh = st.token();
        long now = System.currentTimeMillis();
        ses.accessExpires = now + Store.ACCESS_SECONDS * 1000;
        ses.refreshExpires = now + Store.REFRESH_SECONDS * 1000;
        st.byAccess.put(ses.access, ses);
        st.byRefresh.put(ses.refresh, ses);
        u.lastLogin = now;
        return ses;
    }

    private static void putTokens(JSONObject o, Store.Session ses) {
        o.put("accessToken", ses.access);
        o.put("refreshToken", ses.refresh);
        o.put("expiresIn", Store.ACCESS_SECONDS);
        o.put("refreshExpiresIn", Store.REFRESH_SECONDS);
    }

    private static JSONObject addMe(Store.User u) {
        return Api.obj("userUid", u.uid, "chatidType", u.chatidType, "mobileType", u.mobileType, "qrCodeType", u.qrCodeType);
    }
}
