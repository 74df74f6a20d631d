package commonlibrary.model;

import commonlibrary.net.BaseParser;

/** Stands in for the in-house library's model base: a server path and the parser of its reply. */
public abstract class AbstractModel {

    /** Why a request failed: no usable answer from the server, or an answer that did not parse. */
    public enum HttpError { NETWORK, PARSE }

    public abstract String getApiPath();

    public abstract BaseParser getDataParser();
}
