package com.cytarel.clover.sharesdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int color_primary = 2131034156;
        public static final int color_primary_dark = 2131034157;

        private color() {
        }
    }

    public static final class drawable {
        public static final int retry_btn_default = 2131165348;
        public static final int retry_btn_press = 2131165349;
        public static final int retry_btn_selector = 2131165350;
        public static final int weibosdk_common_shadow_top = 2131165411;
        public static final int weibosdk_empty_failed = 2131165412;

        private drawable() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2131689473;

        private xml() {
        }
    }
}
