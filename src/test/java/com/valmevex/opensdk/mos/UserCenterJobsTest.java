/*
 * Tests what a logged-in player sees: the floating button that AssistiveOverlay puts up, the menu
 * a tap on it opens, and the user centre's activities reached from that menu. Most tests add an
 * account to the PlatformServer and log in through passwordLogin. They then reach the button's
 * ImageView by reflection and drive it with synthetic touch events. Robolectric records started
 * activities without launching them, so each test takes the recorded Intent and builds the
 * activity from it with Robolectric.buildActivity, handing results back through receiveResult.
 * Screen and toast texts are compared with the SDK's own strings.
 */
package com.valmevex.opensdk.mos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmevex.opensdk.SdkTestBase;
import com.valmevex.opensdk.mos.activity.AlterPasswordActivity;
import com.valmevex.opensdk.mos.activity.IntegralIntroActivity;
import com.valmevex.opensdk.mos.activity.IntegralRecordActivity;
import com.valmevex.opensdk.mos.activity.PayRecordActivity;
import com.valmevex.opensdk.mos.activity.PhoneBindActivity;
import com.valmevex.opensdk.mos.activity.ServiceActivity;
import com.valmevex.opensdk.mos.activity.UserCenterActivity;
import com.valmevex.opensdk.operate.LoginController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.PlatformServer;

/** The floating button, its menu, and the user centre's screens of a logged-in player. */
public class UserCenterJobsTest extends SdkTestBase {

    /**
     * Reads the static AssistiveOverlay instance and its assistiveBox field. With no overlay yet,
     * box.get(null) on an instance field throws NullPointerException, so call it only after login.
     */
    private ImageView floatingButton() throws Exception {
        Field instance = com.valmevex.opensdk.mos.assist.AssistiveOverlay.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field box = instance.getType().getDeclaredField("assistiveBox");
        box.setAccessible(true);
        return (ImageView) box.get(instance.get(null));
    }

    /**
     * Down time, event time and meta state are all 0. The event goes straight to the view's
     * dispatchTouchEvent, so the view's own touch handling runs with these coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A down and an up at the same point, with no move in between, are expected to count as a tap
     * that shows the menu. The latest PopupWindow known to the application is returned, which
     * would be an older one if the tap opened none.
     */
    private PopupWindow tapButtonForMenu() throws Exception {
        ImageView button = floatingButton();
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_UP, 10, 100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Takes the oldest started intent not yet read, so each call moves on to the next one.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds UserCenterActivity from the exact intent that the ll_user row started, so any extras
     * the SDK put in it reach the screen.
     */
    private UserCenterActivity openUserCenter() throws Exception {
        PopupWindow menu = tapButtonForMenu();
        click(menu.getContentView(), "ll_user");
        return Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup().get();
    }

    /**
     * Asserts that clicking row started exactly this activity class before building the activity
     * from that intent.
     */
    private <T extends Activity> T openFrom(Activity from, String row, Class<T> screen) {
        click(from, row);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Gives ActivityManager a single running process with the game's package name, pid 1, no
     * package list and the given importance, for onStop to read.
     */
    private void setProcessImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, new String[0]);
        process.importance = importance;
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    /**
     * With importance FOREGROUND, onStop keeps the button shown. With CACHED it removes it,
     * onResume shows it again, and logout removes it. The button's window type must be
     * TYPE_APPLICATION_OVERLAY.
     */
    @Test
    public void floatingButtonFollowsTheGameToTheFrontAndBack() throws Exception {
        server.addAccount("hank01", "secret1", "");
        passwordLogin("hank01", "secret1");
        assertTrue(overlayShown());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) floatingButton().getLayoutParams()).type);
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        sdk.onStop(activity);
        assertTrue("another activity of the game is in front", overlayShown());
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        sdk.onStop(activity);
        assertFalse(overlayShown());
        sdk.onResume(activity);
        assertTrue(overlayShown());
        sdk.logout();
        assertFalse(overlayShown());
    }

    /**
     * A drag from x 10 to width - 20 ends nearer the right edge. The saved side is therefore right
     * (isAlignLeft false), and positionX equals the full width, for example 320 on a 320-pixel
     * display. After 5 seconds of looper time, the drawable is the right-side half-hidden one, and
     * the menu for a right-side button hides tv_right.
     */
    @Test
    public void dragSnapsToTheNearerSideSavesItAndHalfHides() throws Exception {
        server.addAccount("hank02", "secret1", "");
        passwordLogin("hank02", "secret1");
        ImageView button = floatingButton();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_MOVE, width - 20, 200);
        touch(button, MotionEvent.ACTION_UP, width - 20, 200);
        android.content.SharedPreferences prefs = activity.getSharedPreferences("iw_sp", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("isAlignLeft", true));
        assertEquals(width, prefs.getFloat("positionX", 0), 0);
        idleFor(5000);
        assertEquals(activity.getResources().getIdentifier("lvansdk_hide_right", "drawable", activity.getPackageName()),
                shadowOf(button.getDrawable()).getCreatedFromResId());
        PopupWindow menu = tapButtonForMenu();
        assertTrue(menu.isShowing());
        assertEquals(View.INVISIBLE, view(menu.getContentView(), "tv_right").getVisibility());
    }

    /**
     * Each row is tapped in a freshly shown menu. ll_shop must start an intent whose data is the
     * server's /store/app.apk address, ll_service must start ServiceActivity, and ll_user must
     * start UserCenterActivity.
     */
    @Test
    public void menuOpensTheUserCentreTheStoreAndTheService() throws Exception {
        server.addAccount("hank03", "secret1", "");
        passwordLogin("hank03", "secret1");
        click(tapButtonForMenu().getContentView(), "ll_shop");
        assertEquals(PlatformServer.BASE + "/store/app.apk", nextStarted().getDataString());
        click(tapButtonForMenu().getContentView(), "ll_service");
        assertEquals(ServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(tapButtonForMenu().getContentView(), "ll_user");
        assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The banner's address is awaited in AppContext first, so the centre can find it when built. A
     * password account shows its name, the unbound label, the banner and the change-password row.
     */
    @Test
    public void userCentreShowsTheAccountAndItsBanner() throws Exception {
        server.addAccount("hank04", "secret1", "");
        passwordLogin("hank04", "secret1");
        await(() -> com.valmevex.opensdk.config.AppContext.get(PlatformServer.BASE + "/static/banner_user.png") != null);
        UserCenterActivity centre = openUserCenter();
        assertEquals("hank04", ((TextView) view(centre, "center_username")).getText().toString());
        assertEquals("未绑定", ((TextView) view(centre, "tv_bind")).getText().toString());
        assertEquals(View.VISIBLE, view(centre, "iv_user_banner").getVisibility());
        assertEquals(View.VISIBLE, view(centre, "ll_alterpwd").getVisibility());
    }

    /**
     * Logs in through the phone dialog that login shows first: ask for a code, wait until the
     * server has issued one for the number, type it in and submit. A phone account gets no
     * change-password row, and tv_bind shows its number in full.
     */
    @Test
    public void phoneAccountsHaveNoChangePasswordRow() throws Exception {
        initSdk();
        sdk.login(activity, listener);
        Dialog phone = latestDialog();
        type(phone, "loginphone_txt", "13600136000");
        click(phone, "login_getcode");
        await(() -> server.smsCode("13600136000") != null);
        type(phone, "txt_logincode", server.smsCode("13600136000"));
        click(phone, "phonelogin");
        await(() -> !reports.isEmpty());
        UserCenterActivity centre = openUserCenter();
        assertEquals(View.GONE, view(centre, "ll_alterpwd").getVisibility());
        assertEquals("13600136000", ((TextView) view(centre, "tv_bind")).getText().toString());
    }

    @Test
    public void changePasswordChecksItsInputAndTheNewPasswordLogsIn() throws Exception {
        server.addAccount("ivan01", "secret1", "");
        passwordLogin("ivan01", "secret1");
        UserCenterActivity centre = openUserCenter();
        click(centre, "ll_alterpwd");
        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        AlterPasswordActivity screen = Robolectric.buildActivity(AlterPasswordActivity.class, request.intent).setup().get();
        // Each case must be refused with its toast at once, before any request is sent: empty old,
        // new and repeat fields in turn, then "new!" with a bad format, then two new passwords
        // that differ.
        String[][] cases = {{"", "", "", "原密码不能为空"}, {"secret1", "", "", "新密码不能为空"}, {"secret1", "newpass1", "", "确认密码不能为空"},
                {"secret1", "new!", "new!", "密码格式错误"}, {"secret1", "newpass1", "newpass2", "您输入的密码前后不一致，请重新输入"}};
        for (String[] c : cases) {
            type(screen, "et_oldp", c[0]);
            type(screen, "et_newp", c[1]);
            type(screen, "et_repeatp", c[2]);
            click(screen, "bt_commit");
            assertEquals(c[3], toast());
        }
        type(screen, "et_oldp", "wrong12");
        type(screen, "et_newp", "newpass1");
        type(screen, "et_repeatp", "newpass1");
        click(screen, "bt_commit");
        await(() -> "原密码错误".equals(toast()));
        // A wrong old password is refused by the server, and afterwards no dialog may be left
        // showing over the screen.
        assertFalse("the screen is not blocked", latestDialog().isShowing());
        type(screen, "et_oldp", "secret1");
        // The repeat field keeps "newpass1" from before, while the new field has a trailing space.
        // This pair is expected to be accepted, and "newpass1" logs in afterwards.
        type(screen, "et_newp", "newpass1 ");
        click(screen, "bt_commit");
        await(screen::isFinishing);
        // Robolectric delivers no result between activities built separately, so the screen's
        // result code and intent are passed to the centre through receiveResult.
        shadowOf(centre).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("密码修改成功", toast());

        reports.clear();
        // showUserLogin(false) opens the username dialog directly. The new password must log in
        // with the same account's uid.
        LoginController.getInstance(activity).showUserLogin(false);
        Dialog login = latestDialog();
        type(login, "txt_username", "ivan01");
        type(login, "txt_password", "newpass1");
        click(login, "login");
        await(() -> !reports.isEmpty());
        assertEquals(server.account("ivan01").uid, sdk.getUid());
    }

    /**
     * A 10-digit number starting with 2 is refused locally. A valid number starts a countdown on
     * tv_verify ending in 秒. An empty code and "1" are refused, and the server's code binds the
     * phone. The centre masks the middle four digits, so 13500135000 shows as 135****5000, while
     * the server keeps the full number.
     */
    @Test
    public void bindPhoneWithTheSmsCodeShowsTheMaskedNumber() throws Exception {
        server.addAccount("jack01", "secret1", "");
        passwordLogin("jack01", "secret1");
        UserCenterActivity centre = openUserCenter();
        click(centre, "ll_bind");
        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        PhoneBindActivity screen = Robolectric.buildActivity(PhoneBindActivity.class, request.intent).setup().get();
        type(screen, "et_username", "2350013500");
        click(screen, "tv_verify");
        assertEquals("手机号码为空或格式错误", toast());
        type(screen, "et_username", "13500135000");
        click(screen, "tv_verify");
        await(() -> ((TextView) view(screen, "tv_verify")).getText().toString().endsWith("秒"));
        click(screen, "bt_commit");
        assertEquals("请输入验证码", toast());
        type(screen, "et_code", "1");
        click(screen, "bt_commit");
        await(() -> "验证码错误".equals(toast()));
        type(screen, "et_code", server.smsCode("13500135000"));
        click(screen, "bt_commit");
        await(screen::isFinishing);
        shadowOf(centre).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("135****5000", ((TextView) view(centre, "tv_bind")).getText().toString());
        assertEquals("13500135000", server.account("jack01").phone);
    }

    /**
     * With 25 records and 20 to a page, the adapter first counts 21: 20 records plus the loading
     * footer that ListView wraps in. Scrolling to the end and reporting idle loads the last 5,
     * giving 25 with no footer; a further idle call loads nothing.
     */
    @Test
    public void payRecordsComeTwentyAPageUntilTheEnd() throws Exception {
        PlatformServer.Account kate = server.addAccount("kate01", "secret1", "");
        for (int i = 0; i < 25; i++) {
            server.addPayRecord(kate, "宝石" + i, 100 + i);
        }
        passwordLogin("kate01", "secret1");
        PayRecordActivity records = openFrom(openUserCenter(), "ll_paylist", PayRecordActivity.class);
        ListView list = (ListView) view(records, "lv_pay_record");
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        list.setSelection(list.getCount() - 1);
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // 0 is SCROLL_STATE_IDLE; the scroll listener is called directly with the list already at
        // its end.
        records.onScrollStateChanged(list, 0);
        await(() -> list.getAdapter().getCount() == 25);
        records.onScrollStateChanged(list, 0);
        assertEquals(0, list.getFooterViewsCount());
    }

    /**
     * Two idle calls in a row while the next page is loading must fetch it only once. The count
     * goes from 22 (header, 20 records, footer) to 26 (header and 25 records). After half a second
     * of real time and more looper time, no duplicate page has been added.
     */
    @Test
    public void aPointsPageIsAskedForOnceWhenScrolledTwiceWhileItLoads() throws Exception {
        PlatformServer.Account lily = server.addAccount("lily02", "secret1", "");
        passwordLogin("lily02", "secret1");
        for (int i = 0; i < 25; i++) {
            server.addScoreChange(lily, "签到", 1);
        }
        IntegralRecordActivity points = openFrom(openUserCenter(), "ll_integral", IntegralRecordActivity.class);
        ListView list = (ListView) view(points, "lv_integral_record");
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
        list.setSelection(list.getCount() - 1);
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        points.onScrollStateChanged(list, 0);
        points.onScrollStateChanged(list, 0);
        await(() -> list.getAdapter().getCount() == 26);
        Thread.sleep(500);
        idleFor(100);
        assertEquals(26, list.getAdapter().getCount());
    }

    /**
     * With no pay records, the empty view tv_empty must become visible.
     */
    @Test
    public void anAccountWithoutRecordsSeesTheEmptyView() throws Exception {
        server.addAccount("kate02", "secret1", "");
        passwordLogin("kate02", "secret1");
        PayRecordActivity records = openFrom(openUserCenter(), "ll_paylist", PayRecordActivity.class);
        await(() -> view(records, "tv_empty").getVisibility() == View.VISIBLE);
    }

    /**
     * Changes of 10 and 30 give a balance of 40 in the list's header. The list counts 3 items, the
     * header and two records, with no footer for a short page. tv_intro opens
     * IntegralIntroActivity, whose policy text, once loaded, starts with the expected line.
     */
    @Test
    public void pointsShowTheBalanceTheRecordsTheExchangeButtonAndThePolicy() throws Exception {
        PlatformServer.Account lily = server.addAccount("lily01", "secret1", "");
        passwordLogin("lily01", "secret1");
        server.addScoreChange(lily, "签到", 10);
        server.addScoreChange(lily, "充值奖励", 30);
        IntegralRecordActivity points = openFrom(openUserCenter(), "ll_integral", IntegralRecordActivity.class);
        ListView list = (ListView) view(points, "lv_integral_record");
        await(() -> "40".equals(((TextView) view(list, "tv_integral")).getText().toString()));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, view(list, "bt_exchange").getVisibility());
        click(list, "tv_intro");
        IntegralIntroActivity intro = Robolectric.buildActivity(IntegralIntroActivity.class,
                shadowOf(points).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) view(intro, "tv_policy")).getText().toString().startsWith("1积分=0.01元"));
    }

    /**
     * The phone line must start ACTION_DIAL with tel: and the shown number. The mail line may
     * start a chooser, which is unwrapped through EXTRA_INTENT, and the first EXTRA_EMAIL address
     * must be the shown address.
     */
    @Test
    public void customerServiceDialsAndMailsItsLines() throws Exception {
        server.addAccount("mike01", "secret1", "");
        passwordLogin("mike01", "secret1");
        click(tapButtonForMenu().getContentView(), "ll_service");
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, nextStarted()).setup().get();
        click(service, "tv_tel");
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((TextView) view(service, "tv_tel")).getText(), dial.getDataString());
        click(service, "tv_email");
        Intent mail = shadowOf(service).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
            mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(((TextView) view(service, "tv_email")).getText().toString(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * The switch-user listener, not the login listener, receives the result of logging in again.
     * bt_exit and the confirm button finish the centre and show the username dialog. Logging in as
     * nick02 then gives exactly one "2:登录成功" entry and nick02's uid.
     */
    @Test
    public void switchAccountFromTheUserCentreReportsToTheSwitchUserListener() throws Exception {
        server.addAccount("nick01", "secret1", "");
        server.addAccount("nick02", "secret2", "");
        final List<String> switched = new ArrayList<String>();
        sdk.setSwitchUserListener(activity, (code, info) -> switched.add(code + ":" + info));
        passwordLogin("nick01", "secret1");
        UserCenterActivity centre = openUserCenter();
        click(centre, "bt_exit");
        click(latestDialog(), "btn_ok");
        assertTrue(centre.isFinishing());
        Dialog login = latestDialog();
        assertTrue(login.isShowing());
        type(login, "txt_username", "nick02");
        type(login, "txt_password", "secret2");
        click(login, "login");
        await(() -> !switched.isEmpty());
        assertEquals("[2:登录成功]", switched.toString());
        assertEquals(server.account("nick02").uid, sdk.getUid());
    }

    /**
     * The register dialog's tv_rule starts AlterPasswordActivity from the game activity. There,
     * the screen shows the expected title and a visible tv_rule whose text starts the same way,
     * and it hides ll_alterpwd.
     */
    @Test
    public void theRegisterDialogOpensTheUserAgreement() throws Exception {
        initSdk();
        click(openUsernameLogin(), "register_account");
        click(latestDialog(), "tv_rule");
        AlterPasswordActivity agreement = Robolectric.buildActivity(AlterPasswordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("用户服务协议", ((TextView) view(agreement, "tv_title")).getText().toString());
        assertEquals(View.VISIBLE, view(agreement, "tv_rule").getVisibility());
        assertTrue(((TextView) view(agreement, "tv_rule")).getText().toString().startsWith("用户服务协议"));
        assertEquals(View.GONE, view(agreement, "ll_alterpwd").getVisibility());
        assertNotNull(agreement);
    }
}
