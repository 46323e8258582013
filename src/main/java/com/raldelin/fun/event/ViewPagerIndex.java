package com.raldelin.fun.event;

/**
 * Asks the main screen to switch its pager to the given page.
 */
public class ViewPagerIndex {

    private final int index;

    public ViewPagerIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
