/*
 * Robolectric tests of WelcomeActivity. When online, MainActivity must start on the "homepage"
 * page after a delay. Device facts must be logged without the phone's identifiers. When offline, a
 * panel offers refresh, network settings and downloads. assertMainOpened checks that the started
 * intent targets MainActivity, that its "MainActivity" extra names the expected page and that the
 * welcome screen is finishing.
 */
package edu.norrilor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void onlineOpensTheCoursePageAfterTwoSeconds() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // When online, the offline panel stays hidden and nothing is started right after setup.
        assertEquals(View.GONE, welcome.findViewById(R.id.linlay_main_welcome).getVisibility());
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        // A real 2.5 s sleep, half a second past the expected two-second delay, before the start
        // is checked.
        Thread.sleep(2500);
        assertMainOpened(welcome, "homepage");
    }

    @Test
    public void theDeviceFactsAreLoggedWithoutTheDeviceIdentifiers() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Known identifiers are set so the captured log can be searched for them afterwards.
        shadowOf(phone).setDeviceId("490154203237518");
        shadowOf(phone).setLine1Number("5550100");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped to capture what setup prints; the finally block restores it even
        // if setup throws.
        System.setOut(new PrintStream(log, true));
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
        } finally {
            System.setOut(out);
        }
        // The model label must be logged, while none of the three identifiers may appear.
        assertTrue(log.toString().contains("手机型号:"));
        for (String identifier : new String[] {"490154203237518", "5550100", "a1b2c3d4e5f60718"}) {
            assertFalse(log.toString().contains(identifier));
        }
    }

    @Test
    public void offlineOffersDownloadsSettingsAndRefresh() throws Exception {
        setOnline(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.linlay_main_welcome).getVisibility());

        welcome.findViewById(R.id.button_main_welcome_flush).performClick();
        // A refresh while still offline only shows the check-network toast.
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        welcome.findViewById(R.id.button_main_welcome_network).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
        welcome.findViewById(R.id.button_main_welcome_download).performClick();
        assertMainOpened(welcome, "download");

        setOnline(true);
        welcome.findViewById(R.id.button_main_welcome_flush).performClick();
        // Once online, a refresh opens the course page; the 300 ms sleep gives the start time to
        // happen.
        Thread.sleep(300);
        assertMainOpened(welcome, "homepage");
    }

    private static void assertMainOpened(WelcomeActivity welcome, String page) {
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("MainActivity"));
        assertTrue(welcome.isFinishing());
    }
}
