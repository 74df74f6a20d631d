package commonlibrary.model;

import com.android.volley.VolleyError;

import commonlibrary.config.ActionCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.net.NetDataCallback;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.StrPostRequest;

/**
 * Stands in for the in-house library's POST model: the constructor sends the requester (a RequestMap
 * or an UpLoaderParam) to the base URL + getApiPath(), tagged with the request code. The reply goes
 * through getDataParser() to loadNetData on the main thread; a failure goes to the callback's
 * ActionCallback.onRequestError if it has one, else to NetDataCallback.onRequestError.
 */
public abstract class AbstractStrPostModel extends AbstractModel {

    protected AbstractStrPostModel(final NetDataCallback dataCallback, Object requester, final int requestType) {
        if (dataCallback == null) {
            return; // the models that are never sent pass no callback
        }
        final String url = ApiConfig.getBaseUrl().replaceAll("/+$", "") + "/" + getApiPath().replaceAll("^/+", "");
        StrPostRequest request = new StrPostRequest(url, requester, reply -> {
            Object bean;
            try {
                bean = getDataParser().parserData(reply);
            } catch (RuntimeException e) {
                onError(dataCallback, HttpError.PARSE, url, "parse", e.toString(), reply, requestType);
                return;
            }
            dataCallback.loadNetData(bean, requestType);
        }, error -> onError(dataCallback, HttpError.NETWORK, url, errorCode(error), error.toString(),
                error.networkResponse == null ? null : new String(error.networkResponse.data), requestType));
        request.setTag(requestType);
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    private static String errorCode(VolleyError error) {
        return error.networkResponse == null ? "-1" : String.valueOf(error.networkResponse.statusCode);
    }

    private static void onError(NetDataCallback callback, HttpError error, String url, String errorCode,
                                String msg, String resultStr, int requestType) {
        if (callback instanceof ActionCallback) {
            ((ActionCallback) callback).onRequestError(error, url, resultStr, requestType);
        } else {
            callback.onRequestError(errorCode, msg, requestType);
        }
    }
}
