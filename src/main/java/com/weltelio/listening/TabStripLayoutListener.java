/*
 * One-shot layout callback: on the strip's first global layout it unregisters itself, then aligns
 * the strip with the pager's current page at zero offset.
 */
package com.weltelio.listening;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PagerSlidingTabStrip strip;

    TabStripLayoutListener(PagerSlidingTabStrip strip)
    {
        this.strip = strip;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions need the
        // deprecated name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        strip.currentPosition = strip.pager.getCurrentItem();
        strip.currentPositionOffset = 0f;
        strip.scrollToChild(strip.currentPosition, 0);
    }
}
