/*
 * Feedback screen where the user fills in an email field and a message field; the submit button is
 * wired to a FeedbackClickListener built with this activity. onFeedbackSent shows a short toast
 * and closes the screen. onFeedbackFailed only shows a toast, so the typed text stays for another
 * attempt. An action-bar mail icon offers a separate route that opens a chooser for an external
 * mail app, prefilled with a fixed recipient, subject and greeting.
 */
package com.weltelio.listening;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class FeedbackActivity extends SherlockFragmentActivity {

	public static String TAG="FeedbackActivity";
	/**
	 * Static reference to the latest instance, used as the context for both result toasts.
	 */
	static Context appContext = null;
	FeedbackHandler handler = null;
	EditText emailField = null;
	EditText contentField = null;
	ProgressDialog progressDialog;
	
	public void onFeedbackSent(){
		Toast.makeText(appContext, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
		finish();
	}
	
	public void onFeedbackFailed(){
		Toast.makeText(appContext, "提交失败, 请重试.", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appContext = this;
		
		setContentView(R.layout.activity_feedback);
		
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		handler = new FeedbackHandler(this);
		
		emailField = (EditText)this.findViewById(R.id.editTextEmail);
		contentField = (EditText)this.findViewById(R.id.editTextContent);
		
		Button submit = (Button)this.findViewById(R.id.btnSubmit);
		submit.setOnClickListener(new FeedbackClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item has an empty title, so it shows as an icon alone and is always placed on the
		// action bar.
		menu.add(Menu.NONE, R.id.action_email, 1, "")
		.setIcon(android.R.drawable.ic_dialog_email)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		case R.id.action_email:
			// A plain-text ACTION_SEND is wrapped in createChooser so the user picks a mail app
			// every time instead of a default being used.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);  
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"}); 
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "我有个建议");  
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi 小蓝听力：\r\n  ");  
			startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));  
			return true;			
		}
		return super.onOptionsItemSelected(item);
	}

	
}
