/*
 * Drives the feedback screen in Robolectric by filling its address and message fields and clicking
 * its buttons, then checks the latest toast, whether the activity is finishing, and what the
 * server wrote to its feedback log. One test covers a successful send, one covers the three
 * refusals (empty message, over-long message, no network), and one covers the clear icon and the
 * back button.
 */
package app.more.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import edu.norrilor.face.AppTestCase;
import edu.norrilor.face.R;

public class SendEmailActivityTest extends AppTestCase {

    @Test
    public void feedbackIsSentToTheServerAndTheScreenCloses() throws Exception {
        SendEmailActivity screen = Robolectric.buildActivity(SendEmailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText_send_email_address)).setText("reader@example.org");
        ((EditText) screen.findViewById(R.id.editText_email_message)).setText("feedback-5521");
        screen.findViewById(R.id.button_send_email_yes).performClick();

        assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The toast and the finish are checked straight away, but the log is written by a
        // background send, so waitFor idles the main looper and polls for up to 500 rounds of 20
        // ms.
        waitFor(() -> feedbackLog().contains("feedback-5521"));
        assertTrue(feedbackLog().contains("reader@example.org"));
    }

    @Test
    public void anEmptyOrTooLongMessageOrNoNetworkSendsNothing() throws Exception {
        SendEmailActivity screen = Robolectric.buildActivity(SendEmailActivity.class).setup().get();
        // Nothing has been typed yet, so the empty message is refused before any length or network
        // check.
        screen.findViewById(R.id.button_send_email_yes).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editText_email_message)).setText(new String(new char[301]).replace('\0', 'x'));
        // new char[301] holds 301 NUL characters, and replace turns them into 301 'x' characters;
        // a message of that length gets its own refusal toast.
        screen.findViewById(R.id.button_send_email_yes).performClick();
        assertEquals("字数过多", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editText_email_message)).setText("offline-8830");
        // setOnline(false) clears the active network info, so only connectivity is wrong while the
        // message itself is acceptable.
        setOnline(false);
        screen.findViewById(R.id.button_send_email_yes).performClick();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // There is no condition to poll for when nothing should arrive, so a fixed pause gives any
        // background send time to reach the server before the log is checked.
        Thread.sleep(300);
        assertFalse(feedbackLog().contains("offline-8830"));
    }

    @Test
    public void theClearIconEmptiesTheAddressAndBackCloses() {
        SendEmailActivity screen = Robolectric.buildActivity(SendEmailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText_send_email_address)).setText("reader@example.org");
        ((EditText) screen.findViewById(R.id.editText_email_message)).setText("kept");
        // The clear icon empties only the address field, and the message field keeps its text.
        screen.findViewById(R.id.imageView_send_email_delect).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.editText_send_email_address)).getText().toString());
        assertEquals("kept", ((EditText) screen.findViewById(R.id.editText_email_message)).getText().toString());

        screen.findViewById(R.id.button_send_email_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
