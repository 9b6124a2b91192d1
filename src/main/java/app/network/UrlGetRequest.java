/*
 * Runs a Volley GET whose result is the raw NetworkResponse, with its cache entry parsed from the
 * response headers. On success the headers and status, then the body if lf0.k() holds and a body
 * exists, go to an lf0 object, and the response then goes to the gg0 listener; errors reach that
 * same listener through ResponseForwarder.
 */
package app.network;

import com.google.android.gms.internal.ads.gg0;
import com.google.android.gms.internal.ads.lf0;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public final class UrlGetRequest extends Request<NetworkResponse> {
    private final gg0 listener;
    private final lf0 connection;

    public UrlGetRequest(String url, Map<String, String> headers, gg0 listener) {
        super(Method.GET, url, new ResponseForwarder(listener));
        this.listener = listener;
        this.connection = new lf0(null);
        // The URL and method reach the connection here, at construction, before any response can
        // be delivered.
        connection.d(url, "GET", null, null);
    }

    @Override
    protected final Response<NetworkResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(networkResponse, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected final void deliverResponse(NetworkResponse networkResponse) {
        // The headers and status reach the connection before the body.
        connection.f(networkResponse.headers, networkResponse.statusCode);
        byte[] body = networkResponse.data;
        // A null body is skipped.
        if (lf0.k() && body != null) {
            connection.h(body);
        }
        listener.e(networkResponse);
    }
}
