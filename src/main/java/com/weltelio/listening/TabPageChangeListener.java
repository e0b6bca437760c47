/*
 * Keeps the tab strip in step with its ViewPager. Scroll progress and page selection update the
 * strip's position fields, its scroll and its selected tab. Each event is then passed on to the
 * strip's delegate listener, if one is set.
 */
package com.weltelio.listening;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final PagerSlidingTabStrip strip;

    TabPageChangeListener(PagerSlidingTabStrip strip)
    {
        this.strip = strip;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops, snaps to the current page with zero offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;
        // Scrolls by the swiped fraction of the current tab's width: an offset of 0.5 on a 200 px
        // tab gives 100 px.
        strip.scrollToChild(position, (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
        strip.invalidate();
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (strip.tabSelectionEnabled) {
            strip.selectTab(position);
        }
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }

}
