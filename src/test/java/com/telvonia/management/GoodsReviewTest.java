/*
 * Exercises the goods review flow under Robolectric: the goods tab fragment's pending and audited
 * lists with their category and name filters, the editor where a reviewer changes, approves or
 * rejects a goods, the read-only audit screen, and the picture viewer. Tests sign in as one of
 * several roles and open the editor from a row's review button. They drive the form through
 * drop-down pickers, photo capture and type rows, then read the outcome back from server.store and
 * from the uploaded files. Helpers flatten list rows, review buttons, delivery ticks and grid
 * tiles into short strings, so one assertEquals checks a whole screen.
 */
package com.telvonia.management;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.photoview.PhotoView;
import com.telvonia.management.activity.AuditCommodityActivity;
import com.telvonia.management.activity.EditGoodsActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.PictureBrowseActivity;
import com.telvonia.management.fragment.PictureBrowseFragment;
import com.telvonia.management.fragment.SixFragment;
import com.telvonia.management.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.str;

/** Goods review — the goods tab's lists and search, the review editor, the audit screen, the picture viewer. */
public class GoodsReviewTest extends AppTestBase {

    /**
     * The pending list as rows() renders it: two goods of two shops, in list order.
     */
    private static final String PENDING = "冰镇果汁|好味小馆|米额：15,欢唱3小时|乐享KTV|米额：168";

    /**
     * The administrator's goods tab: the pending and audited lists, the two category levels, the
     * name search, and what a tab switch keeps or resets.
     */
    @Test
    public void goodsTabListsPendingAndAuditedGoodsAndSearchesThem() {
        MainActivity main = signIn("13800000000");
        SixFragment six = goodsTab(main);
        ListView lv = six.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).equals(PENDING));
        // tv_erji needs a first level chosen before it; tapping it earlier only shows this toast.
        clickIn(six, R.id.tv_erji);
        expectToast("请选择一级分类");

        clickIn(six, R.id.tv_audited);
        waitFor(() -> rows(lv).equals("鲜榨奶茶|好味小馆|米额：18,招牌套餐|好味小馆|米额：88"));
        // 餐饮美食, then 饮品, then the name 奶 together narrow the audited list to one goods.
        pick(six, R.id.tv_yiji, "餐饮美食");
        pick(six, R.id.tv_erji, "饮品");
        typeIn(six, R.id.ed_name, "奶");
        clickIn(six, R.id.rl_seach);
        waitFor(() -> rows(lv).equals("鲜榨奶茶|好味小馆|米额：18"));

        // another first level: the second-level pick of the old one no longer filters
        pick(six, R.id.tv_yiji, "休闲娱乐");
        clickIn(six, R.id.tv_to_be_audited);
        waitFor(() -> rows(lv).equals(PENDING));
        // With 休闲娱乐 as first level, searching the pending list for 唱 keeps only the KTV goods.
        typeIn(six, R.id.ed_name, "唱");
        clickIn(six, R.id.rl_seach);
        waitFor(() -> rows(lv).equals("欢唱3小时|乐享KTV|米额：168"));

        // left on the audited tab, shown again: the pending list is back and its search is the pending one
        clickIn(six, R.id.tv_audited);
        waitFor(() -> rows(lv).equals("鲜榨奶茶|好味小馆|米额：18,招牌套餐|好味小馆|米额：88"));
        // Going to the first navigation tab and back brings the pending list back, though the
        // audited list was showing.
        tab(main, R.id.navigation_first);
        tab(main, R.id.navigation_second);
        waitFor(() -> rows(lv).equals(PENDING));
        // The search field still holds 唱, so searching again at once gives the same single row.
        clickIn(six, R.id.rl_seach);
        waitFor(() -> rows(lv).equals("欢唱3小时|乐享KTV|米额：168"));

        // An empty name is refused with a toast.
        typeIn(six, R.id.ed_name, "");
        clickIn(six, R.id.rl_seach);
        expectToast("请输入名称");
        // Choosing a first level again resets tv_erji to its prompt text.
        pick(six, R.id.tv_yiji, "餐饮美食");
        assertEquals("二级分类", text(six.getView(), R.id.tv_erji));
    }

    /**
     * Review buttons per role, each row rendered by buttons() as the city, industry and salesman
     * buttons, each one's text followed by + when it is clickable.
     */
    @Test
    public void reviewButtonsFollowTheRole() {
        // each role may press only its own column; the administrator every column still open.
        // Rows: 冰镇果汁 (city column done), 欢唱3小时 (none done; not in the first salesman's shops)
        String[][] cases = {
                {"13800000001", "已审核-,未审核-,未审核-", "未审核+,未审核-,未审核-"},
                {"13800000002", "已审核-,未审核+,未审核-", "未审核-,未审核+,未审核-"},
                {"13800000003", "已审核-,未审核-,未审核+", null},
                {"13800000000", "已审核-,未审核+,未审核+", "未审核+,未审核+,未审核+"}};
        // c[0] is the phone number and c[1], c[2] are the buttons of rows 0 and 1; a null c[2]
        // means that account sees one row only.
        for (String[] c : cases) {
            SixFragment six = goodsTab(signIn(c[0]));
            ListView lv = six.getView().findViewById(R.id.lv_audited);
            waitFor(() -> lv.getAdapter() != null);
            assertEquals(c[2] == null ? 1 : 2, lv.getCount());
            assertEquals(c[1], buttons(row(lv, 0)));
            if (c[2] != null) assertEquals(c[2], buttons(row(lv, 1)));
        }
        // another salesman sees the goods of his own shops only
        ListView lv = goodsTab(signIn("13800000004")).getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).equals("欢唱3小时|乐享KTV|米额：168"));
    }

    /**
     * 13800000002 opens the KTV goods in the editor, changes its name, category, type rows,
     * delivery and photos, and submits. The store must hold each change, and the list must show
     * the goods as reviewed in the industry column.
     */
    @Test
    public void reviewerEditsTheGoodsAndApprovesIt() throws IOException {
        MainActivity main = signIn("13800000002");
        SixFragment six = goodsTab(main);
        ListView lv = six.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).equals(PENDING));
        // The industry button of row 1 opens the editor for goods "3" of shop "2".
        row(lv, 1).findViewById(R.id.tv_industry).performClick();
        Intent open = nextStarted(EditGoodsActivity.class);
        assertEquals("3", open.getStringExtra("id"));
        assertEquals("2", open.getStringExtra("autId"));
        EditGoodsActivity edit = start(EditGoodsActivity.class, open);
        waitFor(() -> text(edit, R.id.goods_name).equals("欢唱3小时"));
        // Settling runs the work still queued after the name appears, before the category, type
        // and photo fields are read.
        settle();
        assertEquals("休闲娱乐", text(edit, R.id.tv_yiji));
        assertEquals("KTV", text(edit, R.id.tv_erji));
        ListView types = edit.findViewById(R.id.lv_kucun);
        // The audit screen shows this same row as 小包|-1|10, so the editor displays the price -1 as
        // 面议.
        assertEquals("小包|面议|10", types(types));
        assertEquals("+-+", delivery(edit));
        // Before any photo the grid holds only the entry "111", and photos are placed ahead of it.
        assertEquals(Arrays.asList("111"), tiles(edit, R.id.gv_lunbo));
        assertEquals(Arrays.asList("111"), tiles(edit, R.id.gv_xiangqing));

        type(edit, R.id.goods_name, "欢唱3小时（周末）");
        pick(edit, R.id.tv_yiji, "餐饮美食");
        // Changing the first level loads its second levels and shows the first one, 中餐.
        waitFor(() -> text(edit, R.id.tv_erji).equals("中餐"));
        pick(edit, R.id.tv_erji, "饮品");
        // Deleting a type row reaches the server at once: the toast and the missing store row show
        // it before any submit.
        row(types, 0).findViewById(R.id.tv_dele).performClick();
        expectToast("删除成功");
        assertNull(server.store.first("goodsTypes", "id", "3"));
        // tv_tianjia adds an empty row, which is at position 0 because the old row is gone;
        // tv_mianyi then sets its price to 面议.
        click(edit, R.id.tv_tianjia);
        View added = row(types, 0);
        ((EditText) added.findViewById(R.id.ed_name)).setText("大包");
        added.findViewById(R.id.tv_mianyi).performClick();
        ((EditText) added.findViewById(R.id.ed_stock)).setText("4");
        assertEquals("大包|面议|4", types(types));
        // Tapping 到店 and 送货 flips both ticks, turning +-+ into -++, and submit saves that as
        // "2,3,".
        click(edit, R.id.ll_daodian);
        click(edit, R.id.ll_songhuo);
        assertEquals("-++", delivery(edit));

        byte[] logo = bytes("logo"), banner = bytes("banner"), detail = bytes("detail");
        // iv_logo, and tile 0 of each empty grid, open the photo chooser. Each capture writes
        // different bytes so assertStored can tell the uploads apart.
        click(edit, R.id.iv_logo);
        takePhoto(edit, logo);
        tapTile(edit, R.id.gv_lunbo, 0);
        String bannerPath = takePhoto(edit, banner);
        tapTile(edit, R.id.gv_xiangqing, 0);
        takePhoto(edit, detail);
        // The banner path comes first, and the "111" entry stays last.
        assertEquals(Arrays.asList(bannerPath, "111"), tiles(edit, R.id.gv_lunbo));
        // Tapping a photo tile opens the viewer instead. Its images list carries the photo paths
        // without "111", and its position is the tile tapped.
        tapTile(edit, R.id.gv_lunbo, 0);
        Intent browse = nextStarted(PictureBrowseActivity.class);
        assertEquals(Arrays.asList(bannerPath), browse.getStringArrayListExtra("images"));
        assertEquals(0, browse.getIntExtra("position", -1));

        // Submit uploads the three photos and saves the form; the editor finishes once the save
        // succeeds.
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        JsonObject g = server.store.first("goods", "goodsId", "3");
        assertEquals("欢唱3小时（周末）", str(g, "name"));
        assertEquals("12", str(g, "categoryId"));
        assertEquals("1", str(g, "parentCategoryId"));
        assertEquals("2,3,", str(g, "deliveType"));
        // This account's approval sets categoryPartAut only; cityPartAut and state stay "0".
        assertEquals("1", str(g, "categoryPartAut"));
        assertEquals("0", str(g, "cityPartAut"));
        assertEquals("0", str(g, "state"));
        assertStored(logo, str(g, "mainPhoto"));
        assertStored(banner, str(g, "goodsPhoto"));
        assertStored(detail, str(g, "pictures"));
        List<JsonObject> stored = server.store.find("goodsTypes", t -> "3".equals(str(t, "goodsId")));
        // The deleted type is gone and the added one is stored, with 面议 saved as barterPrice -1.
        assertEquals(1, stored.size());
        assertEquals("大包|-1|4", str(stored.get(0), "type") + "|" + str(stored.get(0), "barterPrice") + "|"
                + str(stored.get(0), "quantity"));

        // Handing a result for the editor's request back to the main activity reloads the tab,
        // even with RESULT_CANCELED.
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        waitFor(() -> rows(lv).equals("冰镇果汁|好味小馆|米额：15,欢唱3小时（周末）|乐享KTV|米额：168"));
        // Row 1 now shows the new name and its industry column as reviewed, with no button
        // clickable for this account.
        assertEquals("未审核-,已审核-,未审核-", buttons(row(lv, 1)));
    }

    /**
     * 13800000003 rejects goods "4" with a reason. The rejection must store the reason and a state
     * without touching photos, delivery or type rows.
     */
    @Test
    public void reviewerRejectsWithAReasonKeepingStoredPhotosAndDelivery() {
        JsonObject g = server.store.first("goods", "goodsId", "4");
        // Stored photo URLs and a delivery of "3," make it visible whether the rejection
        // overwrites them.
        givePhotos(g);
        g.addProperty("deliveType", "3,");
        MainActivity main = signIn("13800000003");
        SixFragment six = goodsTab(main);
        ListView lv = six.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).equals("冰镇果汁|好味小馆|米额：15"));
        row(lv, 0).findViewById(R.id.tv_salesman).performClick();
        Intent open = nextStarted(EditGoodsActivity.class);
        EditGoodsActivity edit = start(EditGoodsActivity.class, open);
        waitFor(() -> text(edit, R.id.goods_name).equals("冰镇果汁"));
        settle();
        // "3," shows as only the third tick set.
        assertEquals("--+", delivery(edit));
        // Stored URLs become tiles in their stored order, with "111" last.
        assertEquals(Arrays.asList(url("b1"), url("b2"), "111"), tiles(edit, R.id.gv_lunbo));
        assertEquals(Arrays.asList(url("d1"), "111"), tiles(edit, R.id.gv_xiangqing));
        assertEquals("中杯|15|80", types(edit.findViewById(R.id.lv_kucun)));

        type(edit, R.id.ed_jujueliyou, "图片不清晰");
        click(edit, R.id.tv_jujue);
        waitFor(edit::isFinishing);
        // Rejection sets sellerAut and state to "2", while the photo fields and deliveType keep
        // the values set at the start.
        assertEquals("2", str(g, "sellerAut"));
        assertEquals("2", str(g, "state"));
        assertEquals("图片不清晰", str(g, "goodsCheckMsg"));
        assertEquals("3,", str(g, "deliveType"));
        assertEquals(url("logo"), str(g, "mainPhoto"));
        assertEquals(url("b1") + "," + url("b2"), str(g, "goodsPhoto"));
        assertEquals(url("d1"), str(g, "pictures"));
        // The type row keeps its id "4", so it was not deleted and created anew.
        assertEquals("4", str(server.store.first("goodsTypes", "goodsId", "4"), "id"));

        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        settle();
        // The list reloads after the result and shows the salesman column as 拒绝.
        waitFor(() -> buttons(row(lv, 0)).equals("已审核-,未审核-,拒绝-"));
    }

    /**
     * The editor's checks run in order: name, category, thumbnail, banners, details, each refusing
     * submit with its own toast. Then a server refusal must leave the store untouched, and a retry
     * must store each photo.
     */
    @Test
    public void editorChecksItsFormAndShowsAServerRefusal() throws IOException {
        // A first-level category "4" with no children.
        server.store.table("categories").add(JsonParser.parseString("{id:'4',title:'新品类',parentId:'0',level:'1',orderBy:'4'}").getAsJsonObject());
        MainActivity main = signIn("13800000001");
        SixFragment six = goodsTab(main);
        ListView lv = six.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).equals(PENDING));
        row(lv, 1).findViewById(R.id.tv_city).performClick();
        EditGoodsActivity edit = start(EditGoodsActivity.class, nextStarted(EditGoodsActivity.class));
        waitFor(() -> text(edit, R.id.goods_name).equals("欢唱3小时"));
        settle();

        type(edit, R.id.goods_name, "");
        click(edit, R.id.submit);
        expectToast("商品名称不能为空");
        type(edit, R.id.goods_name, "欢唱3小时");
        // a first level with no second levels yet leaves nothing to pick below it
        pick(edit, R.id.tv_yiji, "新品类");
        // No second level exists under 新品类, so tv_erji keeps its prompt and submit is refused for
        // the category.
        waitFor(() -> text(edit, R.id.tv_erji).equals("请选择二级分类"));
        click(edit, R.id.submit);
        expectToast("请选择分类");
        pick(edit, R.id.tv_yiji, "休闲娱乐");
        waitFor(() -> text(edit, R.id.tv_erji).equals("KTV"));
        click(edit, R.id.submit);
        expectToast("请上传缩略图");
        click(edit, R.id.iv_logo);
        takePhoto(edit, bytes("logo"));
        click(edit, R.id.submit);
        expectToast("请上传轮播图");
        // Each of tiles 0 to 4 is the add entry at the moment it is tapped, so the loop fills five
        // banners.
        for (int i = 0; i < 5; i++) {
            tapTile(edit, R.id.gv_lunbo, i);
            takePhoto(edit, bytes("banner" + i));
        }
        // Position 5 is the add entry after five photos, and tapping it is refused with the limit
        // toast.
        tapTile(edit, R.id.gv_lunbo, 5);
        expectToast("最多上传5张");
        click(edit, R.id.submit);
        expectToast("请上传详情图");
        tapTile(edit, R.id.gv_xiangqing, 0);
        takePhoto(edit, bytes("detail"));

        // the shop went to another city partner meanwhile: refused, shown, nothing stored
        JsonObject shop = server.store.first("shops", "autId", "2");
        // Moving the shop to cityPartId "9" means this account is no longer its city partner, so
        // the server refuses the submit.
        shop.addProperty("cityPartId", "9");
        click(edit, R.id.submit);
        expectToast("无权审核该商品");
        assertFalse(edit.isFinishing());
        JsonObject g = server.store.first("goods", "goodsId", "3");
        // Nothing was saved: cityPartAut is still "0" and goodsPhoto still empty, though the
        // photos were chosen.
        assertEquals("0", str(g, "cityPartAut"));
        assertEquals("", str(g, "goodsPhoto"));

        // handed back: the same submit goes through, each photo uploaded and stored once
        shop.addProperty("cityPartId", "2");
        // With cityPartId back at "2", the same submit succeeds.
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        assertEquals("1", str(g, "cityPartAut"));
        // Five banner URLs in the order the photos were taken, each fetched back to its own bytes.
        String[] banners = str(g, "goodsPhoto").split(",");
        assertEquals(5, banners.length);
        for (int i = 0; i < 5; i++) assertStored(bytes("banner" + i), banners[i]);
        assertStored(bytes("detail"), str(g, "pictures"));
        assertStored(bytes("logo"), str(g, "mainPhoto"));
    }

    /**
     * With the network down, a submit and a photo upload each show their own error; once the
     * network is back, the same submit goes through. A second editor, opened after the tokens are
     * cleared, loads nothing but still takes taps on its category fields.
     */
    @Test
    public void networkFailuresWhileSavingAreShownAndAFormThatDidNotLoadTakesTaps() throws Exception {
        givePhotos(server.store.first("goods", "goodsId", "4"));
        SixFragment six = goodsTab(signIn("13800000003"));
        ListView lv = six.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).equals("冰镇果汁|好味小馆|米额：15"));
        row(lv, 0).findViewById(R.id.tv_salesman).performClick();
        EditGoodsActivity edit = start(EditGoodsActivity.class, nextStarted(EditGoodsActivity.class));
        waitFor(() -> text(edit, R.id.goods_name).equals("冰镇果汁"));
        settle();

        // the network drops: neither the form nor a new photo gets through, and the user is told
        networkDown();
        // The form itself cannot be sent, which shows the network toast.
        click(edit, R.id.submit);
        expectToast("网络异常，请稍后重试");
        // Tile 1 is the add entry after the one stored detail photo, d1.
        tapTile(edit, R.id.gv_xiangqing, 1);
        takePhoto(edit, bytes("detail"));
        // The new photo has to be uploaded before the form, and that failure shows its own toast.
        click(edit, R.id.submit);
        expectToast("上传图片错误");
        settle();

        // back up: the same submit uploads the photo and goes through
        networkBack();
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        // The stored d1 stays first and the new upload follows it.
        String[] pictures = str(server.store.first("goods", "goodsId", "4"), "pictures").split(",");
        assertEquals(url("d1"), pictures[0]);
        assertStored(bytes("detail"), pictures[1]);

        // the session ended elsewhere: nothing loads, and the category fields take a tap without a list
        server.store.tokens.clear();
        // Only the id extra is given. With no tokens the load fails, so the checks below run on a
        // form without category lists.
        EditGoodsActivity unloaded = start(EditGoodsActivity.class, new Intent().putExtra("id", "4"));
        settle();
        // Neither tap may open a picker or throw, and tv_erji keeps its prompt.
        click(unloaded, R.id.tv_yiji);
        click(unloaded, R.id.tv_erji);
        assertEquals("请选择二级分类", text(unloaded, R.id.tv_erji));
    }

    /**
     * The administrator approves goods "4" and rejects goods "3" on the audit screen, then sees
     * both lists change. Another salesman is refused, and a missing id is reported.
     */
    @Test
    public void auditScreenShowsTheGoodsAndApprovesOrRejects() {
        MainActivity main = signIn("13800000000");
        AuditCommodityActivity audit = start(AuditCommodityActivity.class, goodsIntent("4"));
        waitFor(() -> text(audit, R.id.goods_name).equals("冰镇果汁"));
        assertEquals("餐饮美食", text(audit, R.id.tv_yiji));
        assertEquals("饮品", text(audit, R.id.tv_erji));
        ListView types = audit.findViewById(R.id.lv_kucun);
        assertEquals("中杯|15|80", types(types));
        // The three delivery labels are shown or gone one by one; here the second one is GONE.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.tv_daohuo).getVisibility());
        assertEquals(View.GONE, audit.findViewById(R.id.tv_songhuo).getVisibility());
        assertEquals(View.VISIBLE, audit.findViewById(R.id.tv_kuaidi).getVisibility());
        assertEquals("冰镇果汁，品质保证。", text(audit, R.id.ed_jianjie));
        click(audit, R.id.submit);
        expectToast("审核成功");
        waitFor(audit::isFinishing);
        // Approval finishes with result code 1 and "1" in the data extra.
        assertEquals(1, shadowOf(audit).getResultCode());
        assertEquals("1", shadowOf(audit).getResultIntent().getStringExtra("data"));
        JsonObject g = server.store.first("goods", "goodsId", "4");
        assertEquals("1", str(g, "state"));

        // Rejecting here is done without typing a reason, and state becomes "2".
        AuditCommodityActivity reject = start(AuditCommodityActivity.class, goodsIntent("3"));
        waitFor(() -> text(reject, R.id.goods_name).equals("欢唱3小时"));
        // The audit screen shows the stored barter price -1 as it is.
        assertEquals("小包|-1|10", types(reject.findViewById(R.id.lv_kucun)));
        click(reject, R.id.tv_jujue);
        waitFor(reject::isFinishing);
        assertEquals("2", str(server.store.first("goods", "goodsId", "3"), "state"));

        SixFragment six = goodsTab(main);
        ListView lv = six.getView().findViewById(R.id.lv_audited);
        // Pending keeps only the KTV goods, and the audited list gains 冰镇果汁 between the two
        // earlier goods.
        waitFor(() -> rows(lv).equals("欢唱3小时|乐享KTV|米额：168"));
        clickIn(six, R.id.tv_audited);
        waitFor(() -> rows(lv).equals("鲜榨奶茶|好味小馆|米额：18,冰镇果汁|好味小馆|米额：15,招牌套餐|好味小馆|米额：88"));

        // a goods outside the caller's shops, or no longer there: refused and shown
        signIn("13800000004");
        // 13800000004's shops do not include goods "4": the screen loads it, but approval is
        // refused and the screen stays open.
        AuditCommodityActivity other = start(AuditCommodityActivity.class, goodsIntent("4"));
        waitFor(() -> text(other, R.id.goods_name).equals("冰镇果汁"));
        click(other, R.id.submit);
        expectToast("无权审核该商品");
        assertFalse(other.isFinishing());
        // An id not in the store gives the not-found toast on load.
        start(AuditCommodityActivity.class, goodsIntent("99"));
        expectToast("商品不存在");
    }

    /**
     * Tapping banner tile 1 opens the viewer on the second of two photos, and paging back shows
     * the first.
     */
    @Test
    public void pictureViewerSwipesThroughTheGoodsPhotos() {
        givePhotos(server.store.first("goods", "goodsId", "4"));
        MainActivity main = signIn("13800000000");
        SixFragment six = goodsTab(main);
        ListView lv = six.getView().findViewById(R.id.lv_audited);
        waitFor(() -> rows(lv).equals(PENDING));
        row(lv, 0).findViewById(R.id.tv_industry).performClick();
        EditGoodsActivity edit = start(EditGoodsActivity.class, nextStarted(EditGoodsActivity.class));
        waitFor(() -> tiles(edit, R.id.gv_lunbo).size() == 3);
        tapTile(edit, R.id.gv_lunbo, 1);
        PictureBrowseActivity viewer = start(PictureBrowseActivity.class, nextStarted(PictureBrowseActivity.class));
        assertEquals("查看图片", text(viewer, R.id.toolbar_title));
        // The counter is position + 1 over the number of photos, so item 1 of 2 reads "2/2".
        assertEquals("2/2", text(viewer, R.id.image_num));
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(url("b2"), shownUrl(viewer));

        // Paging back to item 0 changes both the counter and the resumed page.
        pager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("1/2", text(viewer, R.id.image_num));
        assertEquals(url("b1"), shownUrl(viewer));
    }

    // ---- helpers

    private static SixFragment goodsTab(MainActivity main) {
        // The fragment is found by type among those attached, and the test fails here if none is.
        tab(main, R.id.navigation_second);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SixFragment) return (SixFragment) f;
        }
        throw new AssertionError("no goods tab");
    }

    private static void tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // Settling after the selection lets the chosen tab's screen finish its queued work before
        // it is used.
        settle();
    }

    private static Intent goodsIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), AuditCommodityActivity.class).putExtra("id", id);
    }

    private static void clickIn(Fragment f, int id) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails here.
        assertTrue(f.getView().findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    private static void typeIn(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** Taps the view (its reply opens a drop-down) and picks the row with this text. */
    private static void pick(Object screen, int id, String item) {
        // Works for a fragment or an activity, looking the id up in the fragment's view or in the
        // window's decor view.
        View root = screen instanceof Fragment ? ((Fragment) screen).getView() : ((Activity) screen).getWindow().getDecorView();
        assertTrue(root.findViewById(id).performClick());
        // The drop-down appears only after the tap's reply, so the latest popup window is polled
        // until it shows.
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Popup rows are matched by their item objects, so this relies on the adapter holding
            // the plain strings it shows.
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                shadowOf(getMainLooper()).idle();
                // After the pick, the tapped field must show the chosen text.
                assertEquals(item, text(root, id));
                return;
            }
        }
        // An item missing from the drop-down fails the test.
        throw new AssertionError("no " + item);
    }

    /** The chooser the screen shows: "take a photo", the camera writes the picture, the result comes back. */
    private static String takePhoto(EditGoodsActivity edit, byte[] photo) {
        shadowOf(getMainLooper()).idle();
        // The chooser is the dialog fragment tagged dialog_to_take_photo, and its take_photo
        // button asks for the camera.
        DialogFragment chooser = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("dialog_to_take_photo");
        chooser.getView().findViewById(R.id.take_photo).performClick();
        shadowOf(getMainLooper()).idle();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent's EXTRA_OUTPUT URI names the file the screen will read, so the bytes
        // are written there as a camera app would.
        File file = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // RESULT_OK for the same intent hands the picture back. The path returned is the one the
        // tile grid then lists.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        return file.getPath();
    }

    private static void tapTile(Activity a, int grid, int position) {
        AdapterView<?> gv = a.findViewById(grid);
        // Fires the grid's item listener for the position, with a null view.
        gv.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> tiles(Activity a, int grid) {
        ListAdapter adapter = ((AdapterView<ListAdapter>) a.findViewById(grid)).getAdapter();
        List<String> out = new ArrayList<>();
        // Grid items are read as strings: file paths, stored URLs or the "111" entry.
        for (int i = 0; i < adapter.getCount(); i++) out.add((String) adapter.getItem(i));
        return out;
    }

    /** The three delivery ticks (到店, 送货, 快递) as + or -. */
    private static String delivery(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3}) {
            Drawable d = ((ImageView) a.findViewById(id)).getBackground();
            // A tick counts as set when its background was loaded from R.mipmap.xuanzhonglv.
            sb.append(shadowOf(d).getCreatedFromResId() == R.mipmap.xuanzhonglv ? '+' : '-');
        }
        return sb.toString();
    }


    /** Goods rows as "goods|shop|coins", joined by commas. */
    private static String rows(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        // A list with no adapter yet renders as the empty string, so a wait on rows keeps polling
        // instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View r = row(lv, i);
            if (sb.length() > 0) sb.append(',');
            sb.append(text(r, R.id.tv_store_name)).append('|').append(text(r, R.id.tv_adress)).append('|')
                    .append(text(r, R.id.tv_name));
        }
        return sb.toString();
    }

    /** The city, industry and salesman buttons of a row: text, + when it can be pressed. */
    private static String buttons(View r) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tv_city, R.id.tv_industry, R.id.tv_salesman}) {
            if (sb.length() > 0) sb.append(',');
            // Text then + or - by isClickable, so a button that shows but cannot be pressed reads
            // like "已审核-".
            sb.append(text(r, id)).append(r.findViewById(id).isClickable() ? '+' : '-');
        }
        return sb.toString();
    }

    /** Goods-type rows as "type|price|stock", joined by commas. */
    private static String types(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = row(lv, i);
            if (sb.length() > 0) sb.append(',');
            // Reads the text of the row's fields, so a price of 面议 comes out as that text rather
            // than a number.
            sb.append(text(r, R.id.ed_name)).append('|').append(text(r, R.id.ed_price)).append('|')
                    .append(text(r, R.id.ed_stock));
        }
        return sb.toString();
    }

    /** The url of the page on screen (the one resumed page), shown in a PhotoView. */
    private static String shownUrl(PictureBrowseActivity viewer) {
        // A ViewPager keeps the pages beside the current one alive, so only the resumed
        // PictureBrowseFragment is the page on screen; the result is null when none is resumed.
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureBrowseFragment && f.isResumed()) {
                assertTrue(f.getView().findViewById(R.id.photo_view) instanceof PhotoView);
                return f.getArguments().getString("url");
            }
        }
        return null;
    }

    /**
     * Gives the goods a logo, two banners and one detail picture as endpoint URLs.
     */
    private static void givePhotos(JsonObject goods) {
        goods.addProperty("mainPhoto", url("logo"));
        goods.addProperty("goodsPhoto", url("b1") + "," + url("b2"));
        goods.addProperty("pictures", url("d1"));
    }

    private static String url(String name) {
        // A picture URL under Constant.OBS_ENDPOINT; url("b1") ends in /b1.jpg.
        return Constant.OBS_ENDPOINT + "/nyh/ios/storePicture/web_0/" + name + ".jpg";
    }

    private static byte[] bytes(String s) {
        // The UTF-8 bytes of a label, used as photo content; bytes("logo") is 4 bytes.
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void assertStored(byte[] expected, String url) throws IOException {
        // The URL must point under the endpoint's /nyh/ path; its content is then fetched and
        // compared byte for byte.
        assertTrue(url, url.startsWith(Constant.OBS_ENDPOINT + "/nyh/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }


}
