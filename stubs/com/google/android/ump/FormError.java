// Stand-in for the consent SDK's FormError (the consent SDK is not served here).
package com.google.android.ump;

/**
 * Lacks the SDK's error code and message.
 */
public class FormError {
}
