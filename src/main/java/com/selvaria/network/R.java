package com.selvaria.network;

public final class R {
    private R() {}
    /** Nested class for string IDs. */
    public static final class string {
        private string() {}
        public static final int app_name = 2131886131;
    }
}
