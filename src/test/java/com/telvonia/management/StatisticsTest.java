/*
 * Checks the statistics pages (the overview, the transactions page and the old home page) by
 * hosting each fragment in a bare activity and reading its views against the test server's store.
 * Expected figures are either fixed seed values or recomputed from the store with the period
 * helpers, so they hold whatever the current date is. Each test signs in as a role and waits for
 * the asynchronous loads. It then clicks tiles and list rows and starts each launched screen from
 * its intent. Shop lists are also paged by pulling up, including after a cancelled search.
 */
package com.telvonia.management;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvonia.management.activity.AllPartnerActivity;
import com.telvonia.management.activity.AllTransactionPartnerActivity;
import com.telvonia.management.activity.BusinessDetailsActivity;
import com.telvonia.management.activity.CityManActivity;
import com.telvonia.management.activity.CityTotalActivity;
import com.telvonia.management.activity.ClassifyItemActivity;
import com.telvonia.management.activity.CustomerActivity;
import com.telvonia.management.activity.DealBusinessDetailsActivity;
import com.telvonia.management.activity.IndustryRankingActivity;
import com.telvonia.management.activity.NewGoodsInfoActivity;
import com.telvonia.management.activity.NewNumberActivity;
import com.telvonia.management.activity.NewQuantityActivity;
import com.telvonia.management.activity.NewStoreClassifyItemActivity;
import com.telvonia.management.activity.PartnerActivity;
import com.telvonia.management.activity.SalesmanActivity;
import com.telvonia.management.activity.StoreTotalActivity;
import com.telvonia.management.activity.TaskActivity;
import com.telvonia.management.activity.TotalActivity;
import com.telvonia.management.activity.TransactionCityManActivity;
import com.telvonia.management.activity.TransactionPartnerActivity;
import com.telvonia.management.activity.TransactionSalesmanActivity;
import com.telvonia.management.activity.ViewActivity;
import com.telvonia.management.fragment.FirstFragment;
import com.telvonia.management.fragment.SecondFragment;
import com.telvonia.management.fragment.ThirdFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import standin.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics pages nothing hosts (overview, transactions, old home page) and the screens they open. */
public class StatisticsTest extends AppTestBase {

    /** A plain activity to host the fragments that no activity of the app hosts. */
    public static class Host extends AppCompatActivity {
    }

    /**
     * With shop 4 marked listed, the store holds three shops and two of them are food. Only two
     * sit under the city partner, which is why the overview total is 3 while the city row and the
     * city screen show 2.
     */
    @Test
    public void overviewShowsTotalsRankingChartIncrementsVisitsAndCityPartnersAndOpensTheirScreens() {
        server.store.first("shops", "autId", "4").addProperty("state", "1"); // 新开茶饮 listed: no city partner
        signIn("13800000000"); // NYH000
        View v = host(new SecondFragment());
        // The wait needs both the shop total and the single city row before any value is read.
        waitFor(() -> text(v, R.id.tv_total_number).equals("3") && ((ListView) v.findViewById(R.id.lv_city)).getCount() == 1);
        assertEquals("2", text(v, R.id.tv_goods_number));
        ListView business = v.findViewById(R.id.lv_business);
        assertEquals("总管理员", row(business, 0, R.id.tv_name));
        assertEquals("3", row(business, 0, R.id.tv_store));
        assertEquals("赵销", row(business, 1, R.id.tv_name));
        assertEquals("2", row(business, 1, R.id.tv_goods));

        BarChart chart = v.findViewById(R.id.chart);
        waitFor(() -> chart.getBarData() != null);
        // The first data set has one entry per category, three in all. Its first entry and the
        // second data set's first entry are both 2.
        List<BarEntry> shops = chart.getBarData().getDataSets().get(0).getEntries();
        assertEquals(3, shops.size());
        assertEquals(2f, shops.get(0).getY(), 0f); // 餐饮美食: 好味小馆 and 新开茶饮
        assertEquals(2f, chart.getBarData().getDataSets().get(1).getEntries().get(0).getY(), 0f);
        // The axis formatter maps a bar position to a category name, and position 1.5 gives the
        // second category.
        assertEquals("休闲娱乐", chart.getXAxis().getValueFormatter().getFormattedValue(1.5f));

        // New-shop figures are recomputed from the store for the period, because shop creation
        // times relative to today decide them.
        waitFor(() -> text(v, R.id.tv_new_store).equals(newShops("today")));
        click(v, R.id.tv_month);
        // After the month tab, both the new-shop and new-goods figures must match the month counts
        // straight away.
        assertEquals(newShops("month"), text(v, R.id.tv_new_store));
        assertEquals(newGoods("month"), text(v, R.id.tv_new_goods));

        ListView visits = v.findViewById(R.id.lv_customer);
        // Five visit rows are listed, and row 3 belongs to seller 4 with 2 visits.
        assertEquals(5, visits.getCount());
        assertEquals("赵销", row(visits, 3, R.id.tv_name));
        assertEquals("2", row(visits, 3, R.id.tv_visit_count));
        ListView cities = v.findViewById(R.id.lv_city);
        assertEquals("李城", row(cities, 0, R.id.tv_name));
        assertEquals("2", row(cities, 0, R.id.tv_store_num));
        // This user sees city rows but not the partner tile.
        assertEquals(View.GONE, v.findViewById(R.id.rl_partner).getVisibility());

        // Every listed tile must launch the named screen, each one in turn.
        opens(v, SalesmanActivity.class, R.id.rl_salesman);
        opens(v, StoreTotalActivity.class, R.id.rl_total_number, R.id.rl_industry, R.id.rl_goods_number);
        opens(v, NewQuantityActivity.class, R.id.rl_new_store, R.id.rl_new_goods, R.id.rl_new_number);
        // Ranking row 1 is seller 4, and the details screen must receive seller id 4 and type 1.
        business.performItemClick(null, 1, 1);
        Intent seller = nextStarted(BusinessDetailsActivity.class);
        assertEquals("4", seller.getStringExtra("sellerId"));
        assertEquals("1", seller.getStringExtra("type"));

        cities.performItemClick(null, 0, 0);
        CityTotalActivity city = start(CityTotalActivity.class, nextStarted(CityTotalActivity.class));
        ListView categories = city.findViewById(R.id.lv_industry);
        waitFor(() -> categories.getCount() == 3);
        // Pending work is run first, so the city screen's total is read after its own load.
        settle();
        assertEquals("2", text(city, R.id.tv_total_number)); // 李城's shops, not all 3
        assertEquals("1", row(categories, 0, R.id.tv_store_num));
        categories.performItemClick(null, 0, 0);
        // Category row 0 of the city screen opens a list of one shop.
        assertEquals("好味小馆", firstShop(start(ClassifyItemActivity.class, nextStarted(ClassifyItemActivity.class)), 1));
    }

    /**
     * The first half signs in as one user and walks the overview tiles. The second half signs in
     * as another user, for whom the partner list fills.
     */
    @Test
    public void partnersCityPartnersVisitsAndTotalsOpenFromTheOverviewTiles() {
        signIn("13800000000"); // NYH000
        View admin = host(new SecondFragment());
        click(admin, R.id.rl_city);
        CityManActivity cityMen = start(CityManActivity.class, nextStarted(CityManActivity.class));
        ListView cityRows = cityMen.findViewById(R.id.lv_city);
        waitFor(() -> cityRows.getCount() == 1);
        assertEquals("李城", row(cityRows, 0, R.id.tv_name));
        // The city partner screen shows 2 shops in its goods column, matching the two shops left
        // under that partner.
        assertEquals("2", row(cityRows, 0, R.id.tv_goods_num));

        click(admin, R.id.rl_customer);
        CustomerActivity customers = start(CustomerActivity.class, nextStarted(CustomerActivity.class));
        ListView visits = customers.findViewById(R.id.lv_customer);
        waitFor(() -> visits.getCount() == 5);
        assertEquals("赵销", row(visits, 3, R.id.tv_name));
        assertEquals("2", row(visits, 3, R.id.tv_visit_count));
        // Seller 4's row shows 2 for both the visit count and the intent count.
        assertEquals("2", row(visits, 3, R.id.tv_intent_count));

        click(admin, R.id.rl_total_number);
        StoreTotalActivity total = start(StoreTotalActivity.class, nextStarted(StoreTotalActivity.class));
        ListView categories = total.findViewById(R.id.lv_industry);
        // The shop total screen shows 2 here, not the overview's 3, so the wait covers both the
        // category list and the total.
        waitFor(() -> categories.getCount() == 3 && text(total, R.id.tv_total_number).equals("2"));
        assertEquals("2", text(total, R.id.tv_goods_number));
        assertEquals("休闲娱乐", row(categories, 1, R.id.tv_name));
        categories.performItemClick(null, 1, 1);
        assertEquals("乐享KTV", firstShop(start(ClassifyItemActivity.class, nextStarted(ClassifyItemActivity.class)), 1));

        // A fresh SecondFragment is hosted after the second sign-in, so its loads run under the
        // new session.
        signIn("13800000001"); // NYH001: the industry partners
        View v = host(new SecondFragment());
        ListView partners = v.findViewById(R.id.lv_partner);
        waitFor(() -> partners.getCount() == 1);
        assertEquals("张行", row(partners, 0, R.id.tv_name));
        partners.performItemClick(null, 0, 0);
        // The partner row passes user id 3, and that id reaches the category screen unchanged
        // further on.
        assertEquals("3", nextStarted(PartnerActivity.class).getStringExtra("userId"));
        click(v, R.id.rl_partner);
        AllPartnerActivity all = start(AllPartnerActivity.class, nextStarted(AllPartnerActivity.class));
        ListView allRows = all.findViewById(R.id.lv_partner);
        waitFor(() -> allRows.getCount() == 1);
        allRows.performItemClick(null, 0, 0);
        PartnerActivity partner = start(PartnerActivity.class, nextStarted(PartnerActivity.class));
        assertEquals("2", text(partner, R.id.tv_total_number));
        assertEquals("2", text(partner, R.id.tv_goods_number));
        ListView industries = partner.findViewById(R.id.lv_industry);
        waitFor(() -> industries.getCount() == 3);
        assertEquals("餐饮美食", row(industries, 0, R.id.tv_name));
        assertEquals("2", row(industries, 0, R.id.tv_goods_num));
        industries.performItemClick(null, 0, 0);
        Intent food = nextStarted(ClassifyItemActivity.class);
        // The category screen is scoped to the partner through the userId extra, so it lists only
        // that partner's food shop.
        assertEquals("3", food.getStringExtra("userId"));
        assertEquals("好味小馆", firstShop(start(ClassifyItemActivity.class, food), 1));
    }

    @Test
    public void newShopsAndGoodsPerPeriodWithATabPerCategoryOpenTheirLists() {
        // The screen is started with a bare intent, matching how the other pages open it.
        signIn("13800000001");
        // SecondFragment and FirstFragment open it without extras
        NewQuantityActivity quantity = start(NewQuantityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewQuantityActivity.class));
        ViewPager pager = quantity.findViewById(R.id.view_pager);
        // The wait holds until the pager has an adapter and today's new-shop figure matches the
        // store, so both the categories and the counts have loaded.
        waitFor(() -> pager.getAdapter() != null && text(quantity, R.id.tv_new_store).equals(newShops("today")));
        assertEquals(newGoods("today"), text(quantity, R.id.tv_new_goods));
        TabLayout tabs = quantity.findViewById(R.id.sliding_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("休闲娱乐", tabs.getTabAt(1).getText().toString());
        // The first tab's fragment comes from the adapter and is waited on until it has a view.
        // Its monthly goods count is limited to category 1.
        Fragment food = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> food.getView() != null);
        assertEquals(newGoods("month", "1"), text(food.getView(), R.id.tv_month_goods));

        click(quantity, R.id.tv_month);
        assertEquals(newShops("month"), text(quantity, R.id.tv_new_store));
        click(quantity, R.id.rl_new_store);
        NewStoreClassifyItemActivity shops = start(NewStoreClassifyItemActivity.class, nextStarted(NewStoreClassifyItemActivity.class));
        // Opened from the month tab, the shop list is titled for the month.
        assertEquals("本月新增商家", text(shops, R.id.tv_title));
        ListView shopRows = shops.findViewById(R.id.lv_total);
        // The list length must equal the month's listed new shops counted from the store.
        waitFor(() -> shopRows.getCount() == Integer.parseInt(newShops("month")));
        assertEquals("乐享KTV", row(shopRows, 0, R.id.tv_title));

        click(quantity, R.id.rl_new_goods);
        NewGoodsInfoActivity goods = start(NewGoodsInfoActivity.class, nextStarted(NewGoodsInfoActivity.class));
        assertEquals("本月新增商品", text(goods, R.id.tv_title));
        ListView goodsRows = goods.findViewById(R.id.lv_new_goods);
        // The expected count is the month's new goods plus 2. Row 2 carries a goods name together
        // with its seller.
        waitFor(() -> goodsRows.getCount() == 2 + Integer.parseInt(newGoods("month")));
        assertEquals("好味小馆", row(goodsRows, 0, R.id.tv_store_name));
        assertEquals("鲜榨奶茶", row(goodsRows, 2, R.id.tv_goods_name));
        assertEquals("赵销", row(goodsRows, 2, R.id.tv_name));
    }

    /**
     * Covers the trade page for a partner, the screens it opens, and then the city ranking as the
     * admin.
     */
    @Test
    public void transactionsShowTotalsIncrementsAndRankingsAndOpenPartnersSellersAndCities() {
        signIn("13800000001"); // NYH001
        ThirdFragment trade = new ThirdFragment();
        View v = host(trade);
        ListView partners = v.findViewById(R.id.lv_partner);
        // The 522 coins add the two ranked sellers: 354 for the first and 168 for the second, as
        // the ranking and details screens below show.
        waitFor(() -> text(v, R.id.tv_mi_number).equals("522") && partners.getCount() == 1);
        assertEquals("4", text(v, R.id.tv_order_number));
        // The service charge of 26.1 includes the first seller's 17.7, which appears in the seller
        // row below.
        assertEquals("26.1", text(v, R.id.tv_service_charge));
        assertEquals(orders("today"), text(v, R.id.tv_new_order_number));
        click(v, R.id.tv_week);
        // The week tab triggers a reload, so the figure is waited on rather than read at once.
        waitFor(() -> text(v, R.id.tv_new_order_number).equals(orders("week")));
        reshow(trade); // shown again: today's figures under the today tab
        // After being shown again, only the today tab may be white.
        period(v, R.id.tv_today);
        waitFor(() -> text(v, R.id.tv_new_order_number).equals(orders("today")));
        ListView categories = v.findViewById(R.id.lv_industry);
        assertEquals("餐饮美食", row(categories, 0, R.id.tv_ranking));
        // The category row shows its name under tv_ranking and its coin total under tv_name.
        assertEquals("354", row(categories, 0, R.id.tv_name));
        ListView sellers = v.findViewById(R.id.lv_business);
        assertEquals("赵销", row(sellers, 0, R.id.tv_name));
        assertEquals("17.7", row(sellers, 0, R.id.tv_goods));
        assertEquals("张行", row(partners, 0, R.id.tv_ranking));
        // The city section is hidden for this user and is checked later as the admin.
        assertEquals(View.GONE, v.findViewById(R.id.rl_city).getVisibility());
        categories.performItemClick(null, 1, 1);
        // Category row 1 passes categoryId 2.
        assertEquals("2", nextStarted(ClassifyItemActivity.class).getStringExtra("categoryId"));
        opens(v, TotalActivity.class, R.id.rl_mi_number, R.id.rl_order_number, R.id.rl_service_charge, R.id.rl_industry);
        opens(v, NewNumberActivity.class, R.id.rl_new_number, R.id.rl_new_mi_number, R.id.rl_new_order_number,
                R.id.rl_new_service_charge);

        click(v, R.id.rl_partner);
        AllTransactionPartnerActivity all = start(AllTransactionPartnerActivity.class,
                nextStarted(AllTransactionPartnerActivity.class));
        ListView allRows = all.findViewById(R.id.lv_partner);
        waitFor(() -> allRows.getCount() == 1);
        allRows.performItemClick(null, 0, 0);
        TransactionPartnerActivity partner = start(TransactionPartnerActivity.class, nextStarted(TransactionPartnerActivity.class));
        // The partner screen repeats the page totals of 522 coins, 4 orders and 26.1 for this
        // store.
        assertEquals("522", text(partner, R.id.tv_transaction));
        assertEquals("4", text(partner, R.id.tv_order_number));
        assertEquals("26.1", text(partner, R.id.tv_money));
        ListView industries = partner.findViewById(R.id.lv_industry);
        waitFor(() -> industries.getCount() == 3);
        industries.performItemClick(null, 1, 1);
        assertEquals("乐享KTV", firstShop(start(ClassifyItemActivity.class, nextStarted(ClassifyItemActivity.class)), 1));

        click(v, R.id.rl_salesman);
        TransactionSalesmanActivity ranking = start(TransactionSalesmanActivity.class, nextStarted(TransactionSalesmanActivity.class));
        ListView rankRows = ranking.findViewById(R.id.lv_business);
        // The salesman ranking lists two sellers, and row 1 is the one with 168 coins.
        waitFor(() -> rankRows.getCount() == 2);
        assertEquals("钱售", row(rankRows, 1, R.id.tv_name));
        rankRows.performItemClick(null, 1, 1);
        BusinessDetailsActivity shops = start(BusinessDetailsActivity.class, nextStarted(BusinessDetailsActivity.class));
        // The details screen opened from the trade ranking labels its figure as coins and shows
        // that seller's 168.
        assertEquals("交易米额：", text(shops, R.id.tv_new_goods));
        assertEquals("168", text(shops, R.id.tv_goods));
        assertEquals("乐享KTV", firstShop(shops, 1));

        signIn("13800000000"); // NYH000: the city ranking
        // Hosted after signing in as the admin, this page lists one city and hides the partner
        // tile.
        View admin = host(new ThirdFragment());
        ListView cities = admin.findViewById(R.id.lv_city);
        waitFor(() -> cities.getCount() == 1);
        assertEquals("北京市", row(cities, 0, R.id.tv_city));
        assertEquals(View.GONE, admin.findViewById(R.id.rl_partner).getVisibility());
        click(admin, R.id.rl_city);
        TransactionCityManActivity cityMen = start(TransactionCityManActivity.class, nextStarted(TransactionCityManActivity.class));
        ListView cityRows = cityMen.findViewById(R.id.lv_city);
        waitFor(() -> cityRows.getCount() == 1);
        assertEquals("李城", row(cityRows, 0, R.id.tv_name));
        // The city row shows the coin total under tv_store_num and the service charge under
        // tv_goods_num.
        assertEquals("522", row(cityRows, 0, R.id.tv_store_num));
        assertEquals("26.1", row(cityRows, 0, R.id.tv_goods_num));
    }

    /**
     * As the executor with tasks, the old home page shows the user's task progress and top
     * categories.
     */
    @Test
    public void oldHomePageShowsTheUserIncrementsTasksAndTopCategoriesAndOpensItsTiles() {
        signIn("13800000003"); // NYH003 赵销, with tasks
        FirstFragment home = new FirstFragment();
        View v = host(home);
        ListView categories = v.findViewById(R.id.lv_industry);
        // The name, three category rows and visit progress must all be loaded before reading. A
        // visit progress of 2/5 gives the 40 checked on the store bar.
        waitFor(() -> text(v, R.id.tv_name).equals("赵销") && categories.getCount() == 3
                && text(v, R.id.tv_stroe).equals("2/5"));
        assertEquals("1", text(v, R.id.tv_total_number));
        assertEquals("354", text(v, R.id.tv_goods_number));
        // Goods 3/3 and on-site signing 2/2 come from the same running task as the visits.
        assertEquals("3/3", text(v, R.id.tv_goods));
        assertEquals("2/2", text(v, R.id.tv_signing));
        assertEquals(40, ((ProgressBar) v.findViewById(R.id.progressBar_store)).getProgress());
        assertEquals("餐饮美食", row(categories, 0, R.id.tv_industry));
        assertEquals("354", row(categories, 0, R.id.tv_mi_number));
        assertEquals("3", row(categories, 0, R.id.tv_order_number));
        // Coin figures are recomputed from the orders of seller 4's shops for each period.
        waitFor(() -> text(v, R.id.tv_new_goods).equals(coins("today", "4")));
        click(v, R.id.tv_month);
        waitFor(() -> text(v, R.id.tv_new_goods).equals(coins("month", "4")));
        reshow(home); // shown again: today's figures under the today tab
        period(v, R.id.tv_today);
        waitFor(() -> text(v, R.id.tv_new_goods).equals(coins("today", "4")));

        // Each home tile must launch its screen.
        opens(v, TaskActivity.class, R.id.rl_task);
        opens(v, IndustryRankingActivity.class, R.id.rl_industry);
        opens(v, TotalActivity.class, R.id.rl_goods_number);
        opens(v, StoreTotalActivity.class, R.id.rl_total_number);
        opens(v, NewQuantityActivity.class, R.id.rl_new_store);
        opens(v, NewNumberActivity.class, R.id.rl_mi_number);

        ViewActivity page = start(ViewActivity.class); // the same layout, as it stands
        assertNotNull(page.findViewById(R.id.lv_industry));
        assertEquals("今日", text(page, R.id.tv_today));
    }

    // ---- rules and error paths

    @Test
    public void shopListsOfASellerAPartnerAndTheNewShopsLoadTheNextPageOnPullUp() {
        // Seller 4 gets twelve shops in all, more than one 10-row page.
        elevenMoreShops();
        server.store.first("shops", "autId", "4").addProperty("state", "1"); // 新开茶饮: food, no partner
        signIn("13800000000");
        // This screen gets type 2 here, unlike the type 1 the overview ranking passes. Its first
        // page of 10 starts with the newest copy.
        BusinessDetailsActivity seller = start(BusinessDetailsActivity.class, shopsOf(BusinessDetailsActivity.class).putExtra("type", "2"));
        assertEquals("分店1", firstShop(seller, 10));
        // One pull fills 12 rows, and a second pull finds nothing more and shows the toast.
        loadMore(seller, 12);
        loadMore(seller, 12);
        expectToast("没有更多了");
        DealBusinessDetailsActivity deals = start(DealBusinessDetailsActivity.class, shopsOf(DealBusinessDetailsActivity.class));
        // The deal screen shows the seller name and the 354 coins from the extras.
        assertEquals("赵销", text(deals, R.id.tv_title));
        assertEquals("354", text(deals, R.id.tv_goods));
        loadMore(deals, 12);
        // The category screen for id 3 must also page from 10 to 12 rows.
        loadMore(start(ClassifyItemActivity.class, classify("3")), 12);

        NewQuantityActivity quantity = start(NewQuantityActivity.class); // opened without extras
        waitFor(() -> text(quantity, R.id.tv_new_store).equals(newShops("today")));
        click(quantity, R.id.rl_new_store);
        // The expected rows are today's listed new shops, and the eleven copies count because they
        // were created seconds ago.
        loadMore(start(NewStoreClassifyItemActivity.class, nextStarted(NewStoreClassifyItemActivity.class)),
                Integer.parseInt(newShops("today")));
    }

    /**
     * Each of the three shop screens is searched, paged, cleared and paged again.
     */
    @Test
    public void pullingUpAfterACancelledSearchLoadsTheRestOfTheWholeList() {
        elevenMoreShops();
        signIn("13800000000");
        for (Activity shops : new Activity[]{
                start(BusinessDetailsActivity.class, shopsOf(BusinessDetailsActivity.class).putExtra("type", "2")),
                start(DealBusinessDetailsActivity.class, shopsOf(DealBusinessDetailsActivity.class)),
                start(ClassifyItemActivity.class, classify("3"))}) {
            // The query matches the eleven copies: a page of 10, then the 11th after a pull.
            search(shops, "分店");
            settle();
            loadMore(shops, 11);
            // Cancelling the search is expected to return the screen to the whole list, and the
            // next pull must complete it to 12 rows.
            click(shops, R.id.tv_cancel);
            settle();
            loadMore(shops, 12);
        }
    }

    @Test
    public void eachRoleSeesOnlyItsSectionsAndAnEmptyMerchantRankingIsHidden() {
        // This role sees the chart and the category ranking, but neither city nor partner
        // sections.
        signIn("13800000002"); // NYH002: no city or partner sections
        View overview = host(new SecondFragment());
        View trade = host(new ThirdFragment());
        waitFor(() -> ((BarChart) overview.findViewById(R.id.chart)).getBarData() != null
                && ((ListView) trade.findViewById(R.id.lv_industry)).getCount() == 3);
        assertEquals(View.VISIBLE, overview.findViewById(R.id.chart).getVisibility());
        for (int id : new int[]{R.id.ll_city, R.id.ll_partner}) {
            assertEquals(View.GONE, overview.findViewById(id).getVisibility());
            assertEquals(View.GONE, trade.findViewById(id).getVisibility());
        }

        server.store.first("shops", "autId", "2").addProperty("sellerId", "4"); // 钱售's shop handed to 赵销
        signIn("13800000004"); // NYH003 钱售: no industry chart or ranking, and no shop of his own
        View mine = host(new SecondFragment());
        View myTrade = host(new ThirdFragment());
        // The wait covers the hidden salesman section, the single ranking row and an order count
        // of 0 before anything is read.
        waitFor(() -> myTrade.findViewById(R.id.ll_salesman).getVisibility() == View.GONE
                && ((ListView) mine.findViewById(R.id.lv_business)).getCount() == 1 && text(myTrade, R.id.tv_order_number).equals("0"));
        // The seller's own ranking row shows 0 shops, because his only shop was handed to seller
        // 4.
        assertEquals("0", row(mine.findViewById(R.id.lv_business), 0, R.id.tv_store));
        assertEquals(View.GONE, myTrade.findViewById(R.id.lv_business).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.chart).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_industry).getVisibility());
        assertEquals(View.GONE, myTrade.findViewById(R.id.ll_industry).getVisibility());
    }

    /**
     * The partner row is tapped after the user is deleted, so the lookup must be refused.
     */
    @Test
    public void aPartnerRemovedMeanwhileAndAnExpiredSessionAreShown() {
        signIn("13800000001");
        AllPartnerActivity all = start(AllPartnerActivity.class);
        ListView rows = all.findViewById(R.id.lv_partner);
        waitFor(() -> rows.getCount() == 1);
        server.store.first("users", "id", "3").addProperty("deleted", true); // 张行 removed meanwhile
        rows.performItemClick(null, 0, 0);
        PartnerActivity partner = start(PartnerActivity.class, nextStarted(PartnerActivity.class));
        expectToast("用户不存在");
        // When the user lookup is refused, the industry list gets no adapter.
        assertEquals(null, ((ListView) partner.findViewById(R.id.lv_industry)).getAdapter());

        // Revoking user 2's tokens ends the current session, so the next page load must report the
        // expiry.
        server.store.revokeTokens("2");
        host(new ThirdFragment());
        expectToast("登录已失效，请重新登录");
    }

    // ---- helpers

    /** Adds the fragment to a plain host activity, as an activity of the app would, and returns its view. */
    private static View host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so fragments are added to a
        // live host.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists by the time requireView is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /** Hides the fragment and shows it again, as a host switching pages does. */
    private static void reshow(Fragment f) {
        // Each transaction commits at once, so the fragment sees a hide and then a show before
        // settle runs the pending work.
        f.getParentFragmentManager().beginTransaction().hide(f).commitNow();
        f.getParentFragmentManager().beginTransaction().show(f).commitNow();
        settle();
    }

    /** Only this period tab is highlighted (white). */
    private static void period(View v, int tab) {
        // The chosen tab must use colorwhite, and the other two colorbbb.
        for (int id : new int[]{R.id.tv_today, R.id.tv_week, R.id.tv_month}) {
            assertEquals(v.getContext().getColor(id == tab ? R.color.colorwhite : R.color.colorbbb),
                    ((TextView) v.findViewById(id)).getCurrentTextColor());
        }
    }

    /** Listed shops created since the start of the period. */
    private String newShops(String period) {
        // Shops carry their time under the key creatTime, while goods and orders use createTime. A
        // shop counts when it is listed and its time is at or after the period start.
        return String.valueOf(server.store.find("shops", s -> Store.listed(s)
                && Store.time(s, "creatTime") >= Store.periodStart(period)).size());
    }

    private String newGoods(String period) {
        // A null category means no category filter.
        return newGoods(period, null);
    }

    /** Listed goods of listed shops (of one category when given) created since the start of the period. */
    private String newGoods(String period, String categoryId) {
        return String.valueOf(server.store.find("goods", g -> {
            // The goods row's autId finds its shop. The shop must also be listed, and when a
            // category is given it must match the shop's categoryId.
            JsonObject shop = server.store.first("shops", "autId", Store.str(g, "autId"));
            return Store.listed(g) && Store.listed(shop) && Store.time(g, "createTime") >= Store.periodStart(period)
                    && (categoryId == null || categoryId.equals(Store.str(shop, "categoryId")));
        }).size());
    }

    /** Orders since the start of the period. */
    private String orders(String period) {
        // Every order counts, whatever its shop, if it was created at or after the period start.
        return String.valueOf(server.store.find("orders", o -> Store.time(o, "createTime") >= Store.periodStart(period)).size());
    }

    /** Coins of one seller's orders since the start of the period, as the app shows sums ("354"). */
    private String coins(String period, String sellerId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : server.store.find("orders", o -> Store.time(o, "createTime") >= Store.periodStart(period)
                && sellerId.equals(Store.str(server.store.first("shops", "autId", Store.str(o, "autId")), "sellerId")))) {
            // BigDecimal adds the coin strings without binary rounding.
            sum = sum.add(new BigDecimal(Store.str(o, "transCoins")));
        }
        // stripTrailingZeros then toPlainString turns 354.00 into 354 and 17.70 into 17.7, and
        // avoids the exponent form that toString gives for values such as 3540.
        return sum.stripTrailingZeros().toPlainString();
    }

    /** 赵销 signs 11 more food shops, 分店1 to 分店11, under 李城 and 张行. */
    private void elevenMoreShops() {
        for (int i = 1; i <= 11; i++) {
            // Each copy is a deep copy of shop 1, so it keeps that shop's seller, category and
            // partners.
            JsonObject shop = server.store.first("shops", "autId", "1").deepCopy();
            shop.addProperty("cpName", "分店" + i);
            // Copy i is i seconds older than now, so 分店1 is the newest and 分店11 the oldest.
            shop.addProperty("creatTime", System.currentTimeMillis() - i * 1000L);
            server.store.insert("shops", "autId", shop);
        }
    }

    /** 赵销's shops, with the extras TransactionSalesmanActivity puts. */
    private static Intent shopsOf(Class<? extends Activity> screen) {
        // The extras name seller 4 with 354 coins and 17.7 as its store figure.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("name", "赵销").putExtra("sellerId", "4")
                .putExtra("goods", "354").putExtra("store", "17.7");
    }

    /** Waits for the first page, pulls up (once the footer is back) and waits for the list to hold so many rows. */
    private static void loadMore(Activity shops, int rows) {
        ListView list = shops.findViewById(R.id.lv_total);
        // A page holds at most 10 rows, so for 12 expected rows the first wait is for 10.
        waitFor(() -> list.getCount() >= Math.min(rows, 10));
        SmartRefreshLayout layout = shops.findViewById(R.id.refreshLayout);
        // The pull is made only once no refresh or load is running.
        waitFor(() -> layout.getState() == RefreshState.None);
        // A pull that the layout refuses to start fails the test.
        assertTrue(layout.autoLoadMore());
        waitFor(() -> list.getCount() == rows);
    }

    /** Waits for the shop list of a screen to show so many rows and returns the first shop's name. */
    private static String firstShop(Activity shops, int rows) {
        ListView list = shops.findViewById(R.id.lv_total);
        // The count must match exactly before row 0 is read.
        waitFor(() -> list.getCount() == rows);
        return row(list, 0, R.id.tv_title);
    }

    /** Each tile opens the screen. */
    private static void opens(View root, Class<? extends Activity> screen, int... tiles) {
        for (int id : tiles) {
            // Every tile's click must go through before its screen's intent is checked.
            click(root, id);
            nextStarted(screen);
        }
    }

    private static void click(View root, int id) {
        // performClick returns true only when a click listener ran.
        assertTrue(root.findViewById(id).performClick());
        // Idling the main looper runs the work the click posted.
        shadowOf(getMainLooper()).idle();
    }



    private static String row(ListView list, int position, int id) {
        // A fresh row view is built with no convert view, so it reflects the adapter's current
        // data even for rows the list has not laid out.
        return text(list.getAdapter().getView(position, null, list), id);
    }
}
