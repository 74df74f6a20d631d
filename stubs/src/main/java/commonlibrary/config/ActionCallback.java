package commonlibrary.config;

import commonlibrary.model.AbstractModel;

/**
 * Stands in for the in-house library's failure callback: a callback implementing it gets a failed
 * request here (instead of NetDataCallback.onRequestError), with the URL and any reply text.
 */
public interface ActionCallback {
    void onRequestError(AbstractModel.HttpError error, String url, String resultStr, int action);
}
