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
			Message msg = activity.audioHelper.obtainMessage();
			msg.what = 0;
			activity.audioHelper.sendMessage(msg);
		}
		catch(Exception e)
		{
			// On failure only a log line is written and no message is sent, so openLessonFile
			// never runs.
			Log.i(WorkerActivity.TAG, "WorkerActivity init error "+e.getMessage());
		}
	}

}
