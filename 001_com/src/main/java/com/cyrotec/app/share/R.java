package com.cyrotec.app.share;

public final class R
{
	private R()
	{

	}

	public final static class string {
		private string() {
		}
	}

	public final static class style {
		private style() {
		}
	}

	public final static class layout {
		private layout() {
		}
	}

	public final static class drawable {
		private drawable() {
		}
	}

	public final static class raw {
		private raw() {
		}
	}

	public final static class dimen {
		private dimen() {
		}
	}

	public final static class color {
		private color() {
		}
	}

	public final static class id {
		private id() {
		}
	}

	public final static class anim {
		private anim() {
		}
	}

	public final static class bool {
		private bool() {
		}
	}

	public final static class integer {
		private integer() {
		}
	}

	public final static class interpolator {
		private interpolator() {
		}
	}

	public final static class attr {
		private attr() {
		}
	}

	public final static class styleable {
		private styleable() {
		}

		public static int[] GradientColor;
		public static int[] GradientColorItem;
		public static int[] StateListDrawable;
		public static int[] StateListDrawableItem;
		public static int[] AnimatedStateListDrawableItem;
		public static int[] AnimatedStateListDrawableTransition;
		public static int[] AnimatedStateListDrawableCompat;
		public static int[] FontFamily;
		public static int[] FontFamilyFont;
		public static int[] ColorStateListItem;
		public static int[] BubbleImageView;
		public static int[] CircleImageView;
		public static int[] CommonEmptyView;
		public static int[] RoundCornerImageView;
		public static int[] PagerSlidingTabStrip;
		public static int[] RoundProgressBar;
		public static int[] ParallaxScroll;
		public static int[] TitleBar;
		public static int[] MaterialEditText;
		public static int[] ActionBar;
		public static int[] SwipeListView;
		public static int[] SupplyAdRelatedFieldView;
		public static int[] LoadingIndicatorView;
		public static int[] AutofitTextView;
		public static int[] square_imageview;
		public static int[] FourButton;
		public static int[] FlowLayout;
		public static int[] FlowLayout_LayoutParams;
		public static int[] ParallaxScrollView;
		public static int[] Panel;
		public static int[] FilterItemView;
		public static int[] RecyclerView;
		public static int[] city_choose_view;
		public static int[] upload_pic_view;
		public static int[] category_view;
		public static int[] BusinessUserTypesView;
		public static int[] BusinessUserTypeFilterView;
		public static int[] NewCategoryView;
		public static int[] ThreeButton;
		public static int[] CoordinatorLayout;
		public static int[] CoordinatorLayout_Layout;
		public static int[] ActionBarLayout;
		public static int[] ActionMenuItemView;
		public static int[] ActionMenuView;
		public static int[] ActionMode;
		public static int[] ActivityChooserView;
		public static int[] AlertDialog;
		public static int[] AppCompatImageView;
		public static int[] AppCompatSeekBar;
		public static int[] AppCompatTextHelper;
		public static int[] AppCompatTextView;
		public static int[] AppCompatTheme;
		public static int[] ButtonBarLayout;
		public static int[] CompoundButton;
		public static int[] DrawerArrowToggle;
		public static int[] LinearLayoutCompat;
		public static int[] LinearLayoutCompat_Layout;
		public static int[] ListPopupWindow;
		public static int[] MenuGroup;
		public static int[] MenuItem;
		public static int[] MenuView;
		public static int[] PopupWindow;
		public static int[] PopupWindowBackgroundState;
		public static int[] RecycleListView;
		public static int[] SearchView;
		public static int[] Spinner;
		public static int[] SwitchCompat;
		public static int[] TextAppearance;
		public static int[] Toolbar;
		public static int[] View;
		public static int[] ViewBackgroundHelper;
		public static int[] ViewStubCompat;
		static
		{
			GradientColor = new int[]{
				0x0101019D,
				0x0101019E,
				0x010101A1,
				0x010101A2,
				0x010101A3,
				0x010101A4,
				0x01010201,
				0x0101020B,
				0x01010510,
				0x01010511,
				0x01010512,
				0x01010513,
			};
			GradientColorItem = new int[]{
				0x010101A5,
				0x01010514,
			};
			StateListDrawable = new int[]{
				0x0101011C,
				0x01010194,
				0x01010195,
				0x01010196,
				0x0101030C,
				0x0101030D,
			};
			StateListDrawableItem = new int[]{
				0x01010199,
			};
			AnimatedStateListDrawableItem = new int[]{
				0x010100D0,
				0x01010199,
			};
			AnimatedStateListDrawableTransition = new int[]{
				0x01010199,
				0x01010449,
				0x0101044A,
				0x0101044B,
			};
			AnimatedStateListDrawableCompat = new int[]{
				0x0101011C,
				0x01010194,
				0x01010195,
				0x01010196,
				0x0101030C,
				0x0101030D,
			};
			FontFamily = new int[]{
				0x7F030124,
				0x7F030125,
				0x7F030126,
				0x7F030127,
				0x7F030128,
				0x7F030129,
			};
			FontFamilyFont = new int[]{
				0x01010532,
				0x01010533,
				0x0101053F,
				0x0101056F,
				0x01010570,
				0x7F030122,
				0x7F03012A,
				0x7F03012B,
				0x7F03012C,
				0x7F03029C,
			};
			ColorStateListItem = new int[]{
				0x010101A5,
				0x0101031F,
				0x7F030029,
			};
			BubbleImageView = new int[]{
				0x7F030074,
				0x7F030075,
				0x7F030076,
				0x7F030077,
				0x7F030078,
				0x7F030079,
			};
			CircleImageView = new int[]{
				0x7F030044,
				0x7F030045,
				0x7F030046,
			};
			CommonEmptyView = new int[]{
				0x7F0300F9,
				0x7F0300FA,
				0x7F0300FB,
				0x7F0300FC,
				0x7F0300FD,
				0x7F0300FE,
			};
			RoundCornerImageView = new int[]{
				0x7F030035,
				0x7F0300D7,
				0x7F0300E0,
			};
			PagerSlidingTabStrip = new int[]{
				0x7F0301ED,
				0x7F0301EE,
				0x7F0301EF,
				0x7F0301F0,
				0x7F0301F1,
				0x7F0301F2,
				0x7F0301F3,
				0x7F0301F4,
				0x7F0301F5,
				0x7F0301F6,
				0x7F0301F7,
				0x7F0301F8,
			};
			RoundProgressBar = new int[]{
				0x7F030193,
				0x7F030196,
				0x7F0301CE,
				0x7F0301CF,
				0x7F030202,
				0x7F030203,
				0x7F030204,
				0x7F03022A,
				0x7F030274,
				0x7F030279,
				0x7F03027B,
			};
			ParallaxScroll = new int[]{
				0x7F03002A,
				0x7F0300AC,
				0x7F030154,
				0x7F0301DB,
				0x7F0301DC,
			};
			TitleBar = new int[]{
				0x7F030000,
				0x7F030085,
				0x7F03022D,
				0x7F03028F,
			};
			MaterialEditText = new int[]{
				0x7F03019F,
				0x7F0301A0,
				0x7F0301A1,
				0x7F0301A2,
				0x7F0301A3,
				0x7F0301A4,
				0x7F0301A5,
				0x7F0301A6,
				0x7F0301A7,
				0x7F0301A8,
				0x7F0301A9,
				0x7F0301AA,
				0x7F0301AB,
				0x7F0301AC,
				0x7F0301AD,
				0x7F0301AE,
				0x7F0301AF,
				0x7F0301B0,
				0x7F0301B1,
				0x7F0301B2,
				0x7F0301B3,
				0x7F0301B4,
				0x7F0301B5,
				0x7F0301B6,
				0x7F0301B7,
				0x7F0301B8,
				0x7F0301B9,
				0x7F0301BA,
				0x7F0301BB,
				0x7F0301BC,
				0x7F0301BD,
			};
			ActionBar = new int[]{
				0x7F030036,
				0x7F030037,
				0x7F030038,
				0x7F0300C9,
				0x7F0300CA,
				0x7F0300CB,
				0x7F0300CC,
				0x7F0300CD,
				0x7F0300CE,
				0x7F0300DC,
				0x7F0300E4,
				0x7F0300E5,
				0x7F0300F8,
				0x7F030138,
				0x7F03013D,
				0x7F030142,
				0x7F030143,
				0x7F030146,
				0x7F030150,
				0x7F030160,
				0x7F030191,
				0x7F0301CB,
				0x7F0301E5,
				0x7F0301EB,
				0x7F0301EC,
				0x7F03022F,
				0x7F030232,
				0x7F030287,
				0x7F030292,
			};
			SwipeListView = new int[]{
				0x7F030234,
				0x7F030235,
				0x7F030236,
				0x7F030237,
				0x7F030238,
				0x7F030239,
				0x7F03023A,
				0x7F03023B,
				0x7F03023C,
				0x7F03023D,
				0x7F03023E,
				0x7F03023F,
			};
			SupplyAdRelatedFieldView = new int[]{
				0x7F03008F,
				0x7F030090,
				0x7F030091,
				0x7F030092,
				0x7F030093,
				0x7F030179,
				0x7F03017A,
				0x7F03017B,
				0x7F03017C,
				0x7F03017D,
			};
			LoadingIndicatorView = new int[]{
				0x7F030151,
				0x7F030152,
				0x7F030199,
				0x7F03019B,
				0x7F0301BE,
				0x7F0301C0,
			};
			AutofitTextView = new int[]{
				0x7F0301BF,
				0x7F0301E8,
				0x7F030216,
			};
			square_imageview = new int[]{
				0x7F03003C,
			};
			FourButton = new int[]{
				0x7F030064,
				0x7F030065,
				0x7F030066,
				0x7F030067,
				0x7F030068,
				0x7F030069,
				0x7F03006A,
				0x7F03006B,
				0x7F03006C,
				0x7F03006D,
				0x7F03006E,
				0x7F03006F,
				0x7F030070,
				0x7F030071,
				0x7F030072,
				0x7F030073,
				0x7F03022B,
			};
			FlowLayout = new int[]{
				0x7F0300DD,
				0x7F030144,
				0x7F030161,
				0x7F030180,
				0x7F0301D2,
				0x7F03029F,
			};
			FlowLayout_LayoutParams = new int[]{
				0x7F030172,
				0x7F030175,
				0x7F030178,
			};
			ParallaxScrollView = new int[]{
				0x7F0301DD,
			};
			Panel = new int[]{
				0x7F03002C,
				0x7F0300B5,
				0x7F0300C7,
				0x7F030136,
				0x7F030181,
				0x7F0301D1,
				0x7F0301E7,
				0x7F0302A3,
			};
			FilterItemView = new int[]{
				0x7F03011D,
				0x7F03011E,
			};
			RecyclerView = new int[]{
				0x010100C4,
				0x010100EB,
				0x010100F1,
				0x7F030118,
				0x7F030119,
				0x7F03011A,
				0x7F03011B,
				0x7F03011C,
				0x7F03016B,
				0x7F030200,
				0x7F03021A,
				0x7F030220,
			};
			city_choose_view = new int[]{
				0x7F030159,
				0x7F03029E,
			};
			upload_pic_view = new int[]{
				0x7F030023,
				0x7F03019C,
			};
			category_view = new int[]{
				0x7F0300DF,
				0x7F0300FF,
				0x7F030132,
				0x7F030133,
				0x7F030134,
				0x7F030135,
				0x7F030158,
				0x7F030166,
			};
			BusinessUserTypesView = new int[]{
				0x7F0302A1,
			};
			BusinessUserTypeFilterView = new int[]{
				0x7F03011F,
			};
			NewCategoryView = new int[]{
				0x7F030157,
				0x7F030219,
			};
			ThreeButton = new int[]{
				0x7F030055,
				0x7F030056,
				0x7F030057,
				0x7F030058,
				0x7F030059,
				0x7F03005A,
				0x7F03005B,
				0x7F03005C,
				0x7F03005D,
				0x7F03005E,
				0x7F03005F,
				0x7F030060,
				0x7F030061,
				0x7F030062,
				0x7F030063,
			};
			CoordinatorLayout = new int[]{
				0x7F030167,
				0x7F030226,
			};
			CoordinatorLayout_Layout = new int[]{
				0x010100B3,
				0x7F03016C,
				0x7F03016D,
				0x7F03016E,
				0x7F030171,
				0x7F030173,
				0x7F030174,
			};
			ActionBarLayout = new int[]{
				0x010100B3,
			};
			ActionMenuItemView = new int[]{
				0x0101013F,
			};
			ActionMenuView = new int[]{

			};
			ActionMode = new int[]{
				0x7F030036,
				0x7F030037,
				0x7F0300B4,
				0x7F030138,
				0x7F030232,
				0x7F030292,
			};
			ActivityChooserView = new int[]{
				0x7F030104,
				0x7F030153,
			};
			AlertDialog = new int[]{
				0x010100F2,
				0x7F030081,
				0x7F030082,
				0x7F030186,
				0x7F030187,
				0x7F0301C1,
				0x7F030212,
				0x7F030213,
			};
			AppCompatImageView = new int[]{
				0x01010119,
				0x7F03021F,
				0x7F030285,
				0x7F030286,
			};
			AppCompatSeekBar = new int[]{
				0x01010142,
				0x7F030282,
				0x7F030283,
				0x7F030284,
			};
			AppCompatTextHelper = new int[]{
				0x01010034,
				0x0101016D,
				0x0101016E,
				0x0101016F,
				0x01010170,
				0x01010392,
				0x01010393,
			};
			AppCompatTextView = new int[]{
				0x01010034,
				0x7F030030,
				0x7F030031,
				0x7F030032,
				0x7F030033,
				0x7F030034,
				0x7F0300E9,
				0x7F0300EA,
				0x7F0300EB,
				0x7F0300EC,
				0x7F0300EE,
				0x7F0300EF,
				0x7F0300F0,
				0x7F0300F1,
				0x7F030120,
				0x7F030123,
				0x7F03012B,
				0x7F030169,
				0x7F03017F,
				0x7F03025E,
				0x7F03027A,
			};
			AppCompatTheme = new int[]{
				0x01010057,
				0x010100AE,
				0x7F030001,
				0x7F030002,
				0x7F030003,
				0x7F030004,
				0x7F030005,
				0x7F030006,
				0x7F030007,
				0x7F030008,
				0x7F030009,
				0x7F03000A,
				0x7F03000B,
				0x7F03000C,
				0x7F03000D,
				0x7F03000F,
				0x7F030010,
				0x7F030011,
				0x7F030012,
				0x7F030013,
				0x7F030014,
				0x7F030015,
				0x7F030016,
				0x7F030017,
				0x7F030018,
				0x7F030019,
				0x7F03001A,
				0x7F03001B,
				0x7F03001C,
				0x7F03001D,
				0x7F03001E,
				0x7F03001F,
				0x7F030022,
				0x7F030024,
				0x7F030025,
				0x7F030026,
				0x7F030027,
				0x7F03002F,
				0x7F030047,
				0x7F03007A,
				0x7F03007B,
				0x7F03007C,
				0x7F03007D,
				0x7F03007E,
				0x7F030083,
				0x7F030084,
				0x7F030094,
				0x7F030099,
				0x7F0300BB,
				0x7F0300BC,
				0x7F0300BD,
				0x7F0300BE,
				0x7F0300BF,
				0x7F0300C0,
				0x7F0300C1,
				0x7F0300C2,
				0x7F0300C3,
				0x7F0300C5,
				0x7F0300D5,
				0x7F0300E1,
				0x7F0300E2,
				0x7F0300E3,
				0x7F0300E6,
				0x7F0300E8,
				0x7F0300F3,
				0x7F0300F4,
				0x7F0300F5,
				0x7F0300F6,
				0x7F0300F7,
				0x7F030142,
				0x7F03014F,
				0x7F030182,
				0x7F030183,
				0x7F030184,
				0x7F030185,
				0x7F030188,
				0x7F030189,
				0x7F03018A,
				0x7F03018B,
				0x7F03018C,
				0x7F03018D,
				0x7F03018E,
				0x7F03018F,
				0x7F030190,
				0x7F0301D8,
				0x7F0301D9,
				0x7F0301DA,
				0x7F0301E4,
				0x7F0301E6,
				0x7F0301FB,
				0x7F0301FC,
				0x7F0301FD,
				0x7F0301FE,
				0x7F03020A,
				0x7F03020B,
				0x7F03020C,
				0x7F03020D,
				0x7F03021C,
				0x7F03021D,
				0x7F030242,
				0x7F030269,
				0x7F03026A,
				0x7F03026B,
				0x7F03026C,
				0x7F03026E,
				0x7F03026F,
				0x7F030270,
				0x7F030271,
				0x7F030275,
				0x7F030276,
				0x7F030294,
				0x7F030295,
				0x7F030296,
				0x7F030297,
				0x7F0302A0,
				0x7F0302A4,
				0x7F0302A5,
				0x7F0302A6,
				0x7F0302A7,
				0x7F0302A8,
				0x7F0302A9,
				0x7F0302AA,
				0x7F0302AB,
				0x7F0302AC,
				0x7F0302AD,
			};
			ButtonBarLayout = new int[]{
				0x7F030028,
			};
			CompoundButton = new int[]{
				0x01010107,
				0x7F03007F,
				0x7F030086,
				0x7F030087,
			};
			DrawerArrowToggle = new int[]{
				0x7F03002D,
				0x7F03002E,
				0x7F03003B,
				0x7F0300BA,
				0x7F0300ED,
				0x7F03012E,
				0x7F03021B,
				0x7F03027E,
			};
			LinearLayoutCompat = new int[]{
				0x010100AF,
				0x010100C4,
				0x01010126,
				0x01010127,
				0x01010128,
				0x7F0300E5,
				0x7F0300E7,
				0x7F03019D,
				0x7F03020F,
			};
			LinearLayoutCompat_Layout = new int[]{
				0x010100B3,
				0x010100F4,
				0x010100F5,
				0x01010181,
			};
			ListPopupWindow = new int[]{
				0x010102AC,
				0x010102AD,
			};
			MenuGroup = new int[]{
				0x0101000E,
				0x010100D0,
				0x01010194,
				0x010101DE,
				0x010101DF,
				0x010101E0,
			};
			MenuItem = new int[]{
				0x01010002,
				0x0101000E,
				0x010100D0,
				0x01010106,
				0x01010194,
				0x010101DE,
				0x010101DF,
				0x010101E1,
				0x010101E2,
				0x010101E3,
				0x010101E4,
				0x010101E5,
				0x0101026F,
				0x7F03000E,
				0x7F030020,
				0x7F030021,
				0x7F03002B,
				0x7F0300C8,
				0x7F03014C,
				0x7F03014D,
				0x7F0301D0,
				0x7F03020E,
				0x7F030298,
			};
			MenuView = new int[]{
				0x010100AE,
				0x0101012C,
				0x0101012D,
				0x0101012E,
				0x0101012F,
				0x01010130,
				0x01010131,
				0x7F0301E9,
				0x7F03022C,
			};
			PopupWindow = new int[]{
				0x01010176,
				0x010102C9,
				0x7F0301D3,
			};
			PopupWindowBackgroundState = new int[]{
				0x7F030221,
			};
			RecycleListView = new int[]{
				0x7F0301D4,
				0x7F0301D7,
			};
			SearchView = new int[]{
				0x010100DA,
				0x0101011F,
				0x01010220,
				0x01010264,
				0x7F0300AD,
				0x7F0300C6,
				0x7F0300DE,
				0x7F030131,
				0x7F03014E,
				0x7F03016A,
				0x7F0301F9,
				0x7F0301FA,
				0x7F030208,
				0x7F030209,
				0x7F03022E,
				0x7F030233,
				0x7F0302A2,
			};
			Spinner = new int[]{
				0x010100B2,
				0x01010176,
				0x0101017B,
				0x01010262,
				0x7F0301E5,
			};
			SwitchCompat = new int[]{
				0x01010124,
				0x01010125,
				0x01010142,
				0x7F030211,
				0x7F03021E,
				0x7F030240,
				0x7F030241,
				0x7F030243,
				0x7F03027F,
				0x7F030280,
				0x7F030281,
				0x7F030299,
				0x7F03029A,
				0x7F03029B,
			};
			TextAppearance = new int[]{
				0x01010095,
				0x01010096,
				0x01010097,
				0x01010098,
				0x0101009A,
				0x0101009B,
				0x01010161,
				0x01010162,
				0x01010163,
				0x01010164,
				0x010103AC,
				0x01010585,
				0x7F030123,
				0x7F03012B,
				0x7F03025E,
				0x7F03027A,
			};
			Toolbar = new int[]{
				0x010100AF,
				0x01010140,
				0x7F030080,
				0x7F0300B6,
				0x7F0300B7,
				0x7F0300C9,
				0x7F0300CA,
				0x7F0300CB,
				0x7F0300CC,
				0x7F0300CD,
				0x7F0300CE,
				0x7F030191,
				0x7F030192,
				0x7F030198,
				0x7F03019E,
				0x7F0301C9,
				0x7F0301CA,
				0x7F0301E5,
				0x7F03022F,
				0x7F030230,
				0x7F030231,
				0x7F030287,
				0x7F030289,
				0x7F03028A,
				0x7F03028B,
				0x7F03028C,
				0x7F03028D,
				0x7F03028E,
				0x7F030290,
				0x7F030291,
			};
			View = new int[]{
				0x01010000,
				0x010100DA,
				0x7F0301D5,
				0x7F0301D6,
				0x7F03027D,
			};
			ViewBackgroundHelper = new int[]{
				0x010100D4,
				0x7F030039,
				0x7F03003A,
			};
			ViewStubCompat = new int[]{
				0x010100D0,
				0x010100F2,
				0x010100F3,
			};

		}
	}
}
