/*
 * Sends UrlGetRequest through a real Volley queue to a local JDK HttpServer and checks what
 * reaches its listener. The server answers every path with the body "hello", with status 404 for
 * /missing and 200 otherwise. get() queues a request, then alternately idles the Robolectric main
 * looper and sleeps until the listener reports done. Each test then reads the response, or the
 * ExecutionException, from the listener's get().
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.internal.ads.gg0;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class UrlGetRequestTest {
    private HttpServer server;
    private RequestQueue queue;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which get() reads back from server.getAddress()
        // to build each URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            // The length passed here becomes the Content-Length, so it must equal the number of
            // bytes written next. 5 bytes for "hello".
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        queue.stop();
        server.stop(0);
    }

    private gg0 get(String path) throws Exception {
        gg0 listener = new gg0();
        queue.add(new UrlGetRequest("http://127.0.0.1:" + server.getAddress().getPort() + path, null, listener));
        // Volley delivers on the main looper.
        for (int i = 0; i < 200 && !listener.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return listener;
    }

    @Test
    public void responseReachesTheListenerWithStatusAndBody() throws Exception {
        NetworkResponse response = (NetworkResponse) get("/").get();
        assertEquals(200, response.statusCode);
        assertEquals("hello", new String(response.data, StandardCharsets.UTF_8));
    }

    @Test
    public void errorStatusReachesTheListenerAsTheError() throws Exception {
        try {
            get("/missing").get();
        } catch (ExecutionException e) {
            // Volley turns a non-2xx status into a VolleyError whose networkResponse carries the
            // status, here 404 from the /missing branch.
            assertTrue(e.getCause() instanceof VolleyError);
            assertEquals(404, ((VolleyError) e.getCause()).networkResponse.statusCode);
            return;
        }
        // Reached only if get() returned normally, so a 404 delivered as a success fails the test.
        throw new AssertionError("no error");
    }
}
