package com.cyrotec.app.base;

public final class R {

    private R() {
    }

    public static final class anim {
        private anim() {
        }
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

        public static final int[] AutofitTextView = {
                0x7f04023c, 0x7f04026e,
                0x7f0402c7
        };
        public static final int[] BubbleImageView = {
                0x7f04008f, 0x7f040090,
                0x7f040091, 0x7f040092,
                0x7f040093, 0x7f040094
        };
        public static final int[] BusinessUserTypeFilterView = {
                0x7f04014d
        };
        public static final int[] BusinessUserTypesView = {
                0x7f040378
        };
        public static final int[] CircleImageView = {
                0x7f040057, 0x7f040058,
                0x7f04005a
        };
        public static final int[] ColorStateListItem = {
                0x010101a5, 0x0101031f,
                0x7f04002b
        };
        public static final int[] CommonEmptyView = {
                0x7f040124, 0x7f040125,
                0x7f040126, 0x7f040127,
                0x7f040128, 0x7f040129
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
        public static final int[] FilterItemView = {
                0x7f040149, 0x7f04014b
        };
        public static final int[] FlowLayout = {
                0x010100af, 0x7f040100,
                0x7f04014f, 0x7f040150,
                0x7f040151, 0x7f040152,
                0x7f040153, 0x7f040154,
                0x7f040155, 0x7f040156,
                0x7f040189, 0x7f0401c0,
                0x7f0401e2, 0x7f040256,
                0x7f040374
        };
        public static final int[] FlowLayout_LayoutParams = {
                0x7f0401d3, 0x7f0401d6,
                0x7f0401d9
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
        public static final int[] FourButton = {
                0x7f04007e, 0x7f04007f,
                0x7f040080, 0x7f040081,
                0x7f040082, 0x7f040083,
                0x7f040084, 0x7f040085,
                0x7f040086, 0x7f040087,
                0x7f040088, 0x7f040089,
                0x7f04008a, 0x7f04008b,
                0x7f04008c, 0x7f04008d,
                0x7f0402de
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
        public static final int[] MaterialEditText = {
                0x7f040219, 0x7f04021a,
                0x7f04021b, 0x7f04021c,
                0x7f04021d, 0x7f04021e,
                0x7f04021f, 0x7f040220,
                0x7f040221, 0x7f040222,
                0x7f040223, 0x7f040224,
                0x7f040225, 0x7f040226,
                0x7f040227, 0x7f040228,
                0x7f040229, 0x7f04022a,
                0x7f04022b, 0x7f04022c,
                0x7f04022d, 0x7f04022e,
                0x7f04022f, 0x7f040230,
                0x7f040231, 0x7f040232,
                0x7f040233, 0x7f040234,
                0x7f040235, 0x7f040236,
                0x7f040237
        };
        public static final int[] NewCategoryView = {
                0x7f0401b5, 0x7f0402ca
        };
        public static final int[] PagerSlidingTabStrip = {
                0x7f04010c, 0x7f04010e,
                0x7f0401a6, 0x7f0401a7,
                0x7f040277, 0x7f040278,
                0x7f040279, 0x7f04027a,
                0x7f04027b, 0x7f04027c,
                0x7f04027d, 0x7f04027e,
                0x7f04027f, 0x7f040280,
                0x7f040281, 0x7f040282,
                0x7f0402b3, 0x7f0402bd,
                0x7f0402f9, 0x7f04030b,
                0x7f04036c, 0x7f04036d
        };
        public static final int[] Panel = {
                0x7f04002e, 0x7f0400d5,
                0x7f0400e9, 0x7f040174,
                0x7f0401e3, 0x7f040255,
                0x7f04026d, 0x7f040380
        };
        public static final int[] ParallaxScroll = {
                0x7f04002c, 0x7f0400cc,
                0x7f0401ae, 0x7f040261,
                0x7f040262
        };
        public static final int[] ParallaxScrollView = {
                0x7f040263
        };
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100eb,
                0x010100f1, 0x7f040144,
                0x7f040145, 0x7f040146,
                0x7f040147, 0x7f040148,
                0x7f0401cc, 0x7f0402a6,
                0x7f0402cb, 0x7f0402d1
        };
        public static final int[] RoundCornerImageView = {
                0x7f04003f, 0x7f0400f9,
                0x7f040105
        };
        public static final int[] RoundProgressBar = {
                0x7f040209, 0x7f04020c,
                0x7f040250, 0x7f040251,
                0x7f0402a8, 0x7f0402a9,
                0x7f0402aa, 0x7f0402dd,
                0x7f04032b, 0x7f040330,
                0x7f040332
        };
        public static final int[] SupplyAdRelatedFieldView = {
                0x7f0400ac, 0x7f0400ad,
                0x7f0400ae, 0x7f0400af,
                0x7f0400b0, 0x7f0401da,
                0x7f0401db, 0x7f0401dc,
                0x7f0401dd, 0x7f0401de
        };
        public static final int[] SwipeListView = {
                0x7f0402e7, 0x7f0402e8,
                0x7f0402e9, 0x7f0402ea,
                0x7f0402eb, 0x7f0402ec,
                0x7f0402ed, 0x7f0402ee,
                0x7f0402ef, 0x7f0402f0,
                0x7f0402f1, 0x7f0402f2
        };
        public static final int[] ThreeButton = {
                0x7f04006d, 0x7f04006e,
                0x7f04006f, 0x7f040070,
                0x7f040071, 0x7f040072,
                0x7f040073, 0x7f040074,
                0x7f040075, 0x7f040076,
                0x7f040077, 0x7f040078,
                0x7f040079, 0x7f04007a,
                0x7f04007b
        };
        public static final int[] TitleBar = {
                0x7f040000, 0x7f0400a0,
                0x7f0402e0, 0x7f040349
        };
        public static final int[] category_view = {
                0x7f040102, 0x7f04012b,
                0x7f040170, 0x7f040171,
                0x7f040172, 0x7f040173,
                0x7f0401b7, 0x7f0401c6
        };
        public static final int[] city_choose_view = {
                0x7f0401b8, 0x7f040372
        };
        public static final int[] square_imageview = {
                0x7f04004d
        };
        public static final int[] upload_pic_view = {
                0x7f040024, 0x7f040214
        };
    }

}
