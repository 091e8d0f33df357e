/*
 * Shows a read-only row made of the title, the required mark and value rendered as HTML. When
 * hasBorder is false, the title and the text switch to a plainer style with no background, padding
 * or bold type.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

public class EssayTextItem extends StructuredEssayItem {
    public String hint;
    private String match;
    @SerializedName("max_length")
    public int maxLength;
    public int line;
    /**
     * Only false changes the styling; true leaves the view's existing look, including any
     * overrides from an earlier false binding of the same view.
     */
    public boolean hasBorder = true;

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_essay_text_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_text = ViewHolderUtil.get(view, R.id.tv_market_essay_text);
        TextView tv_title = ViewHolderUtil.get(view, R.id.tv_market_essay_item_title);
        TextView tv_must = ViewHolderUtil.get(view, R.id.tv_market_essay_item_must);
        // value is parsed as HTML, so markup tags format the text instead of appearing in it.
        tv_text.setText(Html.fromHtml(value));
        tv_title.setText(title);
        tv_must.setVisibility(isMust ? View.VISIBLE : View.GONE);

        if (!hasBorder) {
            tv_title.setTypeface(Typeface.create((String) null, Typeface.NORMAL));
            tv_title.setTextColor(view.getResources().getColor(R.color.color_666666));
            tv_text.setBackgroundColor(view.getResources().getColor(R.color.color_ffffff));
            tv_text.setPadding(0, 0, 0, 0);
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels.
            tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimensionPixelSize(R.dimen.px_24));
        }
    }
}
