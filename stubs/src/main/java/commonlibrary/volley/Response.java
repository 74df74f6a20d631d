package commonlibrary.volley;

/** Stands in for the in-house library's response types: the upload progress listener. */
public interface Response {

    interface LoadingListener {
        /** Bytes of the upload body sent so far (current) out of total; called on the network thread. */
        void onLoading(long total, long current);
    }
}
