/*
 * Looks up strings, colors, drawables and inline images through the application context. Several
 * helpers try Lokalise first and fall back to the key, a given default or the name itself when
 * Lokalise has no text. Plain resource lookups use the Resources captured when the object
 * initializes. spanImages copies text into a SpannableStringBuilder and turns each image
 * placeholder into an ImageSpan.
 */
package com.ixberel.swag.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import co.lokalise.android.sdk.LokaliseResources
import com.ixberel.swag.GlobalContext
import java.util.regex.Pattern

/**
 * Wrapper methods for resource strings
 */
object StringResources {

    private val resources: Resources = GlobalContext.getInstance().resources

    @JvmStatic
    fun getString(resId: Int): String {
        return resources.getString(resId)
    }

    @JvmStatic
    fun getFormattedString(resId: Int, vararg placeHolders: Any): String {
        return resources.getString(resId, *placeHolders)
    }

    @JvmStatic
    fun getLokaliseString (resourceName: String): String?{
        val lokaliseResources = LokaliseResources(GlobalContext.getInstance())
        return lokaliseResources.getString(StringUtils.toResourceKey(resourceName))
    }

    @JvmStatic
    fun getStringOrKey (resourceName: String): String {
        val text = getLokaliseString (resourceName)
        return text ?: resourceName
    }

    @JvmStatic
    fun getStringOrDefault (resourceName: String, defaultValue: String) : String {
        val text = getLokaliseString (resourceName)
        return text ?: defaultValue
    }

    @JvmStatic
    fun getFormattedLokaliseString(resourceName: String, placeholder: String): String {
        val context  = GlobalContext.getInstance()
        val lokaliseResources = LokaliseResources(context)
        val text = lokaliseResources.getString(resourceName)
        return String.format(text ?: resourceName, placeholder)
    }

    @JvmStatic
    fun spanImages(text: CharSequence): Spannable {
        // Create a Spannable from the given text
        val spannable = SpannableStringBuilder(text)

        val context: Context = GlobalContext.getInstance()
        replaceImagePlaceholders(context, spannable)

        return spannable
    }

    private fun replaceImagePlaceholders(context: Context, spannable: Spannable) {
        // Matches the literal text [img src=NAME/], where NAME is letters, digits and underscores;
        // \Q and \E quote the brackets and slash. Example: in "Win [img src=coin/]" group 1 is
        // coin.
        val pattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E")
        val matcher = pattern.matcher(spannable)

        // Check all occurrences
        while (matcher.find()) {
            // Remove image spans inside the match; stop if one reaches outside it
            var found = true
            // Image spans lying wholly inside the placeholder are removed, so spanning the same
            // text twice does not stack images. A span reaching past the placeholder stops the
            // loop, and no new image is set.
            for (span in spannable.getSpans(
                matcher.start(),
                matcher.end(),
                ImageSpan::class.java
            )) {
                if (spannable.getSpanStart(span) >= matcher.start()
                    && spannable.getSpanEnd(span) <= matcher.end()
                ) {
                    spannable.removeSpan(span)
                } else {
                    found = false
                    break
                }
            }

            // group(1) is the name of the drawable inside the placeholder
            val src = spannable.subSequence(
                matcher.start(1),
                matcher.end(1)
            ).toString().trim { it <= ' ' }
            // getIdentifier returns 0 when the package has no drawable with that name, and the
            // placeholder then stays as plain text.
            val resId =
                context.resources.getIdentifier(src, "drawable", context.packageName)

            // Set the image span unless a span reached outside the match or no drawable has that name
            if (found && resId != 0) {
                // The span covers the whole placeholder, so the image is drawn in place of those
                // characters while the text itself stays in the builder.
                spannable.setSpan(
                    ImageSpan(context, resId),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }


    @JvmStatic
    fun getColor(id: Int): Int {
        // Resolved through ContextCompat with the application context rather than through the
        // cached resources.
        return ContextCompat.getColor(GlobalContext.getInstance(), id)
    }

    @JvmStatic
    fun getDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(GlobalContext.getInstance(), id)
    }

}
