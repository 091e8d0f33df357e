package androidx.slidingpanelayout;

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
        public static final int[] ColorStateListItem = {16843173, 16843551, com.alibaba.security.rp.R.attr.alpha};
        public static final int[] FontFamily = {com.alibaba.security.rp.R.attr.fontProviderAuthority, com.alibaba.security.rp.R.attr.fontProviderCerts, com.alibaba.security.rp.R.attr.fontProviderFetchStrategy, com.alibaba.security.rp.R.attr.fontProviderFetchTimeout, com.alibaba.security.rp.R.attr.fontProviderPackage, com.alibaba.security.rp.R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, com.alibaba.security.rp.R.attr.font, com.alibaba.security.rp.R.attr.fontStyle, com.alibaba.security.rp.R.attr.fontVariationSettings, com.alibaba.security.rp.R.attr.fontWeight, com.alibaba.security.rp.R.attr.ttcIndex};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
