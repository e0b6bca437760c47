package com.weltelio.listening;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a user launches it: the launcher activity until it hands over to the main
 * screen, which is printed (tab titles, the rows of the open tab). Each screen is saved as a PNG
 * under target/screens. Run with the README's start command; it is no test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

	static void save(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}

	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle();
		save(welcome, "1-welcome");
		waitUntil(welcome::isFinishing);
		MainActivity main = next(welcome);
		LinearLayout tabs = ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).tabsContainer;
		int open = ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			System.out.println((i == open ? "[" : " ") + ((TextView) tabs.getChildAt(i)).getText() + (i == open ? "]" : " "));
		}
		ListView list = open == 0 ? localList(main) : netList(main, open);
		idle();
		for (int i = 0; i < list.getCount(); i++) {
			ResourceItem item = (ResourceItem) list.getItemAtPosition(i);
			System.out.println("  " + item.title + " | " + item.description
					+ (item.type.equals("U") ? " | " + item.statCount + " | " + item.fileSize : ""));
		}
		save(main, "2-main");
	}
}
