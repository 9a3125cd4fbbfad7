// Part of the stand-in backend server (see StandInServer): tasks, their assignees and their progress.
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

class TaskApi {

    /** Target fields, and the progress field that counts towards each. */
    private static final String[] TARGETS = {"visitCount", "signCount", "upperGoods"};
    private static final String[] DONE = {"userVisit", "userSign", "userUpper"};

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("ASSIGNTASK", c -> {
            if (c.get("taskName") == null || c.get("userIds") == null || c.get("startTime") == null
                    || c.get("endTime") == null) {
                return fail("请填写任务名称、时间并选择执行人");
            }
            JsonObject t = new JsonObject();
            t.addProperty("creatorId", c.userId());
            t.addProperty("taskName", c.get("taskName"));
            t.addProperty("startTime", Long.parseLong(c.get("startTime")));
            t.addProperty("endTime", Long.parseLong(c.get("endTime")));
            for (String f : TARGETS) t.addProperty(f, String.valueOf(c.getInt(f, 0)));
            st.insert("tasks", "taskId", t);
            for (String id : c.get("userIds").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject a = new JsonObject();
                a.addProperty("taskId", str(t, "taskId"));
                a.addProperty("userId", id.trim());
                st.insert("taskAssignments", "id", a);
            }
            return reply(1, "新建成功");
        });
        s.route("MYTASKLIST", c -> {
            boolean finished = c.getInt("state", 0) == 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : newest(st.of("tasks", "taskId", mine(st, c.userId()), "taskId"))) {
                JsonObject r = progress(st, t, c.userId());
                boolean done = true;
                for (int i = 0; i < 3; i++) done &= r.get(DONE[i]).getAsInt() >= r.get(TARGETS[i]).getAsInt();
                if (done == finished) rows.add(r);
            }
            return VisitApi.page(c, rows);
        });
        s.route("MYCREATETASKLIST", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : newest(st.find("tasks", t -> c.userId().equals(str(t, "creatorId"))))) {
                List<JsonObject> each = new ArrayList<>();
                for (String userId : assignees(st, t)) each.add(progress(st, t, userId));
                rows.add(sum(head(t), each));
            }
            return VisitApi.page(c, rows);
        });
        s.route("TASKINFO", c -> {
            JsonObject t = st.first("tasks", "taskId", c.get("taskId"));
            if (t == null) return fail("任务不存在");
            JsonObject d = progress(st, t, c.userId());
            d.add("userList", userList(st, t));
            return ok(d);
        });
        s.route("TASKINFOCREATE", c -> {
            JsonObject t = st.first("tasks", "taskId", c.get("taskId"));
            if (t == null || !c.userId().equals(str(t, "creatorId"))) return fail("任务不存在");
            JsonObject d = head(t);
            d.add("userList", userList(st, t));
            return ok(d);
        });
        s.route("MYTEAMMEMBERTASKINFO", c -> {
            JsonObject t = st.first("tasks", "taskId", c.get("taskId"));
            if (t == null || !assignees(st, t).contains(c.get("userId"))) return fail("该成员没有此任务");
            return ok(progress(st, t, c.get("userId")));
        });
        s.route("HOMETASKINFO", c -> {
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject t : st.of("tasks", "taskId", mine(st, c.userId()), "taskId")) {
                if (Store.time(t, "endTime") >= System.currentTimeMillis()) open.add(progress(st, t, c.userId()));
            }
            return ok(sum(new JsonObject(), open));
        });
    }

    /** Puts into into the sums of the targets and progress of parts. */
    private static JsonObject sum(JsonObject into, List<JsonObject> parts) {
        for (String[] fields : new String[][]{TARGETS, DONE}) {
            for (String f : fields) {
                int n = 0;
                for (JsonObject p : parts) n += p.get(f).getAsInt();
                into.addProperty(f, n);
            }
        }
        return into;
    }

    /** The caller's assignments. */
    private static List<JsonObject> mine(Store st, String userId) {
        return st.find("taskAssignments", a -> userId.equals(str(a, "userId")));
    }

    /** Ids of the task's assignees that still exist. */
    private static List<String> assignees(Store st, JsonObject t) {
        List<String> out = new ArrayList<>();
        for (JsonObject a : st.find("taskAssignments", a -> str(t, "taskId").equals(str(a, "taskId")))) {
            if (st.user(str(a, "userId")) != null && !out.contains(str(a, "userId"))) out.add(str(a, "userId"));
        }
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> tasks) {
        tasks.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(str(t, "taskId"))).reversed());
        return tasks;
    }

    /** taskId, taskName, endTime and the targets of a task. */
    private static JsonObject head(JsonObject t) {
        JsonObject r = new JsonObject();
        r.addProperty("taskId", str(t, "taskId"));
        r.addProperty("taskName", str(t, "taskName"));
        r.addProperty("endTime", Store.time(t, "endTime"));
        for (String f : TARGETS) r.addProperty(f, (int) Store.num(t, f));
        return r;
    }

    /**
     * The task head with its targets and one user's progress within [startTime, endTime]: visits (userVisit),
     * on-site visits (userSign), goods created in shops the user sells for (userUpper).
     */
    private static JsonObject progress(Store st, JsonObject t, String userId) {
        long from = Store.time(t, "startTime"), to = Store.time(t, "endTime");
        int visits = 0, signs = 0;
        for (JsonObject v : st.find("visits", v -> userId.equals(str(v, "userId")))) {
            if (Store.time(v, "createTime") < from || Store.time(v, "createTime") > to) continue;
            visits++;
            if ("0".equals(str(v, "visitType"))) signs++;
        }
        List<JsonObject> goods = st.of("goods", "autId", st.find("shops", x -> userId.equals(str(x, "sellerId"))), "autId");
        goods.removeIf(g -> Store.time(g, "createTime") < from || Store.time(g, "createTime") > to);
        JsonObject r = head(t);
        r.addProperty("userVisit", visits);
        r.addProperty("userSign", signs);
        r.addProperty("userUpper", goods.size());
        return r;
    }

    /** Each assignee with its progress (TASKINFO, TASKINFOCREATE). */
    private static JsonArray userList(Store st, JsonObject t) {
        JsonArray out = new JsonArray();
        for (String userId : assignees(st, t)) {
            JsonObject u = st.user(userId);
            JsonObject r = progress(st, t, userId);
            r.remove("taskId");
            r.remove("taskName");
            r.remove("endTime");
            r.addProperty("userId", userId);
            r.addProperty("userName", str(u, "username"));
            r.addProperty("portrait", str(u, "portrait"));
            out.add(r);
        }
        return out;
    }
}
