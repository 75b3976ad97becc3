/*
 * Wraps an Android Context in a final field; only classes in this package can construct it.
 */
package com.ixberel.swag.data.local;

import android.content.Context;

public final class ContextHolder {

    public final Context context;

    ContextHolder(Context context) {
        this.context = context;
    }
}
