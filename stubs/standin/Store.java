// Part of the stand-in backend server (see StandInServer): its data, loaded from seed.json and kept in memory,
// with the scope rules that every endpoint shares (../shared/API.md, "Scope rules").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    /** Tables by name: each row a JSON object whose ids are numeric strings. */
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** token → user id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** purpose + ":" + mobile → SMS code. */
    public final Map<String, String> smsCodes = new HashMap<>();

    public static Store load() throws IOException {
        Store s = new Store();
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(withTimes(r.getAsJsonObject()));
                s.tables.put(e.getKey(), rows);
            }
        }
        return s;
    }

    /** Seed times are minutes relative to the start (so "today" and "this week" hold data); stored as epoch ms. */
    private static JsonObject withTimes(JsonObject r) {
        long now = System.currentTimeMillis();
        for (String f : new String[]{"createTime", "creatTime", "startTime", "endTime"}) {
            if (r.has(f) && Math.abs(r.get(f).getAsLong()) < 1_000_000_000L) {
                r.addProperty(f, now + r.get(f).getAsLong() * 60_000L);
            }
        }
        return r;
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (p.test(r)) out.add(r);
        return out;
    }

    public JsonObject first(String table, String field, String value) {
        for (JsonObject r : table(table)) if (value != null && value.equals(str(r, field))) return r;
        return null;
    }

    /** Adds a row with the next numeric id in idField. */
    public JsonObject insert(String table, String idField, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, Long.parseLong(str(r, idField)));
        row.addProperty(idField, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** A field as text; null when missing or JSON null. */
    public static String str(JsonObject r, String field) {
        JsonElement v = r.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    public static double num(JsonObject r, String field) {
        String v = str(r, field);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    // ---- users and tokens

    public JsonObject user(String id) {
        JsonObject u = first("users", "id", id);
        return u == null || u.has("deleted") && u.get("deleted").getAsBoolean() ? null : u;
    }

    public JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    public String issueToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public void revokeTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    // ---- scope rules

    /** Users below u through parentUserId, at any depth (deleted ones left out). */
    public List<JsonObject> sub(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        List<String> frontier = new ArrayList<>();
        frontier.add(str(u, "id"));
        while (!frontier.isEmpty()) {
            String p = frontier.remove(0);
            for (JsonObject c : table("users")) {
                if (p.equals(str(c, "parentUserId")) && user(str(c, "id")) != null && !out.contains(c)) {
                    out.add(c);
                    frontier.add(str(c, "id"));
                }
            }
        }
        return out;
    }

    /** u and the users below it. */
    public List<JsonObject> team(JsonObject u) {
        List<JsonObject> out = sub(u);
        out.add(0, u);
        return out;
    }

    /** Is this shop verification in u's scope? */
    public boolean inScope(JsonObject u, JsonObject shop) {
        String id = str(u, "id");
        switch (String.valueOf(str(u, "roleName"))) {
            case "NYH000": return true;
            case "NYH001": return id.equals(str(shop, "cityPartId"));
            case "NYH002": return id.equals(str(shop, "categoryPartId"));
            case "NYH003": return id.equals(str(shop, "sellerId"));
            default: return false;
        }
    }

    public List<JsonObject> shopsInScope(JsonObject u) {
        return find("shops", s -> inScope(u, s));
    }

    public static boolean listed(JsonObject row) {
        return "1".equals(str(row, "state"));
    }

    /** Rows of table whose field is one of the ids of the given rows' idField (e.g. goods of some shops). */
    public List<JsonObject> of(String table, String field, List<JsonObject> rows, String idField) {
        List<String> ids = new ArrayList<>();
        for (JsonObject r : rows) ids.add(str(r, idField));
        return find(table, x -> ids.contains(str(x, field)));
    }

    /** Start (epoch ms) of "today", "week" (from Monday) or "month"; 0 for anything else (all time). */
    public static long periodStart(String period) {
        java.time.LocalDate d = java.time.LocalDate.now();
        if ("week".equals(period)) d = d.with(java.time.DayOfWeek.MONDAY);
        else if ("month".equals(period)) d = d.withDayOfMonth(1);
        else if (!"today".equals(period)) return 0;
        return d.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static long time(JsonObject row, String field) {
        String v = str(row, field);
        return v == null ? 0 : Long.parseLong(v);
    }
}
