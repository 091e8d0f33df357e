package com.cyrotec.app.component;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }
    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = {
                0x010101a5, 0x0101031f,
                0x7f04002b
        };
        public static final int[] CoordinatorLayout = {
                0x7f0401c8, 0x7f0402d7
        };
        public static final int[] CoordinatorLayout_Layout = {
                0x010100b3, 0x7f0401cd,
                0x7f0401ce, 0x7f0401cf,
                0x7f0401d2, 0x7f0401d4,
                0x7f0401d5
        };
        public static final int[] FontFamily = {
                0x7f04015d, 0x7f04015e,
                0x7f04015f, 0x7f040160,
                0x7f040161, 0x7f040162,
                0x7f040163
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533,
                0x0101053f, 0x0101056f,
                0x01010570, 0x7f04015b,
                0x7f040164, 0x7f040165,
                0x7f040166, 0x7f04035a
        };
        public static final int[] GradientColor = {
                0x0101019d, 0x0101019e,
                0x010101a1, 0x010101a2,
                0x010101a3, 0x010101a4,
                0x01010201, 0x0101020b,
                0x01010510, 0x01010511,
                0x01010512, 0x01010513
        };
        public static final int[] GradientColorItem = {
                0x010101a5, 0x01010514
        };
    }
}
