// Stand-in for an internal network-traffic logger of the ad SDK (not served here): writes each
// request and response to android's Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class lf0 {
    private static final String TAG = "lf0";

    private final String label;

    public lf0(String label) {
        this.label = label == null ? "" : label;
    }

    /**
     * Bodies are logged only when verbose logging is on for this tag.
     */
    public static boolean k() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public void d(String url, String method, Map headers, byte[] body) {
        Log.d(TAG, label + method + " " + url + " headers=" + headers);
        // Bodies are written only when verbose logging is on for the TAG, with a null body
        // skipped.
        if (k() && body != null) {
            Log.v(TAG, label + new String(body, StandardCharsets.UTF_8));
        }
    }

    public void f(Map headers, int statusCode) {
        Log.d(TAG, label + "response " + statusCode + " headers=" + headers);
    }

    public void h(byte[] body) {
        Log.v(TAG, label + new String(body, StandardCharsets.UTF_8));
    }
}
