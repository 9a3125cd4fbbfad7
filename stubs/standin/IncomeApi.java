// Part of the stand-in backend server (see StandInServer): income, withdrawals and bank cards.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.Store.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

class IncomeApi {

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("GETCURRENTUSERINCOME", c -> {
            JsonObject d = new JsonObject();
            double total = 0, frozen = 0;
            for (JsonObject i : income(st, c.userId(), false)) {
                total += Store.num(i, "cash");
                if (i.get("frozen").getAsBoolean()) frozen += Store.num(i, "cash");
            }
            d.addProperty("totalFee", round(total));
            d.addProperty("freezeFee", round(frozen));
            d.addProperty("availableFee", available(st, c.userId()));
            return ok(d);
        });
        s.route("GETCURRENTUSERINCOMEDETAIL", c -> ok(entries(income(st, c.userId(), false))));
        s.route("GETUSERFREEZELIST", c -> ok(entries(income(st, c.userId(), true))));
        s.route("GETUSERWITHDRAWRECORD", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject w : newest(st.find("withdrawals", x -> c.userId().equals(str(x, "userId"))))) {
                JsonObject r = new JsonObject();
                r.addProperty("bankName", str(w, "bankName"));
                r.addProperty("bankCardNo", str(w, "bankCardNo"));
                r.addProperty("billMoney", str(w, "billMoney"));
                r.addProperty("status", Integer.parseInt(str(w, "status")));
                r.addProperty("createTime", Store.time(w, "createTime"));
                out.add(r);
            }
            return ok(out);
        });
        s.route("SHOPWITHDRAWSAVE", c -> {
            double money;
            try {
                money = Double.parseDouble(c.get("billMoney"));
            } catch (NumberFormatException | NullPointerException e) {
                return fail("提现金额有误");
            }
            if (money <= 0 || money > available(st, c.userId())) return fail("可提现余额不足");
            if (c.get("bankCardNo") == null) return fail("请选择银行卡");
            JsonObject w = new JsonObject();
            w.addProperty("userId", c.userId());
            w.addProperty("bankName", c.get("bankName"));
            w.addProperty("bankCardNo", c.get("bankCardNo"));
            w.addProperty("billMoney", c.get("billMoney"));
            w.addProperty("status", "0");
            w.addProperty("createTime", System.currentTimeMillis());
            st.insert("withdrawals", "id", w);
            return reply(1, "提现申请已提交");
        });
        s.route("GETBANKLIST", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : st.find("bankCards", x -> c.userId().equals(str(x, "userId")))) {
                JsonObject r = new JsonObject();
                r.addProperty("bankName", str(b, "bankName"));
                r.addProperty("bankCard", str(b, "bankCard"));
                out.add(r);
            }
            return ok(out);
        });
        s.route("SENDSMSFORBANKCHECK", c -> c.get("mobile") == null ? fail("请输入手机号")
                : AccountApi.sms(st, "bank", c.get("mobile")));
        s.route("CHECKSMSCODE", c -> {
            String code = st.smsCodes.get("bank:" + c.get("mobile"));
            if (code == null || !code.equals(c.get("code"))) return fail("验证码错误");
            st.smsCodes.remove("bank:" + c.get("mobile"));
            return reply(1, "验证成功");
        });
        s.route("SAVEBANKINFO", c -> {
            if (c.get("bankcard") == null || c.get("bankName") == null) return fail("银行卡信息不完整");
            JsonObject b = new JsonObject();
            b.addProperty("userId", c.userId());
            b.addProperty("bankName", c.get("bankName"));
            b.addProperty("bankCard", c.get("bankcard"));
            b.addProperty("name", c.get("name"));
            b.addProperty("idCard", c.get("idCard"));
            b.addProperty("mobile", c.get("mobile"));
            st.insert("bankCards", "id", b);
            return reply(1, "保存成功");
        });
    }

    private static List<JsonObject> income(Store st, String userId, boolean frozenOnly) {
        return newest(st.find("income", i -> userId.equals(str(i, "userId"))
                && (!frozenOnly || i.get("frozen").getAsBoolean())));
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> Store.time(r, "createTime")).reversed());
        return rows;
    }

    /** Unfrozen income less the withdrawals that are pending (0) or paid (1). */
    private static double available(Store st, String userId) {
        double sum = 0;
        for (JsonObject i : income(st, userId, false)) {
            if (!i.get("frozen").getAsBoolean()) sum += Store.num(i, "cash");
        }
        for (JsonObject w : st.find("withdrawals", x -> userId.equals(str(x, "userId")))) {
            if (!"2".equals(str(w, "status"))) sum -= Store.num(w, "billMoney");
        }
        return round(sum);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonArray entries(List<JsonObject> rows) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray out = new JsonArray();
        for (JsonObject i : rows) {
            JsonObject r = new JsonObject();
            r.addProperty("orderId", str(i, "orderId"));
            r.addProperty("shopName", str(i, "shopName"));
            r.addProperty("cash", str(i, "cash"));
            r.addProperty("createTime", f.format(new Date(Store.time(i, "createTime"))));
            r.addProperty("state", i.get("frozen").getAsBoolean() ? "0" : "1");
            out.add(r);
        }
        return out;
    }
}
