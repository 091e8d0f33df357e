package com.cyrotec.app.wechat;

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

    public static final class bool {

        private bool() {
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

    public static final class interpolator {

        private interpolator() {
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
        public static final int[] ActionBar = { 2130903094,
                2130903095, 2130903096, 2130903241, 2130903242, 
                2130903243, 2130903244, 2130903245, 2130903246, 
                2130903260, 2130903268, 2130903269, 2130903288, 
                2130903352, 2130903357, 2130903362, 2130903363, 
                2130903366, 2130903376, 2130903392, 2130903441, 
                2130903499, 2130903525, 2130903531, 2130903532, 
                2130903599, 2130903602, 2130903687, 2130903698 };
        public static final int[] ActionBarLayout = { 16842931 };
        public static final int[] ActionMenuItemView = { 16843071 };
        public static final int[] ActionMenuView = {  };
        public static final int[] ActionMode = { 2130903094,
                2130903095, 2130903220, 2130903352, 2130903602, 
                2130903698 };
        public static final int[] ActivityChooserView = { 2130903300,
                2130903379 };
        public static final int[] AlertDialog = { 16842994, 2130903169,
                2130903170, 2130903430, 2130903431, 2130903489, 2130903570,
                2130903571 };
        public static final int[] AnimatedStateListDrawableCompat = {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        public static final int[] AnimatedStateListDrawableItem = { 16842960,
                16843161 };
        public static final int[] AnimatedStateListDrawableTransition = {
                16843161, 16843849, 16843850, 16843851 };
        public static final int[] AppCompatImageView = { 16843033, 2130903583,
                2130903685, 2130903686 };
        public static final int[] AppCompatSeekBar = { 16843074, 2130903682,
                2130903683, 2130903684 };
        public static final int[] AppCompatTextHelper = { 16842804, 16843117,
                16843118, 16843119, 16843120, 16843666, 16843667 };
        public static final int[] AppCompatTextView = { 16842804, 2130903088,
                2130903089, 2130903090, 2130903091, 2130903092, 2130903273,
                2130903274, 2130903275, 2130903276, 2130903278, 2130903279,
                2130903280, 2130903281, 2130903328, 2130903331, 2130903339,
                2130903401, 2130903423, 2130903646, 2130903674 };
        public static final int[] AppCompatTheme = { 16842839, 16842926,
                2130903041, 2130903042, 2130903043, 2130903044, 2130903045,
                2130903046, 2130903047, 2130903048, 2130903049, 2130903050,
                2130903051, 2130903052, 2130903053, 2130903055, 2130903056,
                2130903057, 2130903058, 2130903059, 2130903060, 2130903061,
                2130903062, 2130903063, 2130903064, 2130903065, 2130903066,
                2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
                2130903074, 2130903076, 2130903077, 2130903078, 2130903079,
                2130903087, 2130903111, 2130903162, 2130903163, 2130903164,
                2130903165, 2130903166, 2130903171, 2130903172, 2130903188,
                2130903193, 2130903227, 2130903228, 2130903229, 2130903230,
                2130903231, 2130903232, 2130903233, 2130903234, 2130903235,
                2130903237, 2130903253, 2130903265, 2130903266, 2130903267,
                2130903270, 2130903272, 2130903283, 2130903284, 2130903285,
                2130903286, 2130903287, 2130903362, 2130903375, 2130903426,
                2130903427, 2130903428, 2130903429, 2130903432, 2130903433,
                2130903434, 2130903435, 2130903436, 2130903437, 2130903438,
                2130903439, 2130903440, 2130903512, 2130903513, 2130903514,
                2130903524, 2130903526, 2130903547, 2130903548, 2130903549,
                2130903550, 2130903562, 2130903563, 2130903564, 2130903565,
                2130903580, 2130903581, 2130903618, 2130903657, 2130903658,
                2130903659, 2130903660, 2130903662, 2130903663, 2130903664,
                2130903665, 2130903669, 2130903670, 2130903700, 2130903701,
                2130903702, 2130903703, 2130903712, 2130903716, 2130903717,
                2130903718, 2130903719, 2130903720, 2130903721, 2130903722,
                2130903723, 2130903724, 2130903725 };
        public static final int[] AutofitTextView = { 2130903487, 2130903528,
                2130903574 };
        public static final int[] BubbleImageView = { 2130903156, 2130903157,
                2130903158, 2130903159, 2130903160, 2130903161 };
        public static final int[] BusinessUserTypeFilterView = { 2130903327 };
        public static final int[] BusinessUserTypesView = { 2130903713 };
        public static final int[] ButtonBarLayout = { 2130903080 };
        public static final int[] CircleImageView = { 2130903108, 2130903109,
                2130903110 };
        public static final int[] ColorStateListItem = { 16843173, 16843551,
                2130903081 };
        public static final int[] CommonEmptyView = { 2130903289, 2130903290,
                2130903291, 2130903292, 2130903293, 2130903294 };
        public static final int[] CompoundButton = { 16843015, 2130903167,
                2130903174, 2130903175 };
        public static final int[] CoordinatorLayout = { 2130903399, 2130903590 };
        public static final int[] CoordinatorLayout_Layout = { 16842931,
                2130903404, 2130903405, 2130903406, 2130903409, 2130903411,
                2130903412 };
        public static final int[] DrawerArrowToggle = { 2130903085, 2130903086,
                2130903099, 2130903226, 2130903277, 2130903342, 2130903579,
                2130903678 };
        public static final int[] FilterItemView = { 2130903325, 2130903326 };
        public static final int[] FlowLayout = { 2130903261, 2130903364,
                2130903393, 2130903424, 2130903506, 2130903711 };
        public static final int[] FlowLayout_LayoutParams = { 2130903410,
                2130903413, 2130903416 };
        public static final int[] FontFamily = { 2130903332, 2130903333,
                2130903334, 2130903335, 2130903336, 2130903337 };
        public static final int[] FontFamilyFont = { 16844082, 16844083,
                16844095, 16844143, 16844144, 2130903330, 2130903338,
                2130903339, 2130903340, 2130903708 };
        public static final int[] FourButton = { 2130903140, 2130903141,
                2130903142, 2130903143, 2130903144, 2130903145, 2130903146,
                2130903147, 2130903148, 2130903149, 2130903150, 2130903151,
                2130903152, 2130903153, 2130903154, 2130903155, 2130903595 };
        public static final int[] GradientColor = { 16843165, 16843166,
                16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051 };
        public static final int[] GradientColorItem = { 16843173, 16844052 };
        public static final int[] LinearLayoutCompat = { 16842927, 16842948,
                16843046, 16843047, 16843048, 2130903269, 2130903271,
                2130903453, 2130903567 };
        public static final int[] LinearLayoutCompat_Layout = { 16842931,
                16842996, 16842997, 16843137 };
        public static final int[] ListPopupWindow = { 16843436, 16843437 };
        public static final int[] LoadingIndicatorView = { 2130903377,
                2130903378, 2130903449, 2130903451, 2130903486, 2130903488 };
        public static final int[] MaterialEditText = { 2130903455, 2130903456,
                2130903457, 2130903458, 2130903459, 2130903460, 2130903461,
                2130903462, 2130903463, 2130903464, 2130903465, 2130903466,
                2130903467, 2130903468, 2130903469, 2130903470, 2130903471,
                2130903472, 2130903473, 2130903474, 2130903475, 2130903476,
                2130903477, 2130903478, 2130903479, 2130903480, 2130903481,
                2130903482, 2130903483, 2130903484, 2130903485 };
        public static final int[] MenuGroup = { 16842766, 16842960, 16843156,
                16843230, 16843231, 16843232 };
        public static final int[] MenuItem = { 16842754, 16842766, 16842960,
                16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130903054, 2130903072,
                2130903073, 2130903083, 2130903240, 2130903372, 2130903373,
                2130903504, 2130903566, 2130903704 };
        public static final int[] MenuView = { 16842926, 16843052, 16843053,
                16843054, 16843055, 16843056, 16843057, 2130903529, 2130903596 };
        public static final int[] NewCategoryView = { 2130903383, 2130903577 };
        public static final int[] PagerSlidingTabStrip = { 2130903533,
                2130903534, 2130903535, 2130903536, 2130903537, 2130903538,
                2130903539, 2130903540, 2130903541, 2130903542, 2130903543,
                2130903544 };
        public static final int[] Panel = { 2130903084, 2130903221, 2130903239,
                2130903350, 2130903425, 2130903505, 2130903527, 2130903715 };
        public static final int[] ParallaxScroll = { 2130903082, 2130903212,
                2130903380, 2130903515, 2130903516 };
        public static final int[] ParallaxScrollView = { 2130903517 };
        public static final int[] PopupWindow = { 16843126, 16843465, 2130903507 };
        public static final int[] PopupWindowBackgroundState = { 2130903585 };
        public static final int[] RecycleListView = { 2130903508, 2130903511 };
        public static final int[] RecyclerView = {
            16842948, 16842987, 16842993, 2130903320,
            2130903321, 2130903322, 2130903323,
            2130903324, 2130903403, 2130903552,
            2130903578, 2130903584 };
        public static final int[] RoundCornerImageView = { 2130903093,
                2130903255, 2130903264 };
        public static final int[] RoundProgressBar = { 2130903443, 2130903446,
                2130903502, 2130903503, 2130903554, 2130903555, 2130903556,
                2130903594, 2130903668, 2130903673, 2130903675 };
        public static final int[] SearchView = { 16842970, 16843039, 16843296,
                16843364, 2130903213, 2130903238, 2130903262, 2130903345,
                2130903374, 2130903402, 2130903545, 2130903546, 2130903560,
                2130903561, 2130903598, 2130903603, 2130903714 };
        public static final int[] Spinner = { 16842930, 16843126, 16843131,
                16843362, 2130903525 };
        public static final int[] StateListDrawable = { 16843036, 16843156,
                16843157, 16843158, 16843532, 16843533 };
        public static final int[] StateListDrawableItem = { 16843161 };
        public static final int[] SupplyAdRelatedFieldView = { 2130903183,
                2130903184, 2130903185, 2130903186, 2130903187, 2130903417,
                2130903418, 2130903419, 2130903420, 2130903421 };
        public static final int[] SwipeListView = { 2130903604, 2130903605,
                2130903606, 2130903607, 2130903608, 2130903609, 2130903610,
                2130903611, 2130903612, 2130903613, 2130903614, 2130903615 };
        public static final int[] SwitchCompat = { 16843044, 16843045,
                16843074, 2130903569, 2130903582, 2130903616, 2130903617,
                2130903619, 2130903679, 2130903680, 2130903681, 2130903705,
                2130903706, 2130903707 };
        public static final int[] TextAppearance = {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
                2130903331, 2130903339, 2130903646, 2130903674 };
        public static final int[] ThreeButton = { 2130903125, 2130903126,
                2130903127, 2130903128, 2130903129, 2130903130, 2130903131,
                2130903132, 2130903133, 2130903134, 2130903135, 2130903136,
                2130903137, 2130903138, 2130903139 };
        public static final int[] TitleBar = { 2130903040, 2130903173,
                2130903597, 2130903695 };
        public static final int[] Toolbar = { 16842927, 16843072, 2130903168,
                2130903222, 2130903223, 2130903241, 2130903242, 2130903243,
                2130903244, 2130903245, 2130903246, 2130903441, 2130903442,
                2130903448, 2130903454, 2130903497, 2130903498, 2130903525,
                2130903599, 2130903600, 2130903601, 2130903687, 2130903689,
                2130903690, 2130903691, 2130903692, 2130903693, 2130903694,
                2130903696, 2130903697 };
        public static final int[] View = { 16842752, 16842970, 2130903509,
                2130903510, 2130903677 };
        public static final int[] ViewBackgroundHelper = { 16842964, 2130903097,
                2130903098 };
        public static final int[] ViewStubCompat = { 16842960, 16842994, 16842995 };
        public static final int[] category_view = { 2130903263, 2130903295,
                2130903346, 2130903347, 2130903348, 2130903349, 2130903384,
                2130903398 };
        public static final int[] city_choose_view = { 2130903385, 2130903710 };
        public static final int[] square_imageview = { 2130903100 };
        public static final int[] upload_pic_view = { 2130903075, 2130903452 };

        private styleable() {
        }
    }
}
