package com.aliyun.aliyunface;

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

    public static final class layout {
        private layout() {}
    }

    public static final class mipmap {
        private mipmap() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        public static final int[] CircleHoleView;
        public static final int[] RectMaskView;
        public static final int[] zface_round_progressBar;

        static {
            int[] circleHoleAttrs = new int[6];
            circleHoleAttrs[0] = 2130968947;
            circleHoleAttrs[1] = 2130968948;
            circleHoleAttrs[2] = 2130968949;
            circleHoleAttrs[3] = 2130968950;
            circleHoleAttrs[4] = 2130968951;
            circleHoleAttrs[5] = 2130968952;
            CircleHoleView = circleHoleAttrs;
            int[] rectMaskAttrs = new int[6];
            rectMaskAttrs[0] = 2130969223;
            rectMaskAttrs[1] = 2130969224;
            rectMaskAttrs[2] = 2130969225;
            rectMaskAttrs[3] = 2130969226;
            rectMaskAttrs[4] = 2130969227;
            rectMaskAttrs[5] = 2130969228;
            RectMaskView = rectMaskAttrs;
            int[] progressBarAttrs = new int[15];
            progressBarAttrs[0] = 2130969488;
            progressBarAttrs[1] = 2130969489;
            progressBarAttrs[2] = 2130969490;
            progressBarAttrs[3] = 2130969491;
            progressBarAttrs[4] = 2130969492;
            progressBarAttrs[5] = 2130969493;
            progressBarAttrs[6] = 2130969494;
            progressBarAttrs[7] = 2130969495;
            progressBarAttrs[8] = 2130969496;
            progressBarAttrs[9] = 2130969497;
            progressBarAttrs[10] = 2130969498;
            progressBarAttrs[11] = 2130969499;
            progressBarAttrs[12] = 2130969500;
            progressBarAttrs[13] = 2130969501;
            progressBarAttrs[14] = 2130969502;
            zface_round_progressBar = progressBarAttrs;
        }

        private styleable() {}
    }
}
