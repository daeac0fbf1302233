/*
 * Each test gets a new backend and a new Phone. Both are created in @Before, and the backend is
 * stopped in @After. Subclasses drive the app through the phone field. launchSignedIn writes the
 * stored settings the app reads at start before it launches, then polls until the main tabs are
 * the current activity.
 */
package com.garrenex.mrobot;

import backend.BackendServer;
import device.Phone;

import com.garrenex.mrobot.util.SPDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: a fresh backend replacement (stubs/server) for each test, and the device
 * (stubs/device) that launches the app from its launcher and follows it from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected BackendServer server;
    protected Phone phone;

    @Before
    public void startBackend() {
        // Starting one server per test keeps account changes made by one test, such as a reset
        // password, out of the next test.
        server = BackendServer.start(18090);
        phone = new Phone();
        // a new process: the edition is the default until the app reads the stored one
        com.garrenex.mrobot.util.Constants.FROM_TYPE = "3";
    }

    @After
    public void stopBackend() {
        // The server must be stopped after every test because the next @Before starts another one
        // on the same port.
        server.stop();
    }

    /**
     * Launches the app as someone who signed in before on this edition (fromType) and role (isWho:
     * 0 in-school, 1 off-campus, 2 teacher), so that the start screen signs in by itself, and waits
     * for the main tabs.
     */
    protected Phone launchSignedIn(String tel, String name, String password, String fromType, int isWho) {
        SPDBHelper sp = new SPDBHelper();
        // Storing the build's own version code is the same step AuthCase.signInForm takes before
        // its launch.
        sp.putInteger("VerCode", BuildConfig.VERSION_CODE);
        sp.putString("fromType", fromType);
        sp.putInteger("isWho", isWho);
        // Teachers (isWho 2) get accType 1, and every other role gets 0.
        sp.putInteger("accType", isWho == 2 ? 1 : 0);
        // Credentials are keyed by edition and role. For edition "4" and role 1, the keys are
        // tel41, password41 and username41.
        sp.putString("tel" + fromType + isWho, tel);
        sp.putString("password" + fromType + isWho, password);
        sp.putString("username" + fromType + isWho, name);
        // The fixed wait lets the start screen run before the test polls for the main tabs.
        phone.launch().waitMs(3500);
        return phone.until(() -> phone.activity() instanceof com.garrenex.mrobot.ui.MainTabActivity);
    }

    protected Phone launchStudent() {
        return launchSignedIn("13800138000", "李明", "abc123", "4", 1);
    }

    protected Phone launchTeacher() {
        return launchSignedIn("13900139000", "张老师", "abc123", "4", 2);
    }
}
