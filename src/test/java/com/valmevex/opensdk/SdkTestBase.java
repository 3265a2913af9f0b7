/*
 * Gives each SDK test a fresh start. Before every test it starts the PlatformServer, marks
 * external storage as mounted, resets the SDK's static fields by reflection, builds a plain
 * Activity and turns the SDK's sandbox on. Subclasses drive the SDK's dialogs and screens with
 * view, type and click, which look views up by resource id name. They wait on asynchronous results
 * with await, which advances the Robolectric main looper until a condition holds. Every code and
 * info the SDK sends to listener is appended to reports, so tests wait on and read their results
 * there.
 */
package com.valmevex.opensdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.PlatformServer;

/**
 * A game's activity running the SDK against the platform server's stand-in. The SDK keeps its
 * state in statics and singletons, as in a game's process; each test starts from a fresh process
 * state. The stand-in serves TLS with the JDK's own provider, so Conscrypt stays out of the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class SdkTestBase {
    protected PlatformServer server;
    protected Activity activity;
    protected LvanGameSDK sdk;
    /** What the SDK reported to the game, as "code:info". */
    protected final List<String> reports = new ArrayList<String>();
    /**
     * Each callback appends one entry; for example, code 2 with info x becomes "2:x". Tests wait
     * for reports to become non-empty and then read it.
     */
    protected final LvanCallbackListener<String> listener = new LvanCallbackListener<String>() {
        public void callback(int code, String info) {
            reports.add(code + ":" + info);
        }
    };

    /**
     * The server starts first so that it is already listening when the SDK sends its requests.
     * restartProcess runs before the activity is created and before defaultSDK is called, so no
     * static state from an earlier test reaches this one.
     */
    @Before
    public void startGame() throws Exception {
        server = PlatformServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        restartProcess();
        activity = Robolectric.setupActivity(Activity.class);
        sdk = LvanGameSDK.defaultSDK();
        sdk.setSandboxOn(true);
    }

    /** Clears what a new game process would not have; files on the device stay. */
    protected static void restartProcess() throws Exception {
        // Each pair names a class relative to com.valmevex.opensdk and one of its static fields,
        // which is set to null. If a class or field is not found, set throws, and the test fails
        // in setup. The account file is given its path again rather than cleared.
        String[][] singletons = {
                {"operate.LoginController", "instance"}, {"operate.Initsdk", "instance"},
                {"operate.RegisterDialog", "instance"}, {"operate.PasswordRecoveryDialog", "instance"},
                {"operate.LogoutDialog", "instance"}, {"utils.PrefsHelper", "instance"},
                {"mos.assist.AssistiveOverlay", "instance"}, {"log.ErrorReporter", "instance"},
                {"log.LogWriter", "instance"}, {"log.LogUploader", "instance"}, {"log.SdkTracker", "instance"},
                {"stats.StatsReporter", "appContext"}, {"stats.StatsReporter", "uploadUrl"}, {"config.SdkConfig", "cache"}};
        for (String[] singleton : singletons) {
            set(singleton[0], singleton[1], null);
        }
        set("stats.StatsReporter", "initialized", false);
        set("LvanGameSDK", "appInForeground", false);
        set("config.SdkConfig", "loginShowing", false);
        set("config.SdkConfig", "loginCancelled", false);
        set("utils.AccountManager", "accountStore", null);
        set("utils.AccountManager", "currentAccount", new com.valmevex.opensdk.common.User());
        set("utils.AccountFileStore", "accountFile", new File(Environment.getExternalStorageDirectory(), "IwGame/temp/USER.bin"));
        com.valmevex.opensdk.config.AppContext.clear();
    }

    /**
     * Works only on static fields, because f.set(null, value) passes no instance; an instance
     * field here throws NullPointerException. setAccessible lets it write private fields, and a
     * boolean field accepts false through unboxing.
     */
    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName("com.valmevex.opensdk." + className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Waits for the first report that init sends, whatever its code. It then empties reports so
     * that later waits on !reports.isEmpty() see only what comes after init.
     */
    protected void initSdk() throws Exception {
        sdk.initSDK(activity, listener);
        await(() -> !reports.isEmpty());
        reports.clear();
    }

    /** Runs the main thread (and its clock) until done holds; requests run on the SDK's threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Polls under a 20-second wall-clock limit. Each round advances the main looper's clock by
        // 50 ms, running the tasks due in that time, then sleeps 5 ms of real time so that work on
        // other threads can progress. On timeout, the AssertionError carries the latest toast text
        // as a clue.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; latest toast: " + toast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Lets the main thread's clock run on by this much. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Turns id, a resource entry name such as "login", into its int id with getIdentifier in the
     * root's package, then searches under root. root may be a Dialog or an Activity; anything else
     * is cast to View, and a non-View throws ClassCastException. A view that is not found ends in
     * an AssertionError naming the id, not a later NullPointerException.
     */
    protected static View view(Object root, String id) {
        View found;
        if (root instanceof Dialog) {
            Dialog dialog = (Dialog) root;
            found = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
        } else if (root instanceof Activity) {
            Activity screen = (Activity) root;
            found = screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
        } else {
            View parent = (View) root;
            found = parent.findViewById(parent.getResources().getIdentifier(id, "id", parent.getContext().getPackageName()));
        }
        if (found == null) {
            throw new AssertionError("no view " + id);
        }
        return found;
    }

    /**
     * The view must be an EditText, or the cast throws. setText replaces the whole content, so an
     * empty string clears the field.
     */
    protected static void type(Object root, String id, String text) {
        ((EditText) view(root, id)).setText(text);
    }

    /**
     * performClick runs the view's click listener on the calling thread before returning. Work
     * that the listener hands to other threads still needs await.
     */
    protected static void click(Object root, String id) {
        view(root, id).performClick();
    }

    /** Waits for the dialog that holds the view with this id. */
    protected static Dialog awaitDialogWith(String id) throws InterruptedException {
        // latestDialog is read again on every poll, so a dialog shown during the wait replaces an
        // older one. The wait ends only when the newest dialog is showing and contains a view with
        // this id.
        await(() -> latestDialog().isShowing() && latestDialog().findViewById(latestDialog().getContext().getResources()
                .getIdentifier(id, "id", latestDialog().getContext().getPackageName())) != null);
        return latestDialog();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * login is expected to show the first login dialog, and clicking its usernamelogin view to
     * show the username dialog, which is returned. No await is used, so both dialogs must appear
     * during the calls themselves.
     */
    protected Dialog openUsernameLogin() throws Exception {
        sdk.login(activity, listener);
        click(latestDialog(), "usernamelogin");
        return latestDialog();
    }

    /** Inits, then logs in through the username dialog, as the player does. */
    protected void passwordLogin(String username, String password) throws Exception {
        initSdk();
        Dialog login = openUsernameLogin();
        type(login, "txt_username", username);
        type(login, "txt_password", password);
        click(login, "login");
        // Ends on the first report after init, success or not, so callers check reports or the
        // account themselves.
        await(() -> !reports.isEmpty());
    }

    /**
     * Gives false when AssistiveOverlay has no instance; otherwise it gives that instance's
     * attached flag. Both fields are read by reflection.
     */
    protected static boolean overlayShown() throws Exception {
        Field instance = com.valmevex.opensdk.mos.assist.AssistiveOverlay.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field attached = com.valmevex.opensdk.mos.assist.AssistiveOverlay.class.getDeclaredField("attached");
        attached.setAccessible(true);
        return instance.get(null) != null && attached.getBoolean(instance.get(null));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
