package com.cyrotec.app.mass.preload;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

    }

    public static final class animator {
        private animator() {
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
        public static final int[] ActionBar = new int[]{
                2130968646, 2130968648, 2130968649, 2130968811, 2130968812, 2130968813, 2130968814,
                2130968815, 2130968816, 2130968831, 2130968842, 2130968843, 2130968865, 2130968950, 2130968955,
                2130968967, 2130968968, 2130968973, 2130968997, 2130969023, 2130969077, 2130969164, 2130969195,
                2130969202, 2130969203, 2130969314, 2130969317, 2130969409, 2130969420};
        public static final int[] ActionBarLayout = new int[]{
                16842931};
        public static final int[] ActionMenuItemView = new int[]{
                16843071};
        public static final int[] ActionMenuView = new int[]{};
        public static final int[] ActionMode = new int[]{
                2130968646, 2130968648, 2130968788, 2130968950, 2130969317, 2130969420};
        public static final int[] ActivityChooserView = new int[]{
                2130968885, 2130969005};
        public static final int[] AlertDialog = new int[]{
                16842994, 2130968732, 2130968733, 2130969064, 2130969065, 2130969151, 2130969282,
                2130969284};
        public static final int[] AmountView = new int[]{
                2130968700, 2130968701, 2130969435, 2130969436};
        public static final int[] AnimatedStateListDrawableCompat = new int[]{
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] AnimatedStateListDrawableItem = new int[]{
                16842960, 16843161};
        public static final int[] AnimatedStateListDrawableTransition = new int[]{
                16843161, 16843849, 16843850, 16843851};
        public static final int[] AppBarLayout = new int[]{
                16842964, 16843919, 16844096, 2130968865, 2130968886, 2130969055};
        public static final int[] AppBarLayoutStates = new int[]{
                2130969299, 2130969300, 2130969301, 2130969302};
        public static final int[] AppBarLayout_Layout = new int[]{
                2130969047, 2130969048};
        public static final int[] AppCompatImageView = new int[]{
                16843033, 2130969296, 2130969407, 2130969408};
        public static final int[] AppCompatSeekBar = new int[]{
                16843074, 2130969402, 2130969403, 2130969404};
        public static final int[] AppCompatTextHelper = new int[]{
                16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] AppCompatTextView = new int[]{
                16842804, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638,
                2130968850, 2130968851, 2130968852, 2130968853, 2130968855, 2130968856, 2130968857, 2130968858,
                2130968910, 2130968924, 2130968933, 2130969034, 2130969057, 2130969365, 2130969393};
        public static final int[] AppCompatTheme = new int[]{
                16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
                2130968608, 2130968611, 2130968613, 2130968614, 2130968615, 2130968616, 2130968630, 2130968667,
                2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968734, 2130968735, 2130968753,
                2130968758, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801,
                2130968802, 2130968803, 2130968805, 2130968823, 2130968838, 2130968839, 2130968840, 2130968845,
                2130968847, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968967, 2130968995,
                2130969060, 2130969061, 2130969062, 2130969063, 2130969066, 2130969067, 2130969068, 2130969069,
                2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969182, 2130969183, 2130969184,
                2130969194, 2130969196, 2130969241, 2130969243, 2130969244, 2130969245, 2130969270, 2130969271,
                2130969273, 2130969274, 2130969293, 2130969294, 2130969335, 2130969376, 2130969377, 2130969378,
                2130969379, 2130969381, 2130969382, 2130969383, 2130969384, 2130969388, 2130969389, 2130969422,
                2130969423, 2130969424, 2130969425, 2130969463, 2130969473, 2130969474, 2130969475, 2130969476,
                2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482};
        public static final int[] AutofitTextView = new int[]{
                2130969148, 2130969198, 2130969287};
        public static final int[] BorderTextView = new int[]{
                2130968660, 2130968663, 2130968665};
        public static final int[] BottomAppBar = new int[]{
                2130968650, 2130968894, 2130968895, 2130968896, 2130968897, 2130968956};
        public static final int[] BottomNavigationView = new int[]{
                2130968865, 2130969017, 2130969019, 2130969021, 2130969022, 2130969026,
                2130969027, 2130969028, 2130969033, 2130969112};
        public static final int[] BottomSheetBehavior_Layout = new int[]{
                2130968655, 2130968656, 2130968658, 2130968659};
        public static final int[] BubbleImageView = new int[]{
                2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724};
        public static final int[] BusinessUserTypeFilterView = new int[]{
                2130968909};
        public static final int[] BusinessUserTypesView = new int[]{
                2130969464};
        public static final int[] ButtonBarLayout = new int[]{
                2130968618};
        public static final int[] CardView = new int[]{
                16843071, 16843072, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745,
                2130968746, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821};
        public static final int[] Chip = new int[]{
                16842804, 16842923, 16843039, 16843087, 16843237, 2130968755, 2130968756, 2130968757,
                2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767,
                2130968768, 2130968773, 2130968774, 2130968775, 2130968781, 2130968782, 2130968783, 2130968784,
                2130968785, 2130968786, 2130968787, 2130968954, 2130968974, 2130968978, 2130969255, 2130969280,
                2130969390, 2130969395};
        public static final int[] ChipGroup = new int[]{
                2130968754, 2130968769, 2130968770, 2130968771, 2130969285, 2130969286};
        public static final int[] CircleImageView = new int[]{
                2130968663, 2130968664, 2130968666};
        public static final int[] CirclePercentView = new int[]{
                2130968777, 2130968778, 2130968779, 2130969076, 2130969205, 2130969206};
        public static final int[] CollapsingToolbarLayout = new int[]{
                2130968792, 2130968793, 2130968822, 2130968887, 2130968888, 2130968889,
                2130968890, 2130968891, 2130968892, 2130968893, 2130969264, 2130969266, 2130969304, 2130969409,
                2130969410, 2130969421};
        public static final int[] CollapsingToolbarLayout_Layout = new int[]{
                2130969040, 2130969041};
        public static final int[] ColorStateListItem = new int[]{
                16843173, 16843551, 2130968619};
        public static final int[] CombinedAvatarView = new int[]{
                2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645,
                2130968647, 2130968661, 2130968662, 2130968825, 2130968874};
        public static final int[] CommonEmptyView = new int[]{
                2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873};
        public static final int[] CommonRoundImageView = new int[]{
                2130968807, 2130968808};
        public static final int[] CompoundButton = new int[]{
                16843015, 2130968730, 2130968737, 2130968738};
        public static final int[] CoordinatorLayout = new int[]{
                2130969032, 2130969303};
        public static final int[] CoordinatorLayout_Layout = new int[]{
                16842931, 2130969037, 2130969038, 2130969039, 2130969042, 2130969044,
                2130969045};
        public static final int[] CustomTheme = new int[]{
                2130968941};
        public static final int[] DayWheelView = new int[]{
                2130969498, 2130969500, 2130969512};
        public static final int[] DesignTheme = new int[]{
                2130968672, 2130968673};
        public static final int[] DrawerArrowToggle = new int[]{
                2130968628, 2130968629, 2130968652, 2130968794, 2130968854, 2130968939,
                2130969292, 2130969398};
        public static final int[] EllipsizeTextView = new int[]{
                2130968866, 2130968867};
        public static final int[] FilterItemView = new int[]{
                2130968905, 2130968907};
        public static final int[] FloatingActionButton = new int[]{
                2130968650, 2130968651, 2130968662, 2130968865, 2130968898, 2130968899,
                2130968954, 2130968971, 2130969104, 2130969201, 2130969255, 2130969280, 2130969457};
        public static final int[] FloatingActionButton_Behavior_Layout = new int[]{
                2130968654};
        public static final int[] FlowLayout = new int[]{
                16842927, 2130968832, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915,
                2130968916, 2130968917, 2130968918, 2130968969, 2130969024, 2130969058, 2130969174, 2130969460};
        public static final int[] FlowLayout_LayoutParams = new int[]{
                2130969043, 2130969046, 2130969049};
        public static final int[] FolderTextView = new int[]{
                2130968739, 2130968921, 2130968922, 2130969364, 2130969450};
        public static final int[] FontFamily = new int[]{
                2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931};
        public static final int[] FontFamilyFont = new int[]{
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968923, 2130968932,
                2130968933, 2130968934, 2130969434};
        public static final int[] ForegroundLinearLayout = new int[]{
                16843017, 16843264, 2130968935};
        public static final int[] FourButton = new int[]{
                2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708,
                2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
                2130968717, 2130969310};
        public static final int[] GifView = new int[]{
                2130968940, 2130969193};
        public static final int[] GradientColor = new int[]{
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{
                16843173, 16844052};
        public static final int[] HeaderViewPager = new int[]{
                2130968972};
        public static final int[] IFLYTekView = new int[]{
                2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991,
                2130968992, 2130968993, 2130968994};
        public static final int[] LQRNineGridImageView = new int[]{
                2130968996};
        public static final int[] LinearLayoutCompat = new int[]{
                16842927, 16842948, 16843046, 16843047, 16843048, 2130968843, 2130968846,
                2130969111, 2130969279};
        public static final int[] LinearLayoutCompat_Layout = new int[]{
                16842931, 16842996, 16842997, 16843137};
        public static final int[] ListPopupWindow = new int[]{
                16843436, 16843437};
        public static final int[] LitePager = new int[]{
                2130968631, 2130968632, 2130968633, 2130968668, 2130968671, 2130968919, 2130969075,
                2130969144, 2130969145, 2130969427, 2130969429};
        public static final int[] LoadingIndicatorView = new int[]{
                2130969000, 2130969001, 2130969103, 2130969107, 2130969146, 2130969149};
        public static final int[] LottieAnimationView = new int[]{
                2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
                2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
                2130969094, 2130969095, 2130969096};
        public static final int[] MaterialButton = new int[]{
                16843191, 16843192, 16843193, 16843194, 2130968650, 2130968651, 2130968825,
                2130968973, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980, 2130969255, 2130969305,
                2130969306};
        public static final int[] MaterialCardView = new int[]{
                2130969305, 2130969306};
        public static final int[] MaterialComponentsTheme = new int[]{
                2130968672, 2130968673, 2130968762, 2130968772, 2130968776, 2130968795,
                2130968796, 2130968802, 2130968803, 2130968804, 2130968864, 2130968920, 2130969098, 2130969099,
                2130969165, 2130969265, 2130969288, 2130969360, 2130969366, 2130969367, 2130969368, 2130969369,
                2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969380, 2130969385,
                2130969386, 2130969391};
        public static final int[] MaterialEditText = new int[]{
                2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118,
                2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
                2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
                2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
                2130969143};
        public static final int[] MenuGroup = new int[]{
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] MenuItem = new int[]{
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968609, 2130968610, 2130968621,
                2130968810, 2130968979, 2130968980, 2130969170, 2130969278, 2130969426};
        public static final int[] MenuView = new int[]{
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969200,
                2130969311};
        public static final int[] MonthWheelView = new int[]{
                2130969503};
        public static final int[] NavigationView = new int[]{
                16842964, 16842973, 16843039, 2130968865, 2130968949, 2130969017, 2130969018,
                2130969020, 2130969022, 2130969025, 2130969028, 2130969112};
        public static final int[] NewCategoryView = new int[]{
                2130969013, 2130969290};
        public static final int[] OutlinedTextView = new int[]{
                2130969007, 2130969008, 2130969175, 2130969176};
        public static final int[] PagerSlidingTabStrip = new int[]{
                2130968844, 2130968846, 2130968998, 2130968999, 2130969207, 2130969208,
                2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
                2130969217, 2130969218, 2130969267, 2130969277, 2130969337, 2130969355, 2130969452, 2130969453};
        public static final int[] Panel = new int[]{
                2130968622, 2130968789, 2130968809, 2130968948, 2130969059, 2130969173, 2130969197,
                2130969472};
        public static final int[] ParallaxScroll = new int[]{
                2130968620, 2130968780, 2130969006, 2130969185, 2130969186};
        public static final int[] ParallaxScrollView = new int[]{
                2130969187};
        public static final int[] PopupWindow = new int[]{
                16843126, 16843465, 2130969177};
        public static final int[] PopupWindowBackgroundState = new int[]{
                2130969298};
        public static final int[] PullToRefresh = new int[]{
                2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
                2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
                2130969233, 2130969234, 2130969235, 2130969236, 2130969237};
        public static final int[] RecycleListView = new int[]{
                2130969178, 2130969181};
        public static final int[] RecyclerView = new int[]{
                16842948, 16842987, 16842993, 2130968900, 2130968901, 2130968902, 2130968903,
                2130968904, 2130969036, 2130969254, 2130969291, 2130969297};
        public static final int[] RoundCornerImageView = new int[]{
                2130968639, 2130968825, 2130968837};
        public static final int[] RoundProgressBar = new int[]{
                2130969097, 2130969100, 2130969168, 2130969169, 2130969256, 2130969257,
                2130969258, 2130969309, 2130969387, 2130969392, 2130969394};
        public static final int[] ScrimInsetsFrameLayout = new int[]{
                2130969010};
        public static final int[] ScrollLayout = new int[]{
                2130968617, 2130968884, 2130969014, 2130969105, 2130969147, 2130969150};
        public static final int[] ScrollingViewBehavior_Layout = new int[]{
                2130968657};
        public static final int[] SearchView = new int[]{
                16842970, 16843039, 16843296, 16843364, 2130968781, 2130968806, 2130968833,
                2130968942, 2130968981, 2130969035, 2130969238, 2130969239, 2130969268, 2130969269, 2130969313,
                2130969318, 2130969465};
        public static final int[] Snackbar = new int[]{
                2130969288, 2130969289};
        public static final int[] SnackbarLayout = new int[]{
                16843039, 2130968865, 2130969101};
        public static final int[] Spinner = new int[]{
                16842930, 16843126, 16843131, 16843362, 2130969195};
        public static final int[] StateListDrawable = new int[]{
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] StateListDrawableItem = new int[]{
                16843161};
        public static final int[] StrokeTextView = new int[]{
                2130969307, 2130969308};
        public static final int[] SupplyAdRelatedFieldView = new int[]{
                2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130969050,
                2130969051, 2130969052, 2130969053, 2130969054};
        public static final int[] SwipeListView = new int[]{
                2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
                2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330};
        public static final int[] SwitchCompat = new int[]{
                16843044, 16843045, 16843074, 2130969281, 2130969295, 2130969332, 2130969334,
                2130969336, 2130969399, 2130969400, 2130969401, 2130969431, 2130969432, 2130969433};
        public static final int[] TabItem = new int[]{
                16842754, 16842994, 16843087};
        public static final int[] TabLayout = new int[]{
                2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
                2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969353, 2130969354, 2130969356, 2130969357, 2130969358, 2130969359, 2130969361,
                2130969362, 2130969363};
        public static final int[] TextAppearance = new int[]{
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130968924, 2130968933, 2130969365, 2130969393};
        public static final int[] TextInputLayout = new int[]{
                16842906, 16843088, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
                2130968679, 2130968680, 2130968681, 2130968682, 2130968826, 2130968827, 2130968828, 2130968829,
                2130968878, 2130968879, 2130968951, 2130968952, 2130968953, 2130968957, 2130968958, 2130968959,
                2130969188, 2130969189, 2130969190, 2130969191, 2130969192};
        public static final int[] ThemeEnforcement = new int[]{
                16842804, 2130968876, 2130968877};
        public static final int[] ThreeButton = new int[]{
                2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691,
                2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699};
        public static final int[] TitleBar = new int[]{
                2130968576, 2130968736, 2130969312, 2130969417};
        public static final int[] Toolbar = new int[]{
                16842927, 16843072, 2130968731, 2130968790, 2130968791, 2130968811, 2130968812,
                2130968813, 2130968814, 2130968815, 2130968816, 2130969077, 2130969078, 2130969102, 2130969112,
                2130969162, 2130969163, 2130969195, 2130969314, 2130969315, 2130969316, 2130969409, 2130969411,
                2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969418, 2130969419};
        public static final int[] View = new int[]{
                16842752, 16842970, 2130969179, 2130969180, 2130969397};
        public static final int[] ViewBackgroundHelper = new int[]{
                16842964, 2130968650, 2130968651};
        public static final int[] ViewPager2 = new int[]{
                16842948};
        public static final int[] ViewStubCompat = new int[]{
                16842960, 16842994, 16842995};
        public static final int[] WaveView = new int[]{
                2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
                2130969159, 2130969160};
        public static final int[] WheelView = new int[]{
                2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489,
                2130969490, 2130969491, 2130969492, 2130969493, 2130969495, 2130969496, 2130969497, 2130969499,
                2130969501, 2130969502, 2130969504, 2130969506, 2130969508, 2130969509, 2130969510, 2130969511};
        public static final int[] YearWheelView = new int[]{
                2130969494, 2130969505, 2130969507};
        public static final int[] category_view = new int[]{
                2130968834, 2130968875, 2130968944, 2130968945, 2130968946, 2130968947,
                2130969015, 2130969030};
        public static final int[] city_choose_view = new int[]{
                2130969016, 2130969458};
        public static final int[] square_imageview = new int[]{
                2130968653};
        public static final int[] upload_pic_view = new int[]{
                2130968612, 2130969108};

        private styleable() {
        }

    }

    public static final class xml {
        private xml() {
        }

    }

}
