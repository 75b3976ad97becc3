/*
 * Declares a final class with no members.
 */
package com.ixberel.swag.widget.banner;

public final class BannerConstants {
}
