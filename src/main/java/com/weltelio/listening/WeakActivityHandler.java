/*
 * Delivers background-thread results to WorkerActivity on the handler's thread. Message 0 opens
 * the lesson file, message 3 shows the translation text from the netTranTxt bundle entry, and
 * other codes are ignored. The activity is held through a weak reference, so queued messages do
 * not keep it reachable.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakActivityHandler extends Handler
{
    WeakReference activityRef;

	WeakActivityHandler(WorkerActivity activity)
	{
		activityRef = new WeakReference(activity);		
	}
	
	@Override
	public void handleMessage(Message msg){
		
		WorkerActivity activity = (WorkerActivity) activityRef.get();
		// Messages that arrive once the activity is gone or finishing are dropped.
		if (activity != null && !activity.isFinishing()){
	        switch (msg.what) {
	        case 0:
	        	activity.openLessonFile();
	        	break;	        
	        case 3:
	        	Bundle data = msg.getData();  
	        	String netTranTxt = data.getString("netTranTxt");
	        	activity.showNetTranslation(netTranTxt);
	            break;
	        }
		}
	}
}
