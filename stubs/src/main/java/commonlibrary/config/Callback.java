package commonlibrary.config;

/** Stands in for the in-house library's plain callback. */
public interface Callback {
    void onCallback();
}
