/*
 * Adapts Volley's error callback by handing each VolleyError, unchanged, to the wrapped gg0
 * object's f method.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.internal.ads.gg0;

final class ResponseForwarder implements Response.ErrorListener {
    final gg0 delegate;

    ResponseForwarder(gg0 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        delegate.f(error);
    }
}
