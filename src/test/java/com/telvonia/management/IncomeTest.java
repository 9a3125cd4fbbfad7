/*
 * Drives the income screens (MyMiEActivity, CashWithdrawalActivity, BanckCardActivity,
 * AddBankCardsActivity and the record lists) under Robolectric against the in-memory test server,
 * then checks both the widgets and the rows the server stored. Most tests sign in as PARTNER,
 * either directly or through fromMeTab, which taps an entry on the fourth bottom tab and returns
 * the intent it fired so start can open that screen. chooseFirstCard hands a picked card back to
 * the withdrawal screen by hand. rows and row read the shared lv_fee_details list that every list
 * screen here uses.
 */
package com.telvonia.management;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.telvonia.management.activity.AddBankCardsActivity;
import com.telvonia.management.activity.BanckCardActivity;
import com.telvonia.management.activity.CashOutDetailsActivity;
import com.telvonia.management.activity.CashSuccedActivity;
import com.telvonia.management.activity.CashWithdrawalActivity;
import com.telvonia.management.activity.DongJieMiEActivity;
import com.telvonia.management.activity.MainActivity;
import com.telvonia.management.activity.MyMiEActivity;
import com.telvonia.management.activity.ServiceFeeDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, withdrawals, bank cards, withdrawal records, service-fee income and frozen amounts. */
public class IncomeTest extends AppTestBase {

    // 13800000001 (id 2): income 264 + 135 unfrozen, 132 + 252 frozen; 100 already withdrawn
    private static final String PARTNER = "13800000001";

    @Test
    public void myBalanceShowsAvailableAndFrozenWithItsLinks() {
        MyMiEActivity mie = start(MyMiEActivity.class, fromMeTab(R.id.ll_my_mie, MyMiEActivity.class));
        // Available balance is 264 + 135 - 100 = 299. The two frozen entries give 132 + 252 = 384.
        // Waiting on the first field means the load has finished before the second is read.
        waitFor(() -> text(mie, R.id.tv_mie).equals("299.0"));
        assertEquals("384.0", text(mie, R.id.tv_dongjie_mie));
        click(mie, R.id.tv_chongzhi);
        nextStarted(CashWithdrawalActivity.class);
        click(mie, R.id.tv_chakan);
        nextStarted(ServiceFeeDetailsActivity.class);
        click(mie, R.id.tv_dongjie_chakan);
        nextStarted(DongJieMiEActivity.class);
    }

    @Test
    public void withdrawToAChosenCard() {
        CashWithdrawalActivity cash = start(CashWithdrawalActivity.class, fromMeTab(R.id.tv_cashout, CashWithdrawalActivity.class));
        waitFor(() -> text(cash, R.id.tv_money).equals("可提现金额 299.0"));
        click(cash, R.id.tv_all_out);
        assertEquals("299.0", text(cash, R.id.ed_money));

        // A card has to be chosen before the withdrawal goes through. Otherwise the screen only
        // shows the "choose a card" toast, as withdrawChecksCardAndAmount shows.
        chooseFirstCard(cash);
        assertEquals("中国银行 (1234)", text(cash, R.id.tv_bankcard));
        type(cash, R.id.ed_money, "150");
        click(cash, R.id.tv_out_money);
        waitFor(cash::isFinishing);
        nextStarted(CashSuccedActivity.class);

        // Only the new row has billMoney 150. The seeded withdrawal is 100, so this filter
        // isolates it. Status "0" is what the row is stored with.
        List<JsonObject> mine = server.store.find("withdrawals", w -> "150".equals(w.get("billMoney").getAsString()));
        assertEquals(1, mine.size());
        assertEquals("2", mine.get(0).get("userId").getAsString());
        assertEquals("6217000010001234", mine.get(0).get("bankCardNo").getAsString());
        assertEquals("0", mine.get(0).get("status").getAsString());
        CashWithdrawalActivity again = start(CashWithdrawalActivity.class);
        // The pending withdrawal already counts against the balance, so 299 - 150 = 149.
        waitFor(() -> text(again, R.id.tv_money).equals("可提现金额 149.0"));
    }

    @Test
    public void addABankCardWithTheSmsCode() {
        signIn(PARTNER);
        ActivityController<BanckCardActivity> list = Robolectric.buildActivity(BanckCardActivity.class).setup();
        BanckCardActivity cards = list.get();
        // The partner starts with one stored card, so the list goes from 1 to 2 rows.
        waitFor(() -> rows(cards) == 1);
        click(cards, R.id.tv_add);
        AddBankCardsActivity add = start(AddBankCardsActivity.class, nextStarted(AddBankCardsActivity.class));
        type(add, R.id.ed_bankname, "建设银行");
        type(add, R.id.ed_bankcard, "6227000020005678");
        type(add, R.id.ed_name, "李城");
        type(add, R.id.ed_ids, "110101198202020022");
        type(add, R.id.ed_phone, "13800000001");
        click(add, R.id.tv_verificationcode);
        expectToast("验证码已发送");
        // Sending a code starts a 60-second countdown that locks the button. Idling the main
        // looper for 61 seconds runs the whole countdown, which puts back the label and makes the
        // button clickable again.
        assertEquals("60s后重新获取", text(add, R.id.tv_verificationcode));
        assertFalse(add.findViewById(R.id.tv_verificationcode).isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(add, R.id.tv_verificationcode));
        assertTrue(add.findViewById(R.id.tv_verificationcode).isClickable());

        // The code is read from the server's store under the bank key, so the test never guesses
        // it.
        type(add, R.id.ed_verificationcode, server.store.smsCodes.get("bank:13800000001"));
        click(add, R.id.tv_add);
        expectToast("保存成功");
        waitFor(add::isFinishing);
        JsonObject card = server.store.first("bankCards", "bankCard", "6227000020005678");
        assertEquals("2", card.get("userId").getAsString());
        assertEquals("建设银行", card.get("bankName").getAsString());

        // Puts the already-built list screen through pause and resume, then waits for the second
        // row to appear with the new card number last.
        list.pause().resume();
        waitFor(() -> rows(cards) == 2);
        assertEquals("6227000020005678", text(row(cards, 1), R.id.tv_bankcard));
    }

    @Test
    public void withdrawalRecordsShowStatusAmountTimeAndCard() {
        CashWithdrawalActivity cash = start(CashWithdrawalActivity.class, fromMeTab(R.id.tv_cashout, CashWithdrawalActivity.class));
        click(cash, R.id.tv_cash);
        CashOutDetailsActivity records = start(CashOutDetailsActivity.class, nextStarted(CashOutDetailsActivity.class));
        assertEquals("提现记录", text(records, R.id.tv_title));
        waitFor(() -> rows(records) == 1);
        View row = row(records, 0);
        assertEquals("提现成功", text(row, R.id.tv_name));
        assertEquals("- 100.0", text(row, R.id.tv_money));
        // The expected time string is built from the stored createTime with the same pattern, so
        // it matches in whatever time zone and locale the test runs.
        long time = server.store.table("withdrawals").get(0).get("createTime").getAsLong();
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日HH点mm分").format(new Date(time)), text(row, R.id.tv_time));
        assertEquals("中国银行 (1234)", text(row, R.id.tv_olderid));
    }

    @Test
    public void serviceFeeIncomeNewestFirst() {
        ServiceFeeDetailsActivity fees = start(ServiceFeeDetailsActivity.class, fromMeTab(R.id.tv_detailed, ServiceFeeDetailsActivity.class));
        assertEquals("服务费收入明细", text(fees, R.id.tv_title));
        // Four service-fee entries exist: 264, 135, 132 and 252. The newest, order 4 at 252, comes
        // first and order 1 comes last.
        waitFor(() -> rows(fees) == 4);
        View newest = row(fees, 0);
        assertEquals("+252.0", text(newest, R.id.tv_money));
        assertEquals("乐享KTV", text(newest, R.id.tv_name));
        assertEquals("订单号：4", text(newest, R.id.tv_olderid));
        assertEquals("订单号：1", text(row(fees, 3), R.id.tv_olderid));
    }

    @Test
    public void frozenAmountsList() {
        MyMiEActivity mie = start(MyMiEActivity.class, fromMeTab(R.id.ll_my_mie, MyMiEActivity.class));
        click(mie, R.id.tv_dongjie_chakan);
        DongJieMiEActivity frozen = start(DongJieMiEActivity.class, nextStarted(DongJieMiEActivity.class));
        // Only the two frozen entries are listed, newest first: 252 (order 4), then 132.
        waitFor(() -> rows(frozen) == 2);
        assertEquals("+252.0", text(row(frozen, 0), R.id.tv_money));
        assertEquals("订单号：4", text(row(frozen, 0), R.id.tv_olderid));
        assertEquals("+132.0", text(row(frozen, 1), R.id.tv_money));
        assertEquals("好味小馆", text(row(frozen, 1), R.id.tv_name));

        // each visit's own request queue ends with the screen
        long before = requestThreads();
        // Each pass builds a fresh screen, waits for its rows so a request actually ran, then
        // destroys it. If request threads outlived their screen, the count after three passes
        // would stay above the baseline.
        for (int i = 0; i < 3; i++) {
            ActivityController<DongJieMiEActivity> c = Robolectric.buildActivity(DongJieMiEActivity.class).setup();
            waitFor(() -> rows(c.get()) == 2);
            c.pause().stop().destroy();
        }
        waitFor(() -> requestThreads() <= before);
    }

    @Test
    public void withdrawChecksCardAndAmount() {
        signIn(PARTNER);
        CashWithdrawalActivity cash = start(CashWithdrawalActivity.class);
        // The amount checks run in this order: no card, empty, over the balance, under the
        // minimum. An empty field and 99.99 both get the minimum-100 toast, and 299.01 is refused
        // because it is over 299.0.
        waitFor(() -> text(cash, R.id.tv_money).equals("可提现金额 299.0"));
        type(cash, R.id.ed_money, "150");
        click(cash, R.id.tv_out_money);
        expectToast("请选择银行卡");
        chooseFirstCard(cash);
        type(cash, R.id.ed_money, "");
        click(cash, R.id.tv_out_money);
        expectToast("最小提现金额为100");
        type(cash, R.id.ed_money, "299.01");
        click(cash, R.id.tv_out_money);
        expectToast("超出账户可提现余额");
        type(cash, R.id.ed_money, "99.99");
        click(cash, R.id.tv_out_money);
        expectToast("最小提现金额为100");
        // After settling, the only withdrawal row is still the seeded one, so none of the refused
        // attempts reached the server.
        settle();
        assertFalse(cash.isFinishing());
        assertEquals(1, server.store.table("withdrawals").size());
    }

    @Test
    public void serverRefusesWithdrawalOverTheBalanceLeftNow() {
        signIn(PARTNER);
        CashWithdrawalActivity cash = start(CashWithdrawalActivity.class);
        waitFor(() -> text(cash, R.id.tv_money).equals("可提现金额 299.0"));
        chooseFirstCard(cash);
        // meanwhile another withdrawal of 200 was made
        JsonObject w = server.store.table("withdrawals").get(0).deepCopy();
        w.addProperty("billMoney", "200");
        w.addProperty("status", "0");
        server.store.insert("withdrawals", "id", w);
        type(cash, R.id.ed_money, "150");
        click(cash, R.id.tv_out_money);
        expectToast("可提现余额不足");
        assertFalse(cash.isFinishing());
        // No success screen was started, and the only extra row is the injected one.
        assertNull(shadowOf(cash).getNextStartedActivity());
        assertEquals(2, server.store.table("withdrawals").size());
    }

    @Test
    public void addCardChecksFieldsAndRefusesAWrongCode() {
        signIn(PARTNER);
        AddBankCardsActivity add = start(AddBankCardsActivity.class);
        click(add, R.id.tv_verificationcode);
        expectToast("请输入电话号码");
        // Each step types the value for the field checked in the step before, then expects the
        // toast for the next empty field. Step 0 types nothing, which is why fields[0] is 0 and
        // skipped. The steps end with every field filled except the code.
        String[][] steps = {
                {"请输入银行名称", null}, {"请输入银行卡号", "建设银行"}, {"请输入开户人姓名", "6227000020005678"},
                {"请输入开户人身份证号", "李城"}, {"请输入电话号码", "110101198202020022"}, {"请输入验证码", "13800000001"}};
        int[] fields = {0, R.id.ed_bankname, R.id.ed_bankcard, R.id.ed_name, R.id.ed_ids, R.id.ed_phone};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) type(add, fields[i], steps[i][1]);
            click(add, R.id.tv_add);
            expectToast(steps[i][0]);
        }
        click(add, R.id.tv_verificationcode);
        expectToast("验证码已发送");
        String code = server.store.smsCodes.get("bank:13800000001");
        // Picks a value that is sure to differ from the real code, so the server answers with the
        // wrong-code toast. The card table keeps only its seeded card.
        type(add, R.id.ed_verificationcode, code.equals("000000") ? "111111" : "000000");
        click(add, R.id.tv_add);
        expectToast("验证码错误");
        settle();
        assertFalse(add.isFinishing());
        assertEquals(1, server.store.table("bankCards").size());
    }

    /** Signs in, opens the me tab and taps the view there, returning the screen it opens. */
    private Intent fromMeTab(int id, Class<? extends android.app.Activity> opens) {
        MainActivity main = signIn(PARTNER);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_four);
        shadowOf(getMainLooper()).idle();
        click(main, id);
        return nextStarted(opens);
    }

    /** Opens the card list from the withdrawal screen, taps the first card and hands its result back. */
    private void chooseFirstCard(CashWithdrawalActivity cash) {
        click(cash, R.id.rl_out);
        Intent pick = nextStarted(BanckCardActivity.class);
        BanckCardActivity cards = start(BanckCardActivity.class, pick);
        waitFor(() -> rows(cards) > 0);
        ListView lv = cards.findViewById(R.id.lv_fee_details);
        lv.performItemClick(row(cards, 0), 0, 0);
        assertTrue(cards.isFinishing());
        // Robolectric does not send the picked card's result back by itself, so the list's result
        // code and intent are delivered to the withdrawal screen against the same request intent.
        shadowOf(cash).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    private static int rows(android.app.Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.lv_fee_details)).getAdapter();
        // Returns -1 when no adapter is set yet. That lets waitFor tell a list that has not loaded
        // apart from an empty one.
        return adapter == null ? -1 : adapter.getCount();
    }

    private static View row(android.app.Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv_fee_details);
        // Passing a null convert view makes the adapter build a new row view for position i, so it
        // can be read even if the list was never laid out.
        return lv.getAdapter().getView(i, null, lv);
    }


}
