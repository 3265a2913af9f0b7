/*
 * Tests the SDK's error reports end to end. A failed request, or a call to StatsReporter.report,
 * writes a report file under IwGame/Log on external storage, and LogUploader sends it to the
 * PlatformServer, which records each upload in its uploads list. Before each test, the write
 * permission is granted, the SDK is initialised, and uploads from initialisation are cleared, so
 * counts start at zero. Tests read the log directory and the uploads list, both filled while the
 * test waits, and poll them with await.
 */
package com.valmevex.opensdk.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.valmevex.opensdk.SdkTestBase;
import com.valmevex.opensdk.stats.StatsReporter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubserver.PlatformServer;

/** The SDK's own failure reports: written by ErrorReporter, uploaded to the platform. */
public class ErrorReportJobsTest extends SdkTestBase {
    private File logDir;

    /**
     * The list is cleared under its own lock, the same one that uploads() takes, so the clear does
     * not interleave with other code that locks it.
     */
    @Before
    public void allowLogs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logDir = new File(Environment.getExternalStorageDirectory(), "IwGame/Log");
        initSdk();
        synchronized (server.uploads) {
            server.uploads.clear();
        }
    }

    /**
     * File.list gives null when the directory does not exist or cannot be read. That case counts
     * as no files, so tests can wait for length 0 before any report has created the directory.
     */
    private String[] logFiles() {
        String[] names = logDir.list();
        return names == null ? new String[0] : names;
    }

    private int uploads() {
        synchronized (server.uploads) {
            return server.uploads.size();
        }
    }

    /**
     * Sets what ConnectivityManager reports. connected=false leaves no active network; otherwise
     * the active network is of wifi or mobile type. The wifi entry is connected only when wifi is
     * true, so (true, false) gives an active mobile network with wifi disconnected.
     */
    private void setNetwork(boolean connected, boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = !connected ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(active);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * With the server stopped, init's request fails, and the failure becomes the one report file.
     * Waiting for uploading to turn false lets the first upload attempt end against the stopped
     * server before it comes back, so the file is still there to read and to send later.
     */
    @Test
    public void aFailedRequestIsReportedAndTheReportUploaded() throws Exception {
        PlatformServer.stop();
        sdk.initSDK(activity, listener);
        await(() -> !reports.isEmpty() && logFiles().length == 1);
        // the report's own upload, tried while the server is down, ends first
        await(() -> !LogUploader.getInstance(activity).uploading);
        server = PlatformServer.start();
        String report = new String(java.nio.file.Files.readAllBytes(new File(logDir, logFiles()[0]).toPath()), "UTF-8");
        assertTrue(report.startsWith("&start---\r\nsdkVerCode:21000\r\nsdkVerName:2.1.0\r\n"));
        assertTrue(report.contains("\r\nexception:java.net.ConnectException: Connection refused\r\n"));
        assertTrue(report.contains("ErrorInfo:{java.net.ConnectException: Connection refused"));
        assertTrue(report.endsWith("}\r\n&end---\r\n"));

        // A null message is expected to add no report of its own. The wait asks for exactly one
        // upload and no files left, and that upload must equal the saved report with a matching
        // checksum.
        StatsReporter.report(false, null);
        await(() -> uploads() == 1 && logFiles().length == 0);
        PlatformServer.Upload upload = server.uploads.get(0);
        assertEquals(report, upload.file);
        assertTrue(upload.checksumMatches);
    }

    @Test
    public void aRefusedFileStaysAndGoesAgain() throws Exception {
        // Answered with 500, the first report is sent once and its file is kept. After the switch
        // to 200, the second call sends it again along with the second report, three uploads in
        // all. Their order is not fixed, so the first report may be in upload 1 or 2.
        server.uploadAnswer = 500;
        StatsReporter.report(false, "first");
        await(() -> uploads() == 1 && !LogUploader.getInstance(activity).uploading);
        assertEquals(1, logFiles().length);
        server.uploadAnswer = 200;
        StatsReporter.report(false, "second");
        await(() -> uploads() == 3 && logFiles().length == 0);
        assertTrue(server.uploads.get(1).file.contains("ErrorInfo:{first}") || server.uploads.get(2).file.contains("ErrorInfo:{first}"));
    }

    @Test
    public void autoExitReportsGoOnlyOverWifiAndNothingGoesOffline() throws Exception {
        // A true report on mobile, and any report while offline, must write no file and upload
        // nothing. A second of looper time plus half a second of real time gives background work a
        // chance to show before the checks. With wifi connected, the true report then goes
        // through.
        setNetwork(true, false);
        StatsReporter.report(true, "mobile");
        setNetwork(false, false);
        StatsReporter.report(false, "offline");
        idleFor(1000);
        Thread.sleep(500);
        assertArrayEquals(new String[0], logFiles());
        assertEquals(0, uploads());
        setNetwork(true, true);
        StatsReporter.report(true, "wifi");
        await(() -> uploads() == 1 && logFiles().length == 0);
        assertTrue(server.uploads.get(0).file.contains("ErrorInfo:{wifi}"));
    }
}
