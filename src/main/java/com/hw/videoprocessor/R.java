package com.hw.videoprocessor;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f11009d;

        private string() {
        }
    }

}
