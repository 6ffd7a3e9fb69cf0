package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.core.content.FileProvider;

import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.app.CarpoolApp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipFile;

import download.Downloader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * A newer release is offered at the start, its APK
 * downloaded (resumed, within the network policy), checked by md5 and handed to the installer;
 * a failed download is retried from its notification.
 */
public class SelfUpdateTest extends PhoneTest {
    /** The backend stand-in announces this release when it starts (in place of PhoneTest's). */
    @BeforeClass
    public static void startBackend() {
        System.setProperty("carpool.stub.release", "20,0.3.4");
        PhoneTest.startBackend();
    }

    private static final String INSTALL = "application/vnd.android.package-archive";
    private int before;

    @Before
    public void countRequests() {
        before = backend.received().size();
        // FileProvider keeps its roots per process; each test has other app folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        consented();
        launch();
        String offered = shown("发现新版本 0.3.4");
        assertTrue(offered, offered.contains("发现新版本 0.3.4"));

        String shown = run("tap 马上更新", "tap 马上下载") + waitFor(INSTALL);
        assertTrue(shown, shown.contains(INSTALL));
        assertTrue(downloaded());
        assertEquals("versionCode=20", release(apk()));
        assertEquals(PassengerMainActivity.class, screen().getClass());
    }

    @Test
    public void aCachedApkWithAnotherMd5IsDownloadedAgain() throws Exception {
        consented();
        Files.write(apk().toPath(), "not the release".getBytes());
        launch();
        shown("马上更新");
        String stale = run("tap 马上更新", "tap 马上下载") + waitFor(INSTALL);
        assertTrue(stale, stale.contains(INSTALL));
        assertTrue("a stale APK is downloaded again", downloaded());
        assertEquals("versionCode=20", release(apk()));
    }

    @Test
    public void aWifiOnlyDownloadFailsOnMobileDataAndIsRetriedFromTheNotification() throws Exception {
        consented();
        launch();
        shown("马上更新");
        run("tap 马上更新", "tap 有WIFI时下载");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 10 && shadowOf(notifications).getNotification(888) == null; i++) {
            run("wait");
        }
        Notification failed = shadowOf(notifications).getNotification(888);
        assertEquals("下载失败，请稍后重试", failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse("nothing is fetched over mobile data", downloaded());

        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        assertEquals("重新下载", failed.actions[0].title.toString());
        failed.actions[0].actionIntent.send();

        String retried = waitFor(INSTALL);
        assertTrue(retried, retried.contains(INSTALL));
        assertTrue(downloaded());
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndABrokenDownloadIsRefusedByItsMd5() throws Exception {
        System.setProperty("carpool.stub.release", "20,0.3.4,force,broken");
        try {
            consented();
            launch();
            shown("马上更新");
            String forced = run("tap 稍后更新", "texts");
            assertTrue(forced, forced.contains("本次更新为政策要求的强制更新"));
            forced = run("tap 马上更新", "texts");
            assertTrue(forced, forced.contains("下载并安装新版本：0.3.4"));
            NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 10 && shadowOf(notifications).getNotification(888) == null; i++) {
                run("wait");
            }
            assertEquals("下载失败，请稍后重试", shadowOf(notifications).getNotification(888).extras
                    .getCharSequence(Notification.EXTRA_TEXT).toString());
            assertTrue(downloaded());
            assertFalse(run("wait").contains(INSTALL));
        } finally {
            System.setProperty("carpool.stub.release", "20,0.3.4");
        }
    }

    @Test
    public void anInterruptedDownloadResumesFromItsLastByte() throws Exception {
        consented();
        String url = backend.url() + "files/carpool-20.apk";
        byte[] whole;
        try (InputStream in = new URL(url).openStream()) {
            whole = in.readAllBytes();
        }
        int half = whole.length / 2;
        File apk = apk();
        Files.write(apk.toPath(), Arrays.copyOf(whole, half));

        Downloader downloader = new Downloader(app(), url);
        downloader.saveDir = apk.getParent();
        downloader.fileName = apk.getName();
        downloader.networkPolicy = 1;
        downloader.state = 4; // waiting to resume
        downloader.downloadedBytes = half;
        downloader.totalBytes = whole.length;
        downloader.md5Hash = md5(whole);
        downloader.new DownloadThread(null).download();

        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("files/carpool-20.apk")
                && ("bytes=" + half + "-").equals(r.headers.get("range"))));
        assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
        assertNotEquals("the md5 matched", 2, downloader.state);
    }

    /** The screen's texts once they show the text (the device waits at most ten times). */
    private String shown(String text) throws Exception {
        String texts = run("texts");
        for (int i = 0; i < 10 && !texts.contains(text); i++) {
            texts = run("wait", "texts");
        }
        return texts;
    }

    /** What the device printed until it printed the text (it waits at most ten times). */
    private String waitFor(String text) throws Exception {
        String seen = "";
        for (int i = 0; i < 10 && !seen.contains(text); i++) {
            seen += run("wait");
        }
        return seen;
    }

    /** Whether this test fetched the release's APK. */
    private boolean downloaded() {
        return backend.received().subList(before, backend.received().size()).stream()
                .anyMatch(r -> r.path.equals("files/carpool-20.apk"));
    }

    private static CarpoolApp app() {
        return CarpoolApp.instance;
    }

    private static File apk() {
        return new File(app().getExternalCacheDir(), "carpool-20.apk");
    }

    /** The version line the release's package holds. */
    private static String release(File apk) throws Exception {
        try (ZipFile zip = new ZipFile(apk)) {
            return new String(zip.getInputStream(zip.getEntry("assets/release.txt")).readAllBytes()).split("\n")[0];
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
