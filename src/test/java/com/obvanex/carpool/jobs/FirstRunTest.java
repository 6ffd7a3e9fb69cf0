package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.app.CarpoolApp;

import org.junit.Test;

/** Issue 4, jobs 1-3: privacy consent, the permission request, registration and the home. */
public class FirstRunTest extends PhoneTest {
    @Test
    public void agreeingAsksPermissionsRegistersAndOpensThePassengerHome() throws Exception {
        String shown = launch() + run("texts");
        assertTrue(shown, shown.contains("同意"));

        String asked = run("tap 同意");
        assertTrue(asked, asked.contains("the app asks for"));
        assertNotNull(CarpoolApp.instance.preferences.getDeviceName());

        run("allow");
        assertEquals(PassengerMainActivity.class, screen().getClass());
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
}
