package com.cyrotec.hybrid.video;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AutofitTextView;
        public static final int[] Capability;
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        static {
            AutofitTextView = new int[] {2130969148,2130969198,2130969287};
            Capability = new int[] {2130969240,2130969276};
            ColorStateListItem = new int[] {16843173,16843551,2130968619};
            FontFamily = new int[] {2130968925,2130968926,2130968927,2130968928,2130968929,2130968930,2130968931};
            FontFamilyFont = new int[] {16844082,16844083,16844095,16844143,16844144,2130968923,2130968932,2130968933,2130968934,2130969434};
            GradientColor = new int[] {16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};
            GradientColorItem = new int[] {16843173,16844052};
        }
    }
}
