/*
 * Base of the reply parsers. A subclass turns the reply text into its object in parserData, using
 * getBean for Gson, while the fields keep the result bean or the error with its tag and request
 * code.
 */
package commonlibrary.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.spi.library.bean.ResultBean;

/**
 * Parser of one reply. It keeps the reply's code and message, or the error that ended the request.
 */
public abstract class ResponseBean {
    private ResultBean resultBean;
    private String error;
    private String tag;
    private int requestCode;

    public abstract Object parserData(String respString, Gson gson);

    /**
     * Returns null on malformed JSON and records the parse error under the tag and request code
     * currently held.
     */
    protected <T> T getBean(String json, Gson gson, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            setError(e.toString(), tag, requestCode);
            return null;
        }
    }

    public void setError(String error, String tag, int requestCode) {
        this.error = error;
        this.tag = tag;
        this.requestCode = requestCode;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
