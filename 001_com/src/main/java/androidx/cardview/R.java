package androidx.cardview;

/**
 * 获取资源
 */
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

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView = {
                16843071, 16843072, 2130968741, 2130968742,
                2130968743, 2130968744, 2130968745, 2130968746,
                2130968817, 2130968818, 2130968819, 2130968820,
                2130968821
        };

        private styleable() {
        }
    }
}
