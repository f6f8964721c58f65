package com.alreria.driver;

/**
 * Resource IDs for the resources used in the app's XML files.
 */
public final class R {

    private R() {
    }

    public static final class color {
        public static int ksr_navy = 0x7f020005;
        public static int ksr_gold = 0x7f020004;

        private color() {
        }
    }

    public static final class drawable {
        public static int ksr_launcher_background = 0x7f040006;
        public static int ksr_launcher_foreground = 0x7f040007;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_AlreRia = 0x7f0a000a;

        private style() {
        }
    }
}
