/*
 * Tab click handler bound to one fixed tab index; a click makes the strip's pager show that page.
 */
package com.weltelio.listening;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
    final PagerSlidingTabStrip strip;
    private final int index;

    TabClickListener(PagerSlidingTabStrip strip, int index)
    {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        strip.pager.setCurrentItem(this.index);
    }
}
