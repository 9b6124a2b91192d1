// Stand-in for the ad SDK's AdError (the ad SDK is not served here).
package com.google.android.gms.ads;

/**
 * This AdError has no code, message or domain, while the SDK's carries all three.
 */
public class AdError {
}
