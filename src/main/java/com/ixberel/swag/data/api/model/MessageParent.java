/*
 * Marker interface with no members of its own beyond Parcelable.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcelable;

public interface MessageParent extends Parcelable {
}
