package commonlibrary.net;

import com.google.gson.Gson;

/** Stands in for the in-house library's reply parser: a model's parser turns the reply into its bean. */
public abstract class BaseParser {

    public abstract Object parserData(String jsonStr);

    /** Fills cls's fields from the JSON reply by name (Gson). */
    protected Object getBean(String jsonStr, Class<?> cls) {
        return new Gson().fromJson(jsonStr, cls);
    }
}
