package com.cyrotec.app.internet;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
    }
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
    public static final class raw {
        private raw() {}
    }
    public static final class string {
        private string() {}
    }
    public static final class style {
        private style() {}
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] AutofitTextView = {
                2130969148, 2130969198, 2130969287
        };
        public static final int[] BubbleImageView = {
                2130968719, 2130968720, 2130968721, 2130968722, 2130968723,
                2130968724
        };
        public static final int[] BusinessUserTypeFilterView = {
                2130968909
        };
        public static final int[] BusinessUserTypesView = {
                2130969464
        };
        public static final int[] CircleImageView = {
                2130968663, 2130968664, 2130968666
        };
        public static final int[] ColorStateListItem = {
                16843173, 16843551, 2130968619
        };
        public static final int[] CommonEmptyView = {
                2130968868, 2130968869, 2130968870, 2130968871, 2130968872,
                2130968873
        };
        public static final int[] CoordinatorLayout = {
                2130969032, 2130969303
        };
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130969037, 2130969038, 2130969039, 2130969042,
                2130969044, 2130969045
        };
        public static final int[] FilterItemView = {
                2130968905, 2130968907
        };
        public static final int[] FlowLayout = {
                16842927, 2130968832, 2130968911, 2130968912, 2130968913,
                2130968914, 2130968915, 2130968916, 2130968917, 2130968918,
                2130968969, 2130969024, 2130969058, 2130969174, 2130969460
        };
        public static final int[] FlowLayout_LayoutParams = {
                2130969043, 2130969046, 2130969049
        };
        public static final int[] FontFamily = {
                2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
                2130968930, 2130968931
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144,
                2130968923, 2130968932, 2130968933, 2130968934, 2130969434
        };
        public static final int[] FourButton = {
                2130968702, 2130968703, 2130968704, 2130968705, 2130968706,
                2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
                2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
                2130968717, 2130969310
        };
        public static final int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170, 16843171,
                16843172, 16843265, 16843275, 16844048, 16844049,
                16844050, 16844051
        };
        public static final int[] GradientColorItem = {
                16843173, 16844052
        };
        public static final int[] MaterialEditText = {
                2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
                2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
                2130969123, 2130969124, 2130969125, 2130969126, 2130969127,
                2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
                2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
                2130969143
        };
        public static final int[] NewCategoryView = {
                2130969013, 2130969290
        };
        public static final int[] PagerSlidingTabStrip = {
                2130968844, 2130968846, 2130968998, 2130968999, 2130969207,
                2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
                2130969218, 2130969267, 2130969277, 2130969337, 2130969355,
                2130969452, 2130969453
        };
        public static final int[] Panel = {
                2130968622, 2130968789, 2130968809, 2130968948, 2130969059,
                2130969173, 2130969197, 2130969472
        };
        public static final int[] ParallaxScroll = {
                2130968620, 2130968780, 2130969006, 2130969185, 2130969186
        };
        public static final int[] ParallaxScrollView = {
                2130969187
        };
        public static final int[] RecyclerView = {
                16842948, 16842987, 16842993, 2130968900, 2130968901,
                2130968902, 2130968903, 2130968904, 2130969036, 2130969254,
                2130969291, 2130969297
        };
        public static final int[] RoundCornerImageView = {
                2130968639, 2130968825, 2130968837
        };
        public static final int[] RoundProgressBar = {
                2130969097, 2130969100, 2130969168, 2130969169, 2130969256,
                2130969257, 2130969258, 2130969309, 2130969387, 2130969392,
                2130969394
        };
        public static final int[] SupplyAdRelatedFieldView = {
                2130968748, 2130968749, 2130968750, 2130968751, 2130968752,
                2130969050, 2130969051, 2130969052, 2130969053, 2130969054
        };
        public static final int[] SwipeListView = {
                2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
                2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
                2130969329, 2130969330
        };
        public static final int[] ThreeButton = {
                2130968685, 2130968686, 2130968687, 2130968688, 2130968689,
                2130968690, 2130968691, 2130968692, 2130968693, 2130968694,
                2130968695, 2130968696, 2130968697, 2130968698, 2130968699
        };
        public static final int[] TitleBar = {
                2130968576, 2130968736, 2130969312, 2130969417
        };
        public static final int[] category_view = {
                2130968834, 2130968875, 2130968944, 2130968945, 2130968946,
                2130968947, 2130969015, 2130969030
        };
        public static final int[] city_choose_view = {
                2130969016, 2130969458
        };
        public static final int[] square_imageview = {
                2130968653
        };
        public static final int[] upload_pic_view = {
                2130968612, 2130969108
        };
    }
}
