/*
 * Robolectric tests that drive the visit screens through their UI against the server object
 * inherited from AppTestBase, then check both what the screens show and the visit records in
 * server.store, which the tests read and change directly. Each test signs in, reaches a screen by
 * clicking and then starting the intent that click fired, and uses the helpers to run the main
 * looper, pull the SmartRefreshLayout for refresh or paging, pick from popups and dialog
 * fragments, answer the camera and set a device position. Lists are read through the adapter of
 * R.id.lv_record. A rows count of -1 means no adapter has been set yet. The geocoder shadow
 * applies only to the test that names it in @Config. openUnfinished sets the visitList field, and
 * tests that go back to the list afterwards read it.
 */
package com.telvonia.management;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvonia.management.activity.EditStoreActivity;
import com.telvonia.management.activity.InterviewActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.ModifyVisitActivity;
import com.telvonia.management.activity.MyMapActivity;
import com.telvonia.management.activity.PersonalVisitActivity;
import com.telvonia.management.activity.PhoneActivity;
import com.telvonia.management.activity.RecordDetailsActivity;
import com.telvonia.management.activity.VisitActivity;
import com.telvonia.management.activity.VisitListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visit records, a person's visits, record details and editing, on-site and phone visits, map pick. */
public class VisitTest extends AppTestBase {

    // 13800000002 张行 (id 3, NYH002): team 3, 4, 5; 13800000003 赵销 (id 4, NYH003): visits 1 (finished), 2 (unfinished)
    private static final String LEADER = "13800000002";
    /**
     * Most tests sign in as this user, whose store id is "4", as the asserted userId values show.
     */
    private static final String SELLER = "13800000003";
    /**
     * Fixed bytes written as the camera's picture; tests fetch the stored shopPhotoAddress and
     * compare byte for byte, so any change to the uploaded bytes fails them.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};

    /** The visit records screen openUnfinished went through. */
    private VisitActivity visitList;

    @Test
    public void allAndTeamVisitsPageRefreshAndOpenAPersonsVisits() {
        // Nine finished visits by user 5, dated ten days back, give the all tab 4 seed rows + 9 =
        // 13: a first page of 10 and a second page of 3.
        addVisits("5", "1", 9);
        VisitActivity a = visits(LEADER);
        waitFor(() -> rows(a) == 10);
        assertEquals("赵销的拜访记录", rowText(a, 0, R.id.tv_name)); // newest first: visit 2
        assertEquals("街角面包", rowText(a, 0, R.id.tv_shop_name));
        loadMore(a);
        waitFor(() -> rows(a) == 13);
        loadMore(a);
        // A third page is asked for once all 13 rows are shown; the screen must only toast and
        // keep the count.
        expectToast("没有更多数据");
        assertEquals(13, rows(a));

        // A visit by user 4 dated now sorts first, and a refresh restarts at page one, so the
        // count drops from 13 back to 10.
        addVisit("4", "0", "刚刚拜访", System.currentTimeMillis());
        refresh(a);
        waitFor(() -> rows(a) == 10 && rowText(a, 0, R.id.tv_shop_name).equals("刚刚拜访"));

        click(a, R.id.tv_my_team); // users 4 and 5 only: no 洁家家政 (visit 4, by 张行)
        // The team tab holds the new visit, 3 seed visits of users 4 and 5, then the 9 added ones,
        // oldest last; index 4 is the first added visit, and 1 + 3 + 9 = 13 rows over two pages.
        waitFor(() -> rowText(a, 4, R.id.tv_shop_name).equals("补充店铺0"));
        loadMore(a);
        waitFor(() -> rows(a) == 13);
        ((ListView) a.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        // A row of the team list opens that person's visits, passing the user's id and name as
        // extras.
        Intent person = nextStarted(PersonalVisitActivity.class);
        assertEquals("4", person.getStringExtra("userId"));
        assertEquals("赵销", person.getStringExtra("userName"));
    }

    @Test
    public void myVisitsUnfinishedOrFinishedOpenTheCompletionScreenOrTheRecord() {
        VisitActivity a = visits(SELLER);
        waitFor(() -> rows(a) == 2);
        myVisits(a, R.id.tv_interview); // 待完善
        waitFor(() -> rows(a) == 1 && rowText(a, 0, R.id.tv_shop_name).equals("街角面包"));
        // Ten more unfinished visits by user 4 make the 待完善 list 11 long: visit 2 and a page of 10
        // after it.
        addVisits("4", "0", 10);
        refresh(a);
        waitFor(() -> rows(a) == 10);
        loadMore(a);
        waitFor(() -> rows(a) == 11);
        ((ListView) a.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        // Row 0 is still the unfinished visit 2, so the click opens the completion screen with its
        // id and an empty portrait extra.
        Intent complete = nextStarted(ModifyVisitActivity.class);
        assertEquals("2", complete.getStringExtra("visitId"));
        assertEquals("", complete.getStringExtra("portrait"));

        myVisits(a, R.id.tv_phone); // 已完善
        waitFor(() -> rows(a) == 1 && rowText(a, 0, R.id.tv_shop_name).equals("好味小馆"));
        ((ListView) a.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        // A finished record opens the details screen instead of the completion screen.
        assertEquals("1", nextStarted(RecordDetailsActivity.class).getStringExtra("visitId"));
    }

    @Test
    public void moreMenuAndConfirmDialogDeleteARecordAndTheListReloads() {
        VisitActivity a = visits(LEADER);
        waitFor(() -> rows(a) == 4);
        // In the all tab the row menu carries the tag more_fragment, and its tv_dele deletes at
        // once; the list then reloads from page one.
        DialogFragment more = openRowMenu(a, 0, "more_fragment");
        clickIn(more, R.id.tv_dele);
        waitFor(() -> rows(a) == 3 && rowText(a, 0, R.id.tv_shop_name).equals("乐享KTV"));
        assertNull(server.store.first("visits", "visitId", "2"));

        clickIn(openRowMenu(a, 0, "more_fragment"), R.id.tv_name); // 查看
        assertEquals("5", nextStarted(PersonalVisitActivity.class).getStringExtra("userId"));

        // In the 已完善 tab the row menu is the confirm dialog tagged fragmrent_dele, and tv_queding
        // is its confirm button.
        myVisits(a, R.id.tv_phone);
        waitFor(() -> rows(a) == 1 && rowText(a, 0, R.id.tv_shop_name).equals("洁家家政"));
        clickIn(openRowMenu(a, 0, "fragmrent_dele"), R.id.tv_queding);
        waitFor(() -> rows(a) == 0);
        // Deleting the only row leaves an adapter with 0 rows, not -1.
        assertNull(server.store.first("visits", "visitId", "4"));
    }

    @Test
    public void visitListShowsMyUnfinishedVisitsAndDeletesOne() {
        signIn(SELLER);
        // With these ten, visit 2 and the added visits fill 11 rows, so a second page exists.
        addVisits("4", "0", 10);
        VisitListActivity a = start(VisitListActivity.class);
        waitFor(() -> rows(a) == 10 && rowText(a, 0, R.id.tv_shop_name).equals("街角面包"));
        loadMore(a);
        waitFor(() -> rows(a) == 11);
        ((ListView) a.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        assertEquals("2", nextStarted(ModifyVisitActivity.class).getStringExtra("visitId"));

        // On this screen the row's rl_more deletes the visit directly, with no dialog, and the
        // list reloads from page one: 10 rows, led by the first added visit.
        row(a, 0).findViewById(R.id.rl_more).performClick();
        waitFor(() -> rows(a) == 10 && rowText(a, 0, R.id.tv_shop_name).equals("补充店铺0"));
        assertNull(server.store.first("visits", "visitId", "2"));
        addVisit("4", "0", "刚刚拜访", System.currentTimeMillis());
        // A refresh picks up a visit stored after the screen loaded.
        refresh(a);
        waitFor(() -> rowText(a, 0, R.id.tv_shop_name).equals("刚刚拜访"));
    }

    @Test
    public void aPersonsVisitsPageOpenAndDelete() {
        // Nine finished visits join this person's seed visits 1 and 2, for 11 rows over two pages.
        addVisits("4", "1", 9);
        VisitActivity all = visits(LEADER);
        waitFor(() -> rows(all) == 10);
        ((ListView) all.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        // The person's screen is started with the very intent the all list fired, so its extras
        // come from the row.
        PersonalVisitActivity a = start(PersonalVisitActivity.class, nextStarted(PersonalVisitActivity.class));
        assertEquals("赵销", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> rows(a) == 10);
        // This list mixes both states: unfinished visit 2 sorts before finished visit 1.
        assertEquals("街角面包", rowText(a, 0, R.id.tv_shop_name));
        assertEquals("好味小馆", rowText(a, 1, R.id.tv_shop_name));
        loadMore(a);
        waitFor(() -> rows(a) == 11);
        loadMore(a);
        expectToast("没有更多数据");

        ((ListView) a.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        // Each click is routed by the row's state: unfinished goes to the completion screen,
        // finished to the details screen.
        assertEquals("2", nextStarted(ModifyVisitActivity.class).getStringExtra("visitId"));
        ((ListView) a.findViewById(R.id.lv_record)).performItemClick(null, 1, 1);
        assertEquals("1", nextStarted(RecordDetailsActivity.class).getStringExtra("visitId"));

        // Deleting row 1 (visit 1) and reloading leaves visit 2 and then the first added visit at
        // index 1.
        clickIn(openRowMenu(a, 1, "fragmrent_dele"), R.id.tv_queding);
        waitFor(() -> rows(a) == 10 && rowText(a, 1, R.id.tv_shop_name).equals("补充店铺0"));
        assertNull(server.store.first("visits", "visitId", "1"));
    }

    @Test
    public void recordDetailsShowTheVisitAndItsEditKeepsTheStoredPhoto() {
        String photo = com.telvonia.management.util.Constant.OBS_ENDPOINT + "/nyh/ios/storePicture/web_0/1.jpg";
        // v1 is the stored object itself, so the lines below change what the server sends, and the
        // later assertions read this same object.
        JsonObject v1 = server.store.first("visits", "visitId", "1");
        v1.addProperty("shopPhotoAddress", photo);
        // latitude2/longitude2 hold the shop's position, which the shopmap view centres on; the
        // map view centres on the record's seeded position.
        v1.addProperty("latitude2", "39.9300");
        v1.addProperty("longitude2", "116.4700");
        VisitActivity list = visits(SELLER);
        myVisits(list, R.id.tv_phone);
        waitFor(() -> rows(list) == 1);
        ((ListView) list.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        RecordDetailsActivity d = start(RecordDetailsActivity.class, nextStarted(RecordDetailsActivity.class));
        waitFor(() -> text(d, R.id.tv_shop_name).equals("好味小馆"));
        assertEquals("赵销的拜访记录", text(d, R.id.tv_name));
        assertEquals("朝阳区建国路1号", text(d, R.id.tv_address));
        assertEquals("孙店主", text(d, R.id.tv_customer_name));
        assertEquals("店长", text(d, R.id.tv_customer_position));
        assertEquals("13700000000", text(d, R.id.tv_phone));
        assertEquals("餐饮美食", text(d, R.id.tv_classification));
        assertEquals("很有意向", text(d, R.id.tv_visitintent));
        assertEquals("介绍了平台，约定下周再谈", text(d, R.id.tv_results));
        // centre rounds to four decimals, so a camera target of 39.93 compares equal to the stored
        // "39.9300".
        assertEquals(new LatLng(39.92, 116.46), centre(d, R.id.map));
        assertEquals(new LatLng(39.93, 116.47), centre(d, R.id.shopmap));

        click(d, R.id.tv_modify);
        Intent edit = nextStarted(ModifyVisitActivity.class);
        assertEquals("1", edit.getStringExtra("visitId"));
        ModifyVisitActivity m = start(ModifyVisitActivity.class, edit);
        waitFor(() -> text(m, R.id.ed_shop_name).equals("好味小馆"));
        assertEquals("餐饮美食", text(m, R.id.tv_classification));
        type(m, R.id.tv_customer_name, "孙老板");
        // Wheel index 2 shows 生活服务 and is stored as categoryId "3"; with these categories the id
        // is the index plus 1.
        pickIndustry(m, R.id.tv_classification, 2);
        assertEquals("生活服务", text(m, R.id.tv_classification));
        // The fourth intent button is stored as visitIntent "3", and the fifth as "4" below: one
        // less than the button's number.
        click(m, R.id.tv_intention4);
        type(m, R.id.ed_results, "暂无合作意向");
        click(m, R.id.tv_submission);
        waitFor(m::isFinishing);
        expectToast("修改成功");
        assertEquals("孙老板", Store.str(v1, "contactName"));
        assertEquals("3", Store.str(v1, "categoryId"));
        assertEquals("3", Store.str(v1, "visitIntent"));
        assertEquals("暂无合作意向", Store.str(v1, "visitResult"));
        // No photo was taken while editing, so the address already stored is kept.
        assertEquals(photo, Store.str(v1, "shopPhotoAddress"));
    }

    @Test
    public void completingAnUnfinishedVisitUploadsANewPhoto() throws Exception {
        ModifyVisitActivity m = openUnfinished();
        // A new photo is taken before submitting; completing the visit sets visitState to "1" and
        // stores the uploaded picture's address.
        takePhoto(m, R.id.iv_sign);
        click(m, R.id.tv_submission);
        waitFor(m::isFinishing);
        expectToast("修改成功");
        JsonObject v2 = server.store.first("visits", "visitId", "2");
        assertEquals("1", Store.str(v2, "visitState"));
        assertArrayEquals(PHOTO, fetch(Store.str(v2, "shopPhotoAddress")));
    }

    @Test
    public void onSiteVisitStoresShopPhotoAndPosition() throws Exception {
        // The last known position is set before the screen starts, so the visit can be saved with
        // it.
        locateAt(39.9087, 116.3975);
        VisitActivity list = visits(SELLER);
        click(list, R.id.iv_add);
        clickInPopup(R.id.tv_interview); // 上门拜访
        PhoneActivity p = start(PhoneActivity.class, nextStarted(PhoneActivity.class));
        type(p, R.id.ed_shop_name, "巷口烧烤");
        type(p, R.id.ed_address, "朝阳区团结湖路3号");
        takePhoto(p, R.id.rl_camera);
        settle(); // the position fix has arrived
        click(p, R.id.tv_preservation);
        waitFor(p::isFinishing);
        expectToast("添加成功");
        // The new visit is found by shop name, as its id is chosen by the store.
        JsonObject v = server.store.first("visits", "shopName", "巷口烧烤");
        assertEquals("4", Store.str(v, "userId"));
        // An on-site visit is type "0" and saved unfinished (state "0"), to be completed later on
        // the completion screen.
        assertEquals("0", Store.str(v, "visitType"));
        assertEquals("0", Store.str(v, "visitState"));
        assertEquals("朝阳区团结湖路3号", Store.str(v, "shopAddress"));
        // Compared to 1e-9, so the position must be stored exactly as located, not rounded.
        assertEquals(39.9087, Store.num(v, "latitude1"), 1e-9);
        assertEquals(116.3975, Store.num(v, "longitude1"), 1e-9);
        assertArrayEquals(PHOTO, fetch(Store.str(v, "shopPhotoAddress")));
    }

    @Test
    public void interviewVisitStoresContactIndustryIntentionAndResult() {
        VisitActivity list = visits(SELLER);
        click(list, R.id.iv_add);
        clickInPopup(R.id.tv_phone); // 电话拜访
        InterviewActivity a = start(InterviewActivity.class, nextStarted(InterviewActivity.class));
        fillInterview(a);
        // On this screen the wheel opens from ll_classification; index 1 shows 休闲娱乐 and stores
        // categoryId "2".
        pickIndustry(a, R.id.ll_classification, 1);
        assertEquals("休闲娱乐", text(a, R.id.tv_classification));
        click(a, R.id.tv_intention5);
        click(a, R.id.tv_submission);
        waitFor(a::isFinishing);
        expectToast("添加成功");
        JsonObject v = server.store.first("visits", "shopName", "星光影院");
        assertEquals("4", Store.str(v, "userId"));
        // A phone visit is type "1" and is saved as finished at once, unlike an on-site visit.
        assertEquals("1", Store.str(v, "visitType"));
        assertEquals("1", Store.str(v, "visitState"));
        assertEquals("刘经理", Store.str(v, "contactName"));
        assertEquals("经理", Store.str(v, "contactPosition"));
        assertEquals("13611112222", Store.str(v, "contactMobile"));
        assertEquals("2", Store.str(v, "categoryId"));
        assertEquals("4", Store.str(v, "visitIntent"));
        assertEquals("下月再联系", Store.str(v, "visitResult"));
    }

    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void mapPickShowsThePointsAddressAndReturnsIt() {
        // The device starts at the first of the two places that PlacesGeocoder knows.
        locateAt(39.90, 116.40);
        signIn("13800000000");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditStoreActivity.class).putExtra("autId", "1");
        EditStoreActivity edit = start(EditStoreActivity.class, open);
        settle();
        // Tapping the location field starts the map pick, whose intent is kept so its result can
        // be fed back below.
        click(edit, R.id.company_location);
        Intent pick = nextStarted(MyMapActivity.class);
        MyMapActivity map = start(MyMapActivity.class, pick);
        View infoWindow = infoWindow(map);
        // The shadow returns a full line that starts with the country, city and district, while
        // the window is expected to show only the street part.
        waitFor(() -> text(infoWindow, R.id.tv_name).equals("建国门外大街1号"));

        // Dragging 200 px to the left moves the camera east; once the centre longitude passes the
        // midpoint 116.435, the second place (116.47) is the nearer one.
        drag(map.findViewById(R.id.map), -200);
        waitFor(() -> text(infoWindow, R.id.tv_name).equals("光华路9号"));
        LatLng centre = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertTrue(centre.longitude > 116.46);
        infoWindow.findViewById(R.id.tv_submit).performClick();
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        // The pick answers with result code 102 and puts the name and the camera centre into the
        // result intent.
        assertEquals(102, shadowOf(map).getResultCode());
        assertEquals("光华路9号", result.getStringExtra("name"));
        assertEquals(centre.latitude, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(centre.longitude, result.getDoubleExtra("longitude", 0), 1e-9);
        // Feeding the result back to the edit screen must put the picked name in its location
        // field.
        shadowOf(edit).receiveResult(pick, 102, result);
        assertEquals("光华路9号", text(edit, R.id.company_location));
    }

    @Test
    public void mapPickWithoutAnAddressKeepsTheUsersZoom() {
        locateAt(39.90, 116.40);
        // Started with no sign-in and no intent extras; only the map and geocoder are exercised.
        MyMapActivity map = start(MyMapActivity.class);
        View infoWindow = infoWindow(map);
        settle(); // the device's geocoder knows no address here
        // With no address found, the info window's name stays empty.
        assertEquals("", text(infoWindow, R.id.tv_name));
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16)); // the user zooms in
        settle();
        // The zoom is still 16 after the looper has run, so the screen's answer to the camera move
        // does not reset it.
        assertEquals(16f, aMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void onSiteVisitLocatesWithApproximateLocationAndStopsWhenLeft() {
        signIn(SELLER);
        // Both location permissions start denied, so the screen has to ask for them through the
        // permission fragment.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setup takes the screen through create, start and resume.
        ActivityController<PhoneActivity> phone = Robolectric.buildActivity(PhoneActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // the user allows approximate location only
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The request fragment is looked up by the tag it is added under, its class name.
        Fragment asking = phone.get().getSupportFragmentManager().findFragmentByTag(XXPermissions.PermissionFragment.class.getName());
        // The answer is given as the system would: fine location denied, approximate location
        // granted.
        asking.onRequestPermissionsResult(1024, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // Even with approximate location only, the screen registers updates from the GPS provider.
        assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        phone.pause().stop().destroy(); // the user leaves
        // Leaving the screen must remove every GPS request it made.
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void photosLostInANetworkOutageSayItAndTheVisitIsSentAgain() throws Exception {
        ModifyVisitActivity m = openUnfinished();
        takePhoto(m, R.id.iv_sign);
        networkDown();
        click(m, R.id.tv_submission);
        // The upload fails while the network is down, and the screen stays open.
        expectToast("上传图片错误");
        settle(); // its progress dialog is gone
        networkBack();
        // The second submit must upload the photo taken before the outage again.
        click(m, R.id.tv_submission);
        waitFor(m::isFinishing);
        assertArrayEquals(PHOTO, fetch(Store.str(server.store.first("visits", "visitId", "2"), "shopPhotoAddress")));

        // Started directly, not through the list; the form works the same.
        PhoneActivity p = start(PhoneActivity.class);
        type(p, R.id.ed_shop_name, "巷口烧烤");
        type(p, R.id.ed_address, "朝阳区团结湖路3号");
        takePhoto(p, R.id.rl_camera);
        networkDown();
        // Clears the toasts shown so far, as the same text was already shown above.
        ShadowToast.reset();
        click(p, R.id.tv_preservation);
        expectToast("上传图片错误");
        networkBack();
        click(p, R.id.tv_preservation);
        waitFor(p::isFinishing);
        assertArrayEquals(PHOTO, fetch(Store.str(server.store.first("visits", "shopName", "巷口烧烤"), "shopPhotoAddress")));
    }

    @Test
    public void listsWhoseFirstPageWasLostLoadNoMoreUntilRefreshed() throws Exception {
        signIn(SELLER);
        // Each list below is started while the network is down, so none receives its first page.
        networkDown();
        Intent person = new Intent(RuntimeEnvironment.getApplication(), PersonalVisitActivity.class)
                .putExtra("userId", "4").putExtra("userName", "赵销");
        Activity[] lists = {start(VisitActivity.class), start(VisitListActivity.class), start(PersonalVisitActivity.class, person)};
        settle();
        networkBack();
        addVisits("4", "0", 10); // each list now has a second page
        for (Activity a : lists) {
            // Paging a list with no first page must not create one: the adapter stays unset, so
            // rows reports -1.
            loadMore(a);
            settle();
            assertEquals(-1, rows(a));
            // A refresh loads page one; with the 10 visits just added, each list fills a whole
            // page.
            refresh(a);
            waitFor(() -> rows(a) == 10);
        }
    }

    @Test
    public void aTabLeftBeforeItsFirstPageArrivedDoesNotReplaceTheNewOne() throws Exception {
        VisitActivity a = visits(LEADER);
        waitFor(() -> rows(a) == 4);
        click(a, R.id.tv_my_team);
        waitFor(() -> rows(a) == 3);
        a.findViewById(R.id.tv_all).performClick(); // its first page is on its way
        // Real time passes so the 全部 request is under way before the network goes down.
        Thread.sleep(1500);
        networkDown(); // when the user is back on 我的团队, whose page is lost
        a.findViewById(R.id.tv_my_team).performClick();
        settle();
        // Still the 3 team rows: the late 全部 page did not replace them, and the failed team reload
        // left them in place.
        assertEquals(3, rows(a));
    }

    @Test
    public void newVisitFormsCheckTheirFieldsInOrder() {
        VisitActivity list = visits(SELLER);
        click(list, R.id.iv_add);
        clickInPopup(R.id.tv_interview);
        PhoneActivity p = start(PhoneActivity.class, nextStarted(PhoneActivity.class));
        // The on-site form checks shop name, then address, then photo, and toasts only the first
        // one missing.
        click(p, R.id.tv_preservation);
        expectToast("请输入店铺名");
        type(p, R.id.ed_shop_name, "巷口烧烤");
        click(p, R.id.tv_preservation);
        expectToast("请输入店铺地址");
        type(p, R.id.ed_address, "朝阳区团结湖路3号");
        click(p, R.id.tv_preservation);
        expectToast("请选择照片");

        click(list, R.id.iv_add);
        clickInPopup(R.id.tv_phone);
        InterviewActivity a = start(InterviewActivity.class, nextStarted(InterviewActivity.class));
        // toasts[k] is the message expected while fields[k] is the first field still unfilled.
        String[] toasts = {"请输入店铺名", "请输入店铺地址", "请输入客户名称", "请填写客户职位", "请输入电话", "请选择行业分类",
                "请输入拜访结果"};
        int[] fields = {R.id.ed_shop_name, R.id.ed_address, R.id.tv_customer_name, R.id.ed_customer_position,
                R.id.tv_phone, 0, R.id.ed_results}; // 0: the industry, still "选择行业"
        fillInterview(a);
        // Two spaces in each text field, so the form must treat text of only spaces as empty.
        for (int f : fields) {
            if (f != 0) type(a, f, "  ");
        }
        // Each submit must fail on exactly the next field, which is then filled; index 0 of the
        // wheel stands in for the industry.
        for (int k = 0; k < fields.length; k++) {
            click(a, R.id.tv_submission);
            expectToast(toasts[k]);
            if (fields[k] == 0) pickIndustry(a, R.id.ll_classification, 0);
            else type(a, fields[k], "填好");
        }
        // The last field is filled but no submit follows, and none of the rejected submits may
        // have stored a visit.
        assertTrue(server.store.find("visits", v -> "填好".equals(Store.str(v, "shopName"))).isEmpty());
    }

    @Test
    public void editFormChecksItsFieldsInOrder() {
        ModifyVisitActivity m = openUnfinished();
        // The edit form reads the phone from ed_phone and has no industry step, as visit 2 already
        // has one.
        int[] fields = {R.id.ed_shop_name, R.id.ed_address, R.id.tv_customer_name, R.id.ed_customer_position,
                R.id.ed_phone, R.id.ed_results};
        String[] toasts = {"请输入店铺名", "请输入店铺地址", "请输入客户名称", "请填写客户职位", "请输入电话", "请输入拜访结果"};
        // A single space must also count as empty.
        for (int f : fields) type(m, f, " ");
        for (int k = 0; k < fields.length; k++) {
            click(m, R.id.tv_submission);
            expectToast(toasts[k]);
            type(m, fields[k], "填好");
        }
        // With all fields filled, the submit goes through and the stored shop name becomes the
        // last text typed.
        click(m, R.id.tv_submission);
        waitFor(m::isFinishing);
        assertEquals("填好", Store.str(server.store.first("visits", "visitId", "2"), "shopName"));
    }

    @Test
    public void completingAnOnSiteVisitWithoutIndustryAsksForOne() {
        JsonObject v2 = server.store.first("visits", "visitId", "2");
        v2.addProperty("categoryId", ""); // made on site: no industry yet
        ModifyVisitActivity m = openUnfinished();
        // An empty categoryId leaves the industry label at its prompt text.
        assertEquals("选择行业", text(m, R.id.tv_classification));
        click(m, R.id.tv_submission);
        expectToast("请选择行业分类");
        // Index 2 stores categoryId "3", as in the edit test above.
        pickIndustry(m, R.id.tv_classification, 2);
        click(m, R.id.tv_submission);
        waitFor(m::isFinishing);
        assertEquals("3", Store.str(v2, "categoryId"));
    }

    @Test
    public void recordsGoneMeanwhileAreRefusedByTheServer() {
        ModifyVisitActivity m = openUnfinished();
        // The list that openUnfinished went through, used again after the edit screen is refused.
        VisitActivity list = visitList;
        // Takes the store's lock, as the other store changes in these tests do.
        synchronized (server.store) {
            server.store.table("visits").remove(server.store.first("visits", "visitId", "2"));
        }
        click(m, R.id.tv_submission);
        expectToast("无权修改该记录");
        // A refused edit keeps the screen open.
        assertFalse(m.isFinishing());

        click(list, R.id.tv_all);
        // Only visit 1 is left for this user once visit 2 is gone.
        waitFor(() -> rows(list) == 1 && rowText(list, 0, R.id.tv_shop_name).equals("好味小馆"));
        synchronized (server.store) {
            server.store.table("visits").remove(server.store.first("visits", "visitId", "1"));
        }
        clickIn(openRowMenu(list, 0, "more_fragment"), R.id.tv_dele);
        expectToast("无权删除该记录");
        // A refused delete leaves the row in the list.
        assertEquals(1, rows(list));
    }

    @Test
    public void visitsRefusedAfterTheSessionEndedAreSentAfterSigningInAgain() throws Exception {
        ModifyVisitActivity m = openUnfinished();
        takePhoto(m, R.id.iv_sign);
        // The token the screen holds is revoked before it submits.
        endSession();
        click(m, R.id.tv_submission);
        expectToast("登录已失效，请重新登录");
        signIn(SELLER);
        // After signing in again, the same screen submits with the photo it already holds.
        click(m, R.id.tv_submission);
        waitFor(m::isFinishing);
        assertArrayEquals(PHOTO, fetch(Store.str(server.store.first("visits", "visitId", "2"), "shopPhotoAddress")));

        click(visitList, R.id.iv_add);
        clickInPopup(R.id.tv_interview);
        PhoneActivity p = start(PhoneActivity.class, nextStarted(PhoneActivity.class));
        type(p, R.id.ed_shop_name, "巷口烧烤");
        type(p, R.id.ed_address, "朝阳区团结湖路3号");
        takePhoto(p, R.id.rl_camera);
        endSession();
        click(p, R.id.tv_preservation);
        expectToast("登录已失效，请重新登录");
        // A refused save stores nothing, so the retry below creates the visit exactly once.
        assertNull(server.store.first("visits", "shopName", "巷口烧烤"));
        signIn(SELLER);
        click(p, R.id.tv_preservation);
        waitFor(p::isFinishing);
        assertArrayEquals(PHOTO, fetch(Store.str(server.store.first("visits", "shopName", "巷口烧烤"), "shopPhotoAddress")));
    }

    // ---- helpers

    /** The seller's session ends (signed out on another device). */
    private void endSession() {
        synchronized (server.store) {
            // Revokes every token of user 4, so the next request made with that session is
            // refused.
            server.store.revokeTokens("4");
        }
    }

    /** My unfinished visit 2 (seller 赵销) opened from the visit records' 待完善 list, its fields loaded. */
    private ModifyVisitActivity openUnfinished() {
        // The list is kept in visitList for tests that return to it after the edit screen.
        VisitActivity list = visits(SELLER);
        visitList = list;
        myVisits(list, R.id.tv_interview);
        waitFor(() -> rows(list) == 1);
        ((ListView) list.findViewById(R.id.lv_record)).performItemClick(null, 0, 0);
        ModifyVisitActivity m = start(ModifyVisitActivity.class, nextStarted(ModifyVisitActivity.class));
        // Waits until the stored fields are loaded, so what a test types is not overwritten by the
        // load.
        waitFor(() -> text(m, R.id.ed_shop_name).equals("街角面包"));
        return m;
    }

    private VisitActivity visits(String mobile) {
        // The main screen's fourth navigation item holds the visit entry; the looper runs so that
        // page is shown before ll_visit is clicked.
        MainActivity main = signIn(mobile);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_four);
        shadowOf(getMainLooper()).idle();
        click(main, R.id.ll_visit);
        return start(VisitActivity.class, nextStarted(VisitActivity.class));
    }

    /** Visits stored by another device: older than the seed ones. */
    private void addVisits(String userId, String state, int n) {
        for (int k = 0; k < n; k++) {
            // Times run from ten days back, one minute older for each k: k = 0 is 864,000,000 ms
            // before now and k = 1 is 60,000 ms before that, so the added visits sort in order
            // after newer ones.
            addVisit(userId, state, "补充店铺" + k, System.currentTimeMillis() - 10L * 86400000 - k * 60000L);
        }
    }

    /**
     * Stores one visit of type "0" with an empty contact and categoryId "1", and returns what
     * insert returns.
     */
    private JsonObject addVisit(String userId, String state, String shopName, long time) {
        JsonObject v = new JsonObject();
        // The whole object is built and inserted under the store's lock.
        synchronized (server.store) {
        v.addProperty("userId", userId);
        v.addProperty("visitType", "0");
        v.addProperty("visitState", state);
        v.addProperty("shopName", shopName);
        v.addProperty("contactName", "");
        v.addProperty("categoryId", "1");
        v.addProperty("createTime", time);
        return server.store.insert("visits", "visitId", v);
        }
    }

    private static int rows(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.lv_record)).getAdapter();
        // -1 tells a list that never got an adapter apart from an empty one (0).
        return adapter == null ? -1 : adapter.getCount();
    }

    private static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv_record);
        // A fresh row view is built from the adapter with no view to reuse, so clicks on it run
        // the listeners the adapter sets.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String rowText(Activity a, int i, int id) {
        // Returns "" for a row that is not there yet, so waitFor conditions can poll before data
        // arrives instead of throwing.
        return rows(a) > i ? ((TextView) row(a, i).findViewById(id)).getText().toString() : "";
    }

    private static void loadMore(Activity a) {
        // the pull before ends 1500 ms after it started
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Half a second for the next page to be requested and shown.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static void refresh(Activity a) {
        // the pull before ends 1500 ms after it started
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        // Half a second for page one to be requested and shown.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }


    private static LatLng centre(Activity a, int id) {
        LatLng t = ((MapView) a.findViewById(id)).getMap().getCameraPosition().target;
        // Rounds to four decimals: a latitude of 39.92004 becomes 399200.4, then 399200, then
        // 39.92.
        return new LatLng(Math.round(t.latitude * 1e4) / 1e4, Math.round(t.longitude * 1e4) / 1e4);
    }

    /** Opens the my-visits popup and picks 待完善 (tv_interview) or 已完善 (tv_phone). */
    private static void myVisits(VisitActivity a, int item) {
        // The popup opens from tv_my_visit; clickInPopup then picks from whichever popup opened
        // last.
        click(a, R.id.tv_my_visit);
        clickInPopup(item);
    }

    private static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // performClick returns true only when a click listener ran, so a dead item fails here.
        assertTrue(popup.getContentView().findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the row's more button and returns the dialog it opened. */
    private static DialogFragment openRowMenu(Activity a, int i, String tag) {
        row(a, i).findViewById(R.id.rl_more).performClick();
        shadowOf(getMainLooper()).idle();
        // Null when no dialog with that tag was added; the caller's next step then fails.
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void clickIn(DialogFragment f, int id) {
        // Asserts that the view inside the dialog fragment has a click listener, then runs the
        // looper so its effects land.
        assertTrue(f.getView().findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the industry wheel (GETALLCATEGORY), turns it to the index and confirms. */
    private static void pickIndustry(Activity a, int opener, int index) {
        click(a, opener);
        // The wheel dialog may show before its list is in place, so this waits for a showing
        // dialog that holds the wheel.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheelview) != null);
        Dialog wheel = ShadowDialog.getLatestDialog();
        NumberPicker picker = wheel.findViewById(R.id.wheelview);
        try {
            // as a finger turning the wheel does: the value changes and the listener hears of it
            Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            // The index is used as the picker's value directly, so the picker's values are taken
            // to start at 0.
            turn.invoke(picker, index, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Confirming applies the picked industry to the form.
        assertTrue(wheel.findViewById(R.id.tv_queding).performClick());
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fills every text field of the phone visit form with valid values; the industry and intent
     * stay unset.
     */
    private static void fillInterview(Activity a) {
        type(a, R.id.ed_shop_name, "星光影院");
        type(a, R.id.ed_address, "朝阳区三里屯路19号");
        type(a, R.id.tv_customer_name, "刘经理");
        type(a, R.id.ed_customer_position, "经理");
        type(a, R.id.tv_phone, "13611112222");
        type(a, R.id.ed_results, "下月再联系");
    }

    /** The camera app stand-in: writes the picture to the file the app asked for and answers RESULT_OK. */
    private static void takePhoto(Activity a, int opener) throws Exception {
        click(a, opener);
        clickIn((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("dialog_to_take_photo"), R.id.take_photo);
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output Uri's path is opened as a plain file, so this requires the app to pass a Uri
        // whose path is a file path.
        File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(PHOTO);
        }
        // RESULT_OK with no data, as with EXTRA_OUTPUT the picture is already in the file.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body at the URL, so tests can compare uploaded bytes with PHOTO.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The device's last known position (Robolectric's LocationManager). */
    private static void locateAt(double latitude, double longitude) {
        // Set as the GPS provider's last known position and stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The map, once it shows the info window over its centre marker. */
    private static View infoWindow(MyMapActivity map) {
        MapView view = map.findViewById(R.id.map);
        // Returns the MapView, not the window itself; text lookups later search the whole map
        // view, which holds the window once tv_submit appears.
        waitFor(() -> view.findViewById(R.id.tv_submit) != null);
        return view;
    }

    /** A finger dragging the map sideways by dx pixels, below its centre. */
    private static void drag(View map, float dx) {
        // Starts halfway across and three quarters down the map.
        float x = map.getWidth() / 2f, y = map.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        // Down, two moves (halfway, then the full dx) and up, 50 ms apart, so the map sees one
        // drag of dx pixels.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The device's geocoding service, knowing two places: each point gets the address of the nearer one. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        /**
         * Both places lie at latitude 39.90, so the nearer one is decided by longitude alone, with
         * the midpoint at 116.435.
         */
        private static final List<Address> PLACES = Arrays.asList(
                place(39.90, 116.40, "北京市北京市朝阳区建国门外大街1号"),
                place(39.90, 116.47, "北京市北京市朝阳区光华路9号"));

        private static Address place(double latitude, double longitude, String line) {
            Address a = new Address(Locale.CHINA);
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            a.setCountryName("中国");
            // The country is put in front of the line, so the stored line begins with it.
            a.setAddressLine(0, "中国" + line);
            return a;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address nearest = PLACES.get(0);
            for (Address a : PLACES) {
                // Strict < keeps the first place on a tie: at (39.90, 116.40) the first is 0 away
                // and the second 0.07, so the first wins; at the midpoint 116.435 both are 0.035
                // away and the first is kept.
                if (Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)
                        < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) {
                    nearest = a;
                }
            }
            return Collections.singletonList(nearest);
        }
    }
}
