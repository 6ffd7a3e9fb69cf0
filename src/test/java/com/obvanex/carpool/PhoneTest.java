package com.obvanex.carpool;

import android.app.Activity;

import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.backend.CarpoolBackend;
import com.obvanex.carpool.stubs.device.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import api.ApiClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A job run as a user runs it: the app's launcher in Robolectric against the backend stand-in,
 * driven through the device stand-in's commands (tap, type, allow, back, push ...).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();
    protected Device phone;
    protected CarpoolBackend backend;

    /** As Device.Session: Retrofit answers on the main looper as on a phone; the backend first. */
    @BeforeClass
    public static void startBackend() {
        System.setProperty("java.vm.name", "Dalvik");
        CarpoolBackend.shared();
    }

    @Before
    public void openPhone() {
        // The API client is a process-wide singleton: a new test's app gets its own, as on a
        // freshly started process.
        ApiClient.instance = null;
        CarpoolApp app = (CarpoolApp) RuntimeEnvironment.getApplication();
        app.apiClient = app.api = app.services = ApiClient.getInstance(app);
        backend = CarpoolBackend.shared();
        phone = new Device(new PrintStream(log, true, StandardCharsets.UTF_8));
    }

    /** As after the privacy consent and the permission answers of an earlier run. */
    protected void consented() {
        CarpoolApp app = (CarpoolApp) RuntimeEnvironment.getApplication();
        app.preferences.editor.putString("device_name", "robolectric-phone");
        app.preferences.editor.commit();
        app.initialize();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(
                com.obvanex.carpool.activity.launcher.MainActivity.PERMISSIONS);
    }

    /** As after logging in earlier with this mobile and role (passenger or driver). */
    protected void signedIn(String mobile, String role) {
        consented();
        CarpoolApp.instance.preferences.setToken(backend.signUp(mobile, role));
    }

    /** Runs the commands and returns what the device printed for them. */
    protected String run(String... lines) throws IOException {
        int from = printed().length();
        for (String line : lines) {
            phone.perform(line);
        }
        return printed().substring(from);
    }

    /** Opens the launcher and returns what the device printed. */
    protected String launch() {
        int from = printed().length();
        phone.start();
        return printed().substring(from);
    }

    private String printed() {
        return log.toString(StandardCharsets.UTF_8);
    }

    protected Activity screen() {
        return phone.current();
    }

    /**
     * The screen on top once it is no longer of this type: the device waits (its wait, at most
     * ten times) while a loaded machine is still answering the screen's requests.
     */
    protected Activity leaving(Class<? extends Activity> type) throws IOException {
        for (int i = 0; i < 10 && type.isInstance(screen()); i++) {
            run("wait");
        }
        return screen();
    }

    /** An hour from now, as the app writes a departure time: the stand-in matches by the clock. */
    protected static String soon() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 3600_000L));
    }

    /**
     * A service's first scheduled task, read from its java.util.Timer (whose fields the module system
     * keeps closed to reflection), so a test runs a tick without waiting for it.
     */
    protected static TimerTask scheduledTask(Timer timer) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Object queue = unsafe.getObject(timer, unsafe.objectFieldOffset(Timer.class.getDeclaredField("queue")));
        Object[] tasks = (Object[]) unsafe.getObject(queue,
                unsafe.objectFieldOffset(Class.forName("java.util.TaskQueue").getDeclaredField("queue")));
        return (TimerTask) tasks[1];
    }
}
