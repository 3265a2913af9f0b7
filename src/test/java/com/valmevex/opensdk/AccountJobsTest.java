/*
 * Robolectric tests that drive the SDK the way a game and a player would: calls on sdk, then
 * clicks and typing on dialog views looked up by resource name. They run against PlatformServer, a
 * stub that holds accounts, app keys and the SMS codes it sends. Results are read from reports,
 * which collects each listener callback as code:message, and from the latest toast, dialog
 * visibility and stored account state. Server work is asynchronous, so the tests await a condition
 * before asserting; an assertion made straight after a click shows the check ran before any
 * request.
 */
package com.valmevex.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListenerNullException;
import com.valmevex.opensdk.operate.LoginController;
import com.valmevex.opensdk.utils.AccountFileStore;
import com.valmevex.opensdk.utils.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.PlatformServer;

/** The account jobs a game and its player start: init, the logins, register, recovery, exit. */
public class AccountJobsTest extends SdkTestBase {

    /** The game is closed and started again: files and preferences stay. */
    private void restartGame() throws Exception {
        restartProcess();
        // Reports from before the restart are dropped, so later assertions count only the new
        // callbacks.
        reports.clear();
        activity = Robolectric.setupActivity(android.app.Activity.class);
        // Login before init is refused, as initFailuresReportMinus100 shows, so init runs again
        // before the tests log in.
        initSdk();
    }

    /** Opens the init, login, register, recovery and exit dialogs from this activity. */
    private List<Dialog> openEveryDialog(android.app.Activity game) throws Exception {
        List<Dialog> dialogs = new ArrayList<Dialog>();
        // Cleared so that the await below waits for this init's report and not an earlier one.
        reports.clear();
        sdk.initSDK(game, listener);
        dialogs.add(latestDialog());
        // Login starts only after init has reported, since login before init is refused.
        await(() -> !reports.isEmpty());
        sdk.login(game, listener);
        // With no saved account, the first login dialog is the phone form; usernamelogin switches
        // to the username form, and that form is the one kept.
        click(latestDialog(), "usernamelogin");
        Dialog login = latestDialog();
        dialogs.add(login);
        // register_account and txt_toforget are both clicked on the same login dialog, and each
        // new dialog is captured right after its click.
        click(login, "register_account");
        dialogs.add(latestDialog());
        click(login, "txt_toforget");
        dialogs.add(latestDialog());
        sdk.exit(game, listener);
        dialogs.add(latestDialog());
        // The list holds the init, login, register, recovery and exit dialogs, in that order.
        return dialogs;
    }

    @Test
    public void dialogsOpenOnTheActivityThatAsksAfterTheFirstIsGone() throws Exception {
        // The first pass opens every dialog on the first activity before that activity is
        // finished, so any dialog or context kept from this pass would show up below as the wrong
        // owner.
        openEveryDialog(activity);
        activity.finish();
        android.app.Activity next = Robolectric.setupActivity(android.app.Activity.class);
        for (Dialog dialog : openEveryDialog(next)) {
            Context owner = dialog.getContext();
            // A dialog's context can be the activity wrapped once or more, for example in a themed
            // context, so the chain is unwrapped until it reaches next or a context that is not a
            // wrapper; assertSame then fails on any other end point.
            while (owner != next && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            assertSame(next, owner);
        }
    }

    @Test
    public void initReadsTheGameValuesAndReportsSuccess() throws Exception {
        // The init dialog shows while init runs and is gone once success is reported as code 1.
        sdk.initSDK(activity, listener);
        assertTrue(latestDialog().isShowing());
        await(() -> !reports.isEmpty());
        assertEquals("[1:success]", reports.toString());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void initFailuresReportMinus100() throws Exception {
        // A null listener and a null activity are both rejected at once with
        // LvanCallbackListenerNullException.
        try {
            sdk.initSDK(activity, null);
            fail();
        } catch (LvanCallbackListenerNullException expected) {
        }
        try {
            sdk.initSDK(null, listener);
            fail();
        } catch (LvanCallbackListenerNullException expected) {
        }
        // Login before a successful init only toasts and makes no report, as the final list of
        // exactly two entries confirms.
        sdk.login(activity, listener);
        assertEquals("尚未初始化，请初始化后再调用登录接口", toast());

        // A different second key on the stub makes the SDK's signature fail, so init reports -100
        // with the server's message.
        server.registerApp("exampleapp01", "anotherkey", "exampleprivate01");
        sdk.initSDK(activity, listener);
        await(() -> !reports.isEmpty());
        // The matching key is restored but the server is stopped, so the next init fails on the
        // network and reports -100 with the SDK's own text.
        server.registerApp("exampleapp01", "examplekey01", "exampleprivate01");
        PlatformServer.stop();
        sdk.initSDK(activity, listener);
        await(() -> reports.size() == 2);
        // The server is restarted before the assertion, so a failing assertion does not leave it
        // stopped; start returns a new instance, which is kept in server.
        server = PlatformServer.start();
        assertEquals("[-100:签名错误, -100:网络不给力，初始化失败]", reports.toString());
    }

    @Test
    public void usernameLoginStoresTheAccountAndReportsToTheGame() throws Exception {
        // addAccount's third argument is the bound phone, left empty here.
        PlatformServer.Account bob = server.addAccount("bob01", "secret1", "");
        initSdk();
        Dialog login = openUsernameLogin();
        type(login, "txt_username", "bob01");
        type(login, "txt_password", "secret1");
        click(login, "login");
        await(() -> !reports.isEmpty());
        assertEquals("[2:登录成功]", reports.toString());
        assertFalse(login.isShowing());
        // Token and uid come from the server's account record, and the stored file keeps the uid
        // for a later start.
        assertEquals(bob.token, sdk.getToken());
        assertEquals(bob.uid, sdk.getUid());
        assertEquals(bob.uid, AccountFileStore.loadAccount().getUid());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheForm() throws Exception {
        server.addAccount("bob02", "secret1", "");
        initSdk();
        Dialog login = openUsernameLogin();
        type(login, "txt_username", "bob02");
        type(login, "txt_password", "wrong12");
        click(login, "login");
        // The message comes from the server, so it is awaited; the form stays open, no report is
        // made and no token is kept.
        await(() -> "用户名或密码错误".equals(toast()));
        assertTrue(login.isShowing());
        assertTrue(reports.isEmpty());
        assertNull(sdk.getToken());
    }

    @Test
    public void loginInputRules() throws Exception {
        initSdk();
        Dialog login = openUsernameLogin();
        // Each row is username, password and expected toast, and breaks exactly one rule while the
        // other field is valid: an empty field, a five-char password, a three-char name, a name
        // outside the allowed characters.
        String[][] cases = {
                {"", "secret1", "用户名不能为空"}, {"bob01", "", "密码不能为空"}, {"bob01", "12345", "密码长度须为6-20位"},
                {"bob", "secret1", "用户名长度须为4-20位"}, {"鲍勃鲍勃", "secret1", "用户名只能由字母、数字和下划线组成"}};
        for (String[] c : cases) {
            type(login, "txt_username", c[0]);
            type(login, "txt_password", c[1]);
            // The toast is read straight after the click, so these rules are checked before any
            // request; the same dialog is reused, so each failure must leave it open.
            click(login, "login");
            assertEquals(c[2], toast());
        }
        click(login, "phone_login");
        Dialog phone = latestDialog();
        // A ten-digit number fails the phone check before any code is requested.
        type(phone, "loginphone_txt", "2380013800");
        click(phone, "login_getcode");
        assertEquals("请您输入正确的手机号码.", toast());
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        initSdk();
        // With no saved account, login opens the phone form directly.
        sdk.login(activity, listener);
        Dialog phone = latestDialog();
        type(phone, "loginphone_txt", "13800138000");
        click(phone, "login_getcode");
        await(() -> server.smsCode("13800138000") != null);
        await(() -> "验证码短信已发送，请注意查收。".equals(toast()));
        assertTrue(((Button) view(phone, "login_getcode")).getText().toString().endsWith("秒"));
        // A code sure to be wrong: if the server sent 000000 the test types 111111, otherwise
        // 000000.
        type(phone, "txt_logincode", "000000".equals(server.smsCode("13800138000")) ? "111111" : "000000");
        click(phone, "phonelogin");
        await(() -> "验证码错误".equals(toast()));
        type(phone, "txt_logincode", server.smsCode("13800138000"));
        click(phone, "phonelogin");
        await(() -> !reports.isEmpty());
        assertEquals("[2:登录成功]", reports.toString());
        // The server creates the phone account under m plus the number, here m13800138000.
        assertEquals(server.account("m13800138000").uid, sdk.getUid());
    }

    @Test
    public void savedAccountLogsInWithItsTokenAfterARestart() throws Exception {
        PlatformServer.Account bob = server.addAccount("bob03", "secret1", "");
        passwordLogin("bob03", "secret1");
        String firstToken = bob.token;
        // After the restart only stored data remains, so the login below has to come from the
        // saved account.
        restartGame();
        sdk.login(activity, listener);
        // The saved-account dialog shows switchaccount and logs in with no input; the token equals
        // the one from the first login.
        assertEquals(View.VISIBLE, view(latestDialog(), "switchaccount").getVisibility());
        await(() -> !reports.isEmpty());
        assertEquals("[2:登录成功]", reports.toString());
        assertEquals(firstToken, sdk.getToken());
        assertEquals(bob.uid, sdk.getUid());
    }

    @Test
    public void savedUsernamesFillTheFormAndTheMarkerLogsInWithTheToken() throws Exception {
        PlatformServer.Account bob = server.addAccount("bob05", "secret1", "");
        server.addAccount("bob06", "secret2", "");
        passwordLogin("bob05", "secret1");
        // showUserLogin(false) opens the username form while bob05 is still logged in.
        LoginController.getInstance(activity).showUserLogin(false);
        Dialog login = latestDialog();
        type(login, "txt_username", "bob06");
        type(login, "txt_password", "secret2");
        click(login, "login");
        // passwordLogin's report stays in reports, so two entries are awaited after the second
        // login.
        await(() -> reports.size() == 2);

        restartGame();
        sdk.login(activity, listener);
        click(latestDialog(), "switchaccount");
        login = latestDialog();
        // After the restart the form is prefilled with the account that logged in last.
        assertEquals("bob06", ((TextView) view(login, "txt_username")).getText().toString());
        click(login, "account_spinner_btn");
        ListView names = (ListView) view(latestDialog(), "dialog_userlist");
        assertEquals(2, names.getAdapter().getCount());
        // Both saved names are listed, and position 1 holds bob05.
        names.performItemClick(null, 1, 1);
        assertEquals("bob05", ((TextView) view(login, "txt_username")).getText().toString());
        // A saved account's password field shows fakepassword rather than the real password, and
        // logging in from it goes through the saved token.
        assertEquals("fakepassword", ((TextView) view(login, "txt_password")).getText().toString());
        click(login, "login");
        await(() -> !reports.isEmpty());
        assertEquals("[2:登录成功]", reports.toString());
        assertEquals(bob.uid, sdk.getUid());
    }

    @Test
    public void savedPhonesFillThePhoneFormAndLogInWithTheToken() throws Exception {
        initSdk();
        sdk.login(activity, listener);
        Dialog phone = latestDialog();
        type(phone, "loginphone_txt", "13900139000");
        click(phone, "login_getcode");
        await(() -> server.smsCode("13900139000") != null);
        type(phone, "txt_logincode", server.smsCode("13900139000"));
        click(phone, "phonelogin");
        await(() -> !reports.isEmpty());

        restartGame();
        sdk.login(activity, listener);
        click(latestDialog(), "switchaccount");
        phone = latestDialog();
        // With the number cleared, no saved phone matches, so the code rows are visible again.
        type(phone, "loginphone_txt", "");
        assertEquals(View.VISIBLE, view(phone, "logincodeLinear").getVisibility());
        click(phone, "phonelist_btn");
        ((ListView) view(latestDialog(), "dialog_phonelist")).performItemClick(null, 0, 0);
        assertEquals("13900139000", ((TextView) view(phone, "loginphone_txt")).getText().toString());
        // Picking the saved phone hides the code rows; with them hidden and a token stored,
        // phonelogin logs in with that token and no code, as VerifyCodeClickListener does.
        assertEquals(View.GONE, view(phone, "logincodeLinear").getVisibility());
        click(phone, "phonelogin");
        await(() -> !reports.isEmpty());
        assertEquals(server.account("m13900139000").uid, sdk.getUid());
    }

    @Test
    public void registerChecksItsInputThenLogsTheNewAccountIn() throws Exception {
        initSdk();
        Dialog login = openUsernameLogin();
        click(login, "register_account");
        Dialog register = latestDialog();
        // The last row uses only letters and digits yet gets the character-rule message, so
        // register also refuses a name that starts with a digit.
        String[][] cases = {{"", "secret1", "用户名不能为空"}, {"carol1", "", "密码不能为空"}, {"carol1", "123", "密码长度须为6-20位"},
                {"car", "secret1", "用户名长度须为4-20位"}, {"1carol", "secret1", "用户名只能由字母、数字和下划线组成"}};
        for (String[] c : cases) {
            type(register, "txt_username", c[0]);
            type(register, "txt_password", c[1]);
            click(register, "reg_btn");
            assertEquals(c[2], toast());
        }
        type(register, "txt_username", "carol1");
        type(register, "txt_password", "secret1");
        // The agreement box starts ticked; the first click unticks it so register is refused, and
        // the second ticks it again.
        click(register, "xieyi_check");
        click(register, "reg_btn");
        assertEquals("请先阅读并同意用户服务协议", toast());
        click(register, "xieyi_check");
        click(register, "reg_btn");
        // A successful register logs the new account in and reports code 2, the same as a login.
        await(() -> !reports.isEmpty());
        assertEquals("[2:登录成功]", reports.toString());
        assertEquals(server.account("carol1").uid, sdk.getUid());
    }

    @Test
    public void passwordRecoveryResetsThePasswordAndLogsIn() throws Exception {
        server.addAccount("dave01", "oldpass1", "13700137000");
        initSdk();
        Dialog login = openUsernameLogin();
        click(login, "txt_toforget");
        Dialog check = latestDialog();
        type(check, "username_edit", "nobody1");
        click(check, "login_btn");
        // An unknown name makes the dialog show its service and telephone rows instead of moving
        // on.
        await(() -> view(check, "tv_service").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(check, "tv_tel").getVisibility());

        type(check, "username_edit", "dave01");
        click(check, "login_btn");
        Dialog mobile = awaitDialogWith("user_register_phone");
        // The bound phone is shown masked, keeping the first three and last four digits.
        assertEquals("请输入绑定的手机号(137****7000):", ((TextView) view(mobile, "user_register_phone")).getText().toString());
        type(mobile, "txt_mobileno", "13700137001");
        click(mobile, "rec_verify");
        // A valid number that differs from the bound one is refused at once, with no SMS sent.
        assertEquals("该手机号不是合法的绑定手机号，请您重新输入.", toast());
        type(mobile, "txt_mobileno", "13700137000");
        click(mobile, "rec_verify");
        await(() -> server.smsCode("13700137000") != null);
        type(mobile, "et_code", server.smsCode("13700137000"));
        click(mobile, "recver_btn");
        Dialog verify = awaitDialogWith("txt_newpwd");
        type(verify, "txt_newpwd", "newpass1");
        type(verify, "txt_newrepwd", "newpass2");
        click(verify, "complete_btn");
        // Mismatched new passwords are caught before any request.
        assertEquals("您输入的确认密码和新密码不一致，请确认.", toast());
        type(verify, "txt_newrepwd", "newpass1");
        click(verify, "complete_btn");
        await(() -> !reports.isEmpty());
        assertEquals("[2:登录成功]", reports.toString());
        // The stub now stores the new password, so the reset reached the server.
        assertEquals("newpass1", server.account("dave01").password);
    }

    @Test
    public void recoveryInputRules() throws Exception {
        server.addAccount("dave02", "oldpass1", "13700137002");
        initSdk();
        click(openUsernameLogin(), "txt_toforget");
        Dialog check = latestDialog();
        // Each row is a username and its expected toast: empty, three chars, and chars outside the
        // allowed set.
        String[][] names = {{"", "用户名不能为空"}, {"dav", "用户名长度须为4-20位"}, {"大卫大卫", "用户名只能由字母、数字和下划线组成"}};
        for (String[] name : names) {
            type(check, "username_edit", name[0]);
            click(check, "login_btn");
            assertEquals(name[1], toast());
        }
        type(check, "username_edit", "dave02");
        click(check, "login_btn");
        Dialog mobile = awaitDialogWith("user_register_phone");
        type(mobile, "txt_mobileno", "1370013700");
        click(mobile, "rec_verify");
        assertEquals("请您输入正确的手机号码.", toast());
        type(mobile, "txt_mobileno", "13700137002");
        click(mobile, "rec_verify");
        await(() -> server.smsCode("13700137002") != null);
        // A one-digit code is refused only after a round trip, so its toast is awaited.
        type(mobile, "et_code", "1");
        click(mobile, "recver_btn");
        await(() -> "验证码输入错误，请您重新输入.".equals(toast()));
        type(mobile, "et_code", server.smsCode("13700137002"));
        click(mobile, "recver_btn");
        Dialog verify = awaitDialogWith("txt_newpwd");
        // Both fields get the same value, so only the empty and length rules can fail here.
        String[][] passwords = {{"", "密码不能为空"}, {"12345", "密码长度须为6-20位"}};
        for (String[] password : passwords) {
            type(verify, "txt_newpwd", password[0]);
            type(verify, "txt_newrepwd", password[0]);
            click(verify, "complete_btn");
            assertEquals(password[1], toast());
        }
        // No reset was accepted, so the server keeps the old password.
        assertEquals("oldpass1", server.account("dave02").password);
    }

    @Test
    public void aRemovedTokenIsWrittenEvenBeforeTheCurrentUserIsResolved() throws Exception {
        // With nothing stored, removal returns false.
        assertFalse("nothing is stored yet", AccountManager.removeAccount("none"));
        PlatformServer.Account bob = server.addAccount("bob07", "secret1", "");
        passwordLogin("bob07", "secret1");
        // After the restart and reset, no current user is loaded, yet removal by token must still
        // find the stored account and write the change.
        restartProcess();
        AccountManager.reset();
        assertTrue(AccountManager.removeAccount(bob.token));
        AccountManager.reset();
        // After a second reset the account is read back still listed but with an empty token, so
        // removal clears the token and keeps the account.
        assertEquals("", AccountManager.getNormalAccounts().get(0).getToken());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        server.addAccount("erin01", "secret1", "");
        passwordLogin("erin01", "secret1");
        // The overlay and the X-Lvan-User-Id header are present only while logged in; logout
        // removes both and sets the token to null and the uid to -1.
        assertTrue(overlayShown());
        assertEquals(String.valueOf(sdk.getUid()), DeviceUtils.buildHeaders(activity).get("X-Lvan-User-Id"));
        sdk.logout();
        assertFalse(DeviceUtils.buildHeaders(activity).containsKey("X-Lvan-User-Id"));
        assertNull(sdk.getToken());
        assertEquals(-1, sdk.getUid());
        assertFalse(overlayShown());
    }

    @Test
    public void exitAsksAndReportsFive() throws Exception {
        initSdk();
        sdk.exit(activity, listener);
        Dialog exit = latestDialog();
        // Cancel closes the exit dialog with no report; OK closes it and reports 5.
        click(exit, "btn_cancel");
        assertFalse(exit.isShowing());
        assertTrue(reports.isEmpty());
        sdk.exit(activity, listener);
        exit = latestDialog();
        click(exit, "btn_ok");
        assertFalse(exit.isShowing());
        assertEquals("[5:退出游戏]", reports.toString());
    }

    @Test
    public void aNewLoginWhileLoggedInGoesToTheSwitchUserListener() throws Exception {
        server.addAccount("fred01", "secret1", "");
        server.addAccount("fred02", "secret2", "");
        final List<String> switched = new ArrayList<String>();
        // The switch listener records its callbacks apart from reports.
        sdk.setSwitchUserListener(activity, (code, info) -> switched.add(code + ":" + info));
        passwordLogin("fred01", "secret1");
        LoginController.getInstance(activity).showUserLogin(false);
        Dialog login = latestDialog();
        type(login, "txt_username", "fred02");
        type(login, "txt_password", "secret2");
        click(login, "login");
        await(() -> !switched.isEmpty());
        // reports still holds only the first login's entry and switched holds the second; without
        // a switch listener both logins land in reports, as
        // savedUsernamesFillTheFormAndTheMarkerLogsInWithTheToken shows.
        assertEquals("[2:登录成功]", reports.toString());
        assertEquals("[2:登录成功]", switched.toString());
        assertEquals(server.account("fred02").uid, sdk.getUid());
    }

    @Test
    public void sandboxAndLifecycleCallsAsTheGamePassesThem() throws Exception {
        // env 3 with sandbox off selects the production base URL and a key store without the
        // cathird alias.
        SdkConfig.env = 3;
        sdk.setSandboxOn(false);
        assertEquals("https://openapi.valmevex.com/v1", SdkConfig.getBaseUrl());
        assertFalse("production trusts no test CA", HttpClientHelper.loadKeyStore(activity).containsAlias("cathird"));
        // Sandbox on points requests at the stub server, and the loaded key store gains the
        // cathird alias.
        sdk.setSandboxOn(true);
        assertEquals(PlatformServer.BASE, SdkConfig.getBaseUrl());
        assertTrue(HttpClientHelper.loadKeyStore(activity).containsAlias("cathird"));
        server.addAccount("gina01", "secret1", "");
        passwordLogin("gina01", "secret1");
        // While logged in, onStop and onResume leave the overlay shown.
        sdk.onStop(activity);
        assertTrue(overlayShown());
        sdk.onResume(activity);
        assertTrue(overlayShown());
    }
}
