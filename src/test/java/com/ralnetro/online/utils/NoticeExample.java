/*
 * Runs one notice check against the Robolectric application and turns whichever callback fires
 * into a single string, which the tests compare and run prints.
 */
package com.ralnetro.online.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnetro.online.model.GlobalNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeExample implements GlobalNoticeManager.NoticeCheckCallback {
    /**
     * Stays null until a callback fires; both callbacks set a non-null string, which ends the wait
     * in check.
     */
    private String result;

    @Test
    public void run() throws Exception {
        System.out.println(check());
    }

    String check() throws Exception {
        GlobalNoticeManager.getInstance(RuntimeEnvironment.getApplication()).checkForNotice(this);
        // Volley answers on the main looper, which is paused here.
        while (result == null) {
            // The sleep gives the network thread time to answer, and idle then runs whatever it
            // posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Override
    public void onNoticeChecked(GlobalNotice notice) {
        result = "active=" + notice.isActive() + " message=" + notice.getMessage()
                + " gif_url=" + notice.getGifUrl() + " contact_link=" + notice.getContactLink();
    }

    @Override
    public void onError(String error) {
        result = "error: " + error;
    }
}
