package com.weltelio.listening;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ScratchTest extends AppTestBase {

	static String dump(View v, String indent) {
		StringBuilder b = new StringBuilder(indent + v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "") + (v.getVisibility()==View.VISIBLE?"":"(hidden)"));
		if (v instanceof TextView) b.append(" '" + ((TextView) v).getText() + "'");
		b.append("\n");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i), indent + "  "));
		return b.toString();
	}

	@Test
	public void explore() throws Exception {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		download(list, "A Morning");
		click(row(list, "A Morning"), R.id.btnOpen);
		WorkerActivity worker = next(main);
		waitUntil(() -> worker.getSupportFragmentManager().findFragmentByTag("FullText") != null);
		idle();
		System.out.println(dump(worker.getWindow().getDecorView(), ""));
		ListeningFragment f = (ListeningFragment) worker.getSupportFragmentManager().findFragmentByTag("FullText");
		System.out.println("playing " + f.mediaPlayer.isPlaying() + " dur " + f.mediaPlayer.getDuration());
		for (LessonBlock b : worker.getLesson().sentences) System.out.println("BLOCK " + b.index + " " + b.type + " " + b.text + " q=" + b.question);
		for (LessonBlock b : worker.getLesson().words) System.out.println("ITEM " + b.index + " " + b.type + " " + b.text + (b.sentence != null ? " " + b.sentence.totalCount + "-" + b.sentence.level + " " + b.sentence.description : ""));
	}
}
