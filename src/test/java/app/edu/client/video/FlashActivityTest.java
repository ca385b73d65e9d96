/*
 * Robolectric tests that open FlashActivity with a movie path and drive its plugin view. Without
 * the plugin package, the view offers a download that must show progress, stop, resume without
 * losing the first half and end in an install request. An old version code leads from a dialog to
 * the same download. A current one plays the movie through JavaScript calls on the web view, and a
 * ringing call pauses playback and mutes music until the activity finishes.
 */
package app.edu.client.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import edu.norrilor.face.AppTestCase;
import edu.norrilor.face.HeldServer;
import edu.norrilor.face.R;

public class FlashActivityTest extends AppTestCase {

    @Test
    public void aMissingPluginIsDownloadedWithProgressStoppedAndContinued() throws Exception {
        FlashView view = open().flashView;
        assertEquals(View.VISIBLE, view.installLayout.getVisibility());
        assertEquals("下载安装", view.installButton.getText().toString());

        // The package is 64 KB of the byte 7, so bytes from this server can be told apart from the
        // zero bytes checked later.
        byte[] plugin = new byte[64 * 1024];
        Arrays.fill(plugin, (byte) 7);
        try (HeldServer server = new HeldServer("flashplayer_11.apk", plugin)) {
            view.installButton.performClick();
            // Each poll advances the main looper by 500 ms so the view's timed refresh of the
            // progress text gets to run.
            waitFor(() -> {
                // the progress text is refreshed every 500 ms of the main looper's clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return view.installText.getText().toString().startsWith("正在下载flash插件，下载进度：32KB/64KB");
            });
            // A click during the download stops it and restores the install label.
            view.installButton.performClick();
            assertEquals("下载安装", view.installButton.getText().toString());
            server.release();
        }
        restoreServer();
        view.installButton.performClick();
        waitFor(() -> "刷新".equals(view.installButton.getText().toString()));

        // The first 32 KB still hold the 7s written before the stop and the last byte is 0. So the
        // resumed download kept the first half and did not take the rest from the held server.
        byte[] file = Files.readAllBytes(new File(app.getCacheDir(), "flashplayer_11.apk").toPath());
        assertEquals(64 * 1024, file.length);
        assertArrayEquals(Arrays.copyOf(plugin, 32 * 1024), Arrays.copyOf(file, 32 * 1024));
        assertEquals(0, file[file.length - 1]);
        // The saved package must not be writable by other users.
        assertFalse(Files.getPosixFilePermissions(new File(app.getCacheDir(), "flashplayer_11.apk").toPath())
                .contains(PosixFilePermission.OTHERS_WRITE));
        // Completion starts an activity for the saved file with the package-archive MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Clicking 刷新 returns the view to the install label, and a further click downloads again;
        // the length staying at 64 KB shows the complete file was not appended to.
        view.installButton.performClick();
        assertEquals("下载安装", view.installButton.getText().toString());
        view.installButton.performClick();
        waitFor(() -> "刷新".equals(view.installButton.getText().toString()));
        assertEquals(64 * 1024, new File(app.getCacheDir(), "flashplayer_11.apk").length());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void anOutdatedPluginIsUpdatedFromTheInstallPage() throws Exception {
        // Version code 1 counts as outdated, so opening the activity shows a dialog whose positive
        // button leads to the install page.
        installPlugin(1);
        FlashView view = open().flashView;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the posted work run before the layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.installLayout.getVisibility());
        waitFor(() -> "刷新".equals(view.installButton.getText().toString()));
        assertEquals(64 * 1024, new File(app.getCacheDir(), "flashplayer_11.apk").length());
    }

    @Test
    public void withThePluginTheMoviePlaysPausesAndACallPausesItUntilItEnds() throws Exception {
        // A large version code counts as current, so the movie starts instead of the install page.
        installPlugin(200000000);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music volume starts at 5 so the test can check that it is muted and later restored.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        FlashActivity activity = open();
        FlashView view = activity.flashView;
        assertTrue(view.playing);
        // Playback is checked through the last URL the web view loaded.
        assertEquals("javascript:showcount()", shadowOf(view.webView).getLastLoadedUrl());

        view.findViewById(R.id.flash_button_play_7495).performClick();
        assertEquals("javascript:Pause()", shadowOf(view.webView).getLastLoadedUrl());
        view.findViewById(R.id.flash_button_play_7495).performClick();
        assertEquals("javascript:Play()", shadowOf(view.webView).getLastLoadedUrl());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing must pause the movie and set the music volume to 0; the idle state must resume
        // playback and restore volume 5.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals("javascript:Pause()", shadowOf(view.webView).getLastLoadedUrl());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals("javascript:Play()", shadowOf(view.webView).getLastLoadedUrl());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        ((FlashViewHolder) shadowOf(view.webView).getJavascriptInterface("CallJava")).setProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, view.playProgress.getProgress());

        // Stop finishes the activity, and a later ring must leave the volume untouched.
        view.findViewById(R.id.flash_button_stop_7494).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Registers a plugin package with the shadow package manager; only the version code differs
     * between tests.
     */
    private void installPlugin(int versionCode) {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.adobe.flashplayer";
        plugin.versionCode = versionCode;
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(app.getPackageManager()).installPackage(plugin);
    }

    /**
     * setup() takes the activity through create, start and resume, so the view has done its first
     * plugin check.
     */
    private FlashActivity open() {
        Intent intent = new Intent(app, FlashActivity.class).putExtra("address", "/sdcard/movie.swf");
        return Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
    }
}
