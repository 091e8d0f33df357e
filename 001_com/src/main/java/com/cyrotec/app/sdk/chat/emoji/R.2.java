package com.cyrotec.app.sdk.chat.emoji;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] AutofitTextView;
        public static int[] BubbleImageView;
        public static int[] BusinessUserTypeFilterView;
        public static int[] BusinessUserTypesView;
        public static int[] CircleImageView;
        public static int[] CommonEmptyView;
        public static int[] FilterItemView;
        public static int[] FlowLayout;
        public static int[] FlowLayout_LayoutParams;
        public static int[] FourButton;
        public static int[] MaterialEditText;
        public static int[] NewCategoryView;
        public static int[] PagerSlidingTabStrip;
        public static int[] Panel;
        public static int[] ParallaxScroll;
        public static int[] ParallaxScrollView;
        public static int[] RoundCornerImageView;
        public static int[] RoundProgressBar;
        public static int[] SupplyAdRelatedFieldView;
        public static int[] SwipeListView;
        public static int[] ThreeButton;
        public static int[] TitleBar;
        public static int[] ViewPagerIndicator;
        public static int[] category_view;
        public static int[] city_choose_view;
        public static int[] square_imageview;
        public static int[] upload_pic_view;

        static {
            AutofitTextView = new int[]{2130969129, 2130969175, 2130969263};
            BubbleImageView = new int[]{2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715};
            BusinessUserTypeFilterView = new int[]{2130968899};
            BusinessUserTypesView = new int[]{2130969439};
            CircleImageView = new int[]{2130968654, 2130968655, 2130968657};
            CommonEmptyView = new int[]{2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865};
            FilterItemView = new int[]{2130968895, 2130968897};
            FlowLayout = new int[]{16842927, 2130968825, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968955, 2130969008, 2130969042, 2130969153, 2130969435};
            FlowLayout_LayoutParams = new int[]{2130969027, 2130969030, 2130969033};
            FourButton = new int[]{2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130969286};
            MaterialEditText = new int[]{2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125};
            NewCategoryView = new int[]{2130968998, 2130969266};
            PagerSlidingTabStrip = new int[]{2130968836, 2130968838, 2130968985, 2130968986, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969244, 2130969253, 2130969313, 2130969331, 2130969427, 2130969428};
            Panel = new int[]{2130968621, 2130968782, 2130968803, 2130968934, 2130969043, 2130969152, 2130969174, 2130969447};
            ParallaxScroll = new int[]{2130968619, 2130968773, 2130968993, 2130969162, 2130969163};
            ParallaxScrollView = new int[]{2130969164};
            RoundCornerImageView = new int[]{2130968638, 2130968819, 2130968830};
            RoundProgressBar = new int[]{2130969081, 2130969084, 2130969147, 2130969148, 2130969232, 2130969233, 2130969234, 2130969285, 2130969363, 2130969368, 2130969370};
            SupplyAdRelatedFieldView = new int[]{2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038};
            SwipeListView = new int[]{2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306};
            ThreeButton = new int[]{2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690};
            TitleBar = new int[]{2130968576, 2130968728, 2130969288, 2130969393};
            ViewPagerIndicator = new int[]{2130968989, 2130968990, 2130969146, 2130969249};
            category_view = new int[]{2130968827, 2130968866, 2130968930, 2130968931, 2130968932, 2130968933, 2130968999, 2130969014};
            city_choose_view = new int[]{2130969000, 2130969433};
            square_imageview = new int[]{2130968645};
            upload_pic_view = new int[]{2130968612, 2130969091};
        }

    }

    public static final class anim {
        private anim() {
        }
    }
}
