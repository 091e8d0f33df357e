/*
 * Rejects an insertion as a whole when StringUtil.isValidChars fails and shows a centered toast;
 * valid text passes through unchanged.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.cyrotec.app.mass.pluginConnector.PluginApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.basestyle.R;

public class EditTextInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (null != source && !TextUtils.isEmpty(source)) {
			if (!StringUtil.isValidChars(source.toString())) {
				ToastUtil.showInCenter(PluginApp.getInstance().getString(R.string.valid_input_words_limit));
				return "";
			}
		} else {
			// A deletion arrives with an empty source, and returning empty lets the removal go
			// through.
			return "";
		}
		return source;
	}
}
