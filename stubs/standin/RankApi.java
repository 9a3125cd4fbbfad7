// Part of the stand-in backend server (see StandInServer): order sums of the caller's scope (all time, per period,
// per category) and the rankings of categories, shops, sellers and partners. Shared helpers are in StatsApi.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.StatsApi.desc;
import static standin.StatsApi.orders;
import static standin.StatsApi.shops;
import static standin.StatsApi.since;
import static standin.StatsApi.sum;
import static standin.StatsApi.text;
import static standin.StatsApi.where;
import static standin.Store.str;
import static standin.StandInServer.ok;

class RankApi {

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("TOTALTRANS", c -> ok(trans(since(orders(st, st.shopsInScope(c.user)), "createTime", StatsApi.from(c)))));
        s.route("CATEGORYTRANS", c -> ok(Store.array(categories(st, c.user))));
        s.route("HOMECATEGORYRANK", c -> {
            List<JsonObject> rows = categories(st, c.user);
            rows.sort(desc("companyAutSum"));
            return ok(Store.array(rows));
        });
        s.route("INCREMENTTRANSDETAIL", c -> {
            List<JsonObject> orders = orders(st, where(st.shopsInScope(c.user), "categoryId", c.get("categoryId")));
            String[] keys = {"day", "week", "mon"};
            JsonObject d = new JsonObject();
            for (int i = 0; i < keys.length; i++) {
                d.add(keys[i], trans(since(orders, "createTime", Store.periodStart(StatsApi.PERIODS[i]))));
            }
            return ok(d);
        });
        s.route("GETBUSINESSRANK", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : shops(st, c.user)) {
                List<JsonObject> orders = orders(st, Collections.singletonList(shop));
                JsonObject r = new JsonObject();
                r.addProperty("shopName", str(shop, "cpName"));
                r.addProperty("orderCount", orders.size());
                r.addProperty("currency", Math.round(sum(orders, "transCoins")));
                rows.add(r);
            }
            rows.sort(desc("orderCount"));
            return ok(Store.array(rows));
        });
        s.route("BUSSINESSRANK", c -> {
            List<JsonObject> sellers = new ArrayList<>();
            for (JsonObject shop : st.shopsInScope(c.user)) {
                JsonObject u = st.user(str(shop, "sellerId"));
                if (u != null && !sellers.contains(u)) sellers.add(u);
            }
            List<JsonObject> rows = perUser(st, c.user, sellers, "sellerId", "sellerName");
            for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("sellerRank", i + 1);
            return ok(Store.array(rows));
        });
        s.route("CATEGORYPARTRANK", c -> ok(Store.array(
                perUser(st, c.user, StatsApi.below(st, c.user, "NYH002"), "categoryPartId", "categoryPartName"))));
        s.route("CITYTRANSRANK", c -> {
            List<JsonObject> rows = perUser(st, c.user, StatsApi.below(st, c.user, "NYH001"), "cityPartId", "cityPartName");
            for (JsonObject r : rows) {
                JsonObject city = st.first("regions", "id", str(st.user(str(r, "cityPartId")), "cityCode"));
                r.addProperty("cityName", city == null ? "" : str(city, "name"));
            }
            return ok(Store.array(rows));
        });
    }

    /** Order count, service-fee sum and coin sum as text. */
    private static JsonObject trans(List<JsonObject> orders) {
        JsonObject r = new JsonObject();
        r.addProperty("totalOrder", String.valueOf(orders.size()));
        r.addProperty("totalServiceFee", text(sum(orders, "serviceFee")));
        r.addProperty("totalTransCoins", text(sum(orders, "transCoins")));
        return r;
    }

    /** Per level-1 category (in orderBy order): its listed shops in u's scope and the order sums of its scoped shops. */
    private static List<JsonObject> categories(Store st, JsonObject u) {
        List<JsonObject> scoped = st.shopsInScope(u), listed = shops(st, u), rows = new ArrayList<>();
        for (JsonElement e : TeamApi.categories(st, "0")) {
            String id = str(e.getAsJsonObject(), "id");
            JsonObject r = trans(orders(st, where(scoped, "categoryId", id)));
            r.addProperty("categoryId", id);
            r.addProperty("categoryName", str(e.getAsJsonObject(), "title"));
            r.addProperty("companyAutSum", String.valueOf(where(listed, "categoryId", id).size()));
            rows.add(r);
        }
        return rows;
    }

    /** Order sums of each user's part (Store.inScope) of me's scoped shops, highest coin sum first. */
    private static List<JsonObject> perUser(Store st, JsonObject me, List<JsonObject> users, String idKey, String nameKey) {
        List<JsonObject> scoped = st.shopsInScope(me), rows = new ArrayList<>();
        for (JsonObject u : users) {
            List<JsonObject> part = new ArrayList<>(scoped);
            part.removeIf(x -> !st.inScope(u, x));
            JsonObject r = trans(orders(st, part));
            r.addProperty(idKey, str(u, "id"));
            r.addProperty(nameKey, str(u, "realName"));
            rows.add(r);
        }
        rows.sort(desc("totalTransCoins"));
        return rows;
    }
}
