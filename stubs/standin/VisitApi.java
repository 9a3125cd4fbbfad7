// Part of the stand-in backend server (see StandInServer): shop visits (on-site and phone) and their lists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.Store.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

class VisitApi {

    /** Visit fields the app writes (USERVISITADD, EDITVISITRECORD). */
    private static final String[] FIELDS = {"shopPhotoAddress", "shopName", "shopAddress", "longitude1", "latitude1",
            "contactName", "contactPosition", "contactMobile", "categoryId", "visitIntent", "visitResult"};

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("USERVISITADD", c -> {
            if (c.get("shopName") == null) return fail("请输入店铺名称");
            JsonObject v = new JsonObject();
            v.addProperty("userId", c.userId());
            String type = "1".equals(c.get("visitType")) ? "1" : "0";
            v.addProperty("visitType", type);
            v.addProperty("visitState", type);
            for (String f : FIELDS) v.addProperty(f, c.get(f) == null ? "" : c.get(f));
            v.addProperty("longitude2", str(v, "longitude1"));
            v.addProperty("latitude2", str(v, "latitude1"));
            v.addProperty("createTime", System.currentTimeMillis());
            st.insert("visits", "visitId", v);
            return reply(1, "添加成功");
        });
        s.route("EDITVISITRECORD", c -> {
            JsonObject v = st.first("visits", "visitId", c.get("visitId"));
            if (v == null || !visible(st, c.user).contains(str(v, "userId"))) return fail("无权修改该记录");
            for (String f : FIELDS) if (c.get(f) != null) v.addProperty(f, c.get(f));
            v.addProperty("visitState", "1");
            return reply(1, "修改成功");
        });
        s.route("DELVISITRECORD", c -> {
            JsonObject v = st.first("visits", "visitId", c.get("visitId"));
            if (v == null || !visible(st, c.user).contains(str(v, "userId"))) return fail("无权删除该记录");
            st.table("visits").remove(v);
            return reply(1, "删除成功");
        });
        s.route("ALLVISIT", c -> page(c, rows(st, visits(st, visible(st, c.user)))));
        s.route("MYTEAMVISIT", c -> page(c, rows(st, visits(st, ids(st.sub(c.user))))));
        s.route("MYVISIT", c -> {
            List<JsonObject> own = visits(st, List.of(c.userId()));
            own.removeIf(v -> Store.num(v, "visitState") != c.getInt("visitState", 0));
            return page(c, rows(st, own));
        });
        s.route("QUERYVISITBYUSERID", c -> page(c, rows(st, visits(st, List.of(String.valueOf(c.get("userId")))))));
        s.route("QUERYVISITINFO", c -> {
            JsonObject v = st.first("visits", "visitId", c.get("visitId"));
            if (v == null) return fail("拜访记录不存在");
            JsonObject d = new JsonObject();
            d.addProperty("visitType", (int) Store.num(v, "visitType"));
            for (String f : new String[]{"shopName", "shopAddress", "shopPhotoAddress", "contactName",
                    "contactPosition", "contactMobile", "visitResult"}) {
                d.addProperty(f, str(v, f));
            }
            JsonObject u = st.first("users", "id", str(v, "userId"));
            d.addProperty("userName", u == null ? "" : str(u, "username"));
            d.addProperty("createTime", Store.time(v, "createTime"));
            d.addProperty("categoryName", categoryName(st, v));
            d.addProperty("categoryId", str(v, "categoryId").isEmpty() ? -1 : (int) Store.num(v, "categoryId"));
            d.addProperty("visitIntent", (int) Store.num(v, "visitIntent"));
            for (String f : new String[]{"latitude1", "longitude1", "latitude2", "longitude2"}) {
                d.addProperty(f, Store.num(v, f));
            }
            return ok(d);
        });
        s.route("GETVISITANDINTERESTLIST", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : st.team(c.user)) {
                List<JsonObject> vs = visits(st, List.of(str(u, "id")));
                JsonObject r = new JsonObject();
                r.addProperty("userId", str(u, "id"));
                r.addProperty("userName", str(u, "username"));
                r.addProperty("portrait", str(u, "portrait"));
                r.addProperty("visitCount", vs.size());
                vs.removeIf(v -> Store.num(v, "visitIntent") > 1 || str(v, "visitIntent").isEmpty());
                r.addProperty("intentCount", vs.size());
                out.add(r);
            }
            return ok(out);
        });
    }

    /** User ids whose visits the caller sees: all for NYH000, else team(caller). */
    static List<String> visible(Store st, JsonObject u) {
        return "NYH000".equals(str(u, "roleName")) ? ids(st.table("users")) : ids(st.team(u));
    }

    static List<String> ids(List<JsonObject> users) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : users) out.add(str(u, "id"));
        return out;
    }

    /** The visits of these users, newest first. */
    static List<JsonObject> visits(Store st, List<String> userIds) {
        List<JsonObject> out = st.find("visits", v -> userIds.contains(str(v, "userId")));
        out.sort(Comparator.comparingLong((JsonObject v) -> Store.time(v, "createTime")).reversed());
        return out;
    }

    /** List rows of ALLVISIT, MYTEAMVISIT, MYVISIT and QUERYVISITBYUSERID. */
    private static List<JsonObject> rows(Store st, List<JsonObject> visits) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : visits) {
            JsonObject r = new JsonObject();
            JsonObject u = st.first("users", "id", str(v, "userId"));
            r.addProperty("visitId", str(v, "visitId"));
            r.addProperty("userId", str(v, "userId"));
            r.addProperty("userName", u == null ? "" : str(u, "username"));
            r.addProperty("portrait", u == null ? "" : str(u, "portrait"));
            r.addProperty("visitState", (int) Store.num(v, "visitState"));
            r.addProperty("createTime", Store.time(v, "createTime"));
            r.addProperty("shopName", str(v, "shopName"));
            r.addProperty("contactName", str(v, "contactName"));
            r.addProperty("categoryName", categoryName(st, v));
            out.add(r);
        }
        return out;
    }

    private static String categoryName(Store st, JsonObject v) {
        JsonObject cat = st.first("categories", "id", str(v, "categoryId"));
        return cat == null ? "" : str(cat, "title");
    }

    /** Page currPage (from 1, 10 rows) of rows as {code, message, page:{list}}; past the end an empty list. */
    static JsonObject page(StandInServer.Call c, List<JsonObject> rows) {
        int from = Math.max(c.getInt("currPage", 1) - 1, 0) * 10;
        JsonObject page = new JsonObject();
        page.add("list", Store.array(rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()))));
        JsonObject r = reply(1, "成功");
        r.add("page", page);
        return r;
    }
}
