/*
 * Robolectric tests of MediaPlayActivity over files of 50000 zero bytes, with the shadow media
 * player reporting a fixed duration for every source. They cover playing, the timed hiding of the
 * controls, pausing, seeking with the progress bar, and pausing across an activity pause and a
 * phone call. They also cover a missing file, files opened at an offset, and the mapping of file
 * extensions to media types.
 */
package app.edu.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import edu.norrilor.face.AppTestCase;
import edu.norrilor.face.R;

public class MediaPlayActivityTest extends AppTestCase {

    /**
     * Every data source the player asked about, in order, so a test can check what was actually
     * opened.
     */
    private final List<DataSource> sources = new ArrayList<>();

    @Before
    public void mediaOfTenSeconds() {
        // Each source reports 10000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
    }

    @Test
    public void aLessonPlaysPausesSeeksAndStops() throws Exception {
        ActivityController<MediaPlayActivity> controller = open("a.mp4");
        MediaPlayActivity player = controller.get();
        // The title is the course extra, shown unchanged.
        assertEquals("课件入门  1. lesson", player.<android.widget.TextView>findViewById(R.id.vedio_title_7517).getText());
        assertTrue(player.mediaPlayer.isPlaying());

        // After 2 s of main-looper time the label reads position/duration; the controls are still
        // shown at 2 s and hidden by 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02/00:10", player.timeView.getText().toString());
        assertEquals(View.VISIBLE, player.videoLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, player.videoLayout.getVisibility());

        player.playButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        SeekBar progress = player.progressBar;
        // The listener is called directly as a user drag: position 250 leads to 5000 of 10000 ms,
        // which fits a bar range of 500.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 250, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, player.mediaPlayer.getCurrentPosition());

        // An activity pause must pause the player; after resume and 200 ms it plays again within
        // 500 ms of where it stopped, not from the start.
        controller.pause();
        assertFalse(player.mediaPlayer.isPlaying());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.mediaPlayer.isPlaying());
        int position = player.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 5000 && position < 5500);

        // The stop button must finish the activity.
        player.findViewById(R.id.vedio_button_stop_7512).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void anIncomingCallPausesThePlaybackUntilThePlayerCloses() throws Exception {
        ActivityController<MediaPlayActivity> controller = open("a.mp3");
        MediaPlayActivity player = controller.get();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(player.mediaPlayer.isPlaying());

        // After the call ends, ASSERT turns any call on a player in the wrong state into a test
        // failure.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // as on a device, a released player throws on every call
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        controller.pause().stop().destroy();
        // This ring after destroy passes only if nothing touches the released player.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
    }

    @Test
    public void seekingALongLessonReachesTheChosenPoint() throws Exception {
        // 80 minutes is 4800000 ms, and on the same scale 450 gives 72 minutes. 450 × 4800000 is
        // 2160000000, above Integer.MAX_VALUE, so the expected value holds only if the seek avoids
        // an int product of the two.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80 * 60 * 1000, 0));
        MediaPlayActivity player = open("long.mp4").get();
        SeekBar progress = player.progressBar;
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 450, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(72 * 60 * 1000, player.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void aMissingFileIsNotPlayed() {
        // The file is never written, so only its path exists.
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("address", new File(app.getFilesDir(), "gone.mp4").getPath()).putExtra("course", "gone");
        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        // After 200 ms of main-looper time the player must still not be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void yunFilesArePlayedWithoutTheirPrefix() throws Exception {
        // The transform turns file-descriptor sources into text holding their offset, so the
        // recorded source shows where the player starts reading b.yun1.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        open("b.yun1");
        // reset restores the default transform so it does not carry into other tests.
        DataSource.reset();
        // The player opens b.yun1 at offset 1241 × 31 = 38471.
        assertEquals(DataSource.toDataSource("offset " + 1241 * 31), sources.get(0));

        FileHolder holder = new FileHolder();
        holder.setPath(new File(app.getFilesDir(), "b.yun1").getPath());
        // FileHolder starts at offset 1241 × 27 = 33507 with length 50000 − 33507 = 16493; after
        // useAltFactor the length is 50000 − 38471 = 11529.
        assertEquals(1241 * 27, holder.getOffset());
        assertEquals(50000 - 1241 * 27, holder.getLength());
        holder.useAltFactor();
        assertEquals(50000 - 1241 * 31, holder.getLength());
        holder.close();

        assertEquals(0, MediaPlayActivity.getMediaType("/x/a.mp3"));
        assertEquals(1, MediaPlayActivity.getMediaType("/x/a.mp4"));
        assertEquals(3, MediaPlayActivity.getMediaType("/x/a.yun2"));
        // An extension the player does not handle gives -1.
        assertEquals(-1, MediaPlayActivity.getMediaType("/x/a.swf"));
    }

    /**
     * Writes 50000 zero bytes, opens the activity with the file path and a course title, and idles
     * 200 ms so preparation can finish before the test acts.
     */
    private ActivityController<MediaPlayActivity> open(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), new byte[50000]);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("address", file.getPath()).putExtra("course", "课件入门  1. lesson");
        ActivityController<MediaPlayActivity> controller =
                Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }
}
