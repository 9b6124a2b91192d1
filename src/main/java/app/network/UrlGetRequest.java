package app.network;

import com.google.android.gms.internal.ads.gg0;
import com.google.android.gms.internal.ads.lf0;
import com.google.android.gms.internal.ads.qa;
import com.google.android.gms.internal.ads.qb;
import com.google.android.gms.internal.ads.ua;
import com.google.android.gms.internal.ads.ya;

import java.util.Map;

public final class UrlGetRequest extends ua {
    private final gg0 listener;
    private final lf0 connection;

    public UrlGetRequest(String url, Map headers, gg0 listener) {
        super(0, url, new ResponseForwarder(listener));
        this.listener = listener;
        this.connection = new lf0(null);
        connection.d(url, "GET", null, null);
    }

    @Override
    protected final ya h(qa networkResponse) {
        return ya.b(networkResponse, qb.b(networkResponse));
    }

    @Override
    protected final void o(Object obj) {
        qa networkResponse = (qa) obj;
        // Fields c and a reach the connection before the body.
        connection.f(networkResponse.c, networkResponse.a);
        byte[] body = networkResponse.b;
        // A null body is skipped, and any body is passed on only while lf0.k() holds.
        if (lf0.k() && body != null) {
            connection.h(body);
        }
        // The listener is called only after the connection has been updated.
        listener.e(networkResponse);
    }
}
