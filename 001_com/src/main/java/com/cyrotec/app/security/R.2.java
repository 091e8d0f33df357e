package com.cyrotec.app.security;

public final class R
{
	private R()
	{

	}

	public final static class styleable {
		private styleable() {
		}

		public static int[] BubbleImageView;
		public static int[] CircleImageView;
		public static int[] ColorStateListItem;
		public static int[] FontFamily;
		public static int[] FontFamilyFont;
		public static int[] GradientColor;
		public static int[] GradientColorItem;
		public static int[] RoundCornerImageView;
		public static int[] SupplyAdRelatedFieldView;
		public static int[] CommonEmptyView;
		public static int[] ParallaxScroll;
		public static int[] PagerSlidingTabStrip;
		public static int[] TitleBar;
		public static int[] AutofitTextView;
		public static int[] MaterialEditText;
		public static int[] city_choose_view;
		public static int[] BusinessUserTypeFilterView;
		public static int[] LoadingIndicatorView;
		public static int[] FilterItemView;
		public static int[] upload_pic_view;
		public static int[] square_imageview;
		public static int[] RoundProgressBar;
		public static int[] category_view;
		public static int[] BusinessUserTypesView;
		public static int[] NewCategoryView;
		public static int[] ThreeButton;
		public static int[] FlowLayout;
		public static int[] FlowLayout_LayoutParams;
		public static int[] ParallaxScrollView;
		public static int[] Panel;
		public static int[] FourButton;
		public static int[] RecyclerView;
		public static int[] CoordinatorLayout_Layout;
		public static int[] CoordinatorLayout;
		public static int[] SwipeListView;
		static
		{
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
			ColorStateListItem = new int[]{
				0x010101A5,
				0x0101031F,
				0x7F030029,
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
			RoundCornerImageView = new int[]{
				0x7F030035,
				0x7F0300D7,
				0x7F0300E0,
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
			CommonEmptyView = new int[]{
				0x7F0300F9,
				0x7F0300FA,
				0x7F0300FB,
				0x7F0300FC,
				0x7F0300FD,
				0x7F0300FE,
			};
			ParallaxScroll = new int[]{
				0x7F03002A,
				0x7F0300AC,
				0x7F030154,
				0x7F0301DB,
				0x7F0301DC,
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
			TitleBar = new int[]{
				0x7F030000,
				0x7F030085,
				0x7F03022D,
				0x7F03028F,
			};
			AutofitTextView = new int[]{
				0x7F0301BF,
				0x7F0301E8,
				0x7F030216,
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
			city_choose_view = new int[]{
				0x7F030159,
				0x7F03029E,
			};
			BusinessUserTypeFilterView = new int[]{
				0x7F03011F,
			};
			LoadingIndicatorView = new int[]{
				0x7F030151,
				0x7F030152,
				0x7F030199,
				0x7F03019B,
				0x7F0301BE,
				0x7F0301C0,
			};
			FilterItemView = new int[]{
				0x7F03011D,
				0x7F03011E,
			};
			upload_pic_view = new int[]{
				0x7F030023,
				0x7F03019C,
			};
			square_imageview = new int[]{
				0x7F03003C,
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
			CoordinatorLayout_Layout = new int[]{
				0x010100B3,
				0x7F03016C,
				0x7F03016D,
				0x7F03016E,
				0x7F030171,
				0x7F030173,
				0x7F030174,
			};
			CoordinatorLayout = new int[]{
				0x7F030167,
				0x7F030226,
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

		}
	}

	public final static class style {
		private style() {
		}
	}

	public final static class string {
		private string() {
		}
	}

	public final static class raw {
		private raw() {
		}
	}

	public final static class layout {
		private layout() {
		}
	}

	public final static class integer {
		private integer() {
		}
	}

	public final static class id {
		private id() {
		}
	}

	public final static class drawable {
		private drawable() {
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

	public final static class attr {
		private attr() {
		}
	}

	public final static class anim {
		private anim() {
		}
	}
}
