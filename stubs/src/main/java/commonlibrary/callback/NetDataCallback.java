package commonlibrary.callback;

/** Stands in for the in-house library's callback of the same name: the one reply contract. */
public interface NetDataCallback extends commonlibrary.net.NetDataCallback {
}
