/*
 * A ViewPager that reports single taps to an optional listener and still lets the user swipe. Each
 * constructor installs a touch listener that passes every event to a GestureDetector. The
 * detector's confirmed single taps reach onClickListener.
 */
package com.ixberel.swag.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class ClickableViewPager : ViewPager {

    //
    // Members
    //
    var onClickListener: OnPageClickListener? = null

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        initGestures()
    }

    constructor(context: Context) : super(context) {
        initGestures()
    }

    private fun initGestures() {

        val gestures = GestureDetector(context, TapGestureListener())
        setOnTouchListener(TouchListener(gestures))
    }

    interface OnPageClickListener {
        fun onPageClicked(pager: ViewPager)
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Fires only once the detector has ruled out a double tap. It returns true whether or not
         * a listener is set.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {

            if (null != onClickListener) {
                onClickListener!!.onPageClicked(this@ClickableViewPager)
                return true
            }

            return true
        }
    }

    private class TouchListener(private val detector: GestureDetector) : OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {

            detector.onTouchEvent(event)
            // Returning false leaves the event unconsumed, so the ViewPager still handles swipes
            // while the detector only watches.
            return false
        }
    }
}
