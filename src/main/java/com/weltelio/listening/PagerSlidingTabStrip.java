/*
 * Shows a ViewPager's page titles as a horizontal row of tabs and paints a bar under the current
 * one. setViewPager wires it all up: it takes over the pager's page-change listener, builds one
 * TextView per adapter page with a click listener that holds its index, marks the pager's current
 * item and adds a layout listener. onDraw places the bar from currentPosition and
 * currentPositionOffset, which this class never changes after construction.
 */
package com.weltelio.listening;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page title. A bar under the tabs marks the current page
 * and follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	ViewPager pager;
	LinearLayout tabsContainer;
	int currentPosition = 0;
	float currentPositionOffset = 0f;
	ViewPager.OnPageChangeListener delegatePageListener = null;
	boolean tabSelectionEnabled = true;
	private Paint markerPaint = new Paint();

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width when the tabs are narrower, so their weight
		// of 1 shares out the spare room.
		setFillViewport(true);
		// A ScrollView skips onDraw by default; without this the bar is never painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		markerPaint.setColor(getResources().getColor(R.color.SkyBlue));
	}

	/**
	 * The pager must already have its adapter, since its count and titles are read here. A second
	 * call replaces the pager's listener and rebuilds the tabs from scratch.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = AppUtil.dpToPx(getContext(), 12);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(pager.getCurrentItem());
		getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
	}

	/**
	 * Scrolls the strip so the tab at position, moved on by offset pixels, starts at its left edge.
	 */
	void scrollToChild(int position, int offset) {
		scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
	}

	void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Selection state and colour change together: Blue for the chosen tab, Gray for the
			// rest. A position outside the range leaves every tab gray.
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.Blue : R.color.Gray));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// There is nothing to draw before setViewPager has made tabs, or when the position is past
		// the last tab.
		if (currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft(), right = tab.getRight();
		// Between two pages the bar lies between the two tabs, in proportion to the offset.
		if (currentPosition + 1 < tabsContainer.getChildCount()) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// With the current tab at 0–100 px, the next at 100–180 px and an offset of 0.5, the
			// bar runs from 50 to 140 px. On the last tab the bar stays under that tab.
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		int height = AppUtil.dpToPx(getContext(), 3);
		// The bar is 3 dp high and sits along the strip's bottom edge.
		canvas.drawRect(left, getHeight() - height, right, getHeight(), markerPaint);
	}
}
