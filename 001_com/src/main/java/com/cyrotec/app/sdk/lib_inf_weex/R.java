package com.cyrotec.app.sdk.lib_inf_weex;

public final class R
{
	private R()
	{

	}

	public final static class string {
		private string() {
		}
	}

	public final static class drawable {
		private drawable() {
		}
	}

	public final static class bool {
		private bool() {
		}
	}
}
