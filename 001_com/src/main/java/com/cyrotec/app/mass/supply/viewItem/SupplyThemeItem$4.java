/*
 * Callback that receives a loaded tag image for one "[imageN]" placeholder in a supply title. It
 * swaps that placeholder for the image inside a SpannableString shown in a TextView. It captures
 * the 1-based index N, the title text holding the placeholders and the span target. Each call
 * sizes the drawable from the matching activity_tags_v2 entry, sets a centered image span and
 * pushes the whole spannable to the view again, so spans already set on the same spannable stay
 * visible.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;

import rx.functions.Action1;

public class SupplyThemeItem$4 implements Action1<Drawable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyThemeItem supplyThemeItem;
    final String finalTitle;
    /**
     * 1-based: index N maps to activity_tags_v2 position N-1 and to the placeholder text
     * "[imageN]".
     */
    final int finalIndex;
    final SpannableString spannable;
    final TextView view;

    SupplyThemeItem$4(SupplyThemeItem supplyThemeItem, int i, String str, SpannableString spannableString, TextView textView) {
        this.supplyThemeItem = supplyThemeItem;
        this.finalIndex = i;
        this.finalTitle = str;
        this.spannable = spannableString;
        this.view = textView;
    }

    @Override
    public void call(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 6252, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the image, the tag list or its entry is missing, the plain supply_name replaces
        // whatever text the view held, including an earlier spannable.
        if (drawable == null || this.supplyThemeItem.mEntity.activity_tags_v2 == null || this.supplyThemeItem.mEntity.activity_tags_v2.get(this.finalIndex - 1) == null) {
            this.view.setText(this.supplyThemeItem.mEntity.supply_name);
            return;
        }
        // Width and height are read as pixel sizes of dimension resources named px_ plus the tag's
        // value. For example, a width of 40 looks up px_40.
        drawable.setBounds(0, 0, this.supplyThemeItem.mContext.getResources().getDimensionPixelSize(this.supplyThemeItem.getResource("px_" + this.supplyThemeItem.mEntity.activity_tags_v2.get(this.finalIndex - 1).width)), this.supplyThemeItem.mContext.getResources().getDimensionPixelSize(this.supplyThemeItem.getResource("px_" + this.supplyThemeItem.mEntity.activity_tags_v2.get(this.finalIndex - 1).height)));
        CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable);
        int start = this.finalTitle.indexOf("[image" + this.finalIndex + "]");
        // The placeholder must appear in finalTitle. For finalIndex 2, "[image2]" is 8 chars, so
        // the span covers start to start+8; flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        this.spannable.setSpan(centerAlignImageSpan, start, start + String.valueOf("[image" + this.finalIndex + "]").length(), 17);
        this.view.setText(this.spannable);
    }
}
