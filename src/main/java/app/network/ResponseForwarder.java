package app.network;

import com.google.android.gms.internal.ads.bb;
import com.google.android.gms.internal.ads.gg0;
import com.google.android.gms.internal.ads.wa;

/**
 * Hands each error, unchanged, to the wrapped listener's f method.
 */
final class ResponseForwarder implements wa {
    final gg0 delegate;

    ResponseForwarder(gg0 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(bb error) {
        delegate.f(error);
    }
}
