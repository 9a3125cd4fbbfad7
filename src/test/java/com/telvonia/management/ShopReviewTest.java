/*
 * Exercises the shop-review tab end to end under Robolectric, against a server object whose JSON
 * store the tests read and change directly. Each test signs in by mobile number, opens the tab
 * through shopTab, and waits for list contents that rows or members flatten into pipe-joined
 * strings. It then taps through the assign, edit and examine screens and checks both screen text
 * and the stored shop fields. The helpers at the end run every simulated tap, dialog and activity
 * result on the main looper and idle it afterwards, so posted callbacks finish before the next
 * assertion.
 */
package com.telvonia.management;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.telvonia.management.activity.BarterProvincePickerActivity1;
import com.telvonia.management.activity.DistributionShopActivity;
import com.telvonia.management.activity.EditStoreActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.MyMapActivity;
import com.telvonia.management.activity.PictureBrowseActivity;
import com.telvonia.management.activity.ToExamineActivity;
import com.telvonia.management.bean.FlowtobeautshopBean;
import com.telvonia.management.bean.ProvinceCityCountyModel;
import com.telvonia.management.fragment.FiveFragment;
import com.telvonia.management.ui.MScrollerGridView;
import com.telvonia.management.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.str;

/** The shop-review tab — lists, assigning a shop, reviewing a shop. */
public class ShopReviewTest extends AppTestBase {

    @Test
    public void shopTabListsToAssignPendingAndAuditedShops() {
        MainActivity main = signIn("13800000001");
        Fragment five = shopTab(main);
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        // waitFor polls because the rows arrive from an asynchronous request; a strict equals also
        // proves that no extra row is shown.
        waitFor(() -> rows(lv).equals("1|新开茶饮|联系人：郑店长     13900000003|海淀区中关村5号"));

        clickIn(five, R.id.tv_to_be_audited);
        waitFor(() -> rows(lv).equals("1|洁家家政|联系人：吴经理     13900000002|朝阳区东三环2号"));
        View row = row(lv, 0);
        assertEquals("未审核", text(row, R.id.tv_city));
        assertTrue(row.findViewById(R.id.tv_city).isClickable());

        clickIn(five, R.id.tv_audited);
        waitFor(() -> rows(lv).equals("1|乐享KTV|联系人：周老板     13900000001|朝阳区光华路8号,"
                + "2|好味小馆|联系人：孙店主     13900000000|朝阳区建国路1号"));
        assertEquals("业务员：钱售", text(row(lv, 0), R.id.tv_salesman_name));
        // The expected entry date comes from the stored creatTime of shop autId 2 through day(),
        // so the check holds for whatever timestamp the seed data carries.
        assertEquals("入驻：" + day(server.store.first("shops", "autId", "2")), text(row(lv, 0), R.id.tv_time));
    }

    @Test
    public void assignShopToSalesmanFoundBySearch() {
        MainActivity main = signIn("13800000001");
        Fragment five = shopTab(main);
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        waitFor(() -> lv.getCount() == 1);
        row(lv, 0).findViewById(R.id.tv_fenpei).performClick();
        // The row tap only records a start intent; start() then launches the screen with that
        // intent, so the screen receives the autId extra.
        Intent intent = nextStarted(DistributionShopActivity.class);
        assertEquals("4", intent.getStringExtra("autId"));
        DistributionShopActivity pick = start(DistributionShopActivity.class, intent);
        ListView team = pick.findViewById(R.id.lv_my_team);
        waitFor(() -> members(team).equals("张行|13800000002|餐饮美食"));
        type(pick, R.id.ed_name, "无此人");
        click(pick, R.id.rl_seach);
        waitFor(() -> team.getCount() == 0);

        click(pick, R.id.tv_salesman);
        waitFor(() -> members(team).equals("赵销|13800000003|张行,钱售|13800000004|张行"));
        type(pick, R.id.ed_name, "钱");
        click(pick, R.id.rl_seach);
        waitFor(() -> members(team).equals("钱售|13800000004|张行"));
        // Tapping a member row selects it, and tv_add then sends the assignment.
        row(team, 0).performClick();
        click(pick, R.id.tv_add);
        expectToast("分配成功");
        finishInto(main, pick);

        // The server writes the assignment into the stored shop, moving shopState to "3", which
        // takes the shop off the to-assign list.
        JsonObject shop = server.store.first("shops", "autId", "4");
        assertEquals("5", str(shop, "sellerId"));
        assertEquals("3", str(shop, "categoryPartId"));
        assertEquals("2", str(shop, "cityPartId"));
        assertEquals("3", str(shop, "shopState"));
        waitFor(() -> lv.getCount() == 0);
        clickIn(five, R.id.tv_to_be_audited);
        // The assigned shop now heads the pending list.
        waitFor(() -> rows(lv).startsWith("1|新开茶饮|联系人：郑店长     13900000003|"));
    }

    @Test
    public void reviewShopEditEverythingAndApprove() throws IOException {
        MainActivity main = signIn("13800000000");
        Fragment five = shopTab(main);
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        clickIn(five, R.id.tv_to_be_audited);
        waitFor(() -> rows(lv).startsWith("1|洁家家政|"));
        // For this user the industry column of the pending row opens the edit screen for shop
        // autId 3.
        row(lv, 0).findViewById(R.id.tv_industry).performClick();
        Intent intent = nextStarted(EditStoreActivity.class);
        assertEquals("3", intent.getStringExtra("autId"));
        EditStoreActivity edit = start(EditStoreActivity.class, intent);
        waitFor(() -> text(edit, R.id.company_name).equals("洁家家政"));
        assertEquals("生活服务", text(edit, R.id.tv_feilei));
        assertEquals("09 : 00", text(edit, R.id.tv_starttime));
        assertEquals("22 : 00", text(edit, R.id.tv_endtime));
        assertEquals("朝阳区东三环2号", text(edit, R.id.company_location));
        assertEquals("13900000002", text(edit, R.id.contact_phone));
        assertEquals("北京市,北京市,朝阳区", text(edit, R.id.tv_weizhi));
        assertEquals("洁家家政，欢迎光临。", text(edit, R.id.ed_jianjie));

        type(edit, R.id.company_name, "洁家家政旗舰店");
        click(edit, R.id.ll_hangye);
        // The category dialog appears only after a tap is processed, so wait until the latest
        // dialog holds the wheel before using it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheelview) != null);
        Dialog wheel = ShadowDialog.getLatestDialog();
        wheelTo(wheel.findViewById(R.id.wheelview), "休闲娱乐");
        assertTrue(wheel.findViewById(R.id.tv_queding).performClick());
        assertEquals("休闲娱乐", text(edit, R.id.tv_feilei));
        pickTime(edit, R.id.tv_starttime, 8, 30);
        pickTime(edit, R.id.tv_endtime, 21, 5);
        assertEquals("08 : 30", text(edit, R.id.tv_starttime));
        type(edit, R.id.contact_phone, "13912345678");

        click(edit, R.id.company_location);
        Intent map = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
        // The edit screen takes the map pick under result code 102 rather than RESULT_OK. The name
        // and coordinates passed here are checked later in the stored shop.
        shadowOf(edit).receiveResult(map, 102, new Intent().putExtra("name", "南山区科技园1号")
                .putExtra("latitude", 22.54).putExtra("longitude", 113.95));
        assertEquals("南山区科技园1号", text(edit, R.id.company_location));
        click(edit, R.id.tv_weizhi);
        Intent region = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(BarterProvincePickerActivity1.class.getName(), region.getComponent().getClassName());
        assertEquals("0", region.getStringExtra("type"));
        // The region model carries ids 4, 6 and 9, which come back below as the province, city and
        // county codes.
        shadowOf(edit).receiveResult(region, Activity.RESULT_OK, new Intent().putExtra("model", region("4", "广东省", "6", "深圳市", "9", "南山区")));
        assertEquals("广东省,深圳市,南山区", text(edit, R.id.tv_weizhi));

        // photo writes the given text as the captured image, so the returned bytes can be compared
        // byte for byte with what the object store later holds.
        byte[] logo = photo(edit, () -> click(edit, R.id.iv_logo), "logo");
        MScrollerGridView grid = edit.findViewById(R.id.gv_xingxiang);
        byte[] first = photo(edit, () -> tapCell(grid, 0), "banner 1");
        photo(edit, () -> tapCell(grid, 1), "banner 2");
        // Two pictures give three cells: one per picture plus one more, as the five-picture case
        // below also shows, with six cells.
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping a cell that holds a picture opens the browser on all pictures; "2/2" shows it
        // opened on the second one.
        tapCell(grid, 1);
        Intent browse = nextStarted(PictureBrowseActivity.class);
        assertEquals(2, browse.getStringArrayListExtra("images").size());
        PictureBrowseActivity viewer = start(PictureBrowseActivity.class, browse);
        assertEquals("2/2", text(viewer, R.id.image_num));
        // The cell view is built anew from the adapter just to reach its delete button; removing
        // the second banner leaves one picture plus the extra cell.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_shanchu).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        click(edit, R.id.submit);
        finishInto(main, edit);
        // A successful submit finishes the edit screen with result code 12.
        assertEquals(12, shadowOf(edit).getResultCode());

        JsonObject shop = server.store.first("shops", "autId", "3");
        assertEquals("洁家家政旗舰店", str(shop, "cpName"));
        // Choosing the leisure category on the wheel is stored as category id "2", replacing the
        // seeded "3".
        assertEquals("2", str(shop, "categoryId"));
        assertEquals("08 : 30", str(shop, "businessStartTime"));
        // Times are stored in their displayed form, with the minute 5 padded to "05".
        assertEquals("21 : 05", str(shop, "businessEndTime"));
        assertEquals("13912345678", str(shop, "cpTel"));
        assertEquals("南山区科技园1号", str(shop, "cpAddr"));
        assertEquals(113.95, shop.get("longitude").getAsDouble(), 1e-9);
        assertEquals(22.54, shop.get("latitude").getAsDouble(), 1e-9);
        assertEquals("4|6|9", str(shop, "provinceCode") + "|" + str(shop, "cityCode") + "|" + str(shop, "countyCode"));
        assertStored(logo, str(shop, "cpLogo"));
        // Only the first banner remains after the deletion, so businessBanner must equal that
        // single upload.
        assertStored(first, str(shop, "businessBanner"));
        // An approval by this account sets all five review flags to "1" at once.
        assertEquals("1|1|1|1|1", str(shop, "cityPartAut") + "|" + str(shop, "categoryPartAut") + "|"
                + str(shop, "sellerAut") + "|" + str(shop, "state") + "|" + str(shop, "shopState"));

        clickIn(five, R.id.tv_to_be_audited);
        waitFor(() -> lv.getCount() == 0);
        clickIn(five, R.id.tv_audited);
        // The approved shop joins the audited list with its new name, phone and address, while the
        // contact name stays as it was.
        waitFor(() -> rows(lv).equals("1|乐享KTV|联系人：周老板     13900000001|朝阳区光华路8号,"
                + "2|洁家家政旗舰店|联系人：吴经理     13912345678|南山区科技园1号,"
                + "3|好味小馆|联系人：孙店主     13900000000|朝阳区建国路1号"));
    }

    @Test
    public void reviewShopRejectWithReasonKeepsWhatWasNotChanged() {
        // A stored logo and five stored banners make the grid full, so the tap on cell 5 hits the
        // upload limit instead of the chooser.
        JsonObject stored = server.store.first("shops", "autId", "3");
        String logo = Constant.OBS_ENDPOINT + "/nyh/logo.jpg";
        String banners = String.join(",", Collections.nCopies(5, Constant.OBS_ENDPOINT + "/nyh/b.jpg"));
        stored.addProperty("cpLogo", logo);
        stored.addProperty("businessBanner", banners);
        MainActivity main = signIn("13800000001");
        Fragment five = shopTab(main);
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        clickIn(five, R.id.tv_to_be_audited);
        waitFor(() -> rows(lv).startsWith("1|洁家家政|"));
        // For 13800000001 the city column is the one that opens the review.
        row(lv, 0).findViewById(R.id.tv_city).performClick();
        EditStoreActivity edit = start(EditStoreActivity.class, nextStarted(EditStoreActivity.class));
        waitFor(() -> text(edit, R.id.company_name).equals("洁家家政"));
        MScrollerGridView grid = edit.findViewById(R.id.gv_xingxiang);
        assertEquals(6, grid.getAdapter().getCount());
        tapCell(grid, 5);
        expectToast("最多上传5张");

        type(edit, R.id.ed_jujueliyou, "营业执照不清晰");
        click(edit, R.id.tv_jujue);
        finishInto(main, edit);

        // Rejecting from the city column sets cityPartAut, state and shopState to "2". The other
        // assertions show that a rejection leaves the times, pictures, category, region codes and
        // coordinates as stored.
        assertEquals("2|0|0|2|2", str(stored, "cityPartAut") + "|" + str(stored, "categoryPartAut") + "|"
                + str(stored, "sellerAut") + "|" + str(stored, "state") + "|" + str(stored, "shopState"));
        assertEquals("营业执照不清晰", str(stored, "message"));
        assertEquals("09 : 00|22 : 00", str(stored, "businessStartTime") + "|" + str(stored, "businessEndTime"));
        assertEquals(logo, str(stored, "cpLogo"));
        assertEquals(banners, str(stored, "businessBanner"));
        assertEquals("3", str(stored, "categoryId"));
        assertEquals("1|2|3", str(stored, "provinceCode") + "|" + str(stored, "cityCode") + "|" + str(stored, "countyCode"));
        assertEquals(116.46, stored.get("longitude").getAsDouble(), 1e-9);
        clickIn(five, R.id.tv_to_be_audited);
        waitFor(() -> lv.getCount() == 0);
    }

    @Test
    public void toExamineApprovesAndRejectsThePendingShop() {
        ListView lv = pendingList("13800000002");
        FlowtobeautshopBean.DataBean pending = (FlowtobeautshopBean.DataBean) lv.getAdapter().getItem(0);
        ToExamineActivity examine = start(ToExamineActivity.class, new Intent().putExtra("data", pending));
        assertEquals("洁家家政", text(examine, R.id.company_name));
        assertEquals("生活服务", text(examine, R.id.tv_feilei));
        assertEquals("09 : 00", text(examine, R.id.tv_starttime));
        assertEquals("13900000002", text(examine, R.id.contact_phone));
        assertEquals("91110105MA000003", text(examine, R.id.bl_num));
        assertEquals("吴经理", text(examine, R.id.legal_person_name));
        click(examine, R.id.submit);
        expectToast("审核成功");
        waitFor(examine::isFinishing);
        // An approval on this screen finishes it with result code 1. For 13800000002 it sets only
        // categoryPartAut.
        assertEquals(1, shadowOf(examine).getResultCode());
        JsonObject stored = server.store.first("shops", "autId", "3");
        assertEquals("0|1|0|0", str(stored, "cityPartAut") + "|" + str(stored, "categoryPartAut") + "|"
                + str(stored, "sellerAut") + "|" + str(stored, "state"));

        // The same shop, seen by 13800000003, now shows the industry column as audited.
        ListView lv3 = pendingList("13800000003");
        assertEquals("未审核|已审核|未审核", statuses(row(lv3, 0)));
        examine = start(ToExamineActivity.class, new Intent().putExtra("data", (FlowtobeautshopBean.DataBean) lv3.getAdapter().getItem(0)));
        click(examine, R.id.tv_jujue);
        expectToast("审核成功");
        waitFor(examine::isFinishing);
        // The stored object fetched before is read again, so these checks rely on the server
        // updating that same object in place. The rejection sets sellerAut, state and shopState to
        // "2", while categoryPartAut keeps "1".
        assertEquals("0|1|2|2|2", str(stored, "cityPartAut") + "|" + str(stored, "categoryPartAut") + "|"
                + str(stored, "sellerAut") + "|" + str(stored, "state") + "|" + str(stored, "shopState"));
    }

    @Test
    public void rolesDecideTabsAndReviewButtons() {
        // Marking the industry review as done lets the checks below show how an audited column
        // behaves for each account.
        server.store.first("shops", "autId", "3").addProperty("categoryPartAut", "1");
        // NYH000: every button as its status sets it
        View row = row(pendingList("13800000000"), 0);
        assertEquals("未审核|已审核|未审核", statuses(row));
        assertEquals("on|off|on", clickable(row));
        // NYH001 the city column, NYH002 the industry column (even when already audited), the others greyed
        row = row(pendingList("13800000001"), 0);
        assertEquals("on|off|off", clickable(row));
        // A column this account may not tap is also greyed to #cccccc.
        assertEquals(Color.parseColor("#cccccc"), ((TextView) row.findViewById(R.id.tv_industry)).getCurrentTextColor());
        row = row(pendingList("13800000002"), 0);
        assertEquals("off|on|off", clickable(row));
        assertEquals(Color.parseColor("#cccccc"), ((TextView) row.findViewById(R.id.tv_city)).getCurrentTextColor());

        // NYH003: no to-assign tab; it opens on its own pending shops with the salesman column
        MainActivity main = signIn("13800000003");
        Fragment five = shopTab(main);
        assertEquals(View.GONE, five.getView().findViewById(R.id.tv_to_be_allocated).getVisibility());
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).startsWith("1|洁家家政|"));
        assertEquals("off|off|on", clickable(row(lv, 0)));

        // the session ended elsewhere: the server's refusal is shown
        server.store.tokens.clear();
        clickIn(five, R.id.tv_audited);
        expectToast("登录已失效，请重新登录");
    }

    @Test
    public void assignChecksRolesAndServerRefusal() {
        // NYH002 picks among salesmen only; nothing picked (or the pick taken back) sends nothing
        MainActivity main = signIn("13800000002");
        Fragment five = shopTab(main);
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        waitFor(() -> lv.getCount() == 1);
        row(lv, 0).findViewById(R.id.tv_fenpei).performClick();
        DistributionShopActivity pick = start(DistributionShopActivity.class, nextStarted(DistributionShopActivity.class));
        // For this account the non-salesman member list is hidden, so only the salesmen load.
        assertEquals(View.GONE, pick.findViewById(R.id.tv_person).getVisibility());
        ListView team = pick.findViewById(R.id.lv_my_team);
        waitFor(() -> members(team).equals("赵销|13800000003|张行,钱售|13800000004|张行"));
        click(pick, R.id.tv_add);
        expectToast("请选择分配人员");
        row(team, 1).performClick();
        // A second tap on the same row clears the pick. ShadowToast.reset makes sure the toast
        // checked next comes from the following click.
        row(team, 1).performClick();
        ShadowToast.reset();
        click(pick, R.id.tv_add);
        expectToast("请选择分配人员");

        // the salesman was removed meanwhile: the server refuses and the shop stays unassigned
        row(team, 0).performClick();
        // The user with id "4" is marked deleted on the server just before the submit, so the
        // server refuses the pick.
        server.store.user("4").addProperty("deleted", true);
        click(pick, R.id.tv_add);
        expectToast("无权分配给该成员");
        assertFalse(pick.isFinishing());
        // The refusal leaves the stored shop untouched, with shopState still "0".
        assertEquals("0", str(server.store.first("shops", "autId", "4"), "shopState"));

        // NYH003 (no to-assign tab) may look but not pick
        signIn("13800000004");
        // The assign screen is started directly, because this account's tab has no to-assign entry
        // to reach it from.
        pick = start(DistributionShopActivity.class, new Intent().putExtra("autId", "4"));
        ListView sellers = pick.findViewById(R.id.lv_my_team);
        waitFor(() -> sellers.getCount() == 1);
        row(sellers, 0).performClick();
        expectToast("您没有权限");
        click(pick, R.id.tv_add);
        expectToast("请选择分配人员");
    }

    @Test
    public void assignBeforeEitherListHasComeAsksForAPick() {
        // the session ended elsewhere: neither list comes
        signIn("13800000001");
        server.store.tokens.clear();
        DistributionShopActivity pick = start(DistributionShopActivity.class, new Intent().putExtra("autId", "4"));
        expectToast("登录已失效，请重新登录");
        click(pick, R.id.tv_add);
        expectToast("请选择分配人员");
        ShadowToast.reset();
        click(pick, R.id.tv_salesman);
        expectToast("登录已失效，请重新登录");
        click(pick, R.id.tv_add);
        expectToast("请选择分配人员");
    }

    @Test
    public void networkFailuresWhileSavingAreShownAndTheNextTryGoesThrough() throws Exception {
        JsonObject stored = server.store.first("shops", "autId", "3");
        stored.addProperty("cpLogo", Constant.OBS_ENDPOINT + "/nyh/logo.jpg");
        stored.addProperty("businessBanner", Constant.OBS_ENDPOINT + "/nyh/b.jpg");
        signIn("13800000001");
        EditStoreActivity edit = start(EditStoreActivity.class, new Intent().putExtra("autId", "3"));
        waitFor(() -> text(edit, R.id.company_name).equals("洁家家政"));

        // the network drops: neither the form nor a new logo gets through, and the user is told
        networkDown();
        click(edit, R.id.submit);
        // With a form that has no new picture, the failure surfaces as the network-error toast.
        expectToast("网络异常，请稍后重试");
        byte[] logo = photo(edit, () -> click(edit, R.id.iv_logo), "logo");
        click(edit, R.id.submit);
        // Once a new logo is picked, the submit tries the upload first, so the failure now
        // surfaces as the upload-error toast.
        expectToast("上传图片错误");
        settle();

        // back up: the same submit uploads the logo and goes through
        networkBack();
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        // The stored logo URL must serve exactly the bytes picked while the network was down.
        assertStored(logo, str(server.store.first("shops", "autId", "3"), "cpLogo"));
    }

    @Test
    public void reviewFormChecksAndServerRefusals() throws IOException {
        MainActivity main = signIn("13800000003");
        Fragment five = shopTab(main);
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        waitFor(() -> lv.getCount() == 1);
        row(lv, 0).findViewById(R.id.tv_salesman).performClick();
        EditStoreActivity edit = start(EditStoreActivity.class, nextStarted(EditStoreActivity.class));
        waitFor(() -> text(edit, R.id.company_name).equals("洁家家政"));
        type(edit, R.id.company_name, "");
        click(edit, R.id.submit);
        expectToast("公司名称不能为空");
        type(edit, R.id.company_name, "洁家");
        type(edit, R.id.contact_phone, "");
        click(edit, R.id.submit);
        expectToast("联系电话不能为空");
        type(edit, R.id.contact_phone, "13900000002");
        click(edit, R.id.submit);
        expectToast("请上传店铺logo");
        photo(edit, () -> click(edit, R.id.iv_logo), "logo");
        click(edit, R.id.submit);
        expectToast("请上传形象照");
        MScrollerGridView grid = edit.findViewById(R.id.gv_xingxiang);
        photo(edit, () -> tapCell(grid, 0), "banner");

        // the shop went to another salesman meanwhile: the server refuses, the screen stays
        JsonObject stored = server.store.first("shops", "autId", "3");
        // Giving the shop to seller "5" takes it out of this account's reach, so the server
        // refuses the submit.
        stored.addProperty("sellerId", "5");
        click(edit, R.id.submit);
        expectToast("无权审核该店铺");
        assertFalse(edit.isFinishing());
        // After the refusal nothing was written: sellerAut stays "0" and the name is still the old
        // one.
        assertEquals("0|洁家家政", str(stored, "sellerAut") + "|" + str(stored, "cpName"));
        // given back, a second try uploads again and goes through
        stored.addProperty("sellerId", "4");
        click(edit, R.id.submit);
        finishInto(main, edit);
        assertEquals("1|洁家", str(stored, "sellerAut") + "|" + str(stored, "cpName"));
        // The banner URL lies under the object store's /nyh/ path, showing the picture was
        // uploaded rather than kept local.
        assertTrue(str(stored, "businessBanner").startsWith(Constant.OBS_ENDPOINT + "/nyh/"));

        // ToExamine is refused too once the shop is out of reach
        waitFor(() -> rows(lv).startsWith("1|洁家|"));
        FlowtobeautshopBean.DataBean pending = (FlowtobeautshopBean.DataBean) lv.getAdapter().getItem(0);
        // The bean is taken before the shop is moved away, so the examine screen opens, and only
        // its request is refused.
        stored.addProperty("sellerId", "5");
        ToExamineActivity examine = start(ToExamineActivity.class, new Intent().putExtra("data", pending));
        ShadowToast.reset();
        click(examine, R.id.tv_jujue);
        expectToast("无权审核该店铺");
        assertFalse(examine.isFinishing());
    }

    // ---- helpers

    /** Opens the shop tab of the main screen and returns its fragment. */
    private static Fragment shopTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_five);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FiveFragment) return f;
        }
        throw new AssertionError("no shop tab");
    }

    private static void clickIn(Fragment f, int id) {
        // performClick returns true only when a click listener ran. Idling the main looper lets
        // the work the click posted finish.
        assertTrue(f.getView().findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }



    /** Shop rows as "number|shop|contact|address", joined by commas. */
    private static String rows(ListView lv) {
        // With no adapter yet, the loop never runs and the result is empty, so waitFor can poll
        // before the list has data.
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View r = row(lv, i);
            if (sb.length() > 0) sb.append(',');
            // The row layouts put the number in tv_sort or in tv_sign, and tv_sort is taken when
            // present. A one-row list reads, for example, "1|新开茶饮|联系人：郑店长
            // 13900000003|海淀区中关村5号".
            TextView number = r.findViewById(R.id.tv_sort) != null ? r.findViewById(R.id.tv_sort) : r.findViewById(R.id.tv_sign);
            sb.append(number.getText()).append('|').append(text(r, R.id.tv_store_name)).append('|')
                    .append(text(r, R.id.tv_name)).append('|').append(text(r, R.id.tv_adress));
        }
        return sb.toString();
    }

    /** Member rows as "name|phone|category", joined by commas. */
    private static String members(ListView lv) {
        // Like rows, a missing adapter gives an empty string. The third field is taken from
        // tv_industry, for example "张行|13800000002|餐饮美食".
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View r = row(lv, i);
            if (sb.length() > 0) sb.append(',');
            sb.append(text(r, R.id.tv_name)).append('|').append(text(r, R.id.tv_phone)).append('|')
                    .append(text(r, R.id.tv_industry));
        }
        return sb.toString();
    }




    /** Signs in, opens the shop tab's pending list and waits for its one row. */
    private ListView pendingList(String mobile) {
        // Callers depend on shop autId 3 being the first pending row for every account used.
        Fragment five = shopTab(signIn(mobile));
        clickIn(five, R.id.tv_to_be_audited);
        ListView lv = five.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).startsWith("1|洁家家政|"));
        return lv;
    }

    /**
     * One order, city then industry then salesman, serves both statuses and clickable, so the
     * strings they build line up column for column.
     */
    private static final int[] COLUMNS = {R.id.tv_city, R.id.tv_industry, R.id.tv_salesman};

    /** The city, industry and salesman review buttons' texts. */
    private static String statuses(View row) {
        StringBuilder sb = new StringBuilder();
        // The separator is added only once something has been written, giving for example
        // "未审核|已审核|未审核".
        for (int id : COLUMNS) sb.append(sb.length() > 0 ? "|" : "").append(text(row, id));
        return sb.toString();
    }

    /** Which of the three review buttons take a tap. */
    private static String clickable(View row) {
        StringBuilder sb = new StringBuilder();
        for (int id : COLUMNS) sb.append(sb.length() > 0 ? "|" : "").append(row.findViewById(id).isClickable() ? "on" : "off");
        return sb.toString();
    }

    /** Scrolls the wheel forward one item at a time, as a swipe or an accessibility scroll does, until it shows the item. */
    private static void wheelTo(NumberPicker wheel, String item) {
        // At most one step per displayed value is tried, stopping early once the wheel shows the
        // item. If the item is absent, the final assertion fails.
        for (int i = 0; i < wheel.getDisplayedValues().length && !item.equals(wheel.getDisplayedValues()[wheel.getValue()]); i++) {
            int before = wheel.getValue();
            // The forward scroll is done through the wheel's accessibility provider, on the wheel
            // itself rather than on a child node.
            assertTrue(wheel.getAccessibilityNodeProvider().performAction(View.NO_ID, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
            // The scroll animates, so the looper is advanced in 20 ms steps and computeScroll is
            // called until the value changes. The limit of 50 frames gives up after one simulated
            // second.
            for (int frame = 0; frame < 50 && wheel.getValue() == before; frame++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                wheel.computeScroll();
            }
        }
        assertEquals(item, wheel.getDisplayedValues()[wheel.getValue()]);
    }

    /** Opens the time picker of the view, sets the time and confirms. */
    private static void pickTime(Activity a, int id, int hour, int minute) {
        click(a, id);
        // The picker sits inside the dialog's view tree, so it is found by walking the decor view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // A depth-first search returns the first view of the type, the given view included, or
        // null when none matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void tapCell(GridView grid, int position) {
        // A freshly built cell view is passed, with the position used as the id too, so the grid's
        // item-click listener sees the same values a real tap gives.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the photo chooser with the tap, takes a picture with the camera and returns its bytes. */
    private static byte[] photo(AppCompatActivity a, Runnable tap, String content) throws IOException {
        tap.run();
        // The tap only shows the chooser fragment tagged "dialog_to_take_photo". Choosing the
        // camera starts the capture intent.
        DialogFragment chooser = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog_to_take_photo");
        assertTrue(chooser.getView().findViewById(R.id.take_photo).performClick());
        shadowOf(getMainLooper()).idle();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        // Like a camera app, the bytes are written to the file named by EXTRA_OUTPUT. The result
        // then carries no data, so the screen must read that file.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(bytes);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        return bytes;
    }

    /** The object store holds these bytes under the URL. */
    private static void assertStored(byte[] bytes, String url) throws IOException {
        // The URL is passed as the message so a failure shows the actual value. The stored object
        // is fetched over the URL and compared byte for byte.
        assertTrue(url, url.startsWith(Constant.OBS_ENDPOINT + "/nyh/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    private static ProvinceCityCountyModel region(String p, String pName, String c, String cName, String d, String dName) {
        // Builds the model in the shape the province picker returns under the "model" extra.
        ProvinceCityCountyModel m = new ProvinceCityCountyModel();
        m.setProvinceId(p);
        m.setProvinceName(pName);
        m.setCityId(c);
        m.setCityName(cName);
        m.setCountyId(d);
        m.setCountyName(dName);
        return m;
    }


    private static String day(JsonObject shop) {
        // creatTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(shop.get("creatTime").getAsLong()));
    }
}
