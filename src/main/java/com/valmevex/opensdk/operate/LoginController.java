/*
 * Drives the SDK's login UI through a singleton bound to the current activity. On demand it builds
 * a username/password dialog and a phone/verification-code dialog, and sends the matching login
 * requests. login() picks between an automatic token login and one of the two dialogs, based on
 * the saved account state in AccountManager and PrefsHelper. Each login request carries an MD5
 * sign over the app id, channel, credentials, private key and SdkConfig.channel, and gets a
 * LoginCallback. It then shows a progress dialog and is posted to the main thread with a 2000 ms
 * delay. Listener classes in the same package use the package-private fields and methods to read
 * inputs and start these requests.
 */
package com.valmevex.opensdk.operate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.User;
import com.valmevex.opensdk.common.UserListAdapter;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.request.LoginRequest;
import com.valmevex.opensdk.request.MobileLoginRequest;
import com.valmevex.opensdk.request.SmsSendRequest;
import com.valmevex.opensdk.request.TokenLoginRequest;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.ActivityDialog;
import com.valmevex.opensdk.utils.DialogBuilder;
import com.valmevex.opensdk.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginController extends BaseDialogHolder {

    static final String TAG = LoginController.class.getSimpleName();

    /**
     * Rebound together with activity in getInstance; both show methods inflate their layouts from
     * it.
     */
    private LayoutInflater layoutInflater = null;

    /**
     * Holds the last credentials that passed validation in loginWithPassword; they are set after
     * the request is posted.
     */
    String username;
    String password;

    /**
     * Built lazily by showUserLogin and showPhoneLogin. A null value means the next show call
     * builds the dialog again, and getInstance relies on this after an activity change.
     */
    ActivityDialog loginDialog;
    ActivityDialog phoneLoginDialog;

    private View loginView;
    private View phoneLoginView;

    EditText usernameEdit;
    EditText passwordEdit;
    EditText phoneEdit;
    EditText codeEdit;

    private TextView forgetText;
    private TextView phoneLoginText;
    private TextView registerText;

    private Button loginButton;
    private Button phoneLoginButton;

    ImageButton usernameClearButton;
    private ImageButton accountSpinnerButton;
    ImageButton passwordClearButton;
    private CheckBox seePasswordBox;

    private ListView userListView;
    private UserListAdapter usernameAdapter;
    private View userListLayout;
    Dialog userListDialog;

    private View phoneListPopup;
    private UserListAdapter phoneAdapter;
    private ListView phoneListView;
    Dialog phoneListDialog;
    private LinearLayout phoneListContainer;
    private ImageButton phoneListButton;

    /**
     * The phone dialog views and the countdown exist only after showPhoneLogin has built the
     * dialog; resetCodeButton and sendVerifyCode depend on that.
     */
    Button getCodeButton;
    RelativeLayout codeLayout;
    LinearLayout verifyLayout;
    String phoneNumber;
    String verifyCode;
    VerifyCodeTimer countDownTimer;
    /**
     * Placeholder put into the password box when the chosen account already holds a token, so the
     * box is not empty; it is not the real password.
     */
    String fakePassword = "fakepassword";
    String loginToken;
    /**
     * The single shared controller; only getInstance creates or rebinds it.
     */
    private static LoginController instance;
    /**
     * Bound to the main looper, so the delayed request runnables run on the UI thread whichever
     * thread calls the login methods.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One callback object shared by every SMS send request.
     */
    ResponseCallback<ServerReply> sendCodeCallback = new LoginApiCallback(this);

    /**
     * Stored by login and setSwitchUserListener for the callbacks and listeners in this package.
     */
    LvanCallbackListener<String> loginListener;
    LvanCallbackListener<String> switchUserListener;

    /**
     * Synchronized so that concurrent first calls cannot create two controllers. Passing the same
     * activity returns the instance unchanged. A different activity rebinds activity and inflater
     * and drops both dialogs, while the other views and the countdown stay until a show method
     * rebuilds them.
     */
    public static synchronized LoginController getInstance(Activity activity) {
        if (instance == null) {
            instance = new LoginController(activity);
        } else if (instance.activity != activity) {
            // Dialogs built on the earlier activity are built again on this one.
            instance.activity = activity;
            instance.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            instance.loginDialog = null;
            instance.phoneLoginDialog = null;
        }
        return instance;
    }

    /**
     * Clears AccountManager state on the first creation only; later getInstance calls never reset
     * it again.
     */
    private LoginController(Activity activity) {
        this.activity = activity;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AccountManager.reset();
    }

    public final void login(LvanCallbackListener<String> listener) { // 有已保存的令牌时自动登录，否则按账号类型显示登录框
        this.loginListener = listener;
        // The automatic path needs the uid saved in preferences to equal the current account's
        // uid; a mismatch falls through to showing a dialog.
        boolean isUserSdk = PrefsHelper.getInstance(activity)
                .getInt("uid") == AccountManager.getCurrentAccount()
                .getUid();
        // Token login also needs a positive uid and a non-empty token, and it passes
        // needStartDialog as true.
        if (isUserSdk && AccountManager.getCurrentAccount().getUid() > 0
                && !TextUtils.isEmpty(AccountManager.getCurrentAccount()
                .getToken())) {
            DeviceUtils.logDebug(TAG, "auto login----");
            autoLoginWithToken(AccountManager.getCurrentAccount().getToken(),
                    AccountManager.getCurrentAccount().getType(), true);
        } else if (AccountManager.getCurrentAccount().getUid() == 0
                || AccountManager.getCurrentAccount().getType() == 1) {// 1：手机账号
            // Reached for uid 0 or for a phone account. For example, uid 0 with type 0 opens the
            // phone dialog, not the username one.
            showPhoneLogin(false);
        } else if (AccountManager.getCurrentAccount().getType() == 0) {// 0：普通账号
            // A type other than 0 or 1 with a nonzero uid shows no dialog at all.
            showUserLogin(false);
        }
    }

    public final void setSwitchUserListener(LvanCallbackListener<String> listener) {
        switchUserListener = listener;
    }

    /**
     * Fills the username dialog from the saved normal accounts. The first account prefills the
     * inputs, and all the names feed a dropdown dialog opened by the spinner button. A new adapter
     * and dialog are built on every call, so a repeat call replaces the earlier list.
     */
    private void setupUserList() {

        ArrayList<String> allUserName;
        List<User> normalAccounts = AccountManager.getNormalAccounts();
        // With no accounts, the spinner and divider keep their layout visibility, and
        // fillUserInput(null) returns at once, so nothing is prefilled.
        if (null == normalAccounts || normalAccounts.size() == 0) {
            fillUserInput(null);
            return;
        } else {
            DeviceUtils.logDebug(
                    TAG,
                    "normalAccounts size=" + normalAccounts.size()
            );
        }
        accountSpinnerButton.setVisibility(View.VISIBLE);
        loginView.findViewById(DeviceUtils.getViewId(activity, "v_line")).setVisibility(View.VISIBLE);
        // Index 0 is the account shown first; the dropdown keeps the order in which AccountManager
        // returns the accounts.
        fillUserInput(normalAccounts.get(0));
        allUserName = new ArrayList<String>();
        for (int i = 0; i < normalAccounts.size(); i++) {
            DeviceUtils.logDebug(
                    TAG,
                    "allUserName[" + i + "]=" + normalAccounts.get(i).getUserName()
            );
            allUserName.add(normalAccounts.get(i).getUserName());
        }
        usernameAdapter = new UserListAdapter(activity, allUserName);
        userListLayout = LayoutInflater.from(activity).inflate(
                DeviceUtils.getLayoutId(activity, "lvansdk_dialog_userlist_item"), null);
        userListView = (ListView) userListLayout.findViewById(DeviceUtils
                .getViewId(activity, "dialog_userlist"));
        userListView.setAdapter(usernameAdapter);
        userListDialog = new Dialog(activity, DeviceUtils.getStyleId(activity, "Dialog"));
        userListDialog.setContentView(userListLayout);
        accountSpinnerButton.setOnClickListener(new ShowDialogClickListener(this));
        // The click listener gets the same name list the adapter shows, so a clicked position maps
        // to the same entry.
        userListView.setOnItemClickListener(new UsernameItemClickListener(this, allUserName));
    }

    /**
     * Builds the saved-phone dropdown from the guest accounts, the same way setupUserList builds
     * the username one.
     */
    private void setupPhoneList() {
        int sum = 0;
        List<User> guestAccounts = AccountManager.getGuestAccounts();
        // With no guest accounts it returns before the container is made visible, so the container
        // keeps whatever visibility it had.
        if (null == guestAccounts || guestAccounts.size() == 0) {
            return;
        } else {
            phoneListContainer.setVisibility(View.VISIBLE);
        }

        if (guestAccounts != null) {
            sum = guestAccounts.size();
            DeviceUtils.logDebug(
                    TAG,
                    "guestAccounts size=" + sum
            );
        }

        // 填充phone包含数据
        ArrayList<String> allPhone = new ArrayList<String>();
        // sum equals the guest list size here, since the early return has already excluded null
        // and empty lists.
        for (int i = 0; i < sum; i++) {
            DeviceUtils.logDebug(
                    TAG,
                    "allphone[" + i + "]=" + guestAccounts.get(i).getPhone()
            );
            allPhone.add(guestAccounts.get(i).getPhone());
        }

        phoneAdapter = new UserListAdapter(activity, allPhone);

        phoneListPopup = LayoutInflater.from(activity).inflate(
                DeviceUtils.getLayoutId(activity, "lvansdk_dialog_phonelist_item"), null);
        phoneListView = (ListView) phoneListPopup.findViewById(DeviceUtils
                .getViewId(activity, "dialog_phonelist"));
        phoneListView.setAdapter(phoneAdapter);
        phoneListDialog = new Dialog(activity,
                DeviceUtils.getStyleId(activity, "Dialog"));
        phoneListDialog.setContentView(phoneListPopup);

        phoneListButton.setOnClickListener(new ShowListClickListener(this));
        phoneListView.setOnItemClickListener(new PhoneItemClickListener(this, allPhone));
    }

    void hideCodeViews(User userInfo) {// 已有令牌时，隐藏验证码相关UI
        // This method only hides views; it never sets them back to visible.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            codeLayout.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the phone shown in the input, and the first match wins. The order is the current
     * account if it is a phone account, then the first guest account, then the device's number if
     * it is exactly 11 characters long, then an empty box.
     */
    private void fillPhoneInput() {
        String localPhone = DeviceUtils.getPhoneNumber(activity);

        if (AccountManager.getCurrentAccount().getType() == 1) {// 当前为手机账号时在phone框显示该账号
            phoneEdit.setText(AccountManager.getCurrentAccount().getPhone());
            phoneEdit.setSelection(AccountManager.getCurrentAccount().getPhone()
                    .length());
            // A current phone account that holds a token also hides the code entry.
            hideCodeViews(AccountManager.getCurrentAccount());
            return;
        }

        List<User> guestList = AccountManager.getGuestAccounts();
        if (guestList.size() > 0) {
            User lastGuest = guestList.get(0);
            phoneEdit.setText(lastGuest.getPhone());
            phoneEdit.setSelection(lastGuest.getPhone().length());
            hideCodeViews(lastGuest);
            return;
        }

        // Sim卡号码有效
        if (!TextUtils.isEmpty(localPhone) && localPhone.length() == 11) {
            phoneEdit.setText(localPhone);
            phoneEdit.setSelection(localPhone.length());
        } else {
            phoneEdit.setText("");
        }
    }

    /**
     * Signs the saved token and sends a token-login request. The progress dialog is shown first,
     * and the request runs from the main handler 2000 ms later. LoginCallback gets the given type,
     * 0 as its path code, and the token itself.
     */
    private void autoLoginWithToken(String token, int type, boolean needStartDialog) {
        String appId = AppContext.get("LVANSDK_APPID").toString();
        String deviceno = AppContext.get("device_id").toString();
        String channel = AppContext.get("LVANSDK_CHANNEL").toString();
        String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();

        TokenLoginRequest request = new TokenLoginRequest(activity);
        request.addParam("token", token);
        request.addParam("channel", channel);
        request.addParam("appid", appId);
        request.addParam("deviceno", deviceno);

        // The sign is the MD5 of the UTF-8 bytes of these parts joined in this exact order;
        // changing the order or any part changes the sign the request carries.
        String rawString = appId + channel + token + privateKey + SdkConfig.channel;
        String sign = Digests.md5Utf8(rawString);
        request.addParam("sign", sign);
        request.setRequestCallback(new LoginCallback(this, type, 0, token));
        showDialog(
                activity.getResources().getString(DeviceUtils.getStringId(activity,
                        "loading_loging")),
                "/user/tokenlogin/",
                needStartDialog
        );

        // 延迟2秒发送请求
        CallbackRunnable r = new CallbackRunnable(this, request);
        mainHandler.postDelayed(r, 2000);
    }

    /**
     * Validates the input and stops at the first failing rule with a toast. Otherwise it sends a
     * signed password login with the same show-then-delay pattern as the token path, passing
     * account type 0 and path code 1.
     */
    public final void loginWithPassword(String username, String password, int type, boolean needStartDialog) {
        if (isInputLegal(username, password) == false) {
            return;
        }
        String appId = AppContext.get("LVANSDK_APPID").toString();
        String deviceno = AppContext.get("device_id").toString();
        String channel = AppContext.get("LVANSDK_CHANNEL").toString();
        String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();

        LoginRequest request = new LoginRequest(activity);
        request.addParam("username", username);
        request.addParam("password", password);
        request.addParam("channel", channel);
        request.addParam("appid", appId);
        request.addParam("deviceno", deviceno);

        // Here the sign puts the username and password between the channel and the private key.
        String rawString = appId + channel + username + password + privateKey + SdkConfig.channel;
        String sign = Digests.md5Utf8(rawString);
        request.addParam("sign", sign);
        request.setRequestCallback(new LoginCallback(this, 0, 1, null));
        showDialog(
                activity.getResources()
                        .getString(
                                DeviceUtils.getStringId(activity, "loading_loging"))
                , "/user/login/"
                , needStartDialog);

        // 延迟2秒发送请求
        CallbackRunnable r = new CallbackRunnable(this, request);
        mainHandler.postDelayed(r, 2000);

        // Stored only after validation passes and the request is queued; a rejected input leaves
        // the previous values in place.
        this.username = username;
        this.password = password;
    }

    /**
     * The checks run in this order, and only the first failure is toasted: empty username, empty
     * password, password length outside 6 to 20, username length outside 4 to 20, then characters.
     * For example, username "ab" with password "secret1" passes the password checks and fails on
     * its length of 2.
     */
    private boolean isInputLegal(String username, String password) {
        if (username == null || username.length() == 0) {
            String message = activity.getResources().getString(
                    DeviceUtils.getStringId(activity, "username_empty"));
            DeviceUtils.showShortToast(activity, message);
            return false;
        }
        String message;
        if (password == null || password.length() == 0) {
            message = activity.getResources().getString(
                    DeviceUtils.getStringId(activity, "pwd_empty"));
            DeviceUtils.showShortToast(activity, message);
            return false;
        }
        // Because && binds tighter than ||, this rejects lengths 1 to 5 and lengths above 20;
        // lengths 6 and 20 pass.
        if (password.length() > 0 && password.length() < 6 || password.length() > 20) {
            DeviceUtils.showShortToast(activity, activity.getResources()
                    .getString(
                            DeviceUtils.getStringId(activity,
                                    "invalidPassword")));
            return false;
        }
        if (username.length() < 4 || username.length() > 20) {
            message = activity
                    .getResources()
                    .getString(
                            DeviceUtils.getStringId(activity,
                                    "invalidusername"));
            DeviceUtils.showShortToast(activity, message);
            return false;
        }
        // 包含中文不能登陆
        if (!username.matches("^[A-Za-z_0-9]+$")) {
            DeviceUtils.showShortToast(activity, activity.getResources()
                    .getString(
                            DeviceUtils.getStringId(activity,
                                    "usernamecontains")));
            return false;
        }
        return true;
    }

    /**
     * Puts a stored account into the username form; a null user or a blank name leaves the inputs
     * untouched.
     */
    void fillUserInput(User user) {// 来宾与玩家fake数据
        if (null == user || TextUtils.isEmpty(user.getUserName())) {
            return;
        }

        usernameEdit.setText(user.getUserName());
        usernameEdit.setSelection(user.getUserName().length());
        if (TextUtils.isEmpty(user.getToken())) {
            passwordEdit.setText("");// 作为用户登录用，清空密码
        } else {
            // An account with a token gets the placeholder, so the box shows content without the
            // real password.
            passwordEdit.setText(fakePassword);
        }
    }

    /**
     * Builds the phone dialog once per activity binding, then shows it and sets
     * SdkConfig.loginShowing. Back presses and outside touches do not close it.
     */
    public final void showPhoneLogin(boolean needStartDialog) {
        if (phoneLoginDialog == null) {
            phoneLoginView = layoutInflater.inflate(DeviceUtils.getLayoutId(activity, "lvansdk_dialog_phonelogin"), null);
            phoneEdit = (EditText) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "loginphone_txt"));
            codeEdit = (EditText) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "txt_logincode"));
            codeLayout = (RelativeLayout) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "logincodeLinear"));
            phoneListContainer = (LinearLayout) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "phonelist_lin"));
            phoneListButton = (ImageButton) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "phonelist_btn"));
            verifyLayout = (LinearLayout) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "ll_verify"));
            getCodeButton = (Button) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "login_getcode"));
            phoneLoginButton = (Button) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "phonelogin"));
            // Prefilling before the text watcher is attached keeps the initial setText from
            // reaching PhoneTextWatcher.
            fillPhoneInput();
            phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
            TextView accountTextView = (TextView) phoneLoginView.findViewById(DeviceUtils.getViewId(activity, "usernamelogin"));
            accountTextView.setOnClickListener(new CancelClickListener(this));
            setupPhoneList();

            // 6 * 10 * 1000 gives a 60000 ms countdown with a tick every 1000 ms, which is 60
            // ticks.
            countDownTimer = new VerifyCodeTimer(activity, getCodeButton, 6 * 10 * 1000, 1 * 1000);// 倒计时，每1秒一次
            getCodeButton.setOnClickListener(new SendCodeClickListener(this));
            DialogBuilder phoneCreateBuilder = new DialogBuilder(activity);
            phoneCreateBuilder.setContentView(phoneLoginView);
            phoneCreateBuilder.setTitle(activity.getResources().getString(DeviceUtils.getStringId(activity, "Login_login")));
            phoneLoginDialog = phoneCreateBuilder.build(true, true, null);
            phoneLoginDialog.setCanceledOnTouchOutside(false);
            phoneLoginDialog.setCancelable(false);
            phoneLoginButton.setOnClickListener(new VerifyCodeClickListener(this));
        }
        // If this condition is true on the first build, the inputs and phone list are filled
        // twice. On later calls it refreshes them from the current account data before showing.
        if (needStartDialog || AccountManager.getCurrentAccount().isLoggedIn()) {// 帐号信息初始化时，更新账号信息
            fillPhoneInput();
            setupPhoneList();
        }
        phoneLoginDialog.show();
        SdkConfig.loginShowing = true;

    }

    /**
     * Follows the same build-once-then-show flow as showPhoneLogin, for the username/password
     * dialog.
     */
    public final void showUserLogin(boolean needStartDialog) {

        if (loginDialog == null) {

            loginView = layoutInflater.inflate(DeviceUtils.getLayoutId(activity, "lvansdk_dialog_login"), null);
            usernameEdit = (EditText) loginView.findViewById(DeviceUtils.getViewId(activity, "txt_username"));
            passwordEdit = (EditText) loginView.findViewById(DeviceUtils.getViewId(activity, "txt_password"));
            forgetText = (TextView) loginView.findViewById(DeviceUtils.getViewId(activity, "txt_toforget"));
            usernameClearButton = (ImageButton) loginView.findViewById(DeviceUtils.getViewId(activity, "username_clear_btn"));
            accountSpinnerButton = (ImageButton) loginView.findViewById(DeviceUtils.getViewId(activity, "account_spinner_btn"));
            seePasswordBox = (CheckBox) loginView.findViewById(DeviceUtils.getViewId(activity, "see_password"));
            phoneLoginText = (TextView) loginView.findViewById(DeviceUtils.getViewId(activity, "phone_login"));
            registerText = (TextView) loginView.findViewById(DeviceUtils.getViewId(activity, "register_account"));

            // Runs before the username and password listeners are attached, so the prefilled text
            // and the placeholder password do not trigger them.
            setupUserList();
            usernameClearButton.setOnClickListener(new ClearUsernameClickListener(this));

            passwordClearButton = (ImageButton) loginView.findViewById(DeviceUtils.getViewId(activity, "password_clear_btn"));
            passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
            passwordEdit.addTextChangedListener(new ClearButtonTextWatcher(this));
            passwordClearButton.setOnClickListener(new ClearPasswordClickListener(this));
            seePasswordBox.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this));
            usernameEdit.setOnFocusChangeListener(new LoginUsernameFocusListener(this));
            usernameEdit.addTextChangedListener(new LoginUsernameTextWatcher(this));

            loginButton = (Button) loginView.findViewById(DeviceUtils.getViewId(activity, "login"));
            loginButton.setOnClickListener(new LoginClickListener(this));
            phoneLoginText.setOnClickListener(new NetworkCheckClickListener(this));
            registerText.setOnClickListener(new ShowNextDialogClickListener(this));
            forgetText.setOnClickListener(new DismissDialogShowNextClickListener(this));

            DialogBuilder userCreateBuilder = new DialogBuilder(activity);
            userCreateBuilder.setContentView(loginView);
            userCreateBuilder.setTitle(activity.getResources().getString(DeviceUtils.getStringId(activity, "Login_login")));
            loginDialog = userCreateBuilder.build(true, true, null);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.setCancelable(false);

        }

        // Only setupUserList refreshes the data here, since it also prefills the inputs.
        if (needStartDialog || AccountManager.getCurrentAccount().isLoggedIn()) {// 帐号信息初始化时，更新账号信息
            setupUserList();
        }
        loginDialog.show();

        SdkConfig.loginShowing = true;
    }

    // 停止倒计时并恢复获取验证码按钮
    void resetCodeButton() {
        // countDownTimer is set only when the phone dialog is built, so before that this does
        // nothing; getCodeButton comes from the same build and is then non-null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
            getCodeButton.setText("获取验证码");
        }
    }

    /**
     * Dismisses whichever dialogs exist, and clears SdkConfig.loginShowing even if neither was
     * built.
     */
    void dismissDialogs() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        if (phoneLoginDialog != null) {
            phoneLoginDialog.dismiss();
        }
        SdkConfig.loginShowing = false;
    }

    /**
     * True if either built dialog is showing; false when neither dialog exists.
     */
    boolean isDialogShowing() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return true;
        }
        if (phoneLoginDialog != null && phoneLoginDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Goes through the token login with needStartDialog set to false, whatever value is passed in.
     */
    void reLoginWithToken(String token, int type, boolean needStartDialog) {
        autoLoginWithToken(token, type, false);
    }

    /**
     * Sends a signed SMS request at once, without the 2000 ms delay the logins use. It starts the
     * 60-second countdown without waiting for the reply, so showPhoneLogin must have built
     * countDownTimer first. A timeout or lost network makes LoginApiCallback call resetCodeButton.
     */
    void sendVerifyCode(String phone) {
        String appId = AppContext.get("LVANSDK_APPID").toString();
        String deviceno = AppContext.get("device_id").toString();
        String channel = AppContext.get("LVANSDK_CHANNEL").toString();
        String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();

        SmsSendRequest request = new SmsSendRequest(activity);
        request.addParam("phone", phone);
        request.addParam("appid", appId);
        request.addParam("deviceno", deviceno);
        request.addParam("channel", channel);

        String rawString = appId + channel + phone + privateKey + SdkConfig.channel;
        String sign = Digests.md5Utf8(rawString);
        request.addParam("sign", sign);
        request.setRequestCallback(sendCodeCallback);
        request.execute();
        countDownTimer.start();
    }

    /**
     * Signs the phone and code and sends a mobile login request after 2000 ms. The code is not
     * checked here, and LoginCallback gets account type 1 and path code 2.
     */
    void loginWithPhone(String phone, String code) {
        String appId = AppContext.get("LVANSDK_APPID").toString();
        String deviceno = AppContext.get("device_id").toString();
        String channel = AppContext.get("LVANSDK_CHANNEL").toString();
        String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();

        MobileLoginRequest request = new MobileLoginRequest(activity);
        request.addParam("phone", phone);
        request.addParam("code", code);
        request.addParam("channel", channel);
        request.addParam("appid", appId);
        request.addParam("deviceno", deviceno);

        // Uses the same sign scheme, with the phone and code placed between the channel and the
        // private key.
        String rawString = appId + channel + phone + code + privateKey + SdkConfig.channel;
        String sign = Digests.md5Utf8(rawString);
        request.addParam("sign", sign);
        request.setRequestCallback(new LoginCallback(this, 1, 2, null));
        showDialog(
                activity.getResources().getString(DeviceUtils.getStringId(activity,
                        "loading_loging")),
                "/user/mobilelogin/",
                false
        );

        // 延迟2秒发送请求
        CallbackRunnable r = new CallbackRunnable(this, request);
        mainHandler.postDelayed(r, 2000);
    }
}
