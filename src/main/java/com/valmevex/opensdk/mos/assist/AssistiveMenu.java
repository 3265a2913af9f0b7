/*
 * Popup menu shown beside the floating button, with user-center, store and service entries. A
 * click first dismisses the popup, and dismissing always restarts the button's hide timer. The
 * user entry needs a logged-in account. The store entry tries a fixed package, then any installed
 * package with the store prefix, then a download link from AppContext, and otherwise shows a
 * toast.
 */
package com.valmevex.opensdk.mos.assist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.mos.activity.ServiceActivity;
import com.valmevex.opensdk.mos.activity.UserCenterActivity;
import com.valmevex.opensdk.utils.AccountManager;

import java.util.List;

final class AssistiveMenu extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private TextView leftText;
    private TextView rightText;
    private LinearLayout userLayout;
    private LinearLayout shopLayout;
    private LinearLayout serviceLayout;
    private LinearLayout assistLayout;
    private Context menuContext;
    private AssistiveButton owner;

    public AssistiveMenu(Context context, AssistiveButton assistiveButton) {
        super(context);
        menuContext = context;
        owner = assistiveButton;
        setAnimationStyle(0);
        setFocusable(true);
        setOutsideTouchable(true);
        // Besides being focusable and outside-touchable, a popup needs a background drawable for
        // outside touches to dismiss it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflater = LayoutInflater.from(context);
        // Views are looked up by resource name at run time through DeviceUtils, so the inflated
        // layout must define each of these names.
        contentView = inflater.inflate(DeviceUtils.getLayoutId(context, "lvansdk_assist_parent"), null);
        assistLayout = (LinearLayout) contentView.findViewById(DeviceUtils.getViewId(context, "iw_ll_assist"));
        leftText = (TextView) contentView.findViewById(DeviceUtils.getViewId(context, "tv_left"));
        rightText = (TextView) contentView.findViewById(DeviceUtils.getViewId(context, "tv_right"));
        userLayout = (LinearLayout) contentView.findViewById(DeviceUtils.getViewId(context, "ll_user"));
        shopLayout = (LinearLayout) contentView.findViewById(DeviceUtils.getViewId(context, "ll_shop"));
        serviceLayout = (LinearLayout) contentView.findViewById(DeviceUtils.getViewId(context, "ll_service"));
        serviceLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        assistLayout.setOnTouchListener(new MenuTouchListener(this));
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The side picks the background drawable and the window gravity, so the menu opens at the edge
     * where the button rests, with no offset.
     */
    public void showAt(View parent, boolean alignLeft) {
        if (alignLeft) {
            assistLayout.setBackgroundResource(DeviceUtils.getDrawableId(menuContext, "lvansdk_assist_bg_left"));
            rightText.setVisibility(View.GONE);
            // The text on the button's side stays INVISIBLE and keeps its space, while the far one
            // is GONE and takes none.
            leftText.setVisibility(View.INVISIBLE);
            showAtLocation(parent, Gravity.LEFT, 0, 0);
        } else {
            assistLayout.setBackgroundResource(DeviceUtils.getDrawableId(menuContext, "lvansdk_assist_bg_right"));
            rightText.setVisibility(View.INVISIBLE);
            leftText.setVisibility(View.GONE);
            showAtLocation(parent, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means every entry, including a refused or failed one, restarts the
        // button's hide timer.
        dismiss();
        if (view.getId() == DeviceUtils.getViewId(menuContext, "ll_user")) {
            // A missing account or a uid of 0 both count as logged out; only a long toast is
            // shown.
            if ((AccountManager.getCurrentAccount() == null) || AccountManager.getCurrentAccount().getUid() == 0) {
                DeviceUtils.showLongToast(menuContext, "请您登录进入个人中心.");
                return;
            }
            Intent intent = new Intent(menuContext, UserCenterActivity.class);
            // menuContext comes from AssistiveOverlay as the application context, and starting an
            // activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            menuContext.startActivity(intent);
            return;
        } else if (view.getId() == DeviceUtils.getViewId(menuContext, "ll_shop")) {
            try {
                Context context = menuContext;
                String packageId = "com.valmevex.app.store";
                // When the exact store package is installed, it is launched and the method returns
                // here; a failed launch is ignored, with no toast or fallback.
                if (isPackageInstalled(context, packageId)) {
                    try {
                        launchPackage(context, packageId);
                    } catch (Exception e) {
                        // ignored
                    }
                    return;
                }
                // Reached only when the exact package is missing; any other package with the store
                // prefix is launched instead.
                String pkg = findGameStorePackage(menuContext, packageId);
                if (TextUtils.isEmpty(pkg)) {
                    // 尝试打开游戏商店链接
                    String apkurl = (String) AppContext.get("apkurl");
                    if (!TextUtils.isEmpty(apkurl)) {
                        // 用浏览器或下载工具打开链接
                        Intent intentOpen = new Intent(Intent.ACTION_VIEW);
                        intentOpen.setData(Uri.parse(apkurl));
                        intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentOpen);
                        return;
                    } else {
                        Toast.makeText(context, "启动游戏商店失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                launchPackage(context, pkg);
                return;
            } catch (Exception e) {
                Toast.makeText(menuContext, "启动游戏商店失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (view.getId() == DeviceUtils.getViewId(menuContext, "ll_service")) {
            Intent intent = new Intent(menuContext, ServiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            menuContext.startActivity(intent);
        }
    }

    /**
     * Only installed packages match, not those removed with their data kept.
     */
    private static boolean isPackageInstalled(Context context, String packageId) {
        // Null or empty ids return false without asking the package manager.
        if (TextUtils.isEmpty(packageId)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Returns the first installed package, in the order the package manager lists them, whose name
     * starts with "com.valmevex.app"; for example, "com.valmevex.app.beta" matches. A null
     * packageId makes every check fail, so the result is null, as it is when nothing matches.
     */
    private static String findGameStorePackage(Context context, String packageId) {
        String pkg = null;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            if ((packageId != null)
                    && (packageInfo.packageName != null)
                    && packageInfo.packageName.startsWith("com.valmevex.app")) {
                return packageInfo.packageName;
            }
        }
        return pkg;
    }

    private static void launchPackage(Context context, String packageId) {
        // getLaunchIntentForPackage returns null for a package without a launcher entry; the
        // setFlags call then throws, and the exception reaches the caller's catch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close path goes through here, whether from a click, an outside touch,
        // MenuTouchListener or AssistiveOverlay.hide, so the button always starts fading again
        // after the menu closes.
        owner.restartHideTimer();
    }
}
