// Stand-in for an internal listener of the ad SDK (not served here): a settable future that the
// caller can wait on; e sets the result, f the error.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

public class gg0 extends CompletableFuture<Object> {
    public boolean e(Object result) {
        return complete(result);
    }

    public boolean f(Throwable error) {
        return completeExceptionally(error);
    }
}
