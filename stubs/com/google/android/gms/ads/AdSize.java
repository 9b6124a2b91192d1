// Stand-in for the ad SDK's AdSize (the ad SDK is not served here): a width and height in dp.
package com.google.android.gms.ads;

/**
 * No getters or preset sizes here, unlike the SDK's AdSize, which has getWidth, getHeight and
 * BANNER.
 */
public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
