/*
 * Part of the backend stand-in (test code, never built into the app): the billing service - wallet
 * balance and records, red packets, bank cards, withdrawals, recharge records and bills. It answers
 * unpaid: a user has no wallet, so a balance reads 0 and a send, a card or a withdrawal is refused,
 * until code among the tests gives that user a balance (StubServer.giveBalance). Money then only
 * moves between wallets (red packets) or out (withdrawals).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

final class Billing {

    static final long RED_PACKET_LIFETIME = 24L * 3600 * 1000;
    private static final String[][] BILL_TYPES = {
            {"10", "Recharge"}, {"20", "Red packet sent"}, {"23", "Red packet received"},
            {"24", "Red packet refund"}, {"25", "Withdrawal"},
    };

    private Billing() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("/api/account/apiAccountBalance", r -> Api.obj("balance", balance(st, r.user).toPlainString()));

        s.route("/api/account/apiAccountDetail", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject b : bills(st, r.user, null)) {
                boolean in = b.getIntValue("accountDynamics") == 1;
                all.add(Api.obj("tradeNo", b.getString("id"), "type", b.getString("type"), "typeName", b.getString("typeName"),
                        "money", b.getString("money"), "accountDynamics", in ? "0" : "1", "beginBalance", b.getString("beginBalance"),
                        "endBalance", b.getString("endBalance"), "tradeTime", b.getString("tradeTime"), "tradeStatus", "1",
                        "userUid", r.user.uid, "toUserUId", b.getString("toUserUId")));
            }
            return Api.obj("walletRecords", Api.page(all, r, 20));
        });

        s.route("/api/redpacks/sendRedPack", r -> {
            int count = r.num("count", 1);
            BigDecimal money = amount(r.need("money"));
            String toId = r.need("toId");
            int chatType;
            if (st.groups.containsKey(toId)) {
                Groups.member(Groups.group(st, toId), r.user);
                chatType = 2;
            } else if (st.isFriend(r.user.uid, toId)) {
                chatType = 0;
                count = 1;
            } else {
                throw Api.fail("not a friend or group");
            }
            if (count < 1 || money.compareTo(new BigDecimal("0.01").multiply(new BigDecimal(count))) < 0) {
                throw Api.fail("amount too small");
            }
            spend(st, r.user, money, r.need("payPassword"), 20, "red packet", toId);
            String id = st.nextId();
            long now = System.currentTimeMillis();
            JSONObject p = Api.obj("id", id, "fromId", r.user.uid, "toId", toId, "chatType", chatType,
                    "type", r.get("type", "1"), "count", count, "money", money.toPlainString(),
                    "description", r.get("description", ""), "timeStamp", now, "expires", now + RED_PACKET_LIFETIME,
                    "shares", split(st, money, count, "1".equals(r.get("type")) || "3".equals(r.get("type"))),
                    "grabs", new JSONArray());
            st.redPackets.put(id, p);
            return result(st, p, r.user);
        });

        s.route("/api/redpacks/getRedPacks", r -> redPacket(st, packet(st, r.need("redPackId")), r.user));

        s.route("/api/redpacks/openRedPacks", r -> {
            JSONObject p = packet(st, r.need("redPackId"));
            if (!canGrab(st, p, r.user)) {
                throw Api.fail("0".equals(status(st, p)) ? "you cannot open this red packet" : "this red packet is over");
            }
            JSONArray grabs = p.getJSONArray("grabs");
            BigDecimal share = new BigDecimal(p.getJSONArray("shares").getString(grabs.size()));
            grabs.add(Api.obj("toId", r.user.uid, "amount", share.toPlainString(), "time", System.currentTimeMillis()));
            credit(st, r.user.uid, share, 23, "red packet", p.getString("fromId"));
            return redPacket(st, p, r.user);
        });

        s.route("/api/redpacks/listRedEnvelopes", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject p : st.redPackets.values()) {
                if (r.user.uid.equals(p.getString("fromId"))) {
                    all.add(0, result(st, p, r.user));
                }
            }
            return Api.page(all, r, 20);
        });
        s.route("/api/redpacks/listReceiveRedPack", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject p : st.redPackets.values()) {
                for (JSONObject u : users(st, p)) {
                    if (r.user.uid.equals(u.getString("toId"))) {
                        all.add(0, u);
                    }
                }
            }
            return Api.page(all, r, 20);
        });

        s.route("/api/account/bankCardList", r -> st.bankCards.getOrDefault(r.user.uid, new ArrayList<>()));
        s.route("/api/account/addBankCard", r -> {
            wallet(st, r.user);
            String number = r.need("bankCardNumber");
            if (!Files.cardCheck(number).getBooleanValue("validated")) {
                throw Api.fail("invalid bank card number");
            }
            List<JSONObject> cards = st.bankCards.computeIfAbsent(r.user.uid, k -> new ArrayList<>());
            for (JSONObject c : cards) {
                if (number.equals(c.getString("bankCardNumber"))) {
                    throw Api.fail("card already added");
                }
            }
            long now = System.currentTimeMillis();
            JSONObject c = Api.obj("id", Integer.parseInt(st.nextId()), "userUid", Long.parseLong(r.user.uid),
                    "bankCardNumber", number, "bankCardTailNumber", number.substring(number.length() - 4),
                    "bankCode", r.get("bankCode", ""), "bankName", r.get("bankName", ""),
                    "bankCardAvatar", r.get("bankCardAvatar", ""), "bankAccountAddress", r.get("bankAccountAddress", ""),
                    "userName", r.need("userName"), "addTime", now, "updateTime", now, "isNotDel", 1);
            cards.add(c);
            return c;
        });
        s.route("/api/account/removeBankCard", r -> card(st, r.user, r.need("bankCardNumber"), true));

        s.route("/api/account/withdrawRate", r -> {
            String amount = r.get("withdrawAmount", "0");
            return Api.obj("withdrawRate", "0", "withdrawMinAmount", "0", "handlingFee", "0.00", "withdrawAmount", amount,
                    "amountReceived", amount, "status", "1", "userUid", r.user.uid);
        });
        s.route("/api/account/withdraw", r -> {
            JSONObject c = card(st, r.user, r.need("bankCardNumber"), false);
            BigDecimal money = amount(r.need("withdrawAmount"));
            JSONObject bill = spend(st, r.user, money, r.need("payPassword"), 25, "withdrawal", "");
            bill.put("bankCardNumber", c.getString("bankCardNumber"));
            bill.put("bankName", c.getString("bankName"));
            bill.put("userName", c.getString("userName"));
            return Api.obj("balance", balance(st, r.user).toPlainString());
        });
        s.route("/api/account/withdrawRecord", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject b : bills(st, r.user, "25")) {
                all.add(Api.obj("id", b.getString("id"), "userUid", r.user.uid, "tradeNo", b.getString("id"), "status", "0",
                        "withdrawAmount", b.getString("money"), "amountReceived", b.getString("money"), "handlingFee", "0.00",
                        "withdrawRate", "0", "bankCardNumber", b.getString("bankCardNumber"), "bankName", b.getString("bankName"),
                        "userName", b.getString("userName"), "createTime", b.getString("orderTime"), "updateTime", b.getString("orderTime")));
            }
            return Api.page(all, r, 20);
        });
        s.route("/api/account/rechargeRecord", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject b : bills(st, r.user, "10")) {
                all.add(Api.obj("id", b.getString("id"), "tradeNo", b.getString("id"), "userUid", r.user.uid,
                        "orderAmount", b.getString("money"), "orderTime", b.getString("orderTime"), "orderDate", b.getString("orderTime"),
                        "payTypeName", b.getString("typeName"), "status", "1"));
            }
            return Api.page(all, r, 20);
        });
        s.route("/api/account/billTypes", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (String[] t : BILL_TYPES) {
                out.add(Api.obj("type", t[0], "typeName", t[1]));
            }
            return out;
        });
        s.route("/api/account/billRecords", r -> {
            String type = r.get("type", "");
            return Api.obj("content", Api.page(bills(st, r.user, type.isEmpty() || "0".equals(type) ? null : type), r, 20));
        });
        s.route("/api/account/billDetail", r -> {
            String id = r.need("id");
            for (JSONObject b : bills(st, r.user, null)) {
                if (id.equals(b.getString("id"))) {
                    JSONObject o = (JSONObject) b.clone();
                    o.put("tradeNo", id);
                    o.put("payStatus", "1");
                    o.put("userUid", r.user.uid);
                    return o;
                }
            }
            throw Api.fail("bill not found");
        });
    }

    static BigDecimal balance(Store st, Store.User u) {
        BigDecimal b = st.wallets.get(u.uid);
        return b == null ? BigDecimal.ZERO.setScale(2) : b.setScale(2, RoundingMode.DOWN);
    }

    private static BigDecimal wallet(Store st, Store.User u) throws Api.ApiError {
        BigDecimal b = st.wallets.get(u.uid);
        if (b == null) {
            throw Api.fail("insufficient balance");
        }
        return b;
    }

    private static BigDecimal amount(String s) throws Api.ApiError {
        try {
            BigDecimal m = new BigDecimal(s.trim()).setScale(2, RoundingMode.DOWN);
            if (m.signum() <= 0) {
                throw Api.fail("invalid amount");
            }
            return m;
        } catch (NumberFormatException e) {
            throw Api.fail("invalid amount");
        }
    }

    /** Takes money out of a wallet after the pay password check; returns the bill it writes. */
    private static JSONObject spend(Store st, Store.User u, BigDecimal money, String payPassword, int type, String context,
                                    String to) throws Api.ApiError {
        BigDecimal have = wallet(st, u);
        if (u.payPasswordMd5.isEmpty()) {
            throw Api.fail("set a pay password first");
        }
        if (!u.payPasswordMd5.equals(Store.md5(payPassword)) && !u.payPasswordMd5.equalsIgnoreCase(payPassword)) {
            throw Api.fail("wrong pay password");
        }
        if (have.compareTo(money) < 0) {
            throw Api.fail("insufficient balance");
        }
        st.wallets.put(u.uid, have.subtract(money));
        return bill(st, u.uid, have, money.negate(), type, context, to);
    }

    /** Puts money into a wallet (opening it); used by the tests' balance and by red packets. */
    static void credit(Store st, String uid, BigDecimal money, int type, String context, String from) {
        BigDecimal have = st.wallets.getOrDefault(uid, BigDecimal.ZERO);
        st.wallets.put(uid, have.add(money));
        bill(st, uid, have, money, type, context, from);
    }

    private static JSONObject bill(Store st, String uid, BigDecimal before, BigDecimal change, int type, String context,
                                   String other) {
        String typeName = "";
        for (String[] t : BILL_TYPES) {
            if (t[0].equals(String.valueOf(type))) {
                typeName = t[1];
            }
        }
        long now = System.currentTimeMillis();
        JSONObject b = Api.obj("id", st.nextId(), "type", type, "typeName", typeName, "money", change.abs().setScale(2).toPlainString(),
                "accountDynamics", change.signum() > 0 ? 1 : 0, "beginBalance", before.setScale(2).toPlainString(),
                "endBalance", before.add(change).setScale(2).toPlainString(), "orderTime", String.format("%tF %<tT", now),
                "tradeTime", now, "context", context, "toUserUId", other);
        st.bills.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, b);
        return b;
    }

    private static List<JSONObject> bills(Store st, Store.User u, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : st.bills.getOrDefault(u.uid, new ArrayList<>())) {
            if (type == null || type.equals(b.getString("type"))) {
                out.add(b);
            }
        }
        return out;
    }

    private static JSONObject card(Store st, Store.User u, String number, boolean remove) throws Api.ApiError {
        List<JSONObject> cards = st.bankCards.getOrDefault(u.uid, new ArrayList<>());
        for (JSONObject c : cards) {
            if (number.equals(c.getString("bankCardNumber"))) {
                if (remove) {
                    cards.remove(c);
                }
                return c;
            }
        }
        throw Api.fail("card not found");
    }

    /** Equal shares, or random ones (each at least 0.01), in cents; the last takes the remainder. */
    private static JSONArray split(Store st, BigDecimal money, int count, boolean equal) {
        long cents = money.movePointRight(2).longValue();
        JSONArray shares = new JSONArray();
        long left = cents;
        for (int i = count; i > 1; i--) {
            long share = equal ? cents / count
                    : Math.min(left - (i - 1), 1 + (long) (st.random.nextDouble() * (2 * left / i - 1)));
            shares.add(BigDecimal.valueOf(share, 2).toPlainString());
            left -= share;
        }
        shares.add(BigDecimal.valueOf(left, 2).toPlainString());
        return shares;
    }

    private static JSONObject packet(Store st, String id) throws Api.ApiError {
        JSONObject p = st.redPackets.get(id);
        if (p == null) {
            throw Api.fail("red packet not found");
        }
        return p;
    }

    /** 0 open, 1 all taken, 2 expired (the rest then goes back to the sender, once). */
    private static String status(Store st, JSONObject p) {
        int taken = p.getJSONArray("grabs").size();
        if (taken >= p.getIntValue("count")) {
            return "1";
        }
        if (System.currentTimeMillis() > p.getLongValue("expires")) {
            if (!p.getBooleanValue("refunded")) {
                p.put("refunded", true);
                BigDecimal rest = BigDecimal.ZERO;
                JSONArray shares = p.getJSONArray("shares");
                for (int i = taken; i < shares.size(); i++) {
                    rest = rest.add(new BigDecimal(shares.getString(i)));
                }
                credit(st, p.getString("fromId"), rest, 24, "red packet refund", "");
            }
            return "2";
        }
        return "0";
    }

    private static boolean canGrab(Store st, JSONObject p, Store.User u) {
        if (!"0".equals(status(st, p))) {
            return false;
        }
        for (Object g : p.getJSONArray("grabs")) {
            if (u.uid.equals(((JSONObject) g).getString("toId"))) {
                return false;
            }
        }
        if (p.getIntValue("chatType") == 0) {
            return u.uid.equals(p.getString("toId"));
        }
        Store.Group g = st.groups.get(p.getString("toId"));
        return g != null && g.members.containsKey(u.uid);
    }

    private static JSONObject result(Store st, JSONObject p, Store.User viewer) {
        Store.User from = st.users.get(p.getString("fromId"));
        Store.User to = st.users.get(p.getString("toId"));
        Store.Group group = st.groups.get(p.getString("toId"));
        BigDecimal got = BigDecimal.ZERO;
        String mine = "";
        for (Object o : p.getJSONArray("grabs")) {
            JSONObject g = (JSONObject) o;
            got = got.add(new BigDecimal(g.getString("amount")));
            if (viewer.uid.equals(g.getString("toId"))) {
                mine = g.getString("amount");
            }
        }
        return Api.obj("id", p.getString("id"), "redid", p.getString("id"), "fromId", from.uid, "fromNickname", from.nickname,
                "toId", p.getString("toId"), "toNickname", to != null ? to.nickname : group != null ? group.name : "", "counts", p.getString("count"),
                "timeStamp", p.getString("timeStamp"), "expirationDate", p.getString("expires"),
                "description", p.getString("description"), "money", p.getString("money"), "amountReceived", got.toPlainString(),
                "myAmount", mine, "status", status(st, p), "type", p.getString("type"), "isReceive", canGrab(st, p, viewer) ? "1" : "0");
    }

    private static List<JSONObject> users(Store st, JSONObject p) {
        Store.User from = st.users.get(p.getString("fromId"));
        List<JSONObject> out = new ArrayList<>();
        BigDecimal max = null;
        boolean over = !"0".equals(status(st, p));
        for (Object o : p.getJSONArray("grabs")) {
            BigDecimal a = new BigDecimal(((JSONObject) o).getString("amount"));
            max = max == null || a.compareTo(max) > 0 ? a : max;
        }
        for (Object o : p.getJSONArray("grabs")) {
            JSONObject g = (JSONObject) o;
            Store.User u = st.users.get(g.getString("toId"));
            out.add(Api.obj("id", p.getString("id") + "-" + u.uid, "fromId", from.uid, "fromNickname", from.nickname,
                    "toId", u.uid, "toNickname", u.nickname, "amountReceived", g.getString("amount"),
                    "timeStamp", g.getString("time"), "isMax", over && p.getIntValue("count") > 1
                            && new BigDecimal(g.getString("amount")).compareTo(max) == 0 ? "1" : "0"));
        }
        return out;
    }

    private static JSONObject redPacket(Store st, JSONObject p, Store.User viewer) {
        JSONObject r = result(st, p, viewer);
        return Api.obj("redRecord", r, "redReceiveds", users(st, p), "isReceive", r.getString("isReceive"));
    }
}
