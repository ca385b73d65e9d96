/*
 * Collects a recipient address and a message from two text fields and, when the send button is
 * pressed, checks connectivity and length. It then hands them, with a subject read from string
 * resources, to a SendEmailTask on a new thread and closes the screen. onCreate must bind both
 * fields before any click arrives, and onResume registers the activity in AppRegistry under
 * "current_context".
 */
package app.more.function;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import edu.norrilor.face.R;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.HttpUtil;

public class SendEmailActivity extends Activity {
    /**
     * 邮件发送地址
     */
    private EditText addressField;

    /**
     * 邮件正文
     */
    private EditText messageField;

    private String address;

    private String message;

    private String subject;

    /**
     * Branches on the clicked view's id, and hides the soft keyboard first for every click. On
     * send, if there is no network it shows a toast asking to check the connection and stops. An
     * empty body prompts for content, and more than 300 characters is rejected as too long. A
     * 120-character body starts the task and the activity finishes.
     */
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageField.getWindowToken(), 0);
        if (v.getId() == R.id.button_send_email_yes) {
            boolean isOnline = HttpUtil.isNetworkAvailable(this);
            if (!isOnline) {
                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                return;
            }
            CharSequence temp = messageField.getText();
            System.out.println(temp);
            address = addressField.getText().toString();
            message = messageField.getText().toString();
            // The subject is a fixed resource string, not user input.
            subject = getResources().getString(R.string.message);
            int textCount = message.length();
            System.out.println(textCount);
            if (textCount == 0) {
                Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
            } else if (textCount > 300) {
                Toast.makeText(this, "字数过多", Toast.LENGTH_SHORT).show();
            }else if(textCount>0&&textCount<=300){
                // start() returns at once, so finish() does not wait for the send to complete.
                Toast.makeText(this, "邮件发送成功", Toast.LENGTH_SHORT).show();
                (new Thread(new SendEmailTask(this, address, message, subject))).start();
                finish();
            }
        } else if (v.getId() == R.id.imageView_send_email_delect) {
            // Clears only the address field; the message text is kept.
            addressField.setText(null);
        } else if (v.getId() == R.id.button_send_email_back || v.getId() == R.id.imageView_send_email_back_icon) {
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_send_email);
        // onClick dereferences messageField, so these lookups must succeed before any click is
        // handled.
        messageField = (EditText) findViewById(R.id.editText_email_message);
        addressField = (EditText) findViewById(R.id.editText_send_email_address);
    }

    @Override
    protected void onResume() {
        AppRegistry.getInstance();
        // Each resume overwrites the entry, so the most recently resumed activity is the Context
        // that DownloadToggleListener later reads.
        AppRegistry.put("current_context", this);
        super.onResume();
    }


}
