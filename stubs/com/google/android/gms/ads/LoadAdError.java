// Stand-in for the ad SDK's LoadAdError (the ad SDK is not served here).
package com.google.android.gms.ads;

/**
 * No getResponseInfo here, unlike the SDK.
 */
public class LoadAdError extends AdError {
}
