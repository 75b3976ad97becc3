/*
 * Reads display metrics from the system Resources. Screen size in pixels is captured once when the
 * companion initializes, while density and both dp converters read it on every call and truncate,
 * so 10 dp at density 2.625 becomes 26 px.
 */
package com.ixberel.swag.utils

import android.content.res.Resources

class ScreenUtil {

    companion object DensityUtil {
        val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
        val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels
        val dpConverter: (Int) -> Int = { dp ->
            (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        val density: Float get() = Resources.getSystem().displayMetrics.density
        fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
