package com.cyrotec.app.stat;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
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
        public static final int[] ActionBar;
        public static final int[] ActionBarLayout;
        public static final int[] ActionMenuItemView;
        public static final int[] ActionMenuView;
        public static final int[] ActionMode;
        public static final int[] ActivityChooserView;
        public static final int[] AlertDialog;
        public static final int[] AnimatedStateListDrawableCompat;
        public static final int[] AnimatedStateListDrawableItem;
        public static final int[] AnimatedStateListDrawableTransition;
        public static final int[] AppCompatImageView;
        public static final int[] AppCompatSeekBar;
        public static final int[] AppCompatTextHelper;
        public static final int[] AppCompatTextView;
        public static final int[] AppCompatTheme;
        public static final int[] AutofitTextView;
        public static final int[] BubbleImageView;
        public static final int[] BusinessUserTypeFilterView;
        public static final int[] BusinessUserTypesView;
        public static final int[] ButtonBarLayout;
        public static final int[] CircleImageView;
        public static final int[] ColorStateListItem;
        public static final int[] CommonEmptyView;
        public static final int[] CompoundButton;
        public static final int[] CoordinatorLayout;
        public static final int[] CoordinatorLayout_Layout;
        public static final int[] DrawerArrowToggle;
        public static final int[] FilterItemView;
        public static final int[] FlowLayout;
        public static final int[] FlowLayout_LayoutParams;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] FourButton;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int[] LinearLayoutCompat;
        public static final int[] LinearLayoutCompat_Layout;
        public static final int[] ListPopupWindow;
        public static final int[] MaterialEditText;
        public static final int[] MenuGroup;
        public static final int[] MenuItem;
        public static final int[] MenuView;
        public static final int[] NewCategoryView;
        public static final int[] PagerSlidingTabStrip;
        public static final int[] Panel;
        public static final int[] ParallaxScroll;
        public static final int[] ParallaxScrollView;
        public static final int[] PopupWindow;
        public static final int[] PopupWindowBackgroundState;
        public static final int[] RecycleListView;
        public static final int[] RecyclerView;
        public static final int[] RoundCornerImageView;
        public static final int[] RoundProgressBar;
        public static final int[] SearchView;
        public static final int[] Spinner;
        public static final int[] StateListDrawable;
        public static final int[] StateListDrawableItem;
        public static final int[] SupplyAdRelatedFieldView;
        public static final int[] SwipeListView;
        public static final int[] SwitchCompat;
        public static final int[] TextAppearance;
        public static final int[] ThreeButton;
        public static final int[] TitleBar;
        public static final int[] Toolbar;
        public static final int[] View;
        public static final int[] ViewBackgroundHelper;
        public static final int[] ViewStubCompat;
        public static final int[] category_view;
        public static final int[] city_choose_view;
        public static final int[] square_imageview;
        public static final int[] upload_pic_view;

        static {
            ActionBar = new int[] {
                2130968646, 2130968648, 2130968649, 2130968811, 2130968812, 
                2130968813, 2130968814, 2130968815, 2130968816, 2130968831, 
                2130968842, 2130968843, 2130968865, 2130968950, 2130968955, 
                2130968967, 2130968968, 2130968973, 2130968997, 2130969023, 
                2130969077, 2130969164, 2130969195, 2130969202, 2130969203, 
                2130969314, 2130969317, 2130969409, 2130969420};
            ActionBarLayout = new int[] {
                16842931};
            ActionMenuItemView = new int[] {
                16843071};
            ActionMenuView = new int[] {};
            ActionMode = new int[] {
                2130968646, 2130968648, 2130968788, 2130968950, 2130969317, 
                2130969420};
            ActivityChooserView = new int[] {
                2130968885, 2130969005};
            AlertDialog = new int[] {
                16842994, 2130968732, 2130968733, 2130969064, 2130969065, 
                2130969151, 2130969282, 2130969284};
            AnimatedStateListDrawableCompat = new int[] {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            AnimatedStateListDrawableItem = new int[] {
                16842960, 16843161};
            AnimatedStateListDrawableTransition = new int[] {
                16843161, 16843849, 16843850, 16843851};
            AppCompatImageView = new int[] {
                16843033, 2130969296, 2130969407, 2130969408};
            AppCompatSeekBar = new int[] {
                16843074, 2130969402, 2130969403, 2130969404};
            AppCompatTextHelper = new int[] {
                16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 
                16843667};
            AppCompatTextView = new int[] {
                16842804, 2130968634, 2130968635, 2130968636, 2130968637, 
                2130968638, 2130968850, 2130968851, 2130968852, 2130968853, 
                2130968855, 2130968856, 2130968857, 2130968858, 2130968910, 
                2130968924, 2130968933, 2130969034, 2130969057, 2130969365, 
                2130969393};
            AppCompatTheme = new int[] {
                16842839, 16842926, 2130968577, 2130968578, 2130968579, 
                2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 
                2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 
                2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 
                2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 
                2130968607, 2130968608, 2130968611, 2130968613, 2130968614, 
                2130968615, 2130968616, 2130968630, 2130968667, 2130968725, 
                2130968726, 2130968727, 2130968728, 2130968729, 2130968734, 
                2130968735, 2130968753, 2130968758, 2130968795, 2130968796, 
                2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 
                2130968802, 2130968803, 2130968805, 2130968823, 2130968838, 
                2130968839, 2130968840, 2130968845, 2130968847, 2130968860, 
                2130968861, 2130968862, 2130968863, 2130968864, 2130968967, 
                2130968995, 2130969060, 2130969061, 2130969062, 2130969063, 
                2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 
                2130969071, 2130969072, 2130969073, 2130969074, 2130969182, 
                2130969183, 2130969184, 2130969194, 2130969196, 2130969241, 
                2130969243, 2130969244, 2130969245, 2130969270, 2130969271, 
                2130969273, 2130969274, 2130969293, 2130969294, 2130969335, 
                2130969376, 2130969377, 2130969378, 2130969379, 2130969381, 
                2130969382, 2130969383, 2130969384, 2130969388, 2130969389, 
                2130969422, 2130969423, 2130969424, 2130969425, 2130969463, 
                2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 
                2130969478, 2130969479, 2130969480, 2130969481, 2130969482};
            AutofitTextView = new int[] {
                2130969148, 2130969198, 2130969287};
            BubbleImageView = new int[] {
                2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 
                2130968724};
            BusinessUserTypeFilterView = new int[] {
                2130968909};
            BusinessUserTypesView = new int[] {
                2130969464};
            ButtonBarLayout = new int[] {
                2130968618};
            CircleImageView = new int[] {
                2130968663, 2130968664, 2130968666};
            ColorStateListItem = new int[] {
                16843173, 16843551, 2130968619};
            CommonEmptyView = new int[] {
                2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 
                2130968873};
            CompoundButton = new int[] {
                16843015, 2130968730, 2130968737, 2130968738};
            CoordinatorLayout = new int[] {
                2130969032, 2130969303};
            CoordinatorLayout_Layout = new int[] {
                16842931, 2130969037, 2130969038, 2130969039, 2130969042, 
                2130969044, 2130969045};
            DrawerArrowToggle = new int[] {
                2130968628, 2130968629, 2130968652, 2130968794, 2130968854, 
                2130968939, 2130969292, 2130969398};
            FilterItemView = new int[] {
                2130968905, 2130968907};
            FlowLayout = new int[] {
                16842927, 2130968832, 2130968911, 2130968912, 2130968913, 
                2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 
                2130968969, 2130969024, 2130969058, 2130969174, 2130969460};
            FlowLayout_LayoutParams = new int[] {
                2130969043, 2130969046, 2130969049};
            FontFamily = new int[] {
                2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 
                2130968930, 2130968931};
            FontFamilyFont = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968923, 
                2130968932, 2130968933, 2130968934, 2130969434};
            FourButton = new int[] {
                2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 
                2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 
                2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 
                2130968717, 2130969310};
            GradientColor = new int[] {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[] {
                16843173, 16844052};
            LinearLayoutCompat = new int[] {
                16842927, 16842948, 16843046, 16843047, 16843048, 2130968843, 
                2130968846, 2130969111, 2130969279};
            LinearLayoutCompat_Layout = new int[] {
                16842931, 16842996, 16842997, 16843137};
            ListPopupWindow = new int[] {
                16843436, 16843437};
            MaterialEditText = new int[] {
                2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 
                2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 
                2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 
                2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 
                2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 
                2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 
                2130969143};
            MenuGroup = new int[] {
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            MenuItem = new int[] {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 
                16843375, 2130968591, 2130968609, 2130968610, 2130968621, 
                2130968810, 2130968979, 2130968980, 2130969170, 2130969278, 
                2130969426};
            MenuView = new int[] {
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 
                16843057, 2130969200, 2130969311};
            NewCategoryView = new int[] {
                2130969013, 2130969290};
            PagerSlidingTabStrip = new int[] {
                2130968844, 2130968846, 2130968998, 2130968999, 2130969207, 
                2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 
                2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 
                2130969218, 2130969267, 2130969277, 2130969337, 2130969355, 
                2130969452, 2130969453};
            Panel = new int[] {
                2130968622, 2130968789, 2130968809, 2130968948, 2130969059, 
                2130969173, 2130969197, 2130969472};
            ParallaxScroll = new int[] {
                2130968620, 2130968780, 2130969006, 2130969185, 2130969186};
            ParallaxScrollView = new int[] {
                2130969187};
            PopupWindow = new int[] {
                16843126, 16843465, 2130969177};
            PopupWindowBackgroundState = new int[] {
                2130969298};
            RecycleListView = new int[] {
                2130969178, 2130969181};
            RecyclerView = new int[] {
                16842948, 16842987, 16842993, 2130968900, 2130968901, 
                2130968902, 2130968903, 2130968904, 2130969036, 2130969254, 
                2130969291, 2130969297};
            RoundCornerImageView = new int[] {
                2130968639, 2130968825, 2130968837};
            RoundProgressBar = new int[] {
                2130969097, 2130969100, 2130969168, 2130969169, 2130969256, 
                2130969257, 2130969258, 2130969309, 2130969387, 2130969392, 
                2130969394};
            SearchView = new int[] {
                16842970, 16843039, 16843296, 16843364, 2130968781, 2130968806, 
                2130968833, 2130968942, 2130968981, 2130969035, 2130969238, 
                2130969239, 2130969268, 2130969269, 2130969313, 2130969318, 
                2130969465};
            Spinner = new int[] {
                16842930, 16843126, 16843131, 16843362, 2130969195};
            StateListDrawable = new int[] {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            StateListDrawableItem = new int[] {
                16843161};
            SupplyAdRelatedFieldView = new int[] {
                2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 
                2130969050, 2130969051, 2130969052, 2130969053, 2130969054};
            SwipeListView = new int[] {
                2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 
                2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 
                2130969329, 2130969330};
            SwitchCompat = new int[] {
                16843044, 16843045, 16843074, 2130969281, 2130969295, 
                2130969332, 2130969334, 2130969336, 2130969399, 2130969400, 
                2130969401, 2130969431, 2130969432, 2130969433};
            TextAppearance = new int[] {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 
                2130968924, 2130968933, 2130969365, 2130969393};
            ThreeButton = new int[] {
                2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 
                2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 
                2130968695, 2130968696, 2130968697, 2130968698, 2130968699};
            TitleBar = new int[] {
                2130968576, 2130968736, 2130969312, 2130969417};
            Toolbar = new int[] {
                16842927, 16843072, 2130968731, 2130968790, 2130968791, 
                2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 
                2130968816, 2130969077, 2130969078, 2130969102, 2130969112, 
                2130969162, 2130969163, 2130969195, 2130969314, 2130969315, 
                2130969316, 2130969409, 2130969411, 2130969412, 2130969413, 
                2130969414, 2130969415, 2130969416, 2130969418, 2130969419};
            View = new int[] {
                16842752, 16842970, 2130969179, 2130969180, 2130969397};
            ViewBackgroundHelper = new int[] {
                16842964, 2130968650, 2130968651};
            ViewStubCompat = new int[] {
                16842960, 16842994, 16842995};
            category_view = new int[] {
                2130968834, 2130968875, 2130968944, 2130968945, 2130968946, 
                2130968947, 2130969015, 2130969030};
            city_choose_view = new int[] {
                2130969016, 2130969458};
            square_imageview = new int[] {
                2130968653};
            upload_pic_view = new int[] {
                2130968612, 2130969108};
        }

        private styleable() {}
    }

}
