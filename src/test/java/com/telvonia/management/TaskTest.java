/*
 * Checks the task lists on the tasks tab and the me tab, the new-task form with its executor
 * picker, and the progress screens of a task, against tasks and assignments in the test server's
 * store. progress() reduces each row to one string of name, three done/target counts and three bar
 * values, so one assertion covers a whole row. Helpers seed tasks and visits straight into the
 * store, and a refresh or pull then makes the screens show them. Results between the picker, the
 * form and the main activity are handed over by hand with receiveResult.
 */
package com.telvonia.management;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvonia.management.activity.ChooseActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.MeTaskInfoActivity;
import com.telvonia.management.activity.MyTaskInfoActivity;
import com.telvonia.management.activity.NewTaskActivity;
import com.telvonia.management.activity.TaskActivity;
import com.telvonia.management.activity.TaskInfoActivity;
import com.telvonia.management.activity.TaskInfoSActivity;
import com.telvonia.management.fragment.FourthFragment;
import com.telvonia.management.fragment.TaskFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Task lists, creating a task, and the progress of a task. */
public class TaskTest extends AppTestBase {

    /**
     * The first constant signs in as user 3, the creator of the seeded tasks. The second signs in
     * as user 4, one of their executors.
     */
    private static final String NYH002 = "13800000002", NYH003 = "13800000003";

    @Test
    public void tasksTabListsOwnUnfinishedFinishedAndCreatedTasks() {
        TaskFragment tasks = tasksTab(signIn(NYH003));
        View v = tasks.getView();
        // For this executor, the add button stays hidden.
        assertEquals(View.GONE, v.findViewById(R.id.iv_add).getVisibility());
        // task 1 runs this week: 2 of 5 visits, 2 of 2 on-site, 3 of 3 goods
        waitFor(() -> rows(v).equals(List.of("本周拜访任务 2/5 2/2 3/3 40 100 100")));
        // The finished tab shows last week's task with every target met.
        click(tasks, R.id.tv_finish);
        waitFor(() -> rows(v).equals(List.of("上周签到任务 1/1 1/1 1/1 100 100 100")));
        // The created tab is empty, because this user created no task.
        click(tasks, R.id.tv_my_task);
        waitFor(() -> rows(v).isEmpty());

        // a new visit within task 1's time counts at the next pull to refresh
        click(tasks, R.id.tv_not_finish);
        waitFor(() -> rows(v).size() == 1);
        // Visit type 0 raises both the visit count and the on-site count, from 2/5 to 3/5 and from
        // 2/2 to 3/2. The visit bar moves to 60, while the on-site bar stays at 100 once done
        // passes the target.
        visit("4", "0");
        ((SmartRefreshLayout) v.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> rows(v).equals(List.of("本周拜访任务 3/5 3/2 3/3 60 100 100")));
    }

    @Test
    public void meTabTaskListLoadsMoreByPageOnEachTab() {
        MainActivity main = signIn(NYH002);
        // Eleven tasks created by user 3 and assigned to user 3 make more than one 10-row page.
        for (int i = 1; i <= 11; i++) task("第" + i + "个任务", "3", "3");
        nav(main, R.id.navigation_four);
        // The me tab's task tile starts the task list.
        fragment(main, FourthFragment.class).getView().findViewById(R.id.ll_task).performClick();
        TaskActivity list = start(TaskActivity.class, nextStarted(TaskActivity.class));
        View v = list.getWindow().getDecorView();
        // For this creator, the add button is shown.
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_add).getVisibility());
        // The first page shows 10 of the 11 own tasks, and one pull adds the 11th.
        waitFor(() -> rows(v).size() == 10);
        loadMore(v);
        waitFor(() -> rows(v).size() == 11);

        // created by me: 11 new tasks and the two seeded ones, newest first; a row of the
        // previous tab tapped before they arrive opens nothing
        list.findViewById(R.id.tv_my_task).performClick();
        ((AbsListView) v.findViewById(R.id.lv_task)).performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        waitFor(() -> rows(v).size() == 10 && rows(v).get(0).startsWith("第11个任务"));
        ((AbsListView) v.findViewById(R.id.lv_task)).performItemClick(null, 0, 0);
        // Row 0 is the newest created task, and its store taskId must reach the detail screen.
        assertEquals(server.store.first("tasks", "taskName", "第11个任务").get("taskId").getAsString(),
                nextStarted(TaskInfoSActivity.class).getStringExtra("taskId"));
        loadMore(v);
        // The second pull brings the created tab to 13 rows: the 11 new tasks and the 2 seeded
        // ones.
        waitFor(() -> rows(v).size() == 13);
        // task 1, assigned to 赵销 and 钱售: targets and progress summed over both
        assertEquals("本周拜访任务 3/10 2/4 4/6 30 50 67", rows(v).get(12));
        // A third pull finds nothing, shows the toast and leaves 13 rows.
        loadMore(v);
        expectToast("没有更多了");
        assertEquals(13, rows(v).size());
    }

    @Test
    public void newTaskWithChosenExecutorsShowsInCreatedTab() {
        MainActivity main = signIn(NYH002);
        TaskFragment tasks = tasksTab(main);
        click(tasks, R.id.iv_add);
        Intent opened = nextStarted(NewTaskActivity.class);
        NewTaskActivity form = form(opened);
        type(form, R.id.ed_task_name, "月度拜访");
        type(form, R.id.ed_Visit, "4");
        // The goods field is left empty on purpose.
        type(form, R.id.ed_signing, "2");

        click(form, R.id.rl_implementer);
        Intent chooseIntent = nextStarted(ChooseActivity.class);
        ChooseActivity choose = start(ChooseActivity.class, chooseIntent);
        AbsListView members = choose.findViewById(R.id.lv_choose);
        waitFor(() -> members.getAdapter() != null);
        // The picker lists the two executors that can be chosen.
        assertEquals(List.of("赵销", "钱售"), names(members, R.id.tv_name));
        click(choose, R.id.tv_all);
        // After choosing all, the button's label changes to 单选.
        assertEquals("单选", ((TextView) choose.findViewById(R.id.tv_all)).getText().toString());
        members.performItemClick(null, 1, 1); // 钱售 off again
        click(choose, R.id.tv_define);
        // 102 is the picker's result code, and result holds the chosen ids, here only 4.
        assertEquals(102, shadowOf(choose).getResultCode());
        assertEquals("4", shadowOf(choose).getResultIntent().getStringExtra("result"));
        // The picker's result is passed to the form by hand, with the same request intent and
        // code.
        shadowOf(form).receiveResult(chooseIntent, 102, shadowOf(choose).getResultIntent());
        assertEquals(List.of("赵销"), names(form.findViewById(R.id.gv_head), R.id.tv_name));

        // Start is today and end is 7 days ahead, each taken to the minute.
        long start = pickTime(form, R.id.rl_starttime, 0);
        long end = pickTime(form, R.id.rl_time, 7);
        click(form, R.id.tv_preservation);
        waitFor(form::isFinishing);
        expectToast("新建成功");

        JsonObject t = server.store.first("tasks", "taskName", "月度拜访");
        // Creator 3 is the signed-in user.
        assertEquals("3", t.get("creatorId").getAsString());
        assertEquals(start, t.get("startTime").getAsLong());
        assertEquals(end, t.get("endTime").getAsLong());
        // The empty goods target is stored as 0.
        assertEquals("4 2 0", t.get("visitCount").getAsString() + " " + t.get("signCount").getAsString()
                + " " + t.get("upperGoods").getAsString());
        String id = t.get("taskId").getAsString();
        // Exactly one assignment row must exist, for user 4.
        List<JsonObject> assigned = server.store.find("taskAssignments", a -> id.equals(a.get("taskId").getAsString()));
        assertEquals(1, assigned.size());
        assertEquals("4", assigned.get(0).get("userId").getAsString());

        // The form's result reaches the main activity with code 103, after which the created tab
        // must hold three rows, the new one first. Its goods target of 0 shows as 0/0 with a full
        // bar.
        shadowOf(main).receiveResult(opened, 103, shadowOf(form).getResultIntent());
        // 赵销's earlier visits and goods fall before the start
        waitFor(() -> rows(tasks.getView()).size() == 3
                && rows(tasks.getView()).get(0).equals("月度拜访 0/4 0/2 0/0 0 0 100"));
    }

    @Test
    public void createdTaskShowsTotalsAndEachExecutorsProgress() {
        TaskFragment tasks = tasksTab(signIn(NYH002));
        visit("5", "0"); // 钱售 visits a shop on site: counts for task 1
        click(tasks, R.id.tv_my_task);
        AbsListView lv = tasks.getView().findViewById(R.id.lv_task);
        // Row 1 of this tab is task 1, as the intent's taskId confirms.
        waitFor(() -> rows(tasks.getView()).size() == 2);
        lv.performItemClick(null, 1, 1);
        Intent opened = nextStarted(TaskInfoSActivity.class);
        assertEquals("1", opened.getStringExtra("taskId"));
        TaskInfoSActivity info = start(TaskInfoSActivity.class, opened);
        View v = info.getWindow().getDecorView();
        // Totals add both executors: visits 2+2 of 5+5, on-site 2+1 of 2+2 and goods 3+1 of 3+3.
        // That gives bars 40, 75 and 67, where 66.7 rounds to 67.
        assertEquals("本周拜访任务 4/10 3/4 4/6 40 75 67", progress(v));
        AbsListView users = info.findViewById(R.id.lv_info);
        waitFor(() -> users.getAdapter() != null);
        List<String> each = new ArrayList<>();
        // Each executor row is built from the adapter with no convert view.
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            each.add(progress(users.getAdapter().getView(i, null, users)));
        }
        assertEquals(List.of("赵销的完成情况： 2/5 2/2 3/3 40 100 100", "钱售的完成情况： 2/5 1/2 1/3 40 50 33"), each);
    }

    @Test
    public void taskSummaryOpensOneExecutorsProgress() {
        signIn(NYH002);
        // The summary gets only a taskId and must load the targets and executors itself.
        TaskInfoActivity summary = start(TaskInfoActivity.class, new Intent().putExtra("taskId", "1"));
        AbsListView heads = summary.findViewById(R.id.gv_head);
        waitFor(() -> heads.getAdapter() != null);
        assertEquals("本周拜访任务", text(summary, R.id.tv_task_name));
        assertEquals("5 2 3", text(summary, R.id.tv_Visit) + " " + text(summary, R.id.tv_signing) + " "
                + text(summary, R.id.tv_goods));
        assertEquals(List.of("赵销", "钱售"), names(heads, R.id.tv_name));

        // Head 1 passes that member's id, name and the task id.
        heads.performItemClick(null, 1, 1);
        Intent opened = nextStarted(MyTaskInfoActivity.class);
        assertEquals("5 钱售 1", opened.getStringExtra("userId") + " " + opened.getStringExtra("userName") + " "
                + opened.getStringExtra("taskId"));
        MyTaskInfoActivity member = start(MyTaskInfoActivity.class, opened);
        View v = member.getWindow().getDecorView();
        // This executor stands at 1/5, 0/2 and 1/3, giving bars of 20, 0 and 33.
        waitFor(() -> progress(v).equals("本周拜访任务 1/5 0/2 1/3 20 0 33"));
        assertEquals("钱售", text(member, R.id.tv_title));
    }

    @Test
    public void meTaskInfoShowsOwnProgress() {
        signIn(NYH003);
        MeTaskInfoActivity me = start(MeTaskInfoActivity.class,
                new Intent().putExtra("taskId", "2").putExtra("userName", "赵销"));
        View v = me.getWindow().getDecorView();
        waitFor(() -> progress(v).equals("上周签到任务 1/1 1/1 1/1 100 100 100"));
        assertEquals("赵销", text(me, R.id.tv_title));
    }

    @Test
    public void newTaskFormChecksEachFieldBeforeSending() {
        signIn(NYH002);
        NewTaskActivity form = form(new Intent());
        // The starting row count lets the end prove that no refused attempt reached the store.
        int before = server.store.table("tasks").size();
        // With nothing filled in, the first refusal asks for a task target.
        click(form, R.id.tv_preservation);
        expectToast("请添加一个任务");
        type(form, R.id.ed_goods, "1");
        click(form, R.id.tv_preservation);
        expectToast("请输入任务名称");
        type(form, R.id.ed_task_name, "上架任务");
        click(form, R.id.tv_preservation);
        expectToast("请选择执行人");
        // nobody chosen: 确定 still answers 102, with no ids
        click(form, R.id.rl_implementer);
        Intent chooseIntent = nextStarted(ChooseActivity.class);
        ChooseActivity choose = start(ChooseActivity.class, chooseIntent);
        waitFor(() -> ((AbsListView) choose.findViewById(R.id.lv_choose)).getAdapter() != null);
        click(choose, R.id.tv_define);
        shadowOf(form).receiveResult(chooseIntent, 102, shadowOf(choose).getResultIntent());
        // The toast log is cleared so the repeated message is known to come from the next attempt.
        ShadowToast.reset();
        click(form, R.id.tv_preservation);
        expectToast("请选择执行人");
        click(form, R.id.rl_implementer);
        // A chosen executor is fed in directly, in the shape the picker returns.
        shadowOf(form).receiveResult(nextStarted(ChooseActivity.class), 102, new Intent().putExtra("result", "4")
                .putStringArrayListExtra("portrait", new ArrayList<>(List.of("")))
                .putStringArrayListExtra("names", new ArrayList<>(List.of("赵销"))));
        click(form, R.id.tv_preservation);
        expectToast("请选择开始时间");
        pickTime(form, R.id.rl_starttime, 0);
        click(form, R.id.tv_preservation);
        expectToast("请选择截止时间");
        // Pending work is run before the store is counted, so a late save would show.
        settle();
        assertEquals(before, server.store.table("tasks").size());
    }

    @Test
    public void serverRefusalsAreShown() {
        // Each screen is opened for a task or member the server must refuse.
        signIn(NYH003);
        // 赵销 did not create task 1; 钱售 is not on task 2; there is no task 99
        start(TaskInfoActivity.class, new Intent().putExtra("taskId", "1"));
        expectToast("任务不存在");
        ShadowToast.reset();
        start(MyTaskInfoActivity.class, new Intent().putExtra("taskId", "2").putExtra("userId", "5")
                .putExtra("userName", "钱售"));
        expectToast("该成员没有此任务");
        ShadowToast.reset();
        start(MeTaskInfoActivity.class, new Intent().putExtra("taskId", "99").putExtra("userName", "赵销"));
        expectToast("任务不存在");
    }

    @Test
    public void tasksTabShownAgainReloadsTheHighlightedTab() {
        MainActivity main = signIn(NYH002);
        // A third created task is added for this creator.
        task("自己的任务", "3", "3");
        TaskFragment tasks = tasksTab(main);
        click(tasks, R.id.tv_my_task);
        // The three created tasks are the new one and the two seeded ones.
        waitFor(() -> rows(tasks.getView()).size() == 3);
        nav(main, R.id.navigation_four);
        // Leaving the tasks tab and coming back must reload the created tab that is still
        // highlighted.
        nav(main, R.id.navigation_third);
        settle();
        assertEquals(3, rows(tasks.getView()).size());
        // Row 1 is still the seeded last-week task after the reload.
        assertEquals("上周签到任务", rows(tasks.getView()).get(1).split(" ")[0]);
        ((AbsListView) tasks.getView().findViewById(R.id.lv_task)).performItemClick(null, 1, 1);
        assertEquals("2", nextStarted(TaskInfoSActivity.class).getStringExtra("taskId"));
    }

    @Test
    public void chooseWithoutItsMemberListReturnsNoOne() {
        // the session has lapsed, so the member list never comes
        ChooseActivity choose = start(ChooseActivity.class);
        // Without a session the member list is refused and stays empty.
        expectToast("登录已失效，请重新登录");
        click(choose, R.id.tv_all);
        click(choose, R.id.tv_define);
        // Choosing all over an empty list and confirming still answers 102, with an empty id
        // string.
        assertEquals(102, shadowOf(choose).getResultCode());
        assertEquals("", shadowOf(choose).getResultIntent().getStringExtra("result"));
    }

    // ---- helpers ----

    private static TaskFragment tasksTab(MainActivity main) {
        nav(main, R.id.navigation_third);
        // Pending work runs so the tab's fragment is attached before it is looked up.
        settle();
        return fragment(main, TaskFragment.class);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        // Returns the first attached fragment of that class, and fails the test when there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void nav(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(item);
        // The looper is idled so the work of switching pages has run.
        shadowOf(getMainLooper()).idle();
    }

    private static void click(TaskFragment f, int id) {
        // Unlike the shared click helper, this one does not assert that a listener ran.
        f.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Pulls up for the next page once the last indicator has closed (1500 ms after it opened). */
    private static void loadMore(View root) {
        SmartRefreshLayout layout = root.findViewById(R.id.refreshLayout);
        waitFor(() -> layout.getState() == RefreshState.None);
        layout.autoLoadMore();
    }

    /** Each task row as "name visits signs goods" and its three bars. */
    private static List<String> rows(View root) {
        AbsListView lv = root.findViewById(R.id.lv_task);
        List<String> out = new ArrayList<>();
        Adapter a = lv.getAdapter();
        // A missing adapter yields no rows rather than an error, so a tab still loading reads as
        // empty.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(progress(a.getView(i, null, lv)));
        return out;
    }

    private static String progress(View v) {
        // The fields are joined with single spaces: the name, three done/target texts, then the
        // three bar values.
        return text(v, R.id.tv_name) + " " + text(v, R.id.tv_stroe) + " " + text(v, R.id.tv_signing) + " "
                + text(v, R.id.tv_goods) + " " + bar(v, R.id.progressBar_store) + " "
                + bar(v, R.id.progressBar_signing) + " " + bar(v, R.id.progressBar_goods);
    }

    private static List<String> names(AbsListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(text(lv.getAdapter().getView(i, null, lv), id));
        return out;
    }



    private static int bar(View v, int id) {
        return ((ProgressBar) v.findViewById(id)).getProgress();
    }

    /** The new-task form in touch mode, as on a device; the shadow keeps its own current focus, so it is given the window's. */
    private static NewTaskActivity form(Intent intent) {
        // Touch mode is on only while the activity starts, then switched back off.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        NewTaskActivity form = start(NewTaskActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), NewTaskActivity.class));
        shadowOf(form).setCurrentFocus(form.getWindow().getCurrentFocus());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return form;
    }

    /** Opens the picker from that row, moves the date the given days ahead, confirms; the picked time. */
    private static long pickTime(NewTaskActivity form, int row, int days) {
        click(form, row);
        // The row click shows an AlertDialog that holds a date picker and a time picker.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker p = find(d.getWindow().getDecorView(), DatePicker.class);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Calendar months are zero-based, which matches what DatePicker.updateDate takes.
        p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = find(d.getWindow().getDecorView(), TimePicker.class);
        t.setHour(c.get(Calendar.HOUR_OF_DAY));
        t.setMinute(c.get(Calendar.MINUTE));
        // Confirming with the positive button applies the picked time to the form.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Seconds and milliseconds are cleared because the pickers go no finer than minutes, so
        // the value matches the stored start or end time.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first search in child order, where the first match wins; returns null when the
        // tree has none.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A task created by creator and assigned to assignee, running this week, with targets out of reach. */
    private void task(String name, String creator, String assignee) {
        JsonObject t = new JsonObject();
        t.addProperty("creatorId", creator);
        t.addProperty("taskName", name);
        // A one-day margin on either side keeps now inside the task's time.
        t.addProperty("startTime", System.currentTimeMillis() - 86_400_000L);
        t.addProperty("endTime", System.currentTimeMillis() + 86_400_000L);
        // Targets of 50 stay out of reach of the seeded visits and goods.
        t.addProperty("visitCount", "50");
        t.addProperty("signCount", "50");
        t.addProperty("upperGoods", "50");
        // insert fills in the task's taskId, which is read back for the assignment.
        server.store.insert("tasks", "taskId", t);
        JsonObject a = new JsonObject();
        a.addProperty("taskId", t.get("taskId").getAsString());
        a.addProperty("userId", assignee);
        server.store.insert("taskAssignments", "id", a);
    }

    /** A visit as the visits screens record it, made now by that user. */
    private void visit(String userId, String visitType) {
        JsonObject v = new JsonObject();
        v.addProperty("userId", userId);
        v.addProperty("visitType", visitType);
        v.addProperty("visitState", "1");
        v.addProperty("shopName", "街角面包");
        // A createTime of now places the visit inside any task running this week.
        v.addProperty("createTime", System.currentTimeMillis());
        server.store.insert("visits", "visitId", v);
    }
}
