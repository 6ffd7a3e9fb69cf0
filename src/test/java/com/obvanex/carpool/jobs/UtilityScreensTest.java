package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.base.WebViewActivity;
import com.obvanex.carpool.activity.diagnose.DiagnoseActivity;
import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.launcher.MainActivity;
import com.obvanex.carpool.activity.shared.NoNetworkActivity;
import com.obvanex.carpool.app.CarpoolApp;

import java.util.List;

import app.GlobalState;
import app.activity.base.BaseActivity;

import org.junit.Test;

/**
 * The debug panel and the diagnose screen,
 * the web page viewer, the no-network screen with its retry, the notification-permission prompt.
 */
public class UtilityScreensTest extends PhoneTest {
    @Test
    public void theDebugPanelOpensTheDiagnoseScreenWithTokensAndTodaysLog() throws Exception {
        signedIn("13900000301", "passenger");
        String token = CarpoolApp.instance.preferences.getToken();
        GlobalState.debugMode = true; // as after the debug passcode
        launch();
        leaving(MainActivity.class);
        assertTrue(run("texts").contains("Stop Diagnose"));

        String shown = run("tap no order", "texts");
        assertEquals(DiagnoseActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("user token: " + token));
        assertTrue(shown, shown.contains("device name: robolectric-phone"));
        assertTrue(shown, shown.contains(GlobalState.versionInfo.toString()));
        List<String> log = ((DiagnoseActivity) screen()).logLines;
        assertTrue(shown, shown.contains(log.get(0)));
        assertTrue(log.stream().anyMatch(line -> line.contains("--> GET " + backend.url() + "user")));
        assertFalse(log.stream().anyMatch(line -> line.contains(token)));

        run("tap Stop Diagnose");
        assertFalse(GlobalState.debugMode);
        assertFalse(((BaseActivity) screen()).orderStatusPanel.isShown());
    }

    @Test
    public void aHelpLinkOpensItsPageInTheWebViewer() throws Exception {
        consented();
        launch();
        leaving(MainActivity.class);
        run("tap #from_top_layout_avatar_view", "tap 登录遇到问题");
        assertEquals(WebViewActivity.class, screen().getClass());
        assertEquals("https://docs.rideshare.example/docs/dengluyudaowenti",
                shadowOf(((WebViewActivity) screen()).webView).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkTheNoNetworkScreenBlocksUntilRetryGoesOn() throws Exception {
        signedIn("13900000302", "driver");
        launch();
        leaving(MainActivity.class);
        run("network off", "restart");
        assertEquals(NoNetworkActivity.class, leaving(MainActivity.class).getClass());
        run("back");
        assertEquals(NoNetworkActivity.class, screen().getClass());

        run("network on", "tap 重试");
        assertEquals(DriverMainActivity.class, leaving(MainActivity.class).getClass());
    }

    @Test
    public void switchedOffNotificationsArePromptedOnceAndLeadToTheirSettings() throws Exception {
        consented();
        NotificationManager notifications =
                (NotificationManager) CarpoolApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        launch();
        leaving(MainActivity.class);
        String home = run("texts");
        assertTrue(home, home.contains("您未开启消息通知"));

        String settings = run("tap 确定");
        assertTrue(settings, settings.contains("android.settings.APP_NOTIFICATION_SETTINGS"));
        ((BaseActivity) screen()).checkNotificationPermission();
        assertFalse(run("texts").contains("您未开启消息通知"));
    }
}
