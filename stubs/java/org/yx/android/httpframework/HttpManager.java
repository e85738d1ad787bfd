/* Replacement for org.yx.android.httpframework, which can't be had here: asynchronous HTTP GET
 * over OkHttp; a 2xx reply goes to onSuccess, any other reply or an I/O error to onFailure (status
 * 0 when there is no reply), both on the main thread. */
package org.yx.android.httpframework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void get(Context context, String url, final HttpResponseHandler handler) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            main.post(() -> handler.onFailure(0, null, null, e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> handler.onFailure(0, null, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final Header[] headers = toHeaders(response.headers());
                final byte[] body;
                try {
                    body = response.body() != null ? response.body().bytes() : new byte[0];
                } catch (IOException e) {
                    main.post(() -> handler.onFailure(code, headers, null, e));
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    main.post(() -> handler.onSuccess(code, headers, body));
                } else {
                    main.post(() -> handler.onFailure(code, headers, body, new IOException("HTTP " + code)));
                }
            }
        });
    }

    private static Header[] toHeaders(Headers headers) {
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        }
        return result;
    }
}
