/*
 * Robolectric tests that sign in, drive the merchant certification screens with clicks and typed
 * text, and then check what the screens show and what the test server's store holds. Each test
 * starts with signIn. Screens are opened either by following the intent the previous screen
 * started (nextStarted, then start) or directly through the form, record and picker helpers. Tests
 * change server.store between steps, for example setting a record's state to "2" so that a refused
 * submission goes through on the next tap. Helpers act for the user at the device edge: photo
 * writes the file the camera intent names, region hands a finished picker result back to the form,
 * and rows, cities and letters flatten lists into strings that are compared with expected text.
 */
package com.telvonia.management;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.hjq.permissions.XXPermissions;
import com.telvonia.management.activity.AuthenticationActivity;
import com.telvonia.management.activity.BarterCityPickerActivity;
import com.telvonia.management.activity.BarterCityPickerActivity1;
import com.telvonia.management.activity.BarterCountyPickerActivity;
import com.telvonia.management.activity.BarterProvincePickerActivity1;
import com.telvonia.management.activity.EditStoreActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.RenZhengActivity;
import com.telvonia.management.activity.SAuthHuaWeiActivity;
import com.telvonia.management.activity.SAuthHuaWeiChooseActivity;
import com.telvonia.management.activity.StoreToExamineActivity;
import com.telvonia.management.bean.ProvinceCityCountyModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.str;

/** My customers, certifying a merchant, the region pickers and a certification record. */
public class CertificationTest extends AppTestBase {

    /**
     * The customers list is reachable from both the home tab and the Me tab and shows the same
     * rows either way; a lookup by mobile then opens the certification form for that user and
     * closes the list.
     */
    @Test
    public void myCustomersFromHomeAndMeTabsThenLookUpAShopUser() {
        // This is set before sign-in so the first load already sees it: record autId 3 belongs to
        // 13900000002, and with state "2" its row reads 无效商家 in the expected list, while the same
        // row reads 未认证 in the next test, where the state is left alone.
        server.store.first("shops", "autId", "3").addProperty("state", "2");
        MainActivity main = signIn("13800000000");
        // ll_chanpin on the home tab starts the customers screen; start then launches that screen
        // from the intent MainActivity issued.
        click(main, R.id.ll_chanpin);
        AuthenticationActivity customers = start(AuthenticationActivity.class, nextStarted(AuthenticationActivity.class));
        ListView lv = customers.findViewById(R.id.lv_authentication);
        // One entry per adapter row, in adapter order, in the name|phone|state shape produced by
        // rows().
        String all = "周老板|13900000001|已认证,郑店长|13900000003|未认证,吴经理|13900000002|无效商家,孙店主|13900000000|已认证";
        // The list fills in after an asynchronous request, so the comparison is polled instead of
        // asserted once.
        waitFor(() -> rows(lv).equals(all));

        customers = customersFromMeTab(main);
        ListView lv2 = customers.findViewById(R.id.lv_authentication);
        waitFor(() -> rows(lv2).equals(all));

        // The padded mobile typed by typeInDialog must still resolve. The form receives that
        // user's id, "10", in its "data" extra, which is the same extra the form helper sets
        // directly.
        SAuthHuaWeiChooseActivity form = lookUp(customers, "13900000004");
        assertEquals("10", form.getIntent().getStringExtra("data"));
        assertTrue(customers.isFinishing());
    }

    /**
     * A full company-mode submission. Every field and all four photos are filled, and the stored
     * record, the uploaded bytes and the customers list are then checked.
     */
    @Test
    public void certifyACompanyUploadsItsPhotosInOrderAndShowsInMyCustomers() throws Exception {
        MainActivity main = signIn("13800000003");
        SAuthHuaWeiChooseActivity form = lookUp(customersFromMeTab(main), "13900000004");
        type(form, R.id.company_name, "街角面包坊");
        // Wheel row 1 (the second row) shows 休闲娱乐 and is stored as categoryId "2"; in the
        // standalone test, row 0 is stored as "1".
        pickCategory(form, 1);
        assertEquals("休闲娱乐", text(form, R.id.tv_feilei));
        pickTime(form, R.id.tv_starttime, 9, 5);
        pickTime(form, R.id.tv_endtime, 21, 30);
        // The picked 9:05 comes back zero-padded with spaces around the colon, and
        // businessStartTime stores that same text.
        assertEquals("09 : 05", text(form, R.id.tv_starttime));
        // The region ids 4, 5 and 8 end up as provinceCode, cityCode and countyCode, and the label
        // joins the three names with commas.
        region(form, "4", "广东省", "5", "广州市", "8", "天河区");
        assertEquals("广东省,广州市,天河区", text(form, R.id.company_location));
        type(form, R.id.company_address_detail, "天河路1号");
        type(form, R.id.contact_phone, "13900000004");
        type(form, R.id.bl_num, "91440101MA5D000001");
        type(form, R.id.legal_person_name, "冯师傅");
        type(form, R.id.company_describe, "现烤面包");
        // The array order (licence, logo, ID front, ID back) matches both the url order read back
        // below and the order in which the uploads must happen.
        byte[][] photos = {photo(form, R.id.rl_bl_img, "licence"), photo(form, R.id.rl_companylogo, "logo"),
                photo(form, R.id.rl_just, "front"), photo(form, R.id.rl_back, "back")};

        click(form, R.id.submit);
        // Submission uploads first and writes afterwards, so the test waits for the form to close
        // before reading the store.
        waitFor(form::isFinishing);
        // After a company submission the form opens the screen whose wancheng button is tapped
        // further down.
        RenZhengActivity done = start(RenZhengActivity.class, nextStarted(RenZhengActivity.class));

        // The new record is found by the user id the form was opened for, not by the signed-in
        // account.
        JsonObject shop = server.store.first("shops", "userId", "10");
        // companyType "0" is company mode. The other numeric fields are compared as exact strings
        // of what the server stored.
        assertEquals("街角面包坊|冯师傅|13900000004|天河路1号|91440101MA5D000001|0|0|3|4|3|2",
                String.join("|", str(shop, "cpName"), str(shop, "name"), str(shop, "cpTel"), str(shop, "cpAddr"),
                        str(shop, "blNum"), str(shop, "companyType"), str(shop, "state"), str(shop, "shopState"),
                        str(shop, "sellerId"), str(shop, "categoryPartId"), str(shop, "cityPartId")));
        assertEquals("2|09 : 05|21 : 30|4|5|8|现烤面包", String.join("|", str(shop, "categoryId"),
                str(shop, "businessStartTime"), str(shop, "businessEndTime"), str(shop, "provinceCode"),
                str(shop, "cityCode"), str(shop, "countyCode"), str(shop, "detal")));
        String[] urls = {str(shop, "blAddress"), str(shop, "cpLogo"), str(shop, "idCard1"), str(shop, "idCard2")};
        for (int i = 0; i < urls.length; i++) {
            // Each stored URL must serve back exactly the bytes the fake camera wrote for that
            // slot.
            assertArrayEquals(photos[i], fetch(urls[i]));
            // the object keys carry the upload time: one after another, in the form's order
            if (i > 0) assertTrue(key(urls[i - 1]) <= key(urls[i]));
        }

        // wancheng only closes the screen; the list reopened from the Me tab then shows the new
        // customer first, as 未认证.
        click(done, R.id.wancheng);
        assertTrue(done.isFinishing());
        ListView lv = customersFromMeTab(main).findViewById(R.id.lv_authentication);
        waitFor(() -> rows(lv).equals("冯师傅|13900000004|未认证,吴经理|13900000002|未认证,孙店主|13900000000|已认证"));
    }

    @Test
    public void certifyAPersonSendsTheContactAndTheIdPhotos() throws Exception {
        signIn("13800000003");
        SAuthHuaWeiChooseActivity form = form(SAuthHuaWeiChooseActivity.class, "10");
        click(form, R.id.tv_geren);
        // Switching to personal mode shows the contact row and hides the merchant and business
        // photo blocks.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_lianxiren).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_shangjia).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.business_photo).getVisibility());
        type(form, R.id.ed_lianxiren, "冯师傅");
        type(form, R.id.company_address_detail, "海淀路9号");
        type(form, R.id.contact_phone, "13900000004");
        byte[] front = photo(form, R.id.rl_just, "front");
        byte[] back = photo(form, R.id.rl_back, "back");

        click(form, R.id.submit);
        expectToast("认证提交成功，请耐心等待审核");
        assertTrue(form.isFinishing());
        JsonObject shop = server.store.first("shops", "userId", "10");
        // no industry, hours or region chosen: none stored, the region is the merchant's own
        assertEquals("1|冯师傅|冯师傅|海淀路9号||0|3|null|||1|2|3", String.join("|", str(shop, "companyType"),
                str(shop, "cpName"), str(shop, "name"), str(shop, "cpAddr"), str(shop, "blAddress"), str(shop, "state"),
                str(shop, "shopState"), str(shop, "categoryId"), str(shop, "businessStartTime"), str(shop, "cpLogo"),
                str(shop, "provinceCode"), str(shop, "cityCode"), str(shop, "countyCode")));
        assertArrayEquals(front, fetch(str(shop, "idCard1")));
        assertArrayEquals(back, fetch(str(shop, "idCard2")));
    }

    @Test
    public void theStandaloneFormCertifiesACompanyTheSameWay() throws Exception {
        signIn("13800000003");
        SAuthHuaWeiActivity form = form(SAuthHuaWeiActivity.class, "7");
        type(form, R.id.company_name, "街角面包坊");
        pickCategory(form, 0);
        pickTime(form, R.id.tv_starttime, 8, 0);
        pickTime(form, R.id.tv_endtime, 20, 0);
        region(form, "1", "北京市", "2", "北京市", "7", "海淀区");
        type(form, R.id.company_address_detail, "海淀路9号");
        type(form, R.id.contact_phone, "13900000001");
        type(form, R.id.bl_num, "91110108MA000010");
        type(form, R.id.legal_person_name, "周老板");
        byte[][] photos = {photo(form, R.id.rl_bl_img, "licence"), photo(form, R.id.rl_companylogo, "logo"),
                photo(form, R.id.rl_just, "front"), photo(form, R.id.rl_back, "back")};

        // this merchant's record is still valid: refused; once that record is rejected, the same form goes through
        click(form, R.id.submit);
        expectToast("该商家已提交认证");
        assertFalse(form.isFinishing());
        // Record autId 2 is user 7's existing one; rejecting it is what lets the same unchanged
        // form through on the second tap.
        server.store.first("shops", "autId", "2").addProperty("state", "2");
        click(form, R.id.submit);
        waitFor(form::isFinishing);
        nextStarted(RenZhengActivity.class);
        // The rejected record stays in the store, so the new one is the second match for user 7.
        JsonObject shop = server.store.find("shops", x -> "7".equals(str(x, "userId"))).get(1);
        assertEquals("街角面包坊|0|1|08 : 00|20 : 00|1|2|7|91110108MA000010|4", String.join("|", str(shop, "cpName"),
                str(shop, "companyType"), str(shop, "categoryId"), str(shop, "businessStartTime"),
                str(shop, "businessEndTime"), str(shop, "provinceCode"), str(shop, "cityCode"), str(shop, "countyCode"),
                str(shop, "blNum"), str(shop, "sellerId")));
        String[] urls = {str(shop, "blAddress"), str(shop, "cpLogo"), str(shop, "idCard1"), str(shop, "idCard2")};
        for (int i = 0; i < urls.length; i++) {
            assertArrayEquals(photos[i], fetch(urls[i]));
        }
    }

    @Test
    public void tappingAPhotoSlotsPlaceholderOpensTheChooser() throws Exception {
        signIn("13800000003");
        for (Class<? extends FragmentActivity> cls : Arrays.asList(SAuthHuaWeiActivity.class, SAuthHuaWeiChooseActivity.class)) {
            FragmentActivity form = form(cls, "10");
            for (int placeholder : new int[]{R.id.bl_img1, R.id.company_logo1, R.id.id_just1, R.id.id_back1}) {
                photo(form, placeholder, "photo");
                assertEquals(View.GONE, form.findViewById(placeholder).getVisibility());
            }
        }
    }

    @Test
    public void uploadsLostInANetworkOutageSayItAndTheFormIsSentAgain() throws Exception {
        signIn("13800000003");
        SAuthHuaWeiChooseActivity form = form(SAuthHuaWeiChooseActivity.class, "10");
        click(form, R.id.tv_geren);
        type(form, R.id.ed_lianxiren, "冯师傅");
        type(form, R.id.company_address_detail, "海淀路9号");
        type(form, R.id.contact_phone, "13900000004");
        photo(form, R.id.rl_just, "front");
        photo(form, R.id.rl_back, "back");
        submitAfterAnOutage(form);
        expectToast("认证提交成功，请耐心等待审核");

        // The standalone form in personal mode still requires category, hours and region, as its
        // field-order test shows, so those are filled here too.
        SAuthHuaWeiActivity standalone = form(SAuthHuaWeiActivity.class, "10");
        click(standalone, R.id.tv_geren);
        type(standalone, R.id.ed_lianxiren, "冯师傅");
        pickCategory(standalone, 0);
        pickTime(standalone, R.id.tv_starttime, 8, 0);
        pickTime(standalone, R.id.tv_endtime, 20, 0);
        region(standalone, "1", "北京市", "2", "北京市", "7", "海淀区");
        type(standalone, R.id.company_address_detail, "海淀路9号");
        type(standalone, R.id.contact_phone, "13900000004");
        photo(standalone, R.id.rl_just, "front");
        photo(standalone, R.id.rl_back, "back");
        submitAfterAnOutage(standalone);
        waitFor(standalone::isFinishing);
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void regionPickersListByPinyinAndReturnTheCountyToTheForm() {
        signIn("13800000003");
        // two more cities of 广东省, listed by the server in its own order
        server.store.insert("regions", "id", region("珠海市", "4", "3"));
        server.store.insert("regions", "id", region("湛江市", "4", "4"));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled and a fix delivered, the province picker can resolve the current city
        // through CityGeocoder, and that city appears in hot_location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.46);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        SAuthHuaWeiChooseActivity form = form(SAuthHuaWeiChooseActivity.class, "10");
        click(form, R.id.company_location);
        Intent toProvince = shadowOf(form).getNextStartedActivityForResult().intent;
        // Type "0" is the extra the form sends when it opens the province picker; the permission
        // test opens the picker with the same value.
        assertEquals("0", toProvince.getStringExtra("type"));
        BarterProvincePickerActivity1 province = start(BarterProvincePickerActivity1.class, toProvince);
        RecyclerView provinces = province.findViewById(R.id.recyclerView);
        // Each province has a different initial letter, so both rows carry a header ("^").
        waitFor(() -> cities(provinces).equals("^北京市,^广东省"));
        waitFor(() -> "北京市".equals(text(province, R.id.hot_location)));
        assertEquals(View.GONE, province.findViewById(R.id.location_header).getVisibility());

        Intent toCity = tapRow(province, provinces, "广东省");
        assertEquals("4|广东省", toCity.getStringExtra("parentId") + "|" + toCity.getStringExtra("parentName"));
        BarterCityPickerActivity1 city = start(BarterCityPickerActivity1.class, toCity);
        RecyclerView cities = city.findViewById(R.id.recyclerView);
        // 湛江市 and 珠海市 share the letter Z, so only the first of them carries a header, and the side
        // bar lists each letter once.
        waitFor(() -> cities(cities).equals("^广州市,^深圳市,^湛江市,珠海市"));
        assertEquals(View.GONE, city.findViewById(R.id.location_header).getVisibility());
        assertEquals("G,S,Z", letters(city));

        Intent toCounty = tapRow(city, cities, "广州市");
        BarterCountyPickerActivity county = start(BarterCountyPickerActivity.class, toCounty);
        RecyclerView counties = county.findViewById(R.id.recyclerView);
        waitFor(() -> cities(counties).equals("^天河区"));
        // The county picker returns a result instead of starting anything, so tapRow gives null
        // here and the returned intent is ignored.
        tapRow(county, counties, "天河区");

        // finishInto hands the county picker's result to the city picker, then the city picker's
        // result to the province picker, innermost first. Each picker must finish before the one
        // that opened it can pass the model on.
        finishInto(city, county);
        finishInto(province, city);
        ProvinceCityCountyModel model = (ProvinceCityCountyModel) shadowOf(province).getResultIntent().getSerializableExtra("model");
        assertEquals("4广东省|5广州市|8天河区", model.getProvinceId() + model.getProvinceName() + "|" + model.getCityId()
                + model.getCityName() + "|" + model.getCountyId() + model.getCountyName());
        finishInto(form, province);
        assertEquals("广东省,广州市,天河区", text(form, R.id.company_location));
    }

    @Test
    public void theOtherCityPickerAlsoReturnsACounty() {
        signIn("13800000003");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BarterCityPickerActivity.class)
                .putExtra("parentId", "1").putExtra("parentName", "北京市");
        BarterCityPickerActivity city = start(BarterCityPickerActivity.class, open);
        RecyclerView cities = city.findViewById(R.id.recyclerView);
        waitFor(() -> cities(cities).equals("^北京市"));
        BarterCountyPickerActivity county = start(BarterCountyPickerActivity.class, tapRow(city, cities, "北京市"));
        RecyclerView counties = county.findViewById(R.id.recyclerView);
        // 朝阳区 and 海淀区 start with different letters, so both rows carry a header.
        waitFor(() -> cities(counties).equals("^朝阳区,^海淀区"));
        tapRow(county, counties, "海淀区");
        finishInto(city, county);
        ProvinceCityCountyModel model = (ProvinceCityCountyModel) shadowOf(city).getResultIntent().getSerializableExtra("model");
        assertEquals("1北京市|2北京市|7海淀区", model.getProvinceId() + model.getProvinceName() + "|" + model.getCityId()
                + model.getCityName() + "|" + model.getCountyId() + model.getCountyName());
    }

    @Test
    public void aCertificationRecordShowsItsStateAndReasonAndGoesOnToEditing() {
        signIn("13800000000");
        StoreToExamineActivity approved = record("1");
        waitFor(() -> "好味小馆".equals(text(approved, R.id.company_name)));
        // Robolectric records which resource a drawable was created from, so the state image is
        // checked by its resource id.
        assertEquals(R.mipmap.shenhechenggong, shadowOf(approved.findViewById(R.id.iv_chenggong).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, approved.findViewById(R.id.submit).getVisibility());

        StoreToExamineActivity pending = record("3");
        waitFor(() -> "洁家家政".equals(text(pending, R.id.company_name)));
        assertEquals("吴经理|朝阳区东三环2号|13900000002|91110105MA000003", String.join("|",
                text(pending, R.id.legal_person_name), text(pending, R.id.company_address_detail),
                text(pending, R.id.contact_phone), text(pending, R.id.bl_num)));
        assertEquals(R.mipmap.daishenhe, shadowOf(pending.findViewById(R.id.iv_chenggong).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, pending.findViewById(R.id.ll_shenhe).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.submit).getVisibility());

        // The record is changed in place in the store, and the screen is opened again so that it
        // loads the new state and message.
        JsonObject shop = server.store.first("shops", "autId", "3");
        shop.addProperty("state", "2");
        shop.addProperty("message", "营业执照不清晰");
        StoreToExamineActivity refused = record("3");
        waitFor(() -> "营业执照不清晰".equals(text(refused, R.id.tv_yuanyin)));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_shenhe).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.iv_chenggong).getVisibility());
        click(refused, R.id.submit);
        // Editing receives the record's autId, and the record screen closes itself.
        assertEquals("3", nextStarted(EditStoreActivity.class).getStringExtra("autId"));
        assertTrue(refused.isFinishing());

        record("99");
        expectToast("认证信息不存在");
    }

    @Test
    public void aRecordLeftBeforeItsReplyOrOpenedOftenNeitherCrashesNorLeaksThreads() {
        signIn("13800000000");
        // a slow answer: the user backs out before the record arrives, and its late reply is dropped
        synchronized (server.store) {
            // The whole lifecycle runs while the test holds the store's monitor, so the screen is
            // already destroyed when the lock is released; settle then lets whatever arrives late
            // be handled.
            Robolectric.buildActivity(StoreToExamineActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    StoreToExamineActivity.class).putExtra("info", "1")).setup().pause().stop().destroy();
        }
        settle();
        // each visit's own request queue ends with the screen
        long before = requestThreads();
        for (int i = 0; i < 5; i++) {
            ActivityController<StoreToExamineActivity> visit = Robolectric.buildActivity(StoreToExamineActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), StoreToExamineActivity.class).putExtra("info", "3")).setup();
            waitFor(() -> "洁家家政".equals(text(visit.get(), R.id.company_name)));
            visit.pause().stop().destroy();
        }
        // Polls because threads may take a moment to end after destroy; the count may not grow
        // with the number of visits.
        waitFor(() -> requestThreads() <= before);
    }

    @Test
    public void lookUpRefusesUnknownAndNonMerchantMobiles() {
        AuthenticationActivity customers = customersFromMeTab(signIn("13800000003"));
        for (String mobile : new String[]{"13912345678", "13800000001", ""}) {
            // Reset before each try, so that expectToast sees this try's toast and not the
            // previous one.
            ShadowToast.reset();
            PopupWindow dialog = typeInDialog(customers, mobile);
            expectToast("用户不存在");
            assertTrue(dialog.isShowing());
            assertFalse(customers.isFinishing());
            // Dismissed by hand because a refused lookup leaves the popup open, and the next try
            // opens a fresh one.
            dialog.dismiss();
        }
        assertNull(shadowOf(customers).getNextStartedActivity());
    }

    @Test
    public void theFormChecksEachFieldInOrder() throws Exception {
        signIn("13800000003");
        SAuthHuaWeiChooseActivity form = form(SAuthHuaWeiChooseActivity.class, "10");
        expectCheck(form, "公司名称不能为空");
        type(form, R.id.company_name, "街角面包坊");
        expectCheck(form, "经营地址不能为空");
        type(form, R.id.company_address_detail, "天河路1号");
        expectCheck(form, "联系电话不能为空");
        type(form, R.id.contact_phone, "13900000004");
        expectCheck(form, "营业执照号不能为空");
        type(form, R.id.bl_num, "91440101MA5D000001");
        expectCheck(form, "请上传公司营业执照");
        photo(form, R.id.rl_bl_img, "licence");
        expectCheck(form, "法人姓名不能为空");
        type(form, R.id.legal_person_name, "冯师傅");
        expectCheck(form, "请上传法人身份证正面照片");
        photo(form, R.id.rl_just, "front");
        expectCheck(form, "请上传法人身份证反面照片");

        // the other mode starts empty and has its own checks
        click(form, R.id.tv_geren);
        // Switching mode clears the shared address field, so the personal checks start from an
        // empty form.
        assertEquals("", text(form, R.id.company_address_detail));
        expectCheck(form, "联系人姓名不能为空");
        type(form, R.id.ed_lianxiren, "冯师傅");
        expectCheck(form, "详细地址不能为空");
        type(form, R.id.company_address_detail, "海淀路9号");
        expectCheck(form, "联系电话不能为空");
        type(form, R.id.contact_phone, "13900000004");
        expectCheck(form, "请上传身份证正面照片");
        photo(form, R.id.rl_just, "front");
        expectCheck(form, "请上传身份证反面照片");
        assertTrue(server.store.find("shops", x -> "10".equals(str(x, "userId"))).isEmpty());
    }

    @Test
    public void theStandaloneFormChecksItsFieldsInOrder() throws Exception {
        signIn("13800000003");
        SAuthHuaWeiActivity form = form(SAuthHuaWeiActivity.class, "10");
        expectCheck(form, "公司名称不能为空");
        type(form, R.id.company_name, "街角面包坊");
        expectCheck(form, "请选择分类");
        pickCategory(form, 0);
        expectCheck(form, "请选择开始时间");
        pickTime(form, R.id.tv_starttime, 8, 0);
        expectCheck(form, "请选择结束时间");
        pickTime(form, R.id.tv_endtime, 20, 0);
        expectCheck(form, "请选择公司位置");
        region(form, "1", "北京市", "2", "北京市", "7", "海淀区");
        expectCheck(form, "公司详细地址不能为空");
        type(form, R.id.company_address_detail, "海淀路9号");
        expectCheck(form, "联系电话不能为空");
        type(form, R.id.contact_phone, "13900000004");
        expectCheck(form, "营业执照号不能为空");
        type(form, R.id.bl_num, "91110108MA000010");
        expectCheck(form, "请上传公司营业执照");
        photo(form, R.id.rl_bl_img, "licence");
        expectCheck(form, "请上传公司logo或公司主图");
        photo(form, R.id.rl_companylogo, "logo");
        expectCheck(form, "法人姓名不能为空");
        type(form, R.id.legal_person_name, "冯师傅");
        expectCheck(form, "请上传法人身份证正面照片");
        photo(form, R.id.rl_just, "front");
        expectCheck(form, "请上传法人身份证反面照片");

        // the personal mode starts over, pickers included
        click(form, R.id.tv_geren);
        assertEquals("点击选择行业|选择开始时间|点击选择位置", text(form, R.id.tv_feilei) + "|"
                + text(form, R.id.tv_starttime) + "|" + text(form, R.id.company_location));
        expectCheck(form, "联系人姓名不能为空");
        type(form, R.id.ed_lianxiren, "冯师傅");
        expectCheck(form, "请选择分类");
        pickCategory(form, 0);
        expectCheck(form, "请选择开始时间");
        pickTime(form, R.id.tv_starttime, 8, 0);
        expectCheck(form, "请选择结束时间");
        pickTime(form, R.id.tv_endtime, 20, 0);
        expectCheck(form, "请选择商家位置");
        region(form, "1", "北京市", "2", "北京市", "7", "海淀区");
        expectCheck(form, "详细地址不能为空");
        type(form, R.id.company_address_detail, "海淀路9号");
        expectCheck(form, "联系电话不能为空");
        type(form, R.id.contact_phone, "13900000004");
        expectCheck(form, "请上传身份证正面照片");
        photo(form, R.id.rl_just, "front");
        expectCheck(form, "请上传身份证反面照片");
        assertTrue(server.store.find("shops", x -> "10".equals(str(x, "userId"))).isEmpty());
    }

    @Test
    public void aMerchantAlreadyCertifiedIsRefusedUntilItsRecordIsRejected() throws Exception {
        signIn("13800000003");
        SAuthHuaWeiChooseActivity form = form(SAuthHuaWeiChooseActivity.class, "6");
        type(form, R.id.company_name, "好味小馆二店");
        type(form, R.id.company_address_detail, "建国路2号");
        type(form, R.id.contact_phone, "13900000000");
        type(form, R.id.bl_num, "91110105MA000011");
        type(form, R.id.legal_person_name, "孙店主");
        photo(form, R.id.rl_bl_img, "licence");
        photo(form, R.id.rl_just, "front");
        photo(form, R.id.rl_back, "back");
        click(form, R.id.submit);
        expectToast("该商家已提交认证");
        assertFalse(form.isFinishing());
        // Still exactly one record: a refused attempt stores nothing.
        assertEquals(1, server.store.find("shops", x -> "6".equals(str(x, "userId"))).size());

        // the old record is refused: the same form goes through on a second tap
        server.store.first("shops", "autId", "1").addProperty("state", "2");
        click(form, R.id.submit);
        waitFor(form::isFinishing);
        nextStarted(RenZhengActivity.class);
        assertEquals("好味小馆二店", str(server.store.find("shops", x -> "6".equals(str(x, "userId"))).get(1), "cpName"));
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void theCurrentCityAsksForTheLocationPermission() {
        signIn("13800000003");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // location is off on the device: the picker says locating failed
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Every provider is disabled, not only GPS, so no fix can arrive from any of them.
        for (String provider : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(provider, false);
        BarterProvincePickerActivity1 province = start(BarterProvincePickerActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), BarterProvincePickerActivity1.class).putExtra("type", "0"));
        waitFor(() -> "定位失败，请重新定位".equals(text(province, R.id.hot_location)));

        // tapping it asks for the permission: refused
        click(province, R.id.hot_location);
        // The answer is given straight to the library's request fragment, because Robolectric
        // shows no system dialog.
        answerPermission(province, PackageManager.PERMISSION_DENIED);
        expectToast("权限未获得，请允许应用使用权限");

        // location on, asked again and allowed: the current city
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(province, R.id.hot_location);
        // The grant must be in place before the answer is delivered; the answer alone does not
        // change what permission checks return.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        answerPermission(province, PackageManager.PERMISSION_GRANTED);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.46);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        waitFor(() -> "北京市".equals(text(province, R.id.hot_location)));
    }

    /** Android's geocoder, answering every fix with an address in 北京市朝阳区. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Returning true lets the code that uses Geocoder go on to getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and the limit and always returns one address; its locality 北京市
         * is the text the pickers show as the current city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAddressLine(0, "中国北京市朝阳区建国路1号");
            a.setLocality("北京市");
            a.setSubLocality("朝阳区");
            return Collections.singletonList(a);
        }
    }

    // ---- helpers ----

    private static AuthenticationActivity customersFromMeTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_four);
        // Switching tabs commits a fragment change; idling the main looper runs it, so that
        // rl_customer exists before it is clicked.
        shadowOf(getMainLooper()).idle();
        click(main, R.id.rl_customer);
        return start(AuthenticationActivity.class, nextStarted(AuthenticationActivity.class));
    }

    /** "+": types the mobile into the dialog and taps next; returns the certification form it opens. */
    private static SAuthHuaWeiChooseActivity lookUp(AuthenticationActivity customers, String mobile) {
        // A successful lookup closes the list, so the test waits for that before following the
        // started form.
        typeInDialog(customers, mobile);
        waitFor(customers::isFinishing);
        return start(SAuthHuaWeiChooseActivity.class, nextStarted(SAuthHuaWeiChooseActivity.class));
    }

    /**
     * Opens the add dialog, types the mobile padded with a space on each side, and taps next, so
     * every lookup also checks that the padding is ignored. Returns the popup so callers can check
     * whether it is still showing.
     */
    private static PopupWindow typeInDialog(AuthenticationActivity customers, String mobile) {
        click(customers, R.id.iv_add);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((TextView) popup.getContentView().findViewById(R.id.ed_phone)).setText(" " + mobile + " ");
        assertTrue(popup.getContentView().findViewById(R.id.tv_next).performClick());
        return popup;
    }

    /** Industry: the bottom wheel of GETALLCATEGORY, turned to the n-th row (0 = first) and confirmed. */
    private static void pickCategory(Activity form, int n) {
        // The category dialog appears only after its data loads, so the wait covers the dialog,
        // its visibility and the wheel inside it.
        click(form, R.id.ll_hangye);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheelview) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wheelview);
        wheel.setValue(n);
        // Setting the value alone is not relied on: the registered change listener is called by
        // hand with old value 0 and new value n, which delivers the choice as a scroll would.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, n);
        assertTrue(dialog.findViewById(R.id.tv_queding).performClick());
        // Runs what the confirm button posted, so the form's label is updated before the caller
        // reads it.
        shadowOf(getMainLooper()).idle();
    }

    /** Business hours: the time picker dialog set to h:m and confirmed. */
    private static void pickTime(Activity form, int id, int h, int m) {
        click(form, id);
        // The time field opens an AlertDialog; the TimePicker is found by searching its view tree.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(h);
        picker.setMinute(m);
        // Confirming with the positive button is what writes the "HH : mm" text into the field.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** The region picker returns a county to the form (the pickers themselves run in regionPickers...). */
    private static void region(Activity form, String pId, String p, String cId, String c, String xId, String x) {
        // The click starts the region picker for a result. Instead of running the pickers, a model
        // built here is sent back as RESULT_OK under "model", the extra the real pickers return.
        click(form, R.id.company_location);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ProvinceCityCountyModel model = new ProvinceCityCountyModel();
        model.setProvinceId(pId);
        model.setProvinceName(p);
        model.setCityId(cId);
        model.setCityName(c);
        model.setCountyId(xId);
        model.setCountyName(x);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("model", model));
    }

    /** A photo slot: the chooser's "拍照", the camera writes its picture to the file asked for; returns its bytes. */
    private static byte[] photo(FragmentActivity form, int slot, String content) throws Exception {
        // The slot opens a chooser DialogFragment found by its tag; its take_photo button leads to
        // a camera intent started for a result.
        click(form, slot);
        DialogFragment chooser = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("dialog_to_take_photo");
        assertTrue(chooser.getDialog().findViewById(R.id.take_photo).performClick());
        shadowOf(getMainLooper()).idle();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        // No camera runs, so the test writes the bytes to the file named by EXTRA_OUTPUT, which is
        // where the form expects the picture.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), bytes);
        // The result carries no data intent, so the form has to read the picture from the file it
        // named.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        return bytes;
    }

    /**
     * Starts the given form class with the user id in the "data" extra, the same extra a
     * successful lookup passes.
     */
    private static <T extends Activity> T form(Class<T> cls, String userId) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("data", userId));
    }

    /** Submits while the network is down: the upload fails, says so and leaves the form open; then again once it's back. */
    private void submitAfterAnOutage(Activity form) throws Exception {
        // networkDown and networkBack come from the base class; uploads fail only between those
        // two calls.
        networkDown();
        // Clears earlier toasts, so that expectToast matches the upload error and not a toast left
        // from an earlier step.
        ShadowToast.reset();
        click(form, R.id.submit);
        expectToast("上传图片错误");
        settle(); // no progress dialog left
        assertFalse(form.isFinishing());
        networkBack();
        // The retry is not awaited here; each caller checks the outcome its form type produces.
        click(form, R.id.submit);
    }

    /**
     * Opens a certification record screen with the autId in the "info" extra; "99" matches no
     * record.
     */
    private static StoreToExamineActivity record(String autId) {
        return start(StoreToExamineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreToExamineActivity.class).putExtra("info", autId));
    }

    /**
     * Submits once and asserts the latest toast; the reset keeps an older identical toast from
     * passing the check.
     */
    private static void expectCheck(Activity form, String message) {
        ShadowToast.reset();
        click(form, R.id.submit);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * A row for the "regions" table at depth 2 under the given parent. The sort value sets where
     * the server lists it.
     */
    private static JsonObject region(String name, String parentId, String sort) {
        JsonObject r = new JsonObject();
        r.addProperty("name", name);
        r.addProperty("parentId", parentId);
        r.addProperty("depth", "2");
        r.addProperty("sort", sort);
        return r;
    }

    /** Picker rows in list order, "^" before a row that carries a letter header. */
    private static String cities(RecyclerView rv) {
        // RecyclerView creates children only during layout. A 4000-pixel height lays out every row
        // of these short lists at once, so the loop sees all of them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (sb.length() > 0) sb.append(',');
            // A positive top decoration marks a row that draws a letter header. For example, 珠海市
            // comes after 湛江市 and gets none, so it prints without "^".
            if (rv.getLayoutManager().getTopDecorationHeight(row) > 0) sb.append('^');
            sb.append(((TextView) row.findViewById(R.id.tv_city)).getText());
        }
        return sb.toString();
    }

    /** Taps the row with this name; returns what it started (null when it returned a result instead). */
    private static Intent tapRow(Activity picker, RecyclerView rv, String name) {
        // Only rows already laid out are searched, so callers must read the list with cities()
        // first, which measures and lays it out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_city)).getText())) {
                assertTrue(row.performClick());
                shadowOf(getMainLooper()).idle();
                // A picker that started the next picker returns that intent; the county picker,
                // which returns a result instead, gives null.
                ShadowActivity.IntentForResult next = shadowOf(picker).getNextStartedActivityForResult();
                return next == null ? null : next.intent;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The letters of the side bar, read by touching each of its cells. */
    private static String letters(Activity picker) {
        // The bar is laid out at 60 by 600, then touched down its middle every 20 pixels from y=1,
        // which gives 30 touches. After each touch the hint's text is read.
        View bar = picker.findViewById(R.id.index_bar);
        TextView hint = picker.findViewById(R.id.tvSideBarHint);
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 60, 600);
        StringBuilder sb = new StringBuilder();
        String last = null;
        for (int y = 1; y < 600; y += 20) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, y, 0));
            String letter = hint.getText().toString();
            // Repeated letters from neighbouring touches are collapsed; for example G,G,S,S,Z
            // becomes "G,S,Z".
            if (!letter.equals(last)) sb.append(sb.length() > 0 ? "," : "").append(letter);
            last = letter;
        }
        // Lifting the finger must hide the hint again; the assertion checks that.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 1, 0));
        assertEquals(View.GONE, hint.getVisibility());
        return sb.toString();
    }


    /** The user answers the system's location permission question. */
    private static void answerPermission(FragmentActivity a, int result) {
        // Idling first lets the permissions library add its request fragment before the fragment
        // is looked up by its class-name tag.
        shadowOf(getMainLooper()).idle();
        Fragment asking = a.getSupportFragmentManager().findFragmentByTag(XXPermissions.PermissionFragment.class.getName());
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both location permissions get the same answer, delivered under request code 1024.
        asking.onRequestPermissionsResult(1024, asked, new int[]{result, result});
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Downloads everything the URL serves, so stored uploads can be compared byte for byte with
     * what the camera file held.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The upload time in an object key ".../<millis>.jpg". */
    private static long key(String url) {
        // The URL is decoded, then the name after the last slash is cut at its first dot; for
        // example ".../1234.jpg" gives 1234.
        String path = URLDecoder.decode(url, StandardCharsets.UTF_8);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return Long.parseLong(name.substring(0, name.indexOf('.')));
    }

    /**
     * Depth-first search that returns the first view of the class, or null when the tree holds
     * none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }


    /** Rows as "name|phone|state", joined by commas. */
    private static String rows(ListView lv) {
        // The adapter is null until data arrives; the loop guard then yields an empty string, and
        // waitFor keeps polling.
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse, so rows outside the visible area are
            // read as well.
            View r = adapter.getView(i, null, lv);
            if (sb.length() > 0) sb.append(',');
            sb.append(((TextView) r.findViewById(R.id.tv_name)).getText()).append('|')
                    .append(((TextView) r.findViewById(R.id.tv_phone)).getText()).append('|')
                    .append(((TextView) r.findViewById(R.id.tv_state)).getText());
        }
        return sb.toString();
    }
}
