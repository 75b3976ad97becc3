/*
 * Turns scrolling back on for the held view pager when the runnable runs.
 */
package com.ixberel.swag.widget;

final class ViewPagerResetRunnable implements Runnable {
    private final FastScrollDisableViewPager viewPager;

    @Override
    public final void run() {
        viewPager.scrollEnabled = true;
    }

    ViewPagerResetRunnable(FastScrollDisableViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
