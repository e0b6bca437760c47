/*
 * Walks the feedback screen opened from the main menu. The mail item opens a chooser around an
 * ACTION_SEND message, and a form without content sends nothing. Going offline or a server failure
 * keeps the form as it was. A successful post finishes the activity and is found in
 * target/feedback.txt.
 */
package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

	@Test
	public void feedbackIsPostedAndAFailureKeepsTheForm() throws Exception {
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(R.id.action_feedback);
		FeedbackActivity feedback = next(main);
		EditText email = (EditText) feedback.findViewById(R.id.editTextEmail);
		EditText content = (EditText) feedback.findViewById(R.id.editTextContent);

		// The mail button hands a message to a mail app.
		shadowOf(feedback).clickMenuItem(R.id.action_email);
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Empty fields send nothing.
		email.setText("reader@mail.example");
		feedback.findViewById(R.id.btnSubmit).performClick();
		// No progress dialog is made, so no request was started.
		assertNull(feedback.progressDialog);

		// A nanoTime suffix makes the text unique, so the final check can only match this
		// submission.
		String text = "更多听力材料 " + System.nanoTime();
		content.setText(text);
		setOnline(false);
		feedback.findViewById(R.id.btnSubmit).performClick();
		// Offline, the network issue toast is shown.
		assertEquals(feedback.getString(R.string.networkissue), ShadowToast.getTextOfLatestToast());
		setOnline(true);

		server.StubServer.stop();
		feedback.findViewById(R.id.btnSubmit).performClick();
		waitUntil(() -> "提交失败, 请重试.".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the progress dialog is dismissed and the activity stays open with the text
		// kept.
		assertFalse(feedback.progressDialog.isShowing());
		assertFalse(feedback.isFinishing());
		assertEquals(text, content.getText().toString());

		server.StubServer.start();
		feedback.findViewById(R.id.btnSubmit).performClick();
		waitUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		String log = new String(Files.readAllBytes(Paths.get("target", "feedback.txt")), StandardCharsets.UTF_8);
		// The form is logged as the email, a tab, then the content.
		assertTrue(log.contains("reader@mail.example\t" + text));
	}
}
