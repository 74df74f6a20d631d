/*
 * Sends a model's POST through Volley: a RequestMap's fields go as Volley's default URL-encoded
 * form, and an UpLoaderParam's files go as multipart parts split by a fixed boundary. The reply is
 * decoded with the charset from its headers, or UTF-8 if there is none, and handed to the
 * listener. A RequestMap with an activity gets a loading dialog when the request is built, and
 * that dialog is dismissed on reply, error or cancel unless its activity is already destroyed.
 */
package commonlibrary.volley;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Part of the commonlibrary stand-in: the POST a model sends, RequestMap's params as a form or
 * UpLoaderParam's files as multipart, with RequestMap's loading dialog shown until it ends.
 */
public class StrPostRequest extends Request<String> {

    private static final String BOUNDARY = "commonlibrary-upload-boundary";

    private final Object requester;
    private final com.android.volley.Response.Listener<String> listener;
    private Dialog netDialog;

    public StrPostRequest(String url, Object requester, com.android.volley.Response.Listener<String> listener,
                          com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.requester = requester;
        this.listener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f)); // a POST is never sent twice
        if (requester instanceof RequestMap && ((RequestMap) requester).netDialogActivity != null) {
            netDialog = ProgressDialog.show(((RequestMap) requester).netDialogActivity, null, "加载中...");
            netDialog.setOwnerActivity(((RequestMap) requester).netDialogActivity);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return ((RequestMap) requester).getUrlParams();
    }

    @Override
    public String getBodyContentType() {
        return requester instanceof UpLoaderParam
                ? "multipart/form-data; boundary=" + BOUNDARY : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        if (!(requester instanceof UpLoaderParam)) {
            return super.getBody();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, File> part : ((UpLoaderParam) requester).files.entrySet()) {
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + part.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(part.getValue())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return body.toByteArray();
    }

    /** Wraps the body stream of an upload so its LoadingListener hears of each chunk sent. */
    OutputStream countProgress(OutputStream out, final int total) {
        final Response.LoadingListener loading =
                requester instanceof UpLoaderParam ? ((UpLoaderParam) requester).loadingListener : null;
        if (loading == null) {
            return out;
        }
        return new FilterOutputStream(out) {
            private long sent;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                for (int end = off + len; off < end; off += 16384) {
                    int n = Math.min(16384, end - off);
                    out.write(b, off, n);
                    sent += n;
                    loading.onLoading(total, sent);
                }
            }
        };
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        return com.android.volley.Response.success(new String(response.data, Charset.forName(charset)), null);
    }

    @Override
    protected void deliverResponse(String reply) {
        dismissNetDialog();
        listener.onResponse(reply);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismissNetDialog();
        super.deliverError(error);
    }

    @Override
    public void cancel() {
        super.cancel();
        dismissNetDialog();
    }

    private void dismissNetDialog() {
        if (netDialog != null && !netDialog.getOwnerActivity().isDestroyed()) {
            netDialog.dismiss();
        }
    }
}
