/*
 * Holds a banner's title text and the screen section that supplied it.
 */
package com.ixberel.swag.widget.banner;

public final class BannerData {
    public String title;
    public Source source;

    public BannerData(String text, Source source) {
        this.title = text;
        this.source = source;
    }

    public enum Source {
        EXPLORE,
        FEATURED_COLLECTION
    }
}
