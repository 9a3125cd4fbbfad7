// Part of the stand-in backend server (see StandInServer): team members, categories and regions.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static standin.Store.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

class TeamApi {

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("GETTEAMLIST", c -> {
            String me = c.userId();
            List<JsonObject> users;
            if ("2".equals(c.get("type"))) {
                users = st.find("users", u -> "7".equals(str(u, "roleId")) && me.equals(str(u, "parentUserId")));
            } else if ("NYH003".equals(str(c.user, "roleName"))) {
                String parent = str(c.user, "parentUserId");
                users = st.find("users", u -> "8".equals(str(u, "roleId")) && parent.equals(str(u, "parentUserId")));
            } else {
                users = st.sub(c.user);
                users.removeIf(u -> !"8".equals(str(u, "roleId")));
            }
            JsonArray out = new JsonArray();
            for (JsonObject u : users) {
                if (st.user(str(u, "id")) == null) continue;
                if (c.get("name") != null && !String.valueOf(str(u, "realName")).contains(c.get("name"))) continue;
                JsonObject r = new JsonObject();
                for (String f : new String[]{"id", "realName", "mobile", "username", "idNumber", "password", "categoryId"}) {
                    r.addProperty(f, str(u, f));
                }
                JsonObject cat = st.first("categories", "id", str(u, "categoryId"));
                r.addProperty("categoryName", cat == null ? "" : str(cat, "title"));
                JsonObject p = st.user(str(u, "parentUserId"));
                r.addProperty("parentId", str(u, "parentUserId"));
                r.addProperty("parentName", p == null ? "" : str(p, "realName"));
                out.add(r);
            }
            return ok(out);
        });
        s.route("ASSIGNUSER", c -> {
            if (c.get("mobile") == null || c.get("password") == null) return fail("手机号和密码不能为空");
            if (st.first("users", "mobile", c.get("mobile")) != null) return fail("该手机号已存在");
            JsonObject u = new JsonObject();
            update(u, c);
            u.addProperty("portrait", "");
            st.insert("users", "id", u);
            return reply(1, "添加成功");
        });
        s.route("UPDATEUSER", c -> {
            JsonObject u = st.user(c.get("id"));
            if (u == null) return fail("用户不存在");
            JsonObject other = st.first("users", "mobile", c.get("mobile"));
            if (other != null && other != u) return fail("该手机号已存在");
            update(u, c);
            return reply(1, "编辑成功");
        });
        s.prefixRoute("USERDELE", c -> {
            JsonObject u = st.user(c.rest);
            if (u == null || !st.sub(c.user).contains(u)) return fail("无权删除该成员");
            u.addProperty("deleted", true);
            st.revokeTokens(c.rest);
            return reply(1, "删除成功");
        });
        s.route("ASSIGNMASTER", c -> {
            JsonObject old = st.user(c.get("oldUserId"));
            String to = c.get("newUserId");
            if (old == null || st.user(to) == null) return fail("成员不存在");
            for (JsonObject u : st.find("users", u -> c.get("oldUserId").equals(str(u, "parentUserId")))) {
                u.addProperty("parentUserId", to);
            }
            for (JsonObject shop : st.find("shops", x -> c.get("oldUserId").equals(str(x, "categoryPartId")))) {
                shop.addProperty("categoryPartId", to);
            }
            old.addProperty("deleted", true);
            st.revokeTokens(c.get("oldUserId"));
            return reply(1, "指派成功");
        });
        s.route("ASSIGNSELLER", c -> {
            JsonObject old = st.user(c.get("oldUserId"));
            String to = c.get("newUserId");
            if (old == null || st.user(to) == null) return fail("成员不存在");
            for (JsonObject shop : st.find("shops", x -> c.get("oldUserId").equals(str(x, "sellerId")))) {
                shop.addProperty("sellerId", to);
            }
            for (JsonObject a : st.find("taskAssignments", x -> c.get("oldUserId").equals(str(x, "userId")))) {
                a.addProperty("userId", to);
            }
            old.addProperty("deleted", true);
            st.revokeTokens(c.get("oldUserId"));
            return reply(1, "转移成功");
        });
        s.route("QUERYTEAMMEMBER", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : st.sub(c.user)) {
                JsonObject r = new JsonObject();
                r.addProperty("id", str(u, "id"));
                r.addProperty("username", str(u, "username"));
                r.addProperty("portrait", str(u, "portrait"));
                out.add(r);
            }
            return ok(out);
        });
        s.route("CLASSIFY", c -> ok(categories(st, c.get("parentId") == null ? "0" : c.get("parentId"))));
        s.route("GETALLCATEGORY", c -> ok(categories(st, "0")));
        s.route("CITYLIST", c -> {
            List<JsonObject> rows = st.find("regions", r -> String.valueOf(c.get("parentId")).equals(str(r, "parentId")));
            rows.sort(Comparator.comparingDouble(r -> Store.num(r, "sort")));
            return ok(Store.array(rows));
        });
    }

    static JsonArray categories(Store st, String parentId) {
        JsonArray out = new JsonArray();
        List<JsonObject> rows = st.find("categories", x -> parentId.equals(str(x, "parentId")));
        rows.sort(Comparator.comparingDouble(x -> Store.num(x, "orderBy")));
        for (JsonObject x : rows) {
            JsonObject r = new JsonObject();
            r.addProperty("id", str(x, "id"));
            r.addProperty("title", str(x, "title"));
            out.add(r);
        }
        return out;
    }

    /** Writes the user fields of ASSIGNUSER / UPDATEUSER; absent or empty params keep a stored value. */
    private static void update(JsonObject u, StandInServer.Call c) {
        for (String f : new String[]{"mobile", "realName", "username", "password", "idNumber", "parentUserId",
                "roleId", "categoryId", "provinceCode", "cityCode", "countyCode"}) {
            if (c.get(f) != null && !(c.get(f).isEmpty() && u.has(f))) u.addProperty(f, c.get(f));
        }
        if (c.get("roleId") != null) u.addProperty("roleName", "7".equals(c.get("roleId")) ? "NYH002" : "NYH003");
    }
}
