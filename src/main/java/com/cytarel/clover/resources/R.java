package com.cytarel.clover.resources;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int filepaths = 2131689473;

        private xml() {
        }
    }
}
