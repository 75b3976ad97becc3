// Stand-in for FlycoTabLayout's tab listener (library not served here).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
