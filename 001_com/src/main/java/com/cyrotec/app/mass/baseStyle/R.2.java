package com.cyrotec.app.mass.baseStyle;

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

    public static final class raw {
        private raw() {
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
        public static final int[] AutofitTextView = new int[]{2130903487, 2130903528, 2130903574};
        public static final int[] BubbleImageView = new int[]{2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161};
        public static final int[] BusinessUserTypeFilterView = new int[]{2130903327};
        public static final int[] BusinessUserTypesView = new int[]{2130903713};
        public static final int[] CircleImageView = new int[]{2130903108, 2130903109, 2130903110};
        public static final int[] CommonEmptyView = new int[]{2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294};
        public static final int[] FilterItemView = new int[]{2130903325, 2130903326};
        public static final int[] FlowLayout = new int[]{2130903261, 2130903364, 2130903393, 2130903424, 2130903506, 2130903711};
        public static final int[] FlowLayout_LayoutParams = new int[]{2130903410, 2130903413, 2130903416};
        public static final int[] FourButton = new int[]{2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903595};
        public static final int[] MaterialEditText = new int[]{2130903455, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485};
        public static final int[] NewCategoryView = new int[]{2130903383, 2130903577};
        public static final int[] PagerSlidingTabStrip = new int[]{2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544};
        public static final int[] Panel = new int[]{2130903084, 2130903221, 2130903239, 2130903350, 2130903425, 2130903505, 2130903527, 2130903715};
        public static final int[] ParallaxScroll = new int[]{2130903082, 2130903212, 2130903380, 2130903515, 2130903516};
        public static final int[] ParallaxScrollView = new int[]{2130903517};
        public static final int[] RoundCornerImageView = new int[]{2130903093, 2130903255, 2130903264};
        public static final int[] RoundProgressBar = new int[]{2130903443, 2130903446, 2130903502, 2130903503, 2130903554, 2130903555, 2130903556, 2130903594, 2130903668, 2130903673, 2130903675};
        public static final int[] SupplyAdRelatedFieldView = new int[]{2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421};
        public static final int[] SwipeListView = new int[]{2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615};
        public static final int[] ThreeButton = new int[]{2130903125, 2130903126, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139};
        public static final int[] TitleBar = new int[]{2130903040, 2130903173, 2130903597, 2130903695};
        public static final int[] category_view = new int[]{2130903263, 2130903295, 2130903346, 2130903347, 2130903348, 2130903349, 2130903384, 2130903398};
        public static final int[] city_choose_view = new int[]{2130903385, 2130903710};
        public static final int[] square_imageview = new int[]{2130903100};
        public static final int[] upload_pic_view = new int[]{2130903075, 2130903452};

        private styleable() {
        }
    }
}
