/*
 * Runs the example game as one Robolectric JUnit test. Unless the system property example.server
 * is "off", PlatformServer.start() runs first. External storage is then marked mounted and the
 * activity is built through its lifecycle. The main looper is advanced 300 times by 50 ms of
 * looper time, with a 10 ms real sleep each time: about 15 s of looper time and 3 s of wall time
 * for the SDK's callbacks to arrive. Last, the title of the latest dialog is printed if it is
 * showing.
 */
package com.valmevex.opensdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import stubserver.PlatformServer;

/**
 * The start: runs the example game under Robolectric (the Android host here) against the
 * platform server's stand-in, or with it stopped when -Dexample.server=off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        if (!"off".equals(System.getProperty("example.server"))) {
            PlatformServer.start();
            System.out.println("[run] stand-in serving " + PlatformServer.BASE);
        } else {
            System.out.println("[run] stand-in stopped");
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id is looked up by the name "title" in the app's package, so a dialog without such a
        // view prints nothing.
        int title = dialog.getContext().getResources().getIdentifier("title", "id", dialog.getContext().getPackageName());
        if (dialog.isShowing() && dialog.findViewById(title) != null) {
            System.out.println("[run] dialog open: " + ((TextView) dialog.findViewById(title)).getText());
        }
    }
}
