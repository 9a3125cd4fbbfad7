// Part of the stand-in backend server (see StandInServer): counts of shops and goods, shop lists and their trades,
// and what is new today, this week and this month. Order sums and rankings are in RankApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static standin.Store.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class StatsApi {

    /** Store.periodStart names and the word the reply keys carry for them. */
    static final String[] PERIODS = {"today", "week", "month"};
    private static final String[] PER = {"Daily", "Weekly", "Monthly"};

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("GETHOMEDATA", c -> {
            List<JsonObject> shops = shops(st, c.user), goods = goods(st, shops);
            List<JsonObject> orders = orders(st, st.shopsInScope(c.user));
            long today = Store.periodStart("today");
            List<JsonObject> newOrders = since(orders, "createTime", today);
            JsonObject d = new JsonObject();
            d.addProperty("totalOrderCount", orders.size());
            d.addProperty("increaseOrderCount", newOrders.size());
            d.addProperty("totalCompanyCount", shops.size());
            d.addProperty("increaseCompanyCount", since(shops, "creatTime", today).size());
            d.addProperty("totalGoodsCount", goods.size());
            d.addProperty("increaseGoodsCount", since(goods, "createTime", today).size());
            d.addProperty("totalCurrency", Math.round(sum(orders, "transCoins")));
            d.addProperty("increaseCurrency", Math.round(sum(newOrders, "transCoins")));
            d.addProperty("totalServiceFee", round(sum(orders, "serviceFee")));
            d.addProperty("increaseServiceFee", round(sum(newOrders, "serviceFee")));
            return ok(d);
        });
        s.route("HOMEINCREMENT", c -> {
            long from = from(c);
            JsonObject d = new JsonObject();
            d.addProperty("totalCompany", since(shops(st, c.user), "creatTime", from).size());
            d.addProperty("totalTrans", text(sum(since(orders(st, st.shopsInScope(c.user)), "createTime", from), "transCoins")));
            return ok(d);
        });
        s.route("GETALLCOMPANYANDGOODSCOUNT", c -> {
            List<JsonObject> shops = shops(st, c.user);
            JsonObject d = new JsonObject();
            d.addProperty("totalCompanyCount", shops.size());
            d.addProperty("totalGoodsCount", goods(st, shops).size());
            return ok(d);
        });
        s.route("GETCOMPANYANDGOODSCOUNT", c -> {
            List<JsonObject> rows = new ArrayList<>();
            rows.add(counted(st, c.user));
            for (JsonObject u : below(st, c.user, "NYH003")) rows.add(counted(st, u));
            rows.sort(desc("companyCount"));
            for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("sort", i + 1);
            return ok(Store.array(rows));
        });
        s.route("GETCITYPARTNERLIST", c -> ok(partners(st, c.user, "NYH001")));
        s.route("GETINDUSTRYPARTNERLIST", c -> ok(partners(st, c.user, "NYH002")));
        s.route("GETCATEGORYCOUNTLIST", c -> {
            JsonObject u = c.get("userId") == null ? c.user : st.user(c.get("userId"));
            return u == null ? fail("用户不存在") : ok(categoryCounts(st, u, false));
        });
        s.route("GETINDUSTRYBYUSER", c -> {
            JsonObject u = st.user(c.get("userId"));
            return u == null ? fail("用户不存在") : ok(categoryCounts(st, u, true));
        });
        s.route("GETCOMPANYLISTBYCONDITIONA", c -> {
            String by = c.get("sellerId") != null ? c.get("sellerId") : c.get("userId");
            JsonObject u = by == null ? c.user : st.user(by);
            if (u == null) return fail("用户不存在");
            List<JsonObject> shops = shops(st, u);
            if (c.get("categoryId") != null) shops = where(shops, "categoryId", c.get("categoryId"));
            String name = c.get("companyName") == null ? "" : c.get("companyName");
            shops.removeIf(x -> !String.valueOf(str(x, "cpName")).contains(name));
            return ok(shopRows(st, c, shops));
        });
        s.route("GETINCREMENTCOMPANYLISTBYTIME", c -> {
            List<String> ids = ids(c, "shopIds");
            return ok(shopRows(st, c, st.find("shops", x -> ids.contains(str(x, "autId")))));
        });
        s.route("GETGOODSEXCHANGELISTBYSHOPID", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : st.find("goods", x -> str(x, "autId").equals(c.get("shopId")))) {
                List<JsonObject> orders = where(st.table("orders"), "goodsId", str(g, "goodsId"));
                JsonObject r = new JsonObject();
                r.addProperty("goodsId", Integer.parseInt(str(g, "goodsId")));
                r.addProperty("goodsName", str(g, "name"));
                r.addProperty("mainPhoto", str(g, "mainPhoto"));
                r.addProperty("barterPrice", str(g, "marketingCurrency"));
                r.addProperty("exchangeCount", orders.size());
                r.addProperty("exchangeCurrency", Math.round(sum(orders, "transCoins")));
                out.add(r);
            }
            return ok(out);
        });
        s.route("GETGOODSTRADEDETAILBYSHOPID", c -> {
            // The app sends the start date as endCreationTime and the end date as strCreationTime.
            LocalDate a, b;
            try {
                a = date(c.get("endCreationTime"));
                b = date(c.get("strCreationTime"));
            } catch (DateTimeParseException e) {
                return fail("日期格式有误");
            }
            if (a != null && b != null && a.isAfter(b)) {
                LocalDate t = a;
                a = b;
                b = t;
            }
            long lo = a == null ? Long.MIN_VALUE : ms(a), hi = b == null ? Long.MAX_VALUE : ms(b.plusDays(1));
            List<JsonObject> orders = where(st.table("orders"), "autId", c.get("shopId"));
            orders.removeIf(o -> Store.time(o, "createTime") < lo || Store.time(o, "createTime") >= hi);
            orders.sort(desc("createTime"));
            JsonArray out = new JsonArray();
            for (JsonObject o : orders) {
                JsonObject r = new JsonObject();
                r.addProperty("goodsName", str(o, "goodsName"));
                r.addProperty("goodsNum", (int) Store.num(o, "goodsNum"));
                r.addProperty("goodsUnivalent", Store.num(o, "goodsUnivalent"));
                r.addProperty("createTime", Store.time(o, "createTime"));
                out.add(r);
            }
            return ok(out);
        });
        s.route("GETINCREMENTDATABYTIME", c -> {
            List<JsonObject> shops = shops(st, c.user);
            JsonArray categories = TeamApi.categories(st, "0");
            for (JsonElement e : categories) {
                increments(st, where(shops, "categoryId", str(e.getAsJsonObject(), "id")), e.getAsJsonObject(), false);
            }
            JsonObject total = new JsonObject();
            increments(st, shops, total, true);
            total.addProperty("totalCompanyCount", shops.size());
            total.addProperty("totalGoodsCount", goods(st, shops).size());
            JsonObject d = new JsonObject();
            d.add("categoryResults", categories);
            d.add("totalIncrement", total);
            return ok(d);
        });
        s.route("GETINCREMENTGOODSLISTBYTIME", c -> {
            List<String> ids = ids(c, "goodsIds");
            List<JsonObject> goods = st.find("goods", g -> ids.contains(str(g, "goodsId")));
            goods.sort(desc("createTime"));
            Map<String, JsonObject> byShop = new LinkedHashMap<>();
            for (JsonObject g : goods) {
                JsonObject shop = st.first("shops", "autId", str(g, "autId"));
                JsonObject group = byShop.computeIfAbsent(str(g, "autId"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("shopName", str(shop, "cpName"));
                    o.add("goodsList", new JsonArray());
                    return o;
                });
                JsonObject r = new JsonObject();
                r.addProperty("name", str(g, "name"));
                r.addProperty("contactName", name(st, str(shop, "sellerId")));
                r.addProperty("createTime", Store.time(g, "createTime"));
                group.getAsJsonArray("goodsList").add(r);
            }
            return ok(Store.array(new ArrayList<>(byShop.values())));
        });
    }

    // ---- shared with RankApi

    /** The listed shops in u's scope. */
    static List<JsonObject> shops(Store st, JsonObject u) {
        List<JsonObject> out = st.shopsInScope(u);
        out.removeIf(x -> !Store.listed(x));
        return out;
    }

    /** The listed goods of these shops. */
    static List<JsonObject> goods(Store st, List<JsonObject> shops) {
        List<JsonObject> out = st.of("goods", "autId", shops, "autId");
        out.removeIf(x -> !Store.listed(x));
        return out;
    }

    static List<JsonObject> orders(Store st, List<JsonObject> shops) {
        return st.of("orders", "autId", shops, "autId");
    }

    static List<JsonObject> where(List<JsonObject> rows, String field, String value) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.removeIf(r -> !Objects.equals(value, str(r, field)));
        return out;
    }

    /** The rows whose time field is at or after from. */
    static List<JsonObject> since(List<JsonObject> rows, String field, long from) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.removeIf(r -> Store.time(r, field) < from);
        return out;
    }

    /** Start of the period asked by isToday, isWeek or isMon = 1; 0 (all time) without one. */
    static long from(StandInServer.Call c) {
        return Store.periodStart("1".equals(c.get("isToday")) ? "today" : "1".equals(c.get("isWeek")) ? "week"
                : "1".equals(c.get("isMon")) ? "month" : "");
    }

    static double sum(List<JsonObject> rows, String field) {
        double v = 0;
        for (JsonObject r : rows) v += Store.num(r, field);
        return v;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A sum as text for setText: "354", "26.1". */
    static String text(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    /** Highest value of a field (number or numeric text) first. */
    static Comparator<JsonObject> desc(String field) {
        return Comparator.comparingDouble((JsonObject r) -> r.get(field).getAsDouble()).reversed();
    }

    /** The users of a role below me (all of them for NYH000). */
    static List<JsonObject> below(Store st, JsonObject me, String role) {
        List<JsonObject> users = "NYH000".equals(str(me, "roleName"))
                ? st.find("users", u -> st.user(str(u, "id")) != null) : st.sub(me);
        users.removeIf(u -> !role.equals(str(u, "roleName")));
        return users;
    }

    // ---- own helpers

    /** A user's display name ("" for none). */
    private static String name(Store st, String userId) {
        JsonObject u = st.user(userId);
        return u == null ? "" : str(u, "realName");
    }

    /** Adds the counts of these shops and of their listed goods to a row. */
    private static JsonObject counts(Store st, JsonObject r, List<JsonObject> shops) {
        r.addProperty("companyCount", shops.size());
        r.addProperty("goodsCount", goods(st, shops).size());
        return r;
    }

    /** A row of the seller and partner lists: id, username and the counts in u's scope. */
    private static JsonObject counted(Store st, JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(u, "id"));
        r.addProperty("username", str(u, "username"));
        return counts(st, r, shops(st, u));
    }

    private static JsonArray partners(Store st, JsonObject me, String role) {
        JsonArray out = new JsonArray();
        for (JsonObject u : below(st, me, role)) out.add(counted(st, u));
        return out;
    }

    /** Level-1 categories with u's counts; handledOnly keeps u's own category and those of its shops. */
    private static JsonArray categoryCounts(Store st, JsonObject u, boolean handledOnly) {
        List<JsonObject> scoped = st.shopsInScope(u), shops = shops(st, u);
        JsonArray out = new JsonArray();
        for (JsonElement e : TeamApi.categories(st, "0")) {
            String id = str(e.getAsJsonObject(), "id");
            if (handledOnly && !id.equals(str(u, "categoryId")) && where(scoped, "categoryId", id).isEmpty()) continue;
            out.add(counts(st, e.getAsJsonObject(), where(shops, "categoryId", id)));
        }
        return out;
    }

    /** Per period, the counts (and for the total the ids) of these shops and their goods that were listed since. */
    private static void increments(Store st, List<JsonObject> shops, JsonObject into, boolean total) {
        for (int i = 0; i < PERIODS.length; i++) {
            long from = Store.periodStart(PERIODS[i]);
            List<JsonObject> newShops = since(shops, "creatTime", from), newGoods = since(goods(st, shops), "createTime", from);
            String per = PER[i].toLowerCase();
            if (total) {
                into.addProperty("total" + PER[i] + "IncrementCompanyCount", newShops.size());
                into.addProperty("total" + PER[i] + "IncrementGoodsCount", newGoods.size());
                into.add(per + "IncrementAutIds", intIds(newShops, "autId"));
                into.add(per + "IncrementGoodsIds", intIds(newGoods, "goodsId"));
            } else {
                into.addProperty(per + "IncrementCompanyCountForCategory", newShops.size());
                into.addProperty(per + "IncrementGoodsCountForCategory", newGoods.size());
            }
        }
    }

    private static JsonArray intIds(List<JsonObject> rows, String idField) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(Integer.parseInt(str(r, idField)));
        return out;
    }

    /** A ",3,7" id list param. */
    private static List<String> ids(StandInServer.Call c, String key) {
        return Arrays.asList((c.get(key) == null ? "" : c.get(key)).split(","));
    }

    /** Page currPage (10 rows) of the shops, newest first, as the shop lists show them with their trade sums. */
    private static JsonArray shopRows(Store st, StandInServer.Call c, List<JsonObject> shops) {
        shops.sort(desc("creatTime"));
        int from = Math.min(Math.max(c.getInt("currPage", 1) - 1, 0) * 10, shops.size());
        JsonArray out = new JsonArray();
        for (JsonObject x : shops.subList(from, Math.min(from + 10, shops.size()))) {
            List<JsonObject> one = Collections.singletonList(x), orders = orders(st, one);
            JsonObject r = new JsonObject();
            r.addProperty("autId", Integer.parseInt(str(x, "autId")));
            for (String f : new String[]{"cpName", "cpAddr", "cpTel", "cpLogo"}) r.addProperty(f, str(x, f));
            r.addProperty("contactName", name(st, str(x, "sellerId")));
            r.addProperty("creatTime", Store.time(x, "creatTime"));
            r.addProperty("goodsCount", goods(st, one).size());
            r.addProperty("exchangeCount", orders.size());
            r.addProperty("exchangeCurrency", Math.round(sum(orders, "transCoins")));
            r.addProperty("exchangeServiceFee", round(sum(orders, "serviceFee")));
            out.add(r);
        }
        return out;
    }

    private static LocalDate date(String s) {
        return s == null ? null : LocalDate.parse(s, DateTimeFormatter.ofPattern("y-M-d"));
    }

    private static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
