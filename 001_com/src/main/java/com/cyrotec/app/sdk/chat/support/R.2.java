package com.cyrotec.app.sdk.chat.support;

/**
 * Wrapper class for R
 *
 */
public final class R {

	private R() {
	}

	public static final class attr {

		private attr() {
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

	public static final class layout {
		private layout() {
		}
	}

	public static final class string {

		private string() {
		}
	}

	public static final class color {

		private color() {
		}
	}

	public static final class style {

		private style() {
		}
	}

	public static final class anim {

		private anim() {
		}
	}

	public static final class integer {


		private integer() {
		}
	}

	public static final class styleable {
		public static final int[] AutofitTextView = {
				0x7f040229, 0x7f040257, 0x7f0402af
		};
		public static final int[] BubbleImageView = {
				0x7f040086, 0x7f040087, 0x7f040088,
				0x7f040089, 0x7f04008a, 0x7f04008b
		};
		public static final int[] BusinessUserTypeFilterView = {
				0x7f040143
		};
		public static final int[] BusinessUserTypesView = {
				0x7f04035f
		};
		public static final int[] CircleImageView = {
				0x7f04004e, 0x7f04004f, 0x7f040051
		};
		public static final int[] CommonEmptyView = {
				0x7f04011c, 0x7f04011d, 0x7f04011e,
				0x7f04011f, 0x7f040120, 0x7f040121
		};
		public static final int[] FilterItemView = {
				0x7f04013f, 0x7f040141
		};
		public static final int[] FlowLayout = {
				android.R.attr.gravity, 0x7f0400f9, 0x7f040145, 0x7f040146, 0x7f040147, 0x7f040148, 0x7f040149,
				0x7f04014a, 0x7f04014b, 0x7f04014c, 0x7f04017b, 0x7f0401b0,
				0x7f0401d2, 0x7f040241, 0x7f04035b
		};
		public static final int[] FlowLayout_LayoutParams = {
				0x7f0401c3, 0x7f0401c6, 0x7f0401c9
		};
		public static final int[] FourButton = {
				0x7f040075, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f040079,
				0x7f04007a, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040080, 0x7f040081, 0x7f040082,
				0x7f040083, 0x7f040084, 0x7f0402c6
		};
		public static final int[] MaterialEditText = {
				0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020a, 0x7f04020b,
				0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210,
				0x7f040211, 0x7f040212, 0x7f040213, 0x7f040214, 0x7f040215,
				0x7f040216, 0x7f040217, 0x7f040218,
				0x7f040219,
				0x7f04021a, 0x7f04021b, 0x7f04021c,
				0x7f04021d, 0x7f04021e, 0x7f04021f, 0x7f040220, 0x7f040221,
				0x7f040222,
				0x7f040223, 0x7f040224, 0x7f040225
		};
		public static final int[] NewCategoryView = {
				0x7f0401a6, 0x7f0402b2
		};
		public static final int[] PagerSlidingTabStrip = {
				0x7f040104, 0x7f040106, 0x7f040199, 0x7f04019a,
				0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264,
				0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269,
				0x7f04026a, 0x7f04026b, 0x7f04029c, 0x7f0402a5,
				0x7f0402e1, 0x7f0402f3, 0x7f040353, 0x7f040354
		};
		public static final int[] Panel = {
				0x7f04002d, 0x7f0400ce, 0x7f0400e3, 0x7f040166, 0x7f0401d3,
				0x7f040240, 0x7f040256, 0x7f040367
		};
		public static final int[] ParallaxScroll = {
				0x7f04002b, 0x7f0400c5, 0x7f0401a1,
				0x7f04024a, 0x7f04024b
		};
		public static final int[] ParallaxScrollView = {
				0x7f04024c
		};
		public static final int[] RoundCornerImageView = {
				0x7f04003e, 0x7f0400f3, 0x7f0400fe
		};
		public static final int[] RoundProgressBar = {
				0x7f0401f9, 0x7f0401fc, 0x7f04023b,
				0x7f04023c, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f0402c5, 0x7f040313,
				0x7f040318, 0x7f04031a
		};
		public static final int[] SupplyAdRelatedFieldView = {
				0x7f0400a4, 0x7f0400a5, 0x7f0400a6,
				0x7f0400a7, 0x7f0400a8, 0x7f0401ca, 0x7f0401cb, 0x7f0401cc,
				0x7f0401cd, 0x7f0401ce
		};
		public static final int[] SwipeListView = {
				0x7f0402cf, 0x7f0402d0, 0x7f0402d1,
				0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6,
				0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402da
		};
		public static final int[] ThreeButton = {
				0x7f040064, 0x7f040065, 0x7f040066,
				0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006a, 0x7f04006b,
				0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070,
				0x7f040071, 0x7f040072
		};
		public static final int[] TitleBar = {
				0x7f040000, 0x7f040098, 0x7f0402c8, 0x7f040331
		};
		public static final int[] category_view = {
				0x7f0400fb, 0x7f040122, 0x7f040162, 0x7f040163, 0x7f040164, 0x7f040165, 0x7f0401a7, 0x7f0401b6
		};
		public static final int[] city_choose_view = {0x7f0401a8, 0x7f040359};
		public static final int[] square_imageview = {
				0x7f040045
		};
		public static final int[] upload_pic_view = {
				0x7f040024, 0x7f040203
		};

		private styleable() {
		}
	}
}
