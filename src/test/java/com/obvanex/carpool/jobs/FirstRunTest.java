package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.launcher.MainActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.app.CarpoolApp;

import org.junit.Test;

/**
 * Privacy consent, the permission request (asked once; a denial goes on),
 * registration and the home.
 */
public class FirstRunTest extends PhoneTest {
    @Test
    public void agreeingAsksPermissionsRegistersAndOpensThePassengerHome() throws Exception {
        String shown = launch() + run("texts");
        assertTrue(shown, shown.contains("同意"));

        String asked = run("tap 同意");
        assertTrue(asked, asked.contains("the app asks for"));
        assertFalse(asked, asked.contains("ACCESS_BACKGROUND_LOCATION"));
        assertNotNull(CarpoolApp.instance.preferences.getDeviceName());

        run("allow");
        assertEquals(PassengerMainActivity.class, leaving(MainActivity.class).getClass());
        assertTrue(backend.received().stream().anyMatch(r -> r.path.contains("init")));
    }

    @Test
    public void disagreeingAsksAgainThenQuitsWithoutRegistering() throws Exception {
        long inits = backend.received().stream().filter(r -> r.path.contains("init")).count();
        launch();
        String again = run("tap 不同意");
        assertTrue(again, again.contains("MainActivity"));
        run("tap 不同意");
        assertTrue(screen() == null || screen().isFinishing());
        assertEquals(inits, backend.received().stream().filter(r -> r.path.contains("init")).count());
    }

    @Test
    public void deniedPermissionsStillRegisterAndAreNotAskedAgain() throws Exception {
        launch();
        run("tap 同意");
        long inits = backend.received().stream().filter(r -> r.path.contains("init")).count();
        run("deny");
        assertEquals(PassengerMainActivity.class, leaving(MainActivity.class).getClass());
        assertEquals(inits + 1, backend.received().stream().filter(r -> r.path.contains("init")).count());

        String again = launch();
        assertFalse(again, again.contains("the app asks for"));
        leaving(MainActivity.class);
        assertEquals(inits + 2, backend.received().stream().filter(r -> r.path.contains("init")).count());
    }

    @Test
    public void aSignedInDriverLandsOnTheDriverHome() throws Exception {
        signedIn("13900000001", "driver");
        launch();
        assertEquals(DriverMainActivity.class, leaving(MainActivity.class).getClass());
        assertTrue(backend.received().stream().anyMatch(r -> r.path.contains("user")));
    }
}
