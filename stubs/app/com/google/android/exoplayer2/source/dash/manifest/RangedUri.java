// Stand-in for ExoPlayer's DASH RangedUri (not served here; the app never names it): resolveUriString = the URI
// resolved against the base URL.
package com.google.android.exoplayer2.source.dash.manifest;

import java.net.URI;

public final class RangedUri {
    private final String referenceUri;

    public RangedUri(String referenceUri) {
        this.referenceUri = referenceUri;
    }

    public String resolveUriString(String baseUrl) {
        return baseUrl == null ? referenceUri : URI.create(baseUrl).resolve(referenceUri).toString();
    }
}
