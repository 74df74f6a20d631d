package commonlibrary.net;

/**
 * Stands in for the in-house library's request callback: the parsed reply (its bean, whatever the
 * server's code) and the request code reach loadNetData on the main thread; a request that got no
 * usable reply (network, HTTP status, unparsable body) reaches onRequestError.
 */
public interface NetDataCallback {

    void loadNetData(Object data, int requestCode);

    default void onRequestError(String errorCode, String msg, int requestCode) {
    }
}
