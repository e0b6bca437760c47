/*
 * Start-up screen that runs full screen without a title and shows the installed version name. It
 * passes the screen size, the internal files path and the application context to AppUtil.init. It
 * then creates a WelcomeHandler and starts an InitRunnable thread, both built with this activity.
 * The back key is swallowed, so start-up cannot be interrupted by it.
 */
package com.weltelio.listening;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Splash screen: it initialises AppUtil with screen size, files directory and context, then
 * loads data on a background thread.
 */
public class WelcomeActivity extends Activity {

	public static String TAG = "WelcomeActivity";
	private static Context appContext = null;
    
	long splashDelay = 1500L;
	long startTime = 0;
	WelcomeHandler handler = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set app in fullscreen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title and fullscreen flags are set before super.onCreate and setContentView, because
        // window features must be requested before content is added.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome);
      
        // The application context, not the activity, is what AppUtil.init receives.
        appContext=getApplicationContext();
             
        // set version
        String versionName = "";
        // If the package lookup fails, the label keeps the empty string and the error is logged.
        try {
        	versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ex) {
        	Log.e(TAG, "get version code and name exception: " + ex.getMessage());
        }
        ((TextView)findViewById(R.id.versiontext)).setText(versionName);

        // init data manager & load data
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Screen width and height in pixels, for example 1080 and 1920, are passed with the
        // absolute path of the internal files directory.
        AppUtil.getInstance().init(
        		metrics.widthPixels, metrics.heightPixels, this.getFilesDir().getAbsolutePath(), appContext);
        
        handler = new WelcomeHandler(this);
        new Thread(new InitRunnable(this)).start();       
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)   
	{  
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {   
	        switch (keyCode)   
	        {         
	        // The back press is consumed and ignored, so the user cannot leave this screen with
	        // it.
	        case KeyEvent.KEYCODE_BACK:
	        	return true;
	         
	        }   
	    }   
	    return super.onKeyDown(keyCode, event);   
	}

}
