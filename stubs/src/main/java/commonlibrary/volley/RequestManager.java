package commonlibrary.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** Stands in for the in-house library's request manager: one Volley queue; a request's tag is its request code. */
public class RequestManager {

    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager() {
        // Replies are never cached (all requests are POSTs); bodies stream so upload progress is real.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack() {
            @Override
            protected OutputStream createOutputStream(Request<?> request, HttpURLConnection connection,
                                                      int length) throws IOException {
                connection.setFixedLengthStreamingMode(length);
                return ((StrPostRequest) request).countProgress(
                        super.createOutputStream(request, connection, length), length);
            }
        })) {
            // Volley's own cancelAll(tag) matches only the very same tag object and rejects a null
            // tag with IllegalArgumentException; here equals() decides, and a null tag throws
            // NullPointerException instead.
            @Override
            public void cancelAll(final Object tag) {
                cancelAll(request -> tag.equals(request.getTag())); // tags are boxed codes: match by value
            }
        };
        requestQueue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
