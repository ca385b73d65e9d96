/*
 * Sends the address, message and subject through FeedbackSender.sendFeedback when run, off the UI
 * thread. JSON or IO failures are only printed, so the caller gets no result or error back.
 */
package app.more.function;

import java.io.IOException;

import org.json.JSONException;

import r065.edu.client.download.FeedbackSender;

final class SendEmailTask implements Runnable {

    private SendEmailActivity activity;

    private final String address;

    private final String message;

    private final String subject;

    SendEmailTask(SendEmailActivity activity, String address, String message, String subject) {
        this.activity = activity;
        this.address = address;
        this.message = message;
        this.subject = subject;
    }

    @Override
    public final void run() {
        try {
            FeedbackSender.sendFeedback(address, message, subject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
