/* Stand-in for the KDF card-store SDK, which can't be had here: result of a call. */
package com.android.sdklibrary.admin;

import org.json.JSONObject;

public interface OnComplete {
    void onSuccess(JSONObject result);

    void onError(String msg);
}
