package com.obvanex.carpool;

import android.app.Activity;

import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.backend.CarpoolBackend;
import com.obvanex.carpool.stubs.device.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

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
}
