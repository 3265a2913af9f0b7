package com.valmevex.opensdk.pay.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.valmevex.opensdk.SdkTestBase;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.pay.bean.PayArgs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.PlatformServer;

/** pay() and the pay centre's views, against the platform's and the payment plugin's stand-ins. */
public class PayCenterJobsTest extends SdkTestBase {
    private final List<String> payReports = new ArrayList<String>();
    private final LvanCallbackListener<PayArgs> payListener = new LvanCallbackListener<PayArgs>() {
        public void callback(int code, PayArgs args) {
            payReports.add(code + ":" + args.lvanOrderId);
        }
    };
    private PlatformServer.Account player;
    private ActivityController<LvanPayCenterActivity> controller;

    private LvanPayCenterActivity openPayCenter(float amount) throws Exception {
        if (player == null) {
            player = server.addAccount("paul" + System.nanoTime() % 100000, "secret1", "");
            player.scores = 500;
            player.coins = 20;
            passwordLogin(player.username, "secret1");
        }
        await(() -> AppContext.get(PlatformServer.BASE + "/static/banner_pay.png") != null);
        PayArgs args = new PayArgs();
        args.customerOrderId = "cp-1";
        args.productName = "60 宝石";
        args.productId = "gems60";
        args.body = "60 宝石";
        args.extra = "";
        args.zoneName = "s1";
        args.amount = amount;
        sdk.pay(activity, args, payListener);
        Intent started = shadowOf(activity).getNextStartedActivity();
        controller = Robolectric.buildActivity(LvanPayCenterActivity.class, started).setup();
        LvanPayCenterActivity pay = controller.get();
        await(() -> text(pay, "cb_integral").contains("积分余额：" + player.scores + "）"));
        return pay;
    }

    private static String text(Object root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private static void pickChannel(LvanPayCenterActivity pay, int position) {
        GridView grid = (GridView) view(pay, "grid");
        grid.performItemClick(null, position, position);
    }

    @Test
    public void payNeedsALogin() throws Exception {
        initSdk();
        sdk.pay(activity, new PayArgs(), payListener);
        assertEquals("尚未登录，不能调用支付功能", toast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theScreenShowsTheOrderTheBalancesAndTheChannels() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        assertEquals("6.0", text(pay, "input_paynum_edittext"));
        assertEquals("60 宝石", text(pay, "exchangetextlabel"));
        assertEquals(player.username, text(pay, "pay_user"));
        assertTrue(text(pay, "cb_coins").contains("20"));
        assertEquals("充值满100元送10积分", text(pay, "tv_notice"));
        assertEquals(View.VISIBLE, view(pay, "iv_pay_banner").getVisibility());
        for (String row : new String[] {"ll_integral", "ll_ticket", "ll_coins"}) {
            assertEquals(View.VISIBLE, view(pay, row).getVisibility());
        }
        GridView grid = (GridView) view(pay, "grid");
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("插件支付", text(first, "channel_label"));
    }

    @Test
    public void deductionRules() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        ((android.widget.CheckBox) view(pay, "cb_coins")).setChecked(true);
        type(pay, "et_use_coins", "100");
        assertEquals("本单最多使用20星河币", toast());
        assertEquals("20", text(pay, "et_use_coins"));
        assertTrue(text(pay, "tv_pay").contains("4.0 元"));

        type(pay, "et_use_coins", "");
        ((android.widget.CheckBox) view(pay, "cb_integral")).setChecked(true);
        type(pay, "et_use_integral", "700");
        assertEquals("本单最多使用500积分", toast());
        assertEquals("500", text(pay, "et_use_integral"));
        assertEquals(500, pay.payOrder.getUsedIntegral());
        assertEquals(100, pay.payOrder.getPayNum());

        type(pay, "et_use_integral", "300");
        type(pay, "et_use_coins", "30");
        assertEquals("本单最多使用20星河币", toast());
        type(pay, "et_use_coins", "20");
        assertEquals("本单最多使用20星河币", toast());
        assertEquals(300, pay.payOrder.getUsedIntegral());
        assertEquals(20, pay.payOrder.getUsedCoins());
        assertEquals(100, pay.payOrder.getPayNum());

        player.scores = 0;
        LvanPayCenterActivity cents = openPayCenter(0.53f);
        assertTrue(text(cents, "tv_pay").contains("0.53 元"));
    }

    @Test
    public void theCouponIsConfirmedByTheServerAndCanBeChangedAgain() throws Exception {
        server.addCoupon("C2", 200);
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        ((android.widget.CheckBox) view(pay, "cb_ticket")).setChecked(true);
        pickChannel(pay, 0);
        assertEquals("请确定需要使用的优惠券", toast());
        type(pay, "et_code", "NOPE");
        click(pay, "bt_ticket");
        assertEquals("兑换券无效", text(awaitDialogWith("iw_dialog_content"), "iw_dialog_content"));
        android.widget.CheckBox points = (android.widget.CheckBox) view(pay, "cb_integral");
        points.setChecked(true);
        type(pay, "et_use_integral", "300");
        points.setChecked(false);
        type(pay, "et_code", "C2");
        click(pay, "bt_ticket");
        await(() -> !view(pay, "et_code").isEnabled());
        assertEquals("修改", text(pay, "bt_ticket"));
        assertTrue(text(pay, "tv_counteract_ticket").contains("-2.0 元"));
        assertTrue(text(pay, "tv_pay").contains("4.0 元"));
        assertEquals(0, pay.payOrder.getUsedIntegral());
        click(pay, "bt_ticket");
        assertTrue(view(pay, "et_code").isEnabled());
        assertEquals("确定", text(pay, "bt_ticket"));
    }

    @Test
    public void channelLimits() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(2000f);
        pickChannel(pay, 1);
        assertEquals("该渠道最大支付金额为1000.0元", toast());
        ((android.widget.CheckBox) view(pay, "cb_integral")).setChecked(true);
        LvanPayCenterActivity small = openPayCenter(1.5f);
        pickChannel(small, 2);
        assertEquals("该渠道最小支付金额为2.0元", toast());
    }

    @Test
    public void thePluginChannelSignsThePaymentAndReportsThePluginsAnswer() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        pickChannel(pay, 0);
        await(() -> !payReports.isEmpty());
        String order = pay.payArgs.lvanOrderId;
        assertEquals("[-500:" + order + "]", payReports.toString());
        assertTrue(IpaynowPlugin.lastMessage.contains("mhtOrderNo=" + order));
        assertTrue(IpaynowPlugin.lastMessage.contains("&mhtSignType=MD5&mhtSignature="));
        assertTrue(latestDialog().isShowing());

        IpaynowPlugin.answerNext("00", "支付成功");
        LvanPayCenterActivity paid = openPayCenter(6.0f);
        pickChannel(paid, 0);
        await(paid::isFinishing);
        assertEquals(3, Integer.parseInt(payReports.get(1).split(":")[0]));
    }

    @Test
    public void pluginResultCodes() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        String[][] answers = {{"01", "-2", "余额不足"}, {"02", "-500", "支付未完成，点击确定退出支付中心"}, {"03", "-2", "交易异常"},
                {"", "-2", "支付未完成，点击确定退出支付中心"}, {"00", "3", null}};
        for (String[] answer : answers) {
            Intent data = new Intent().putExtra("respCode", answer[0]).putExtra("respMsg", answer[2]);
            pay.onActivityResult(1, -1, data);
            assertEquals(answer[1], payReports.get(payReports.size() - 1).split(":")[0]);
            if (answer[2] != null) {
                assertEquals(answer[2], text(latestDialog(), "iw_dialog_content"));
            }
        }
        assertTrue(pay.isFinishing());
    }

    @Test
    public void thePrepaidCardIsCheckedSentAndAnswered() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        pickChannel(pay, 1);
        Dialog card = latestDialog();
        click(card, "junwangcard_textview_paycount");
        ListView items = (ListView) view(latestDialog(), "dialog_listview");
        assertEquals(5, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        assertEquals("20", text(card, "junwangcard_textview_paycount"));
        click(card, "btn_ok");
        assertEquals("骏网卡号不能为空", toast());
        type(card, "junwang_input_cardno", "CARD-X");
        click(card, "btn_ok");
        assertEquals("骏网卡密码不能为空", toast());
        type(card, "junwang_input_cardpwd", "pw");
        server.issueCard("CARD-X", "other", 2000);
        click(card, "btn_ok");
        await(() -> !payReports.isEmpty());
        assertEquals("-2", payReports.get(0).split(":")[0]);
        assertEquals("您输入的卡号或密码错误", text(awaitDialogWith("iw_dialog_content"), "iw_dialog_content"));

        server.issueCard("CARD-1", "pw", 2000);
        LvanPayCenterActivity paid = openPayCenter(6.0f);
        pickChannel(paid, 1);
        card = latestDialog();
        type(card, "junwang_input_cardno", "CARD-1");
        type(card, "junwang_input_cardpwd", "pw");
        click(card, "btn_ok");
        await(paid::isFinishing);
        assertEquals("3:" + paid.payArgs.lvanOrderId, payReports.get(1));
        assertTrue(server.order(paid.payArgs.lvanOrderId).paid);
    }

    @Test
    public void theWebChannelOpensTheOrderPageWhichReportsTheResult() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        pickChannel(pay, 2);
        android.webkit.WebView web = (android.webkit.WebView) view(pay, "payment_webview");
        await(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(pay, "bodyrel").getVisibility());
        String order = pay.payArgs.lvanOrderId;
        assertEquals(PlatformServer.BASE + "/pay/page?order=" + order, shadowOf(web).getLastLoadedUrl());
        server.markPaid(order);
        Object page = shadowOf(web).getJavascriptInterface("iwgame");
        page.getClass().getMethod("payResult", int.class).invoke(page, 3);
        await(pay::isFinishing);
        assertEquals("[3:" + order + "]", payReports.toString());
    }

    @Test
    public void backShowsTheResultDialogForTheCurrentState() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        click(pay, "back");
        Dialog result = latestDialog();
        assertEquals("确定要放弃本次支付吗？", text(result, "iw_dialog_content"));
        click(result, "btn_cancel");
        assertFalse(pay.isFinishing());
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(latestDialog(), "btn_ok");
        assertTrue(pay.isFinishing());
        assertEquals("[-500:null]", payReports.toString());
    }

    @Test
    public void closingTheScreenClosesTheCardDialog() throws Exception {
        LvanPayCenterActivity pay = openPayCenter(6.0f);
        pickChannel(pay, 1);
        Dialog card = latestDialog();
        controller.pause().stop().destroy();
        assertFalse(card.isShowing());
    }
}
