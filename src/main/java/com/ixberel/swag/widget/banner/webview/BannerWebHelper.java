/*
 * Declares an empty final helper class with no members.
 */
package com.ixberel.swag.widget.banner.webview;

public final class BannerWebHelper {
}
