/*
 * Drives the team screens end to end under Robolectric: each test signs in as a seeded account,
 * opens the team list, acts through the add, edit, hand-over or transfer screens, and then checks
 * the toast, the fake server's users, shops and taskAssignments records, and the reloaded list.
 * The lookups show the seeded ids: 3 is the member 13800000002, 4 is 13800000003, 5 is
 * 13800000004, and parentUserId "2" is what the 13800000001 account gives its own additions. Each
 * child screen is started by hand from the intent its parent fired, and after finishInto the team
 * list is read again. The helpers at the end read lists as comma-joined rows and operate the
 * drop-down and confirm popups.
 */
package com.telvonia.management;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.telvonia.management.activity.AddMemberActivity;
import com.telvonia.management.activity.AddSalesmanActivity;
import com.telvonia.management.activity.AssignActivity;
import com.telvonia.management.activity.EditMemberActivity;
import com.telvonia.management.activity.EditPsonMemberActivity;
import com.telvonia.management.activity.EditSalesmanActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.MySteamActivity;
import com.telvonia.management.activity.TransferActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.str;

/** My team — lists per role, add, edit and delete members, hand over and transfer their work. */
public class TeamTest extends AppTestBase {

    @Test
    public void teamListsBothTabsWithNameSearch() {
        MySteamActivity team = teamFromHome("13800000001");
        ListView lv = team.findViewById(R.id.lv_my_team);
        // On the first tab the third column holds the member's category. The list fills only after
        // the server replies, so the condition goes through waitFor instead of a direct assert.
        waitFor(() -> rows(lv).equals("张行|13800000002|餐饮美食"));

        click(team, R.id.tv_salesman);
        // On the salesman tab the third column holds the supervisor's name instead, and the header
        // label switches to match.
        waitFor(() -> rows(lv).equals("赵销|13800000003|张行,钱售|13800000004|张行"));
        assertEquals("上级主管", text(team, R.id.tv_change));

        type(team, R.id.ed_name, "钱");
        click(team, R.id.rl_seach);
        waitFor(() -> rows(lv).equals("钱售|13800000004|张行"));

        // The tab click on the next line reloads the list without applying the typed text, so the
        // full list returns. Only the search button at rl_seach filters, and a name that matches
        // no one gives an empty string from rows.
        type(team, R.id.ed_name, "无此人");
        click(team, R.id.tv_person);
        waitFor(() -> rows(lv).equals("张行|13800000002|餐饮美食"));
        click(team, R.id.rl_seach);
        waitFor(() -> rows(lv).isEmpty());
    }

    @Test
    public void rolesDecideWhatTheTeamScreenShowsAndAllows() {
        // NYH002: salesmen only (its add and edit screens are in the tests below)
        MySteamActivity team = teamFromHome("13800000002");
        ListView lv = team.findViewById(R.id.lv_my_team);
        // This account has no member tab at all, so it only ever sees salesmen.
        assertEquals(View.GONE, team.findViewById(R.id.tv_person).getVisibility());
        assertEquals("上级主管", text(team, R.id.tv_change));
        waitFor(() -> rows(lv).equals("赵销|13800000003|张行,钱售|13800000004|张行"));

        // NYH003: the home tile is refused; from the me tab the salesmen sharing its leader, no add or edit
        MainActivity main = signIn("13800000003");
        // The home tile is refused with a toast and starts nothing. This account reaches the team
        // screen only through ll_steam on the fourth bottom tab, and idle lets the tab switch
        // finish first.
        click(main, R.id.ll_store);
        expectToast("您暂无权限");
        assertNull(shadowOf(main).getNextStartedActivity());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_four);
        shadowOf(getMainLooper()).idle();
        click(main, R.id.ll_steam);
        team = start(MySteamActivity.class, nextStarted(MySteamActivity.class));
        ListView lv3 = team.findViewById(R.id.lv_my_team);
        assertEquals(View.GONE, team.findViewById(R.id.tv_person).getVisibility());
        waitFor(() -> rows(lv3).equals("赵销|13800000003|张行,钱售|13800000004|张行"));
        // The toast record is reset before each refusal so that each expectToast sees its own
        // message and not the earlier one.
        ShadowToast.reset();
        click(team, R.id.iv_add);
        expectToast("您没有权限");
        ShadowToast.reset();
        // Row 1 is a salesman other than the signed-in one. Its edit is refused the same way as
        // adding, and no edit screen is launched.
        row(lv3, 1).findViewById(R.id.tv_edit).performClick();
        expectToast("您没有权限");
        assertNull(shadowOf(team).getNextStartedActivity());
    }

    @Test
    public void addIndustryMemberWhoCanThenSignIn() {
        MySteamActivity team = teamFromHome("13800000001");
        ListView lv = team.findViewById(R.id.lv_my_team);
        waitFor(() -> lv.getCount() == 1);
        click(team, R.id.iv_add);
        AddMemberActivity add = start(AddMemberActivity.class, nextStarted(AddMemberActivity.class));
        settle();
        // A category is picked before fill because the form checks it when the member type is left
        // at its default (see addFormChecksAndServerRefusal).
        pick(add, R.id.tv_fenlei, "休闲娱乐");
        fill(add, "孙合伙", "13700000001", "孙合伙人");
        click(add, R.id.tv_add);
        expectToast("添加成功");
        finishInto(team, add);

        JsonObject u = server.store.first("users", "mobile", "13700000001");
        // Role 7 marks a member added from the first tab. Category "2" is the one picked, and
        // parent "2" is the signed-in account itself.
        assertEquals("7", u.get("roleId").getAsString());
        assertEquals("2", u.get("categoryId").getAsString());
        assertEquals("2", u.get("parentUserId").getAsString());
        waitFor(() -> rows(lv).equals("张行|13800000002|餐饮美食,孙合伙|13700000001|休闲娱乐"));

        // Signing in with the new mobile and the password set by fill shows that the account can
        // be used at once.
        signIn("13700000001");
    }

    @Test
    public void addSalesmanUnderChosenSupervisorFromSalesmanTab() {
        MySteamActivity team = teamFromHome("13800000001");
        ListView lv = team.findViewById(R.id.lv_my_team);
        click(team, R.id.tv_salesman);
        waitFor(() -> rows(lv).startsWith("赵销"));
        click(team, R.id.iv_add);
        AddMemberActivity add = start(AddMemberActivity.class, nextStarted(AddMemberActivity.class));
        settle();
        // Switching the form to salesman hides the category drop-down and brings in the supervisor
        // choice. The new user gets role 8 and the picked supervisor's id (3) as parent.
        click(add, R.id.tv_select_sam1);
        assertEquals(View.GONE, add.findViewById(R.id.tv_fenlei).getVisibility());
        pick(add, R.id.tv_zhuguan, "张行");
        fill(add, "孙销", "13700000002", "孙销");
        click(add, R.id.tv_add);
        expectToast("添加成功");
        finishInto(team, add);

        JsonObject u = server.store.first("users", "mobile", "13700000002");
        assertEquals("8", u.get("roleId").getAsString());
        assertEquals("3", u.get("parentUserId").getAsString());
        // Only the end of the list is checked, because the new salesman is appended after the two
        // seeded ones.
        waitFor(() -> rows(lv).endsWith("孙销|13700000002|张行"));
        assertEquals("上级主管", text(team, R.id.tv_change));
    }

    @Test
    public void nyh002AddsSalesmanUnderItself() {
        MySteamActivity team = teamFromHome("13800000002");
        ListView lv = team.findViewById(R.id.lv_my_team);
        waitFor(() -> lv.getCount() == 2);
        click(team, R.id.iv_add);
        // This account gets a separate add screen with no supervisor picker, and the server sets
        // parent 3, which is this account's own id.
        AddSalesmanActivity add = start(AddSalesmanActivity.class, nextStarted(AddSalesmanActivity.class));
        fill(add, "周销", "13700000003", "周销");
        click(add, R.id.tv_add);
        expectToast("添加成功");
        finishInto(team, add);

        JsonObject u = server.store.first("users", "mobile", "13700000003");
        assertEquals("8", u.get("roleId").getAsString());
        assertEquals("3", u.get("parentUserId").getAsString());
        waitFor(() -> rows(lv).endsWith("周销|13700000003|张行"));
        signIn("13700000003");
    }

    @Test
    public void editIndustryMemberThenDeleteIt() {
        MySteamActivity team = teamFromHome("13800000001");
        ListView lv = team.findViewById(R.id.lv_my_team);
        waitFor(() -> lv.getCount() == 1);
        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        EditPsonMemberActivity edit = start(EditPsonMemberActivity.class, nextStarted(EditPsonMemberActivity.class));
        settle();
        assertEquals("张行", text(edit, R.id.ed_name));
        assertEquals("13800000002", text(edit, R.id.ed_phone));
        assertEquals("110101198503030033", text(edit, R.id.ed_ids));
        assertEquals("", text(edit, R.id.ed_psd));
        assertEquals("餐饮美食", text(edit, R.id.tv_fenlei));

        type(edit, R.id.ed_name, "张行改");
        click(edit, R.id.tv_add);
        expectToast("编辑成功");
        finishInto(team, edit);
        JsonObject u = server.store.user("3");
        assertEquals("张行改", u.get("realName").getAsString());
        // The category was not touched in this first save, so it keeps its value of 1.
        assertEquals("1", u.get("categoryId").getAsString());
        assertEquals("abc12345", u.get("password").getAsString());
        waitFor(() -> rows(lv).equals("张行改|13800000002|餐饮美食"));

        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        edit = start(EditPsonMemberActivity.class, nextStarted(EditPsonMemberActivity.class));
        settle();
        pick(edit, R.id.tv_fenlei, "生活服务");
        click(edit, R.id.tv_add);
        expectToast("编辑成功");
        finishInto(team, edit);
        // Picking a new category in the second pass stores id 3 and changes the row's third
        // column.
        assertEquals("3", server.store.user("3").get("categoryId").getAsString());
        waitFor(() -> rows(lv).equals("张行改|13800000002|生活服务"));

        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        edit = start(EditPsonMemberActivity.class, nextStarted(EditPsonMemberActivity.class));
        settle();
        // Delete on the edit screen removes user 3 outright, and the list becomes empty.
        click(edit, R.id.tv_dele);
        expectToast("删除成功");
        finishInto(team, edit);
        assertNull(server.store.user("3"));
        waitFor(() -> lv.getCount() == 0);
    }

    @Test
    public void editSalesmanWithNewSupervisorThenDelete() {
        // A second member under account 2 is inserted before the screen opens so it can be offered
        // as a supervisor. Its generated id is kept to check the reparenting.
        String newId = str(server.store.insert("users", "id", member("钱合伙", "13700000009", "2")), "id");
        MySteamActivity team = teamFromHome("13800000001");
        ListView lv = team.findViewById(R.id.lv_my_team);
        click(team, R.id.tv_salesman);
        waitFor(() -> rows(lv).startsWith("赵销"));
        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        EditMemberActivity edit = start(EditMemberActivity.class, nextStarted(EditMemberActivity.class));
        settle();
        assertEquals("赵销", text(edit, R.id.ed_name));
        assertEquals("张行", text(edit, R.id.tv_zhuguan));
        assertEquals("", text(edit, R.id.ed_psd));
        pick(edit, R.id.tv_zhuguan, "钱合伙");
        type(edit, R.id.ed_phone, "13700000004");
        click(edit, R.id.tv_add);
        expectToast("编辑成功");
        finishInto(team, edit);
        JsonObject u = server.store.user("4");
        assertEquals("13700000004", u.get("mobile").getAsString());
        assertEquals(newId, str(u, "parentUserId"));
        assertEquals("abc12345", u.get("password").getAsString());
        // After the edit the rows are reordered: the edited salesman moves to the end. Row 0 is
        // now user 5, which is why the delete below checks user("5").
        waitFor(() -> rows(lv).equals("钱售|13800000004|张行,赵销|13700000004|钱合伙"));

        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        edit = start(EditMemberActivity.class, nextStarted(EditMemberActivity.class));
        settle();
        click(edit, R.id.tv_dele);
        expectToast("删除成功");
        finishInto(team, edit);
        assertNull(server.store.user("5"));
        waitFor(() -> rows(lv).equals("赵销|13700000004|钱合伙"));
    }

    @Test
    public void nyh002EditsItsSalesmanThenDeletesIt() {
        MySteamActivity team = teamFromHome("13800000002");
        ListView lv = team.findViewById(R.id.lv_my_team);
        waitFor(() -> lv.getCount() == 2);
        row(lv, 1).findViewById(R.id.tv_edit).performClick();
        EditSalesmanActivity edit = start(EditSalesmanActivity.class, nextStarted(EditSalesmanActivity.class));
        assertEquals("钱售", text(edit, R.id.ed_name));
        // The username field is filled from the stored username, while the password again opens
        // empty.
        assertEquals("钱售", text(edit, R.id.ed_username));
        assertEquals("", text(edit, R.id.ed_psd));
        type(edit, R.id.ed_name, "钱售新");
        type(edit, R.id.ed_psd, "new12345");
        click(edit, R.id.tv_add);
        expectToast("编辑成功");
        finishInto(team, edit);
        JsonObject u = server.store.user("5");
        assertEquals("钱售新", u.get("realName").getAsString());
        assertEquals("new12345", u.get("password").getAsString());
        // Editing from this account leaves the parent at 3, itself.
        assertEquals("3", u.get("parentUserId").getAsString());
        waitFor(() -> rows(lv).endsWith("钱售新|13800000004|张行"));

        // Row 1 is still the same salesman after the edit, because only the name changed and the
        // order held.
        row(lv, 1).findViewById(R.id.tv_edit).performClick();
        edit = start(EditSalesmanActivity.class, nextStarted(EditSalesmanActivity.class));
        click(edit, R.id.tv_dele);
        expectToast("删除成功");
        finishInto(team, edit);
        assertNull(server.store.user("5"));
        waitFor(() -> rows(lv).equals("赵销|13800000003|张行"));
    }

    @Test
    public void handOverMembersWorkToAnotherMember() {
        String newId = str(server.store.insert("users", "id", member("钱合伙", "13700000009", "2")), "id");
        MySteamActivity team = teamFromHome("13800000001");
        ListView lv = team.findViewById(R.id.lv_my_team);
        waitFor(() -> lv.getCount() == 2);
        // On this screen the delete icon does not delete. It opens the hand-over screen with the
        // member's id (3) as the extra.
        row(lv, 0).findViewById(R.id.tv_dele).performClick();
        Intent intent = nextStarted(AssignActivity.class);
        assertEquals("3", intent.getStringExtra("id"));
        AssignActivity assign = start(AssignActivity.class, intent);
        ListView others = assign.findViewById(R.id.lv_my_team);
        // The candidates exclude the member being handed over, which leaves only the inserted one.
        waitFor(() -> rows(others).equals("钱合伙|13700000009|休闲娱乐"));

        row(others, 0).findViewById(R.id.tv_dele).performClick();
        // Cancelling the confirm popup changes nothing: user 4 still reports to 3.
        popupClick(R.id.tv_cancel);
        assertEquals("3", str(server.store.user("4"), "parentUserId"));
        row(others, 0).findViewById(R.id.tv_dele).performClick();
        popupClick(R.id.tv_dele);
        expectToast("指派成功");
        finishInto(team, assign);

        // Confirming removes user 3 and moves both of its salesmen (4 and 5) and three shops to
        // the chosen member, whose id is now in categoryPartId.
        assertNull(server.store.user("3"));
        assertEquals(newId, server.store.user("4").get("parentUserId").getAsString());
        assertEquals(newId, server.store.user("5").get("parentUserId").getAsString());
        assertEquals(3, server.store.find("shops", s -> newId.equals(str(s, "categoryPartId"))).size());
        waitFor(() -> rows(lv).equals("钱合伙|13700000009|休闲娱乐"));
    }

    @Test
    public void transferSalesmansShopsAndTasks() {
        MySteamActivity team = teamFromHome("13800000002");
        ListView lv = team.findViewById(R.id.lv_my_team);
        waitFor(() -> lv.getCount() == 2);
        // Row 0 is salesman 4. Its delete icon opens the transfer screen, where the only candidate
        // is the other salesman, 5.
        row(lv, 0).findViewById(R.id.tv_dele).performClick();
        Intent intent = nextStarted(TransferActivity.class);
        assertEquals("4", intent.getStringExtra("id"));
        TransferActivity transfer = start(TransferActivity.class, intent);
        ListView others = transfer.findViewById(R.id.lv_my_team);
        waitFor(() -> rows(others).equals("钱售|13800000004|张行"));

        row(others, 0).findViewById(R.id.tv_dele).performClick();
        popupClick(R.id.tv_dele);
        expectToast("转移成功");
        finishInto(team, transfer);

        assertNull(server.store.user("4"));
        // Transfer deletes user 4 and moves all of its shops and task assignments to 5. Three of
        // each end up under 5, and none are left under 4.
        assertEquals(0, server.store.find("shops", s -> "4".equals(str(s, "sellerId"))).size());
        assertEquals(3, server.store.find("shops", s -> "5".equals(str(s, "sellerId"))).size());
        assertEquals(3, server.store.find("taskAssignments", a -> "5".equals(str(a, "userId"))).size());
        waitFor(() -> rows(lv).equals("钱售|13800000004|张行"));
    }

    @Test
    public void addFormChecksAndServerRefusal() {
        MySteamActivity team = teamFromHome("13800000001");
        click(team, R.id.iv_add);
        AddMemberActivity add = start(AddMemberActivity.class, nextStarted(AddMemberActivity.class));
        settle();
        // Empty fields are checked in this order: name, phone, username, category. Each click
        // fixes the field named by the previous toast.
        click(add, R.id.tv_add);
        expectToast("请填写姓名");
        type(add, R.id.ed_name, "重号");
        click(add, R.id.tv_add);
        expectToast("请填写联系电话");
        type(add, R.id.ed_phone, "13800000003");
        click(add, R.id.tv_add);
        expectToast("请填写用户名");
        type(add, R.id.ed_username, "重号");
        type(add, R.id.ed_psd, "abc12345");
        click(add, R.id.tv_add);
        expectToast("请选择分类");
        // Switching to salesman drops the category check and adds a supervisor check.
        click(add, R.id.tv_select_sam1);
        click(add, R.id.tv_add);
        expectToast("请选择主管");
        pick(add, R.id.tv_zhuguan, "张行");
        click(add, R.id.tv_add);
        // The mobile belongs to the seeded user 4. The server refuses the add, the form stays
        // open, and the store still holds a single user with that mobile.
        expectToast("该手机号已存在");
        assertFalse(add.isFinishing());
        assertEquals(1, server.store.find("users", u -> "13800000003".equals(str(u, "mobile"))).size());
    }

    @Test
    public void addFormDropDownsWaitForTheirLists() {
        // the session has lapsed: neither the categories nor the supervisors come
        AddMemberActivity add = start(AddMemberActivity.class);
        // No one signed in, so the category and supervisor loads both fail. Tapping the three
        // controls must then show no popup at all, which is why the check is for null and not for
        // an empty list.
        expectToast("登录已失效，请重新登录");
        click(add, R.id.tv_fenlei);
        click(add, R.id.tv_select_sam1);
        click(add, R.id.tv_zhuguan);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void editFormChecksAndServerRefusals() {
        MySteamActivity team = teamFromHome("13800000002");
        ListView lv = team.findViewById(R.id.lv_my_team);
        waitFor(() -> lv.getCount() == 2);
        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        EditSalesmanActivity edit = start(EditSalesmanActivity.class, nextStarted(EditSalesmanActivity.class));
        // Username is checked on edit too. The mobile entered next belongs to user 5, so the
        // server refuses the edit and user 4's stored mobile stays unchanged.
        type(edit, R.id.ed_username, "");
        click(edit, R.id.tv_add);
        expectToast("请填写用户名");
        type(edit, R.id.ed_username, "赵销");
        type(edit, R.id.ed_phone, "13800000004");
        click(edit, R.id.tv_add);
        expectToast("该手机号已存在");
        assertEquals("13800000003", server.store.user("4").get("mobile").getAsString());

        // the member was removed meanwhile (handed over elsewhere): the delete is refused
        server.store.user("4").addProperty("deleted", true);
        // With deleted set on the stored record, the server refuses the delete and the edit screen
        // does not finish.
        click(edit, R.id.tv_dele);
        expectToast("无权删除该成员");
        assertFalse(edit.isFinishing());
    }

    // ---- helpers

    /** Signs in and opens the team screen from the home tab's tile. */
    private MySteamActivity teamFromHome(String mobile) {
        MainActivity main = signIn(mobile);
        click(main, R.id.ll_store);
        // Only the team screen is started. The main activity stays behind as the caller that
        // started it.
        return start(MySteamActivity.class, nextStarted(MySteamActivity.class));
    }

    /**
     * Every add shares the same password and id number, and later sign-ins and password checks
     * rely on that password.
     */
    private static void fill(Activity a, String name, String mobile, String username) {
        type(a, R.id.ed_name, name);
        type(a, R.id.ed_phone, mobile);
        type(a, R.id.ed_username, username);
        type(a, R.id.ed_psd, "abc12345");
        type(a, R.id.ed_ids, "110101199901010011");
    }

    /** Opens the drop-down under the view and taps the row with this text. */
    private static void pick(Activity a, int id, String item) {
        click(a, id);
        // Uses the most recent popup, so the click on the previous line must have opened a fresh
        // one. If none opened, the next line fails with a null pointer instead of an assertion.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Each list item is compared with the text, so the adapter's items must be plain
            // strings equal to the shown labels.
            if (item.equals(list.getItemAtPosition(i))) {
                // performItemClick passes a null view, so the selection listener must not depend
                // on the row view. idle then runs the work it posts before the label is checked.
                list.performItemClick(null, i, i);
                shadowOf(getMainLooper()).idle();
                assertEquals(item, text(a, id));
                return;
            }
        }
        // Reached when no row matches, for example when the list has not loaded yet.
        throw new AssertionError("no " + item);
    }

    /** Taps a view of the confirm dialog. */
    private static void popupClick(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // performClick returns false when no listener is set, so this also asserts that the button
        // is wired. The popup must be dismissed once idle has run.
        assertTrue(popup.getContentView().findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }



    /** Rows as "name|phone|third column", joined by commas. */
    private static String rows(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        // A list with no adapter yet yields an empty string, the same as an empty list. For two
        // rows the output is "a|1|x,b|2|y".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built through row() and not read from visible children, so rows beyond
            // the screen are included too.
            View r = row(lv, i);
            if (sb.length() > 0) sb.append(',');
            sb.append(((TextView) r.findViewById(R.id.tv_name)).getText()).append('|')
                    .append(((TextView) r.findViewById(R.id.tv_phone)).getText()).append('|')
                    .append(((TextView) r.findViewById(R.id.tv_industry)).getText());
        }
        return sb.toString();
    }


    /** A roleId-7 member of the given parent, with category 休闲娱乐. */
    private static JsonObject member(String name, String mobile, String parent) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", "abc12345");
        u.addProperty("username", name);
        u.addProperty("realName", name);
        u.addProperty("idNumber", "110101198001010099");
        // Role 7 with parent "2" makes the member look like one added by account 2. Category "2"
        // is the one shown for a picked category in addIndustryMemberWhoCanThenSignIn.
        u.addProperty("roleName", "NYH002");
        u.addProperty("roleId", "7");
        u.addProperty("parentUserId", parent);
        // The password matches the one used by fill, so the edit checks on stored passwords hold
        // for inserted members too.
        u.addProperty("categoryId", "2");
        return u;
    }
}
