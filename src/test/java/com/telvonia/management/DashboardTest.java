/*
 * Drives the app's home tab and the dashboard screens it opens under Robolectric, and checks the
 * figures they show against the server's store. Each test signs in with a phone number whose role
 * decides which tiles appear and where a tile leads. It then follows each launched intent with
 * nextStarted and start, and waits on every list that loads later. Helpers at the end open a
 * shop's details through its seller's shop list, count orders in the store for a period, set dates
 * through the platform date dialog, and answer the phone-permission request as the system would.
 * Some tests change rows in server.store between two loads, so the second load must show the
 * change.
 */
package com.telvonia.management;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvonia.management.activity.AuthenticationActivity;
import com.telvonia.management.activity.BusinessDetailsActivity;
import com.telvonia.management.activity.CityTotalActivity;
import com.telvonia.management.activity.ClassifyItemActivity;
import com.telvonia.management.activity.DetailedActivity;
import com.telvonia.management.activity.IndustryRankingActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.MySteamActivity;
import com.telvonia.management.activity.NewNumberActivity;
import com.telvonia.management.activity.SalesmanActivity;
import com.telvonia.management.activity.StoreDetailsActivity;
import com.telvonia.management.activity.StoreRankingActivity;
import com.telvonia.management.activity.TotalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;

import standin.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the dashboards it opens (team ranking, shop details, rankings, industry data, new numbers). */
public class DashboardTest extends AppTestBase {

    /**
     * Walks the home tab for two roles: 13800000001 gets the industry-ranking tile with city data
     * hidden, and 13800000002 gets the shop ranking and the city data. Each tile click is checked
     * against the class of the intent it starts.
     */
    @Test
    public void homeTabShowsTotalsAndTodaysIncrementsAndOpensTheTilesOfEachRole() {
        MainActivity home = signIn("13800000001"); // NYH001
        // The totals arrive after the home screen appears, so the first figure is awaited; once
        // "4" shows, the other totals are read directly.
        waitFor(() -> text(home, R.id.tv_total_order).equals("4"));
        assertEquals("2", text(home, R.id.tv_total_store));
        assertEquals("2", text(home, R.id.tv_total_goods));
        assertEquals("522", text(home, R.id.tv_total_mi));
        // The expected figures keep a 1:20 ratio, 26.1 against 522, as the shop screen's 17.7 does
        // against 354.
        assertEquals("26.1", text(home, R.id.tv_total_fuwu));
        // Today's new orders are counted from the server store when the test runs, so the
        // expectation holds at any hour.
        assertEquals(count("today", null), text(home, R.id.tv_newly_order));
        assertEquals("行业排名", text(home, R.id.tv_hangye));
        // INVISIBLE, not GONE: the city-data tile keeps its space in the layout for this account.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_citydata).getVisibility());
        click(home, R.id.ll_hangye);
        nextStarted(IndustryRankingActivity.class);
        click(home, R.id.ll_tuandui);
        nextStarted(SalesmanActivity.class);
        click(home, R.id.ll_newly);
        nextStarted(NewNumberActivity.class);
        click(home, R.id.ll_store);
        nextStarted(MySteamActivity.class);
        click(home, R.id.ll_chanpin);
        nextStarted(AuthenticationActivity.class);

        // A second sign-in gives a home screen built for the partner role, where the same
        // ll_hangye tile leads to another screen.
        MainActivity partner = signIn("13800000002"); // NYH002
        assertEquals("商家排名", text(partner, R.id.tv_hangye));
        assertEquals("行业数据", text(partner, R.id.tv_city));
        click(partner, R.id.ll_hangye);
        nextStarted(StoreRankingActivity.class);
        click(partner, R.id.ll_citydata);
        nextStarted(CityTotalActivity.class);
    }

    /**
     * Follows the team tile of 13800000002 into the member ranking and then one member's shop
     * list. That list must pick up a shop listed after it first loaded, and must narrow to a
     * search.
     */
    @Test
    public void teamRankingPutsOwnRowFirstAndOpensAMembersShopsWithSearchAndRefresh() {
        click(signIn("13800000002"), R.id.ll_tuandui);
        SalesmanActivity ranking = start(SalesmanActivity.class, nextStarted(SalesmanActivity.class));
        ListView members = ranking.findViewById(R.id.lv_business);
        waitFor(() -> members.getCount() == 3);
        // Row 0 is the signed-in account's own row, ahead of the other members.
        assertEquals("张行", row(members, 0, R.id.tv_name));
        assertEquals("2", row(members, 0, R.id.tv_store));
        assertEquals("赵销", row(members, 1, R.id.tv_name));
        assertEquals("2", row(members, 1, R.id.tv_goods));

        // A null view with position and id 1 fires the list's item listener for the second member,
        // as a tap on that row would.
        members.performItemClick(null, 1, 1);
        BusinessDetailsActivity shops = start(BusinessDetailsActivity.class, nextStarted(BusinessDetailsActivity.class));
        assertEquals("赵销", text(shops, R.id.tv_title));
        assertEquals("1", text(shops, R.id.tv_goods)); // 签约商家
        assertEquals("2", text(shops, R.id.tv_store)); // 上架商品
        ListView list = shops.findViewById(R.id.lv_total);
        waitFor(() -> list.getCount() == 1);
        assertEquals("好味小馆", row(list, 0, R.id.tv_title));

        server.store.first("shops", "autId", "3").addProperty("state", "1"); // 赵销's 洁家家政 listed meanwhile
        // The boolean from autoRefresh is asserted so that a refresh that never starts fails here,
        // not in the wait below.
        assertTrue(((SmartRefreshLayout) shops.findViewById(R.id.refreshLayout)).autoRefresh());
        // Two shops now, and the one listed meanwhile comes first.
        waitFor(() -> list.getCount() == 2);
        assertEquals("洁家家政", row(list, 0, R.id.tv_title));

        // Searching 小馆 leaves only the shop whose title holds it, and its row also carries the
        // seller label.
        search(shops, "小馆");
        waitFor(() -> list.getCount() == 1);
        assertEquals("好味小馆", row(list, 0, R.id.tv_title));
        assertEquals("业务员：赵销", row(list, 0, R.id.tv_name));
    }

    /**
     * Opens a shop's details through shopDetails and checks its figures and goods, then narrows
     * its trade details by a date range.
     */
    @Test
    public void shopDetailsShowHeaderAndGoodsAndTheTradeDetailsFilterByDate() {
        StoreDetailsActivity shop = shopDetails();
        assertEquals("好味小馆", text(shop, R.id.tv_title));
        assertEquals("业务员：赵销", text(shop, R.id.tv_name));
        assertEquals("354", text(shop, R.id.tv_transaction_amount));
        assertEquals("3", text(shop, R.id.tv_transaction_number));
        assertEquals("17.7", text(shop, R.id.tv_service_charge));
        assertEquals("2", text(shop, R.id.tv_goods));
        ListView goods = shop.findViewById(R.id.lv_goods);
        waitFor(() -> goods.getCount() == 3);
        assertEquals("招牌套餐", row(goods, 0, R.id.tv_name));
        assertEquals("2", row(goods, 0, R.id.tv_exchange_count));
        assertEquals("264", row(goods, 0, R.id.tv_exchange_currency));

        click(shop, R.id.tv_detailed);
        DetailedActivity trades = start(DetailedActivity.class, nextStarted(DetailedActivity.class));
        ListView list = trades.findViewById(R.id.lv_goods);
        // All three trades show before any dates are set.
        waitFor(() -> list.getCount() == 3);
        // Three days ago through today drops one of the three trades, leaving two.
        pickDate(trades, R.id.tv_starttime, LocalDate.now().minusDays(3));
        pickDate(trades, R.id.tv_endtime, LocalDate.now());
        click(trades, R.id.iv_seach);
        waitFor(() -> list.getCount() == 2);
        assertEquals("鲜榨奶茶", row(list, 1, R.id.tv_name));
        // Row 1 shows 5 units for 90, which is 18 each.
        assertEquals("5", row(list, 1, R.id.tv_number));
        assertEquals("90", row(list, 1, R.id.tv_money));
    }

    /**
     * 13800000002 sees shops ranked by trade. 13800000001 sees categories, whose first three rows
     * carry medal images instead of a rank number.
     */
    @Test
    public void rankingsShowShopsForNyh002AndCategoriesWithMedalsForNyh001() {
        click(signIn("13800000002"), R.id.ll_hangye);
        StoreRankingActivity shops = start(StoreRankingActivity.class, nextStarted(StoreRankingActivity.class));
        ListView shopRows = shops.findViewById(R.id.lv_business);
        waitFor(() -> shopRows.getCount() == 2);
        // Rank, trade count and amount of the top shop; its 3 and 354 match that shop's details in
        // the test above.
        assertEquals("1", row(shopRows, 0, R.id.tv_ranking));
        assertEquals("好味小馆", row(shopRows, 0, R.id.tv_name));
        assertEquals("3", row(shopRows, 0, R.id.tv_goods));
        assertEquals("354", row(shopRows, 0, R.id.tv_store));
        assertEquals("乐享KTV", row(shopRows, 1, R.id.tv_name));

        click(signIn("13800000001"), R.id.ll_hangye);
        IndustryRankingActivity industries = start(IndustryRankingActivity.class, nextStarted(IndustryRankingActivity.class));
        ListView rows = industries.findViewById(R.id.lv_industry);
        waitFor(() -> rows.getCount() == 3);
        assertEquals("餐饮美食", row(rows, 0, R.id.tv_industry));
        assertEquals("1", row(rows, 0, R.id.tv_money));
        assertEquals("354", row(rows, 0, R.id.tv_mi_number));
        assertEquals("3", row(rows, 0, R.id.tv_order_number));
        // Medal drawables in rank order. Each of the first three rows must have an empty
        // tv_poition with the matching drawable as its background.
        int[] medals = {R.mipmap.one, R.mipmap.two, R.mipmap.third};
        for (int i = 0; i < medals.length; i++) {
            TextView place = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_poition);
            assertEquals("", place.getText().toString());
            // getCreatedFromResId gives the resource the background was loaded from, which tells
            // the three medals apart.
            assertEquals(medals[i], shadowOf(place.getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Follows 13800000002's city-data tile from categories to one category's shops to one shop.
     * Then checks the totals screen that 13800000001 opens without extras.
     */
    @Test
    public void industryDataListsCategoriesThenTheirShopsThenAShop() {
        click(signIn("13800000002"), R.id.ll_citydata);
        CityTotalActivity city = start(CityTotalActivity.class, nextStarted(CityTotalActivity.class));
        ListView categories = city.findViewById(R.id.lv_industry);
        // The category list and the shop total are awaited in one condition, so neither is read
        // before both have arrived.
        waitFor(() -> categories.getCount() == 3 && text(city, R.id.tv_total_number).equals("2"));
        assertEquals("2", text(city, R.id.tv_goods_number));
        assertEquals("餐饮美食", row(categories, 0, R.id.tv_name));
        assertEquals("1", row(categories, 0, R.id.tv_store_num));
        assertEquals("2", row(categories, 0, R.id.tv_goods_num));
        // Tapping category 0 opens its shop list, titled with that category; tapping its shop
        // opens the details.
        categories.performItemClick(null, 0, 0);
        ClassifyItemActivity shops = start(ClassifyItemActivity.class, nextStarted(ClassifyItemActivity.class));
        assertEquals("餐饮美食", text(shops, R.id.tv_title));
        ListView list = shops.findViewById(R.id.lv_total);
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        StoreDetailsActivity shop = start(StoreDetailsActivity.class, nextStarted(StoreDetailsActivity.class));
        assertEquals("好味小馆", text(shop, R.id.tv_title));

        signIn("13800000001"); // NYH001: TotalActivity, opened without extras
        TotalActivity total = start(TotalActivity.class);
        waitFor(() -> text(total, R.id.tv_order_number).equals("4"));
        assertEquals("522", text(total, R.id.tv_mi_number));
        assertEquals("26.1", text(total, R.id.tv_service_charge));
        ListView rows = total.findViewById(R.id.lv_industry);
        waitFor(() -> rows.getCount() == 3);
        // Row 1 of the totals is the second category, with 168 in its tv_name; tapping it lists
        // the single shop of that category.
        assertEquals("休闲娱乐", row(rows, 1, R.id.tv_ranking));
        assertEquals("168", row(rows, 1, R.id.tv_name));
        rows.performItemClick(null, 1, 1);
        ClassifyItemActivity ktv = start(ClassifyItemActivity.class, nextStarted(ClassifyItemActivity.class));
        ListView ktvList = ktv.findViewById(R.id.lv_total);
        waitFor(() -> ktvList.getCount() == 1);
        assertEquals("乐享KTV", row(ktvList, 0, R.id.tv_title));
    }

    /**
     * The new-numbers screen switches period with tv_month, and gives each category a tab backed
     * by a fragment with its own counts.
     */
    @Test
    public void newNumbersShowEachPeriodAndOneTabPerCategory() {
        click(signIn("13800000002"), R.id.ll_newly);
        NewNumberActivity numbers = start(NewNumberActivity.class, nextStarted(NewNumberActivity.class));
        ViewPager pager = numbers.findViewById(R.id.view_pager);
        // The pager's adapter must be set and the header must show today's count before the period
        // switch.
        waitFor(() -> pager.getAdapter() != null && text(numbers, R.id.tv_new_order_number).equals(count("today", null)));
        click(numbers, R.id.tv_month);
        waitFor(() -> text(numbers, R.id.tv_new_order_number).equals(count("month", null)));

        TabLayout tabs = numbers.findViewById(R.id.sliding_tab);
        // There is one tab per category, and tab 1 is 休闲娱乐.
        assertEquals(3, tabs.getTabCount());
        assertEquals("休闲娱乐", tabs.getTabAt(1).getText().toString());
        Fragment food = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The fragment's view exists only once the pager has created it, so the wait covers both
        // the view and its month count for category "1".
        waitFor(() -> food.getView() != null && text(food.getView(), R.id.tv_month_store).equals(count("month", "1")));
        assertEquals(count("today", "1"), text(food.getView(), R.id.tv_today_store));
        tabs.getTabAt(1).select();
        // The tab selection reaches the pager through the main looper, so the looper is run before
        // the current item is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        Fragment fun = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> fun.getView() != null && text(fun.getView(), R.id.tv_month_store).equals(count("month", "2")));
    }

    // ---- rules and error paths

    @Test
    public void salesmanIsRefusedTheTeamTileAndHasNoRankingTiles() {
        // For 13800000003 (NYH003) the ll_gone block is removed from the layout, and the ll_store
        // tile answers with a refusal toast and starts no activity.
        MainActivity home = signIn("13800000003"); // NYH003
        assertEquals(View.GONE, home.findViewById(R.id.ll_gone).getVisibility());
        click(home, R.id.ll_store);
        expectToast("您暂无权限");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void callingAShopAsksForThePhonePermissionThenForConfirmation() {
        StoreDetailsActivity shop = shopDetails();
        // The permission starts denied, so the first tap has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        click(shop, R.id.iv_phone);
        // A refusal ends in a toast and no "call" confirmation dialog.
        answerPhonePermission(shop, false);
        expectToast("权限未获得，请允许应用使用权限");
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("call"));

        click(shop, R.id.iv_phone);
        // Granting this time shows the dialog fragment tagged "call", which holds the shop's
        // number.
        answerPhonePermission(shop, true);
        View confirm = ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("call")).getView();
        assertEquals("13900000000", text(confirm, R.id.content));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission questions
        // Cancel dismisses the dialog without starting a call.
        confirm.findViewById(R.id.cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("call"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(shop, R.id.iv_phone); // granted now: straight to the confirmation
        ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("call")).getView()
                .findViewById(R.id.sure).performClick();
        // Confirming starts an ACTION_CALL intent whose data is the tel: URI of the same number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
    }

    /**
     * A start date after the end date is refused with a toast, and the list is left as it was.
     */
    @Test
    public void tradeDetailsRefuseAStartAfterTheEnd() {
        signIn("13800000002");
        // The trade details are opened directly for shopId "1", without going through a shop
        // screen.
        DetailedActivity trades = start(DetailedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailedActivity.class).putExtra("shopId", "1"));
        ListView list = trades.findViewById(R.id.lv_goods);
        waitFor(() -> list.getCount() == 3);
        // The adapter object is kept so the end can prove that the refused search did not replace
        // it.
        Object shown = list.getAdapter();
        pickDate(trades, R.id.tv_starttime, LocalDate.now());
        pickDate(trades, R.id.tv_endtime, LocalDate.now().minusDays(3));
        click(trades, R.id.iv_seach);
        expectToast("开始时间大于结束时间");
        // Queued work is run first, so a late reload would already have swapped the adapter before
        // the check.
        settle();
        assertSame(shown, list.getAdapter());
    }

    /**
     * Shop "4" is listed with no partner, so the unfiltered category list shows two shops while
     * the list for partner "3" shows one. An empty search is refused.
     */
    @Test
    public void categoryShopsOfOnePartnerAndEmptySearchesRefused() {
        server.store.first("shops", "autId", "4").addProperty("state", "1"); // 新开茶饮: 餐饮美食, no partner yet
        signIn("13800000000"); // NYH000
        ClassifyItemActivity all = start(ClassifyItemActivity.class, classify(null));
        ListView allList = all.findViewById(R.id.lv_total);
        waitFor(() -> allList.getCount() == 2);
        ClassifyItemActivity partners = start(ClassifyItemActivity.class, classify("3")); // 张行's
        ListView partnerList = partners.findViewById(R.id.lv_total);
        waitFor(() -> partnerList.getCount() == 1);
        assertEquals("好味小馆", row(partnerList, 0, R.id.tv_title));

        // An empty search is refused with a toast, and a real one narrows the list to the new
        // shop.
        search(all, "");
        expectToast("请输入搜索内容");
        search(all, "茶饮");
        waitFor(() -> allList.getCount() == 1);
        assertEquals("新开茶饮", row(allList, 0, R.id.tv_title));
    }

    @Test
    public void anExpiredSessionIsShownOnTheDashboards() {
        MainActivity home = signIn("13800000002");
        // The tokens stored under "3" are revoked after sign-in, so the team ranking's first
        // request meets an ended session and shows the toast.
        server.store.revokeTokens("3");
        click(home, R.id.ll_tuandui);
        start(SalesmanActivity.class, nextStarted(SalesmanActivity.class));
        expectToast("登录已失效，请重新登录");
    }

    // ---- helpers

    /** 好味小馆's details, opened from its seller 赵销's shop list (the extras SalesmanActivity puts). */
    private static StoreDetailsActivity shopDetails() {
        // The shop list is opened directly for seller "4", and its only row is tapped, so the
        // details shown are of that seller's one listed shop.
        signIn("13800000002");
        BusinessDetailsActivity shops = start(BusinessDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessDetailsActivity.class).putExtra("name", "赵销")
                        .putExtra("sellerId", "4").putExtra("store", "1").putExtra("goods", "2").putExtra("type", "1"));
        ListView list = shops.findViewById(R.id.lv_total);
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        return start(StoreDetailsActivity.class, nextStarted(StoreDetailsActivity.class));
    }

    /** The stand-in's orders since the start of a period, of one category's shops when categoryId is given. */
    private String count(String period, String categoryId) {
        // Keeps the orders whose createTime is not before the period start. With a categoryId it
        // also looks up each order's shop by autId, and keeps the order only if that shop's
        // categoryId matches. For example, count("month", "2") counts this month's orders of shops
        // in category "2". The size is returned as a string so it can be compared with screen
        // text.
        return String.valueOf(server.store.find("orders", o -> Store.time(o, "createTime") >= Store.periodStart(period)
                && (categoryId == null || categoryId.equals(
                Store.str(server.store.first("shops", "autId", Store.str(o, "autId")), "categoryId")))).size());
    }



    /**
     * Asks the adapter for a fresh view of the position with no recycled view, then reads the text
     * of the child with this id.
     */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    private static void pickDate(Activity a, int id, LocalDate day) {
        // The tap opens the date dialog, which ShadowAlertDialog gives back as the latest alert
        // dialog.
        click(a, id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker counts months from 0, hence getMonthValue() - 1: March, value 3, is passed as
        // 2.
        datePicker(dialog.getWindow().getDecorView()).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button hands the date to the screen, and idling runs whatever that posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static DatePicker datePicker(View v) {
        // Depth-first search of the dialog's view tree for the first DatePicker, giving null when
        // there is none.
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        // The loop guard stops at once for a view that is not a ViewGroup, so such a leaf returns
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user answers the system's phone-permission question. */
    private static void answerPhonePermission(Activity a, boolean allow) {
        // Idling first lets the tap's permission request be recorded by the shadow activity.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // CALL_PHONE must be the first permission asked for.
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        if (allow) {
            // Granting in the shadow application makes later permission checks pass, so the next
            // tap goes straight to the confirmation.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        // as the system hands the answer back to the activity
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(Intent.class, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED})));
        // Idles so the screen's reaction to the answer, a toast or the dialog, is done before the
        // caller checks it.
        shadowOf(getMainLooper()).idle();
    }
}
