// Part of the stand-in backend server (see StandInServer): shop verifications, their assignment and their audit.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static standin.Store.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

class ShopApi {

    /** Each role, the shop field that names its user and the audit column it sets (NYH000 sets all three). */
    static final String[] ROLES = {"NYH001", "NYH002", "NYH003"};
    static final String[] PARTS = {"cityPartId", "categoryPartId", "sellerId"};
    static final String[] AUTS = {"cityPartAut", "categoryPartAut", "sellerAut"};

    /** ADDCUSTOMINFO text fields; absent ones are stored as "". */
    private static final String[] FIELDS = {"companyType", "cpName", "cpTel", "cpAddr", "name", "idCard1", "idCard2",
            "blNum", "blAddress", "cpLogo", "detal", "businessStartTime", "businessEndTime", "businessBanner"};
    /** FLOWAUTSHOPFLOW param → stored field; absent params keep the stored value. */
    private static final String[][] EDITS = {{"shopName", "cpName"}, {"shopTel", "cpTel"}, {"cpAddr", "cpAddr"},
            {"detal", "detal"}, {"businessStartTime", "businessStartTime"}, {"businessEndTime", "businessEndTime"},
            {"cpLogo", "cpLogo"}, {"longitude", "longitude"}, {"latitude", "latitude"}, {"provinceCode", "provinceCode"},
            {"cityCode", "cityCode"}, {"countyCode", "countyCode"}, {"businessBanner", "businessBanner"}};

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("ADDCUSTOMINFO", c -> {
            JsonObject u = st.user(c.get("userId"));
            if (u == null || !"SHOP".equals(str(u, "roleName"))) return fail("用户不存在");
            if (!st.find("shops", x -> str(u, "id").equals(str(x, "userId")) && !"2".equals(str(x, "state"))).isEmpty()) {
                return fail("该商家已提交认证");
            }
            JsonObject shop = new JsonObject();
            shop.addProperty("userId", str(u, "id"));
            for (String f : FIELDS) shop.addProperty(f, c.get(f) == null ? "" : c.get(f));
            for (String f : new String[]{"provinceCode", "cityCode", "countyCode"}) {
                shop.addProperty(f, c.get(f) == null ? str(u, f) : c.get(f));
            }
            if (c.get("categoryId") != null && !"-1".equals(c.get("categoryId"))) {
                shop.addProperty("categoryId", c.get("categoryId"));
            }
            shop.addProperty("state", "0");
            shop.addProperty("message", "");
            assign(st, shop, "NYH003".equals(str(c.user, "roleName")) ? c.user : null);
            for (String f : PARTS) if (c.get(f) != null) shop.addProperty(f, c.get(f));
            shop.addProperty("shopState", str(shop, "sellerId").isEmpty() ? "0" : "3");
            for (String f : AUTS) shop.addProperty(f, "0");
            shop.addProperty("creatTime", System.currentTimeMillis());
            st.insert("shops", "autId", shop);
            return reply(1, "提交成功");
        });
        s.route("QUERYMYCUSTOM", c -> {
            JsonArray page = new JsonArray();
            for (JsonObject x : newest(st.shopsInScope(c.user))) {
                JsonObject r = new JsonObject();
                r.addProperty("name", str(x, "name"));
                r.addProperty("cpTel", str(x, "cpTel"));
                r.addProperty("state", "1".equals(str(x, "state")) ? "1" : "2".equals(str(x, "state")) ? "-1" : "0");
                page.add(r);
            }
            JsonObject r = reply(1, "成功");
            r.add("page", page);
            return r;
        });
        s.route("SHOPUSERINFOMOBILE", c -> {
            JsonObject u = st.first("users", "mobile", c.get("mobile"));
            if (u == null || st.user(str(u, "id")) == null || !"SHOP".equals(str(u, "roleName"))) return fail("用户不存在");
            return ok(new JsonPrimitive(str(u, "id")));
        });
        s.route("TOBEASSIGNSHOP", c -> {
            boolean all = "NYH000".equals(str(c.user, "roleName"));
            return ok(views(st, st.find("shops", x -> "0".equals(str(x, "shopState"))
                    && (all || String.valueOf(str(c.user, "cityCode")).equals(str(x, "cityCode"))))));
        });
        s.route("FLOWASSIGNSHOP", c -> {
            JsonObject shop = st.first("shops", "autId", c.get("autId"));
            JsonObject to = st.user(c.get("assignUserId"));
            if (shop == null) return fail("店铺不存在");
            if (to == null || !st.sub(c.user).contains(to)) return fail("无权分配给该成员");
            assign(st, shop, to);
            for (String f : AUTS) shop.addProperty(f, "0");
            shop.addProperty("shopState", "3");
            return reply(1, "分配成功");
        });
        s.route("FLOWTOBEAUTSHOP", c -> ok(views(st, st.find("shops",
                x -> st.inScope(c.user, x) && String.valueOf(c.get("shopState")).equals(str(x, "shopState"))))));
        s.route("FLOWAUTSHOPFLOW", c -> {
            JsonObject shop = st.first("shops", "autId", c.get("autId"));
            if (shop == null) return fail("店铺不存在");
            if (!st.inScope(c.user, shop)) return fail("无权审核该店铺");
            if (!"1".equals(c.get("autState")) && !"2".equals(c.get("autState"))) return fail("审核状态有误");
            for (String[] e : EDITS) if (c.get(e[0]) != null) shop.addProperty(e[1], c.get(e[0]));
            if (c.get("categoryId") != null && !"-1".equals(c.get("categoryId"))) {
                shop.addProperty("categoryId", c.get("categoryId"));
            }
            String state = audit(c.user, shop, c.get("autState"));
            if (!"0".equals(state)) {
                shop.addProperty("state", state);
                shop.addProperty("shopState", state);
            }
            if ("2".equals(state)) shop.addProperty("message", c.get("shopCheckMsg") == null ? "" : c.get("shopCheckMsg"));
            return reply(1, "审核成功");
        });
        s.prefixRoute("COMPANYAUT", c -> {
            JsonObject shop = st.first("shops", "autId", c.rest);
            if (shop == null) return fail("认证信息不存在");
            JsonObject v = view(st, shop);
            String[][] names = {{"provinceCode", "province"}, {"cityCode", "city"}, {"countyCode", "county"}};
            for (String[] n : names) {
                JsonObject region = st.first("regions", "id", str(shop, n[0]));
                v.addProperty(n[1], region == null ? "" : str(region, "name"));
            }
            JsonObject r = reply(1, "成功");
            r.add("barterCompanyAut", v);
            return r;
        });
    }

    /**
     * Sets u's audit column on a shop or goods row to autState (NYH000: all three) and returns the resulting state:
     * "2" if any column is 2, "1" when all three are 1, else "0".
     */
    static String audit(JsonObject u, JsonObject row, String autState) {
        int approved = 0;
        boolean rejected = false;
        for (int i = 0; i < AUTS.length; i++) {
            if ("NYH000".equals(str(u, "roleName")) || ROLES[i].equals(str(u, "roleName"))) {
                row.addProperty(AUTS[i], autState);
            }
            rejected |= "2".equals(str(row, AUTS[i]));
            if ("1".equals(str(row, AUTS[i]))) approved++;
        }
        return rejected ? "2" : approved == AUTS.length ? "1" : "0";
    }

    /** Sets sellerId, categoryPartId and cityPartId to the nearest user of each role in u's parent chain ("" for none). */
    private static void assign(Store st, JsonObject shop, JsonObject u) {
        for (String f : PARTS) shop.addProperty(f, "");
        for (JsonObject p = u; p != null; p = st.user(str(p, "parentUserId"))) {
            int i = Arrays.asList(ROLES).indexOf(str(p, "roleName"));
            if (i >= 0 && str(shop, PARTS[i]).isEmpty()) shop.addProperty(PARTS[i], str(p, "id"));
        }
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> Store.time(r, "creatTime")).reversed());
        return rows;
    }

    private static JsonArray views(Store st, List<JsonObject> shops) {
        JsonArray out = new JsonArray();
        for (JsonObject x : newest(shops)) out.add(view(st, x));
        return out;
    }

    /** A verification as the app reads it: the stored row plus shopName, categoryName, contactName (the seller), ints. */
    private static JsonObject view(Store st, JsonObject shop) {
        JsonObject r = shop.deepCopy();
        r.addProperty("autId", Integer.parseInt(str(shop, "autId")));
        r.addProperty("shopName", str(shop, "cpName"));
        JsonObject cat = st.first("categories", "id", str(shop, "categoryId"));
        if (cat != null) r.addProperty("categoryId", Integer.parseInt(str(cat, "id")));
        r.addProperty("categoryName", cat == null ? "" : str(cat, "title"));
        JsonObject seller = st.user(str(shop, "sellerId"));
        r.addProperty("contactName", seller == null ? "" : str(seller, "realName"));
        for (String f : AUTS) r.addProperty(f, (int) Store.num(shop, f));
        return r;
    }
}
