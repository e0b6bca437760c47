package com.weltelio.listening;

import android.os.Message;
import android.util.Log;

/**
 * Loads the lesson off the UI thread.
 */
class InitThread extends Thread
{
    final WorkerActivity activity;

	InitThread(WorkerActivity act)
	{
		super();
		activity = act;
	}
	
	public void run()
	{
		try
		{
			activity.loadLesson();		
			// what=0 makes the handler call openLessonFile on its own thread.
			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}
		catch(Exception e)
		{
			// On failure the message is sent as well, so openLessonFile still ends the spinner and
			// checks what was loaded.
			Log.i(WorkerActivity.TAG, "WorkerActivity init error "+e.getMessage());
			activity.handler.sendEmptyMessage(0);
		}
	}

}
