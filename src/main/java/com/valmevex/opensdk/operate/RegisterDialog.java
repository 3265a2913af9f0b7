/*
 * Builds and holds the account registration form, one instance per activity. The constructor
 * inflates the layout and wires listener classes to the fields, clear buttons, checkboxes, rule
 * text and register button. It then builds a dialog that cannot be cancelled. Those listeners read
 * and write the package-visible fields here directly. checkInput validates the form, and register
 * sends a signed RegisterRequest whose reply goes to RegisterResultListener, which logs in with
 * this object's username and password fields.
 */
package com.valmevex.opensdk.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.request.RegisterRequest;
import com.valmevex.opensdk.utils.ActivityDialog;
import com.valmevex.opensdk.utils.DialogBuilder;

public final class RegisterDialog extends BaseDialogHolder {
    /**
     * RegisterResultListener logs in with these two fields, so they must hold the submitted values
     * before a reply arrives; register receives its values as parameters and does not assign them.
     */
    String username;
    String password;
    CheckBox showPasswordCheck;
    EditText usernameInput;
    EditText passwordInput;
    ActivityDialog formDialog;
    ImageButton clearPasswordButton;
    ImageButton clearUsernameButton;
    CheckBox agreementCheck;
    private Button registerButton;
    private View contentView;
    private ActivityDialog backDialog;
    private static RegisterDialog instance;
    boolean enabled = true;

    /**
     * Static, but every constructor call replaces it, so it follows the newest activity.
     */
    private static LayoutInflater layoutInflater = null;

    /**
     * Created with the instance so reply handling can reach this object's inputs and dialogs.
     */
    ResponseCallback<ServerReply> registerCallback = new RegisterResultListener(this);

    public static RegisterDialog getInstance(Activity activity, ActivityDialog backDialog) {
        // A request from a different activity builds a new form, so a form is never reused across
        // activities.
        if (instance == null || instance.activity != activity) {
            instance = new RegisterDialog(activity, backDialog);
        }
        return instance;
    }

    private RegisterDialog(Activity activity, ActivityDialog backDialog) {
        this.activity = activity;
        this.backDialog = backDialog;
        layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (formDialog == null) {
            contentView = layoutInflater.inflate(DeviceUtils.getLayoutId(this.activity,
                    "lvansdk_dialog_register"), null);

            // The <small> tag makes the hints render smaller than typed text.
            Spanned usernameHint = Html.fromHtml("<small>" + "用户名" + activity.getResources().getString(
                    DeviceUtils.getStringId(activity,
                            "register_user_text")) + "</small>");
            Spanned passwordHint = Html.fromHtml("<small>" + "密码" + activity.getResources().getString(
                    DeviceUtils.getStringId(activity,
                            "register_pass")) + "</small>");
            //注册dialog
            DialogBuilder builder = new DialogBuilder(this.activity);
            builder.setContentView(contentView);
            builder.setTitle(activity.getResources().getString(DeviceUtils.getStringId(activity,
                    "Registration_Registration")));

            passwordInput = (EditText)contentView.findViewById(DeviceUtils.getViewId(activity, "txt_password"));
            usernameInput = (EditText)contentView.findViewById(DeviceUtils.getViewId(activity, "txt_username"));
            usernameInput.setOnFocusChangeListener(new UsernameFocusListener(this));
            usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
            // Both fields stop input at 20 characters, the same upper bound checkInput enforces.
            usernameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
            passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
            usernameInput.setHint(usernameHint);
            passwordInput.setHint(passwordHint);

            clearUsernameButton = (ImageButton)contentView.findViewById(DeviceUtils.getViewId(activity,
                    "username_clear_btn"));
            clearUsernameButton.setOnClickListener(new UsernameClearListener(this));
            clearPasswordButton = (ImageButton)contentView.findViewById(DeviceUtils.getViewId(activity,
                    "password_clear_btn"));
            clearPasswordButton.setOnClickListener(new ClearInputListener(this));
            showPasswordCheck = (CheckBox)contentView.findViewById(DeviceUtils.getViewId(activity,
                    "cb_password"));
            showPasswordCheck.setOnClickListener(new PasswordVisibilityListener(this));

            agreementCheck = (CheckBox)contentView.findViewById(DeviceUtils.getViewId(activity,
                    "xieyi_check"));
            agreementCheck.setOnCheckedChangeListener(new ProtocolCheckListener(this));

            TextView ruleText = (TextView)contentView.findViewById(DeviceUtils.getViewId(activity, "tv_rule"));
            ruleText.setText(Html.fromHtml("同意" + "<font color='#50c9fc'>" + "用户服务协议" + "</font>"));
            ruleText.setOnClickListener(new AlterPasswordClickListener(this));
            registerButton = (Button)contentView.findViewById(DeviceUtils.getViewId(activity, "reg_btn"));
            registerButton.setOnClickListener(new RegisterClickListener(this));

            // The built dialog ignores outside touches and the back key, so only code such as a
            // successful registration closes it.
            formDialog = builder.build(true, true, backDialog);
            formDialog.setCanceledOnTouchOutside(false);
            formDialog.setCancelable(false);
        }
    }

    public final void show() {
        // The isShowing check keeps repeated calls from showing an already visible dialog again.
        if (!formDialog.isShowing())
            formDialog.show();
    }

    /**
     * Returns true only when every check passes; the first failing rule shows one toast and
     * returns false. The order is empty username, empty password, password length 6 to 20,
     * username length 4 to 20, then the pattern. Example: username "ab" with password "secret1"
     * passes both password checks and fails on username length.
     */
    boolean checkInput(int type, String username, String password) {
        // The check mode is fixed to the full registration check (1); type is not consulted.
        int mode = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(DeviceUtils.getStringId(activity,
                "Registration_Dialog")));
        if (mode == 0) {
            if (username.length() == 0) {
                builder.setMessage(activity.getResources().getString(DeviceUtils.getStringId(activity,
                        "username_empty")));
                DeviceUtils.showShortToast(activity, activity.getResources().getString(
                        DeviceUtils.getStringId(activity, "username_empty")));
                return false;
            }
            if (password.length() == 0) {
                builder.setMessage(activity.getResources().getString(DeviceUtils.getStringId(activity,
                        "pwd_empty")));
                DeviceUtils.showShortToast(activity, activity.getResources().getString(
                        DeviceUtils.getStringId(activity, "pwd_empty")));
                return false;
            }
        } else if (mode == 1) {
            if (username.length() == 0) {
                DeviceUtils.showShortToast(activity, activity.getResources().getString(
                        DeviceUtils.getStringId(activity, "username_empty")));
                return false;
            }
            if (password.length() == 0) {
                DeviceUtils.showShortToast(activity, activity.getResources().getString(
                        DeviceUtils.getStringId(activity, "pwd_empty")));
                return false;
            }
            if (password.length() < 6 || password.length() > 20) {
                DeviceUtils.showShortToast(activity, activity.getResources().getString(
                        DeviceUtils.getStringId(activity, "invalidPassword")));
                return false;
            }
            if (username.length() < 4 || username.length() > 20) {
                DeviceUtils.showShortToast(activity, activity.getResources().getString(
                        DeviceUtils.getStringId(activity, "invalidusername")));
                return false;
            }
            // Needs a letter first, then at least one more letter, digit or underscore: "a1_b"
            // passes, "1abc" fails. On failure the username field is emptied and refocused.
            if (!username.trim().matches("^[A-Za-z][A-Za-z_0-9]+$")) {
                DeviceUtils.showShortToast(activity, activity.getResources().getString(
                        DeviceUtils.getStringId(activity, "usernamecontains")));
                usernameInput.setText("");
                usernameInput.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Calls toString on four AppContext entries, so device_id, channel, appid and private key must
     * all be stored before registering; a missing one throws NullPointerException.
     */
    void register(String username, String password) {
        String deviceId = AppContext.get("device_id").toString();
        String channel = AppContext.get("LVANSDK_CHANNEL").toString();
        String appId = AppContext.get("LVANSDK_APPID").toString();
        String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
        RegisterRequest registerRequest = new RegisterRequest(activity);
        registerRequest.addParam("username", username);
        registerRequest.addParam("password", password);
        registerRequest.addParam("channel", channel);
        registerRequest.addParam("appid", appId);
        registerRequest.addParam("deviceno", deviceId);
        // Signs appid, channel, username, password, private key and native key in that order with
        // Digests.sign, not the md5 that Initsdk uses; changing fields or order changes the
        // signature.
        registerRequest.addParam("sign",
                Digests.sign(appId + channel + username + password + privateKey + SdkConfig.channel));
        registerRequest.setRequestCallback(registerCallback);
        showMessage(activity.getResources().getString(DeviceUtils.getStringId(activity, "loading_createAccount")));
        registerRequest.execute();
    }
}
