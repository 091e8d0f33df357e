package com.garleria.jvideo;

public final class R {
	public static final class anim {}
	public static final class attr {}
	public static final class bool {}
	public static final class color {}
	public static final class dimen {}
	public static final class drawable {}
	public static final class id {
		public static final int image=839319599;
		public static final int none=839319625;
		public static final int normal=839319626;
	}
	public static final class integer {}
	public static final class layout {}
	public static final class string {
		public static final int app_name=654901425;
	}
	public static final class style {}
	public static final class styleable {}
}
