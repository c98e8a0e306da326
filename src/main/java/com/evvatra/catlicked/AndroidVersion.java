/*
 * Mutable holder for one image address, which is null until the setter runs.
 */
package com.evvatra.catlicked;

/**
 * One saved image address shown in the Gallery grid.
 */
public class AndroidVersion {
    private String android_image_url;

    public String getAndroid_image_url() {
        return android_image_url;
    }

    public void setAndroid_image_url(String android_image_url) {
        this.android_image_url = android_image_url;
    }
}
