package com.pritador.instalib;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131099709;
        public static final int colorPrimary = 2131099710;
        public static final int colorPrimaryDark = 2131099711;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951669;

        private string() {
        }
    }
}
