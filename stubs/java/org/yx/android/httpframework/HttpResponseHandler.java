/* Stand-in for org.yx.android.httpframework, which can't be had here: the response callbacks
 * (status, headers, body), called on the main thread, and the charset the body is read in. */
package org.yx.android.httpframework;

import android.util.Log;

import org.apache.http.Header;

public abstract class HttpResponseHandler {
    private String charset = "UTF-8";

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w("HttpResponseHandler", "request failed, status " + statusCode, error);
    }
}
