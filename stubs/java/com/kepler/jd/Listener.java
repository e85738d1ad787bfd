/* Stand-in for the JD Kepler SDK, which can't be had here: its listener types. */
package com.kepler.jd;

public interface Listener {
    interface AsyncInitListener {
        void onSuccess();

        void onFailure();
    }

    interface IOaidCallBck {
        String getOaid();
    }

    /** Result of opening a JD page: a status code and the url to open instead. */
    interface OpenAppAction {
        void onStatus(int status, String url);
    }
}
