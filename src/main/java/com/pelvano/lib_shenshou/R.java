package com.pelvano.lib_shenshou;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int app_icon=0x7f010000; //com.pelvano.lib_shenshou;
    }

    public static final class string {
        private string() {}

        public static final int app_name=0x7f040000; //com.pelvano.lib_shenshou;//应用程序名称;
    }
}
