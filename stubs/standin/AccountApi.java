// Part of the stand-in backend server (see StandInServer): sign-in, version check, password and profile endpoints.
package standin;

import com.google.gson.JsonObject;

import java.util.Random;

import static standin.Store.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        Store st = s.store;
        s.openRoute("LOGIN", c -> {
            JsonObject u = st.first("users", "mobile", c.get("mobile"));
            if (u == null || st.user(str(u, "id")) == null) return fail("账号不存在");
            if (!str(u, "password").equals(c.get("password"))) return fail("密码错误");
            JsonObject d = new JsonObject();
            boolean first = !u.has("firstLoginDone");
            u.addProperty("firstLoginDone", true);
            d.addProperty("isFirst", first ? 1 : 0);
            d.addProperty("roleName", str(u, "roleName"));
            d.addProperty("token", st.issueToken(str(u, "id")));
            d.addProperty("userId", str(u, "id"));
            d.addProperty("provinceCode", str(u, "provinceCode"));
            d.addProperty("cityCode", str(u, "cityCode"));
            d.addProperty("countyCode", str(u, "countyCode"));
            return ok(d);
        });
        s.openRoute("COMPAREVERSION", c -> {
            JsonObject v = st.table("appVersion").get(0);
            if (!newer(str(v, "versionCode"), c.get("versionCode"))) return reply(1, "已是最新版本");
            JsonObject r = reply(0, "发现新版本");
            r.addProperty("data", StandInServer.BASE_URL + str(v, "downloadPath"));
            return r;
        });
        s.openRoute("EDITPWDSMS", c -> {
            if (st.first("users", "mobile", c.get("mobile")) == null) return fail("该手机号未注册");
            return sms(st, "pwd", c.get("mobile"));
        });
        s.openRoute("FORGETEDITPWD", c -> {
            JsonObject u = st.first("users", "mobile", c.get("mobile"));
            String code = st.smsCodes.get("pwd:" + c.get("mobile"));
            if (u == null || code == null || !code.equals(c.get("vercode"))) return fail("验证码错误");
            st.smsCodes.remove("pwd:" + c.get("mobile"));
            u.addProperty("password", c.get("password"));
            st.revokeTokens(str(u, "id"));
            return reply(1, "密码修改成功");
        });
        s.route("EDITPWD", c -> {
            if (!str(c.user, "password").equals(c.get("password"))) return fail("原密码错误");
            c.user.addProperty("password", c.get("newPassword"));
            st.revokeTokens(c.userId());
            return reply(1, "密码修改成功");
        });
        s.route("LOGOUT", c -> {
            st.revokeTokens(c.userId());
            return reply(1, "退出成功");
        });
        s.route("MODIFYPORTRAIT", c -> {
            c.user.addProperty("portrait", c.get("portrait"));
            return reply(1, "头像修改成功");
        });
        s.route("GETUSERINFO", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("username", str(c.user, "username"));
            d.addProperty("roleName", str(c.user, "roleName"));
            d.addProperty("portrait", str(c.user, "portrait"));
            JsonObject p = st.user(str(c.user, "parentUserId"));
            d.addProperty("parentName", p == null ? "" : str(p, "username"));
            d.addProperty("parentMobile", p == null ? "" : str(p, "mobile"));
            return ok(d);
        });
    }

    /** True when version a ("1.0.2") is above version b, compared part by part as numbers; a missing b is older. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    /** Stores an SMS code for purpose and mobile and prints it, as the SMS would deliver it. */
    static JsonObject sms(Store st, String purpose, String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(purpose + ":" + mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return reply(1, "验证码已发送");
    }
}
