// Part of the stand-in backend server (see StandInServer): goods review, goods details and goods types.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;

import static standin.Store.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

class GoodsApi {

    /** AUTGOODSFLOW fields stored as sent; absent ones keep the stored value. */
    private static final String[] FIELDS = {"name", "mainPhoto", "goodsPhoto", "pictures", "deliveType", "details"};
    private static final String[] TYPE_FIELDS = {"type", "barterPrice", "quantity"};

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("FLOWTOBEAUTGOODS", c -> {
            boolean audited = "1".equals(c.get("state"));
            String name = c.get("goodsName"), cat = c.get("categoryId");
            List<JsonObject> goods = st.find("goods", g -> shop(st, g) != null && st.inScope(c.user, shop(st, g))
                    && Store.listed(g) == audited
                    && (name == null || String.valueOf(str(g, "name")).contains(name))
                    && (cat == null || cat.equals(str(g, "categoryId")) || cat.equals(str(g, "parentCategoryId"))));
            goods.sort(Comparator.comparingLong((JsonObject g) -> Store.time(g, "createTime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject g : goods) {
                JsonObject r = new JsonObject();
                r.addProperty("autId", Integer.parseInt(str(g, "autId")));
                r.addProperty("goodsId", Integer.parseInt(str(g, "goodsId")));
                r.addProperty("goodsName", str(g, "name"));
                r.addProperty("shopName", str(shop(st, g), "cpName"));
                r.addProperty("mainPhoto", str(g, "mainPhoto"));
                r.addProperty("marketingCurrency", (int) Store.num(g, "marketingCurrency"));
                for (String f : ShopApi.AUTS) r.addProperty(f, (int) Store.num(g, f));
                out.add(r);
            }
            return ok(out);
        });
        s.prefixRoute("BARTERGOODSINFO", c -> {
            JsonObject g = st.first("goods", "goodsId", c.rest.isEmpty() ? c.get("id") : c.rest);
            if (g == null) return fail("商品不存在");
            JsonObject b = new JsonObject();
            for (String f : FIELDS) b.addProperty(f, str(g, f) == null ? "" : str(g, f));
            b.addProperty("groupId", (int) Store.num(g, "categoryId"));
            b.addProperty("parentId", (int) Store.num(g, "parentCategoryId"));
            JsonObject cat = st.first("categories", "id", str(g, "categoryId"));
            JsonObject parent = st.first("categories", "id", str(g, "parentCategoryId"));
            b.addProperty("categoryName", cat == null ? "" : str(cat, "title"));
            b.addProperty("parentCategoryName", parent == null ? "" : str(parent, "title"));
            JsonArray types = new JsonArray();
            for (JsonObject t : st.find("goodsTypes", t -> str(g, "goodsId").equals(str(t, "goodsId")))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", str(t, "id"));
                for (String f : TYPE_FIELDS) r.addProperty(f, str(t, f));
                types.add(r);
            }
            b.add("goodsType", types);
            JsonObject r = reply(1, "成功");
            r.add("barterGoods", b);
            return r;
        });
        s.route("AUTGOODSFLOW", c -> {
            JsonObject g = st.first("goods", "goodsId", c.get("id") != null ? c.get("id") : c.get("goodsId"));
            if (g == null) return fail("商品不存在");
            if (!st.inScope(c.user, shop(st, g))) return fail("无权审核该商品");
            if (!"1".equals(c.get("autState")) && !"2".equals(c.get("autState"))) return fail("审核状态有误");
            for (String f : FIELDS) if (c.get(f) != null) g.addProperty(f, c.get(f));
            JsonObject cat = st.first("categories", "id", c.get("categoryId"));
            if (cat != null) {
                g.addProperty("categoryId", str(cat, "id"));
                g.addProperty("parentCategoryId", str(cat, "parentId"));
            }
            if (c.get("goodsTypeStr") != null) {
                for (JsonElement e : JsonParser.parseString(c.get("goodsTypeStr")).getAsJsonArray()) {
                    JsonObject in = e.getAsJsonObject();
                    JsonObject t = st.first("goodsTypes", "id", str(in, "id"));
                    if (t == null || !str(g, "goodsId").equals(str(t, "goodsId"))) {
                        t = new JsonObject();
                        t.addProperty("goodsId", str(g, "goodsId"));
                        st.insert("goodsTypes", "id", t);
                    }
                    for (String f : TYPE_FIELDS) t.addProperty(f, str(in, f) == null ? "" : str(in, f));
                }
            }
            String msg = c.get("goodsCheckMsg") != null ? c.get("goodsCheckMsg") : c.get("autMsg");
            if (msg != null) g.addProperty("goodsCheckMsg", msg);
            g.addProperty("state", ShopApi.audit(c.user, g, c.get("autState")));
            return reply(1, "审核成功");
        });
        s.route("BARTERGOODSTYPE", c -> {
            List<String> ids = List.of(String.valueOf(c.get("ids")).split(","));
            if (!st.table("goodsTypes").removeIf(t -> ids.contains(str(t, "id")))) return fail("规格不存在");
            return reply(1, "删除成功");
        });
    }

    private static JsonObject shop(Store st, JsonObject goods) {
        return st.first("shops", "autId", str(goods, "autId"));
    }
}
