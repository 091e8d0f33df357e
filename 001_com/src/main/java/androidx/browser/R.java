package androidx.browser;

/**
 * 资源访问
 */
public final class R {

    private R() {
    }

    /**
     * The type Attr.
     */
    public static final class attr {
        private attr() {
        }
    }

    /**
     * The type Color.
     */
    public static final class color {
        private color() {
        }
    }

    /**
     * The type Dimen.
     */
    public static final class dimen {
        private dimen() {
        }
    }

    /**
     * The type Drawable.
     */
    public static final class drawable {
        private drawable() {
        }
    }

    /**
     * The type Id.
     */
    public static final class id {
        private id() {
        }
    }

    /**
     * The type Integer.
     */
    public static final class integer {
        private integer() {
        }
    }

    /**
     * The type Layout.
     */
    public static final class layout {
        private layout() {
        }
    }

    /**
     * The type String.
     */
    public static final class string {
        private string() {
        }
    }

    /**
     * The type Style.
     */
    public static final class style {
        private style() {
        }
    }

    /**
     * The type Styleable.
     */
    public static final class styleable {
        /**
         * The ColorStateListItem
         */
        public static final int[] ColorStateListItem = {

                16843173, 16843551, 2130968619
        };
        /**
         * The CoordinatorLayout
         */
        public static final int[] CoordinatorLayout = {
                2130969032, 2130969303
        };
        /**
         * The CoordinatorLayout Layout
         */
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130969037, 2130969038, 2130969039,
                2130969042, 2130969044, 2130969045
        };
        /**
         * The Font family
         */
        public static final int[] FontFamily = {
                2130968925, 2130968926, 2130968927, 2130968928,
                2130968929, 2130968930, 2130968931
        };
        /**
         * The Font family font
         */
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144,
                2130968923, 2130968932, 2130968933, 2130968934, 2130969434
        };
        /**
         * The Gradient color
         */
        public static final int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        /**
         * The Gradient color item
         */
        public static final int[] GradientColorItem = {
                16843173, 16844052
        };

        private styleable() {
        }
    }
}
