/*
 * Checks that the app's default uncaught-exception handler keeps the crash text under the "error"
 * preference. It then checks that the next onCreate sends that text to the server and removes it,
 * or keeps it when the server cannot be reached.
 */
package edu.norrilor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;

public class CrashReportTest extends AppTestCase {

    @Test
    public void aCrashIsStoredAndSentOnTheNextStart() throws Exception {
        // The handler is called directly instead of a real throw, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash-7391"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getString("error", "").contains("IllegalStateException: crash-7391"));

        // Calling onCreate again acts as the next start, which sends the stored crash.
        app.onCreate();
        assertTrue(feedbackLog().contains("crash-7391"));
        assertNull(prefs.getString("error", null));
    }

    @Test
    public void theStoredCrashIsKeptWhenTheSendFails() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("error", "crash-unsent").commit();
        // serverUnreachable points the proxy port at a free port where nothing answers, so the
        // send fails; AppTestCase puts the port back after the test.
        serverUnreachable();

        app.onCreate();
        assertEquals("crash-unsent", prefs.getString("error", null));
    }
}
