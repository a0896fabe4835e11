/*
 * Checks the feedback form opened from the main screen: bad input is stopped locally with toasts,
 * good input is posted and reported, and a submission the server refuses keeps the form open with
 * its text. Each test must set main first, because submit opens a new form from it; fill types
 * both fields and presses submit, so it can be called again on the same form to retry.
 */
package com.zalnezo.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zalnezo.vpn.activity.ArrowFeedbackActivity;
import com.zalnezo.vpn.activity.ArrowMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FeedbackTest extends AppTest {
    private ArrowMainActivity main;

    private ArrowFeedbackActivity submit(String feedback, String mail) {
        main.findViewById(R.id.iv_feedback).performClick();
        ArrowFeedbackActivity form = next(ArrowFeedbackActivity.class);
        fill(form, feedback, mail);
        return form;
    }

    private void fill(ArrowFeedbackActivity form, String feedback, String mail) {
        ((EditText) form.findViewById(R.id.et_feedback)).setText(feedback);
        ((EditText) form.findViewById(R.id.et_mail)).setText(mail);
        form.findViewById(R.id.btn_submit).performClick();
    }

    private void toast(int id) {
        // Only the latest toast counts, and it must equal the given string resource exactly.
        waitFor(() -> app.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodInputIsSentReportedAndClosesTheForm() {
        main = launch();
        ArrowFeedbackActivity form = submit("Slow at night", "ann@example.com");
        waitFor(form::isFinishing);
        toast(R.string.submit_success);
        Map<String, Object> sent = server.received("/feedback").get(0);
        assertEquals("Slow at night", sent.get("content"));
        assertEquals("ann@example.com", sent.get("mail"));
        // Two report records are awaited, one with type feedback carrying the mail and one with
        // action feedback; they may come as one request or two.
        waitFor(() -> server.received("/report").stream().anyMatch(r -> "feedback".equals(r.get("type"))
                && "ann@example.com".equals(r.get("mail")))
                && server.received("/report").stream().anyMatch(r -> "feedback".equals(r.get("action"))));
    }

    @Test
    public void badInputIsNotSentUntilCorrected() {
        main = launch();
        ArrowFeedbackActivity form = submit("", "ann@example.com");
        toast(R.string.question_input_tips);
        fill(form, "Slow at night", "");
        toast(R.string.input_email);
        // A mail without @ must also be refused; only the form staying open is checked here, not
        // the toast.
        fill(form, "Slow at night", "ann.example.com");
        assertFalse(form.isFinishing());
        // Drains the looper so work left by the refused attempts runs before the valid retry.
        shadowOf(Looper.getMainLooper()).idle();
        fill(form, "Slow at night", "ann@example.com");
        waitFor(form::isFinishing);
        // Exactly one feedback request shows that none of the three bad attempts reached the
        // server.
        assertEquals(1, server.received("/feedback").size());
        assertEquals("ann@example.com", server.received("/feedback").get(0).get("mail"));
    }

    @Test
    public void refusedSubmissionShowsTheServerMessageAndKeepsTheInput() {
        main = launch();
        // The first submission succeeds; the server remembers each content and mail pair and
        // answers a repeat with code 409 and the message awaited below.
        waitFor(submit("Slow at night", "ann@example.com")::isFinishing);
        ArrowFeedbackActivity again = submit("Slow at night", "ann@example.com");
        waitFor(() -> "Feedback already submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The refusal must leave both fields as typed.
        assertEquals("Slow at night", ((EditText) again.findViewById(R.id.et_feedback)).getText().toString());
        assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.et_mail)).getText().toString());
    }
}
