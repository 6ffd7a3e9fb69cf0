package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.wallet.BalanceActivity;
import com.obvanex.carpool.activity.wallet.BindBankCardActivity;
import com.obvanex.carpool.activity.wallet.WalletActivity;
import com.obvanex.carpool.activity.wallet.WithdrawalActivity;
import com.obvanex.carpool.stubs.backend.BackendServer;

import app.cardcheck.CardBinQueryThread;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The wallet, its transactions, binding a bank card and withdrawing. */
public class WalletTest extends PhoneTest {
    private static final String CARD = "6222020000000000000";
    private static final String ID_NUMBER = "11010519491231002X";

    /** A signed-in driver with a fare balance, earnings booked this and last month, and a bound card. */
    private String driverWithEarnings(String mobile, float balance, int thisMonth, int lastMonth) {
        signedIn(mobile, "driver");
        String id = backend.lastUserId;
        JsonObject wallet = new JsonObject();
        wallet.addProperty("fare_balance", balance);
        backend.wallets.put(id, wallet);
        Calendar when = Calendar.getInstance();
        for (int i = 0; i < thisMonth + lastMonth; i++) {
            if (i == thisMonth) {
                when.add(Calendar.MONTH, -1);
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", "t" + mobile + i);
            t.addProperty("user_id", id);
            t.addProperty("wallet", "fare");
            t.addProperty("type", "deposit");
            t.addProperty("amount", 2f);
            t.addProperty("desc", "行程收入" + i);
            t.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when.getTime()));
            backend.transactions.add(0, t);
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", "card" + mobile);
        card.addProperty("user_id", id);
        card.addProperty("bank_name", "中国工商银行");
        card.addProperty("account_number", CARD);
        card.addProperty("mobile", mobile);
        card.addProperty("name", "张三");
        backend.bankCards.put("card" + mobile, card);
        return id;
    }

    /** How many requests the signed-in user made to the path. */
    private long count(String path) {
        String user = "users/" + backend.lastUserId + "/";
        return backend.received().stream().filter(r -> r.path.startsWith(user) && r.path.endsWith(path)).count();
    }

    private BackendServer.Received last(String path) {
        BackendServer.Received found = null;
        for (BackendServer.Received r : backend.received()) {
            if (r.path.startsWith("users/" + backend.lastUserId + "/") && r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }

    /** The rows the balance list shows: summary titles and values, transaction descriptions. */
    private static String rows(BalanceActivity balance) {
        StringBuilder rows = new StringBuilder();
        for (BalanceActivity.ListItem item : balance.shownItems) {
            rows.append(item.title != null ? item.title + " " + item.value : item.getDesc()).append('\n');
        }
        return rows.toString();
    }

    /** A passenger on the bank-card form with its fields typed in (the card number checked on leaving it). */
    private void onTheCardForm(String mobile, String name, String idNumber, String card, String cardMobile) throws Exception {
        signedIn(mobile, "passenger");
        launch();
        run("tap #from_top_layout_avatar_view", "tap 钱包", "tap 银行卡");
        run("type #name_input " + name, "type #id_input " + idNumber, "type #card_number_input " + card,
                "type #mobile_input " + cardMobile);
        // leaving the card number looked it up on a thread of its own: its answer comes to the screen
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof CardBinQueryThread) {
                thread.join(10000);
            }
        }
        run("wait");
    }

    @Test
    public void theWalletShowsTheServersBalancesAndTheBoundCard() throws Exception {
        String id = driverWithEarnings("13900001301", 50f, 1, 0);
        launch();
        String shown = run("tap #button_add", "tap 钱包", "texts");
        assertTrue(shown, shown.contains("50.0  #wallet_fare_balance_routine_balance"));
        assertTrue(shown, shown.contains("已绑定  #wallet_bank_card_value"));
        assertEquals(1, count("users/" + id + "/wallet"));
    }

    @Test
    public void theBalanceLoadsEveryPageOfTheMonthThenTheMonthBefore() throws Exception {
        driverWithEarnings("13900001302", 50f, 22, 2);
        launch();
        run("tap #button_add", "tap 钱包", "tap #wallet_fare_balance_routine_balance");
        BalanceActivity balance = (BalanceActivity) screen();
        // 22 rows come in two pages; the month's summary heads them
        assertEquals("2", last("wallet/transactions").query.get("page"));
        assertEquals(23, balance.allTransactions.size());
        assertTrue(rows(balance), rows(balance).startsWith(String.format(Locale.US, "%d年%02d月总收/支 44.0/0.0",
                Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1)));

        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        run("tap #month_text");
        assertEquals(String.format(Locale.US, "%d-%02d", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1),
                last("wallet/transactions").query.get("month"));
        assertEquals(26, balance.allTransactions.size());
        assertTrue(rows(balance), rows(balance).contains("总收/支 4.0/0.0\n行程收入22\n行程收入23\n"));

        run("tap 支出");
        assertEquals(balance.withdrawItems, balance.shownItems);
    }

    @Test
    public void aCardIsBoundWithTheSmsCodeAndUnbound() throws Exception {
        onTheCardForm("13900001303", "张三", ID_NUMBER, CARD, "13900001303");
        String sent = run("tap 绑定", "texts");
        assertTrue(sent, sent.contains("验证码已发送至 139****1303"));
        BackendServer.Received bind = last("bank-cards/bind");
        assertTrue(bind.body, bind.body.contains("\"account_number\":\"" + CARD + "\"")
                && bind.body.contains("\"mobile\":\"13900001303\"") && bind.body.contains("\"bank_name\":\"中国工商银行\""));
        assertTrue(backend.bankCards.values().stream().noneMatch(c -> CARD.equals(c.get("account_number").getAsString())
                && backend.lastUserId.equals(c.get("user_id").getAsString())));

        run("type " + backend.smsCodes.get("13900001303"), "tap 下一步");
        String bound = run("tap 查看银行卡", "texts");
        assertTrue(bound, bound.contains("0000  #bound_card_number") && bound.contains("张**  #bound_name"));
        String userId = backend.lastUserId;
        assertEquals(1, backend.bankCards.values().stream().filter(c -> userId.equals(c.get("user_id").getAsString())).count());

        run("tap 解绑", "tap 仍要解绑", "tap 好的");
        assertEquals(0, backend.bankCards.values().stream().filter(c -> userId.equals(c.get("user_id").getAsString())).count());
        assertTrue(((BindBankCardActivity) screen()).bankLayout.isShown());
    }

    @Test
    public void aWrongOrShortSmsCodeBindsNoCard() throws Exception {
        onTheCardForm("13900001304", "张三", ID_NUMBER, CARD, "13900001304");
        run("tap 绑定", "type 12", "tap 下一步");
        assertEquals(0, count("verify-sms-code"));
        String code = backend.smsCodes.get("13900001304");
        String refused = run("type " + (code.equals("000000") ? "111111" : "000000"), "tap 下一步", "texts");
        assertTrue(refused, refused.contains("您输入的短信验证码不匹配"));
        // another code only once the 60 s countdown has run
        assertTrue(run("tap 重新获取").contains("is disabled"));
        run("wait 61000", "tap 重新获取");
        assertEquals(2, count("bank-cards/bind"));
        String userId = backend.lastUserId;
        assertTrue(backend.bankCards.values().stream().noneMatch(c -> userId.equals(c.get("user_id").getAsString())));
    }

    @Test
    public void theBackKeyClosesTheSmsDialogFirstThenTheForm() throws Exception {
        onTheCardForm("13900001310", "张三", ID_NUMBER, CARD, "13900001310");
        assertTrue(run("tap 绑定", "texts").contains("验证银行预留手机号"));
        String form = run("back", "texts");
        assertTrue(form, form.contains("[" + CARD + "]") && !form.contains("验证银行预留手机号"));
        run("back");
        assertEquals(WalletActivity.class, screen().getClass());
    }

    @Test
    public void aCreditCardGetsTheErrorLineAndNoBindButton() throws Exception {
        onTheCardForm("13900001305", "张三", ID_NUMBER, "4380880000000007", "13900001305");
        String shown = run("texts");
        assertTrue(shown, shown.contains("请输入正确的储蓄卡号  #card_number_error"));
        assertFalse(((BindBankCardActivity) screen()).submitRow.isShown());
    }

    @Test
    public void aCardLookupThatCannotReachItsServiceRefusesTheCard() throws Exception {
        String service = System.getProperty("carpool.cardbin.url");
        System.setProperty("carpool.cardbin.url", "http://127.0.0.1:1/validateAndCacheCardInfo.json?cardNo=");
        try {
            onTheCardForm("13900001309", "张三", ID_NUMBER, CARD, "13900001309");
        } finally {
            System.setProperty("carpool.cardbin.url", service);
        }
        assertTrue(run("texts").contains("请输入正确的储蓄卡号  #card_number_error"));
        assertFalse(((BindBankCardActivity) screen()).submitRow.isShown());
    }

    @Test
    public void theFormRefusesABadMobileNameOrIdNumber() throws Exception {
        onTheCardForm("13900001308", "张三", ID_NUMBER, CARD, "1390000");
        String mobile = run("tap 绑定", "texts");
        assertTrue(mobile, mobile.contains("请输入正确的手机号"));
        run("type #mobile_input 13900001308", "type #name_input 张");
        assertTrue(run("tap 绑定", "texts").contains("请输入正确的名字"));
        run("type #name_input 张三", "type #id_input 110105194912310021");
        assertTrue(run("tap 绑定", "texts").contains("请输入正确的身份证号"));
        assertEquals(0, count("bank-cards/bind"));
    }

    @Test
    public void aWithdrawalGoesToTheCardAndShowsInTheList() throws Exception {
        String id = driverWithEarnings("13900001306", 50f, 1, 0);
        launch();
        run("tap #button_add", "tap 钱包", "tap #wallet_fare_balance_routine_balance", "tap 提现");
        String label = run("texts");
        assertTrue(label, label.contains("中国工商银行 尾号0000"));
        String done = run("type #withdrawal_amount_input 12.34", "tap 确认提现", "texts");
        assertTrue(done, done.contains("提现申请成功"));
        BackendServer.Received withdraw = last("wallet/withdraw");
        assertTrue(withdraw.body, withdraw.body.contains("amount=1234") && withdraw.body.contains("account_id=card13900001306"));

        run("tap 知道了", "tap 支出");
        assertEquals(BalanceActivity.class, screen().getClass());
        String list = rows((BalanceActivity) screen());
        assertTrue(list, list.contains("总支出 12.3\n提现到中国工商银行\n"));
        assertEquals(37.66f, backend.wallets.get(id).get("fare_balance").getAsFloat(), 0.001f);

        // one withdrawal a day
        String again = run("tap 提现", "texts");
        assertTrue(again, again.contains("每日可提现一次，您今日已经提现"));
    }

    @Test
    public void anAmountOutsideTheLimitsIsRefused() throws Exception {
        driverWithEarnings("13900001307", 50f, 1, 0);
        launch();
        run("tap #button_add", "tap 钱包", "tap #wallet_fare_balance_routine_balance", "tap 提现");
        assertTrue(run("tap 确认提现", "texts").contains("请输入要提现的金额"));
        assertTrue(run("type #withdrawal_amount_input 50.01", "tap 确认提现", "texts").contains("取现金额不能超过可提现金额"));
        assertTrue(run("type #withdrawal_amount_input .", "tap 确认提现", "texts").contains("请输入正确的金额"));
        assertEquals(0, count("wallet/withdraw"));

        // the server's minimum
        String refused = run("type #withdrawal_amount_input 9.99", "tap 确认提现", "texts");
        assertTrue(refused, refused.contains("提现限额为10元-50元"));
        assertEquals(WithdrawalActivity.class, screen().getClass());
    }
}
