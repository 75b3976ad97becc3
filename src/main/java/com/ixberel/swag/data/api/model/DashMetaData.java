/*
 * Mutable holder for an initialization URL and three flags: video, unlocked and HD availability.
 * The setters take primitive booleans, but the fields are boxed. Each getter returns null until
 * its setter has run, so callers must check before unboxing.
 */
package com.ixberel.swag.data.api.model;

public class DashMetaData {

    private String mInitializationUrl;

    private Boolean isVideo;
    private Boolean isUnlocked;
    private Boolean hasHD;

    public Boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public Boolean isUnlocked() {
        return isUnlocked;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    public Boolean isHasHD() {
        return hasHD;
    }

    public void setHasHD(boolean hasHD) {
        this.hasHD = hasHD;
    }

    public String getInitializationUrl() {
        return mInitializationUrl;
    }

    public void setInitializationUrl(String initializationUrl) {
        mInitializationUrl = initializationUrl;
    }
}
