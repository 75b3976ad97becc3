/*
 * Result codes, each bound to a string resource id. toString looks that resource up through
 * StringResources on each call rather than caching it, so printing a value gives its message text.
 */
package com.ixberel.swag.data.api.model.forum

import com.ixberel.swag.R
import com.ixberel.swag.utils.StringResources

enum class ValidationResult(private val messageRes: Int) {
    NO_COVER(R.string.setting_about_swag),
    MEDIA_STILL_UPLOADING(R.string.setting_about),
    MISSING_REQUIRED(R.string.error_downloading),
    EXCEED_LIMIT(R.string.error_load_profile),
    CONTAIN_CENSORSHIP_WORD(R.string.error_me_null),
    PASS(R.string.general_ok);

    override fun toString(): String {
        return StringResources.getString(messageRes)
    }
}
