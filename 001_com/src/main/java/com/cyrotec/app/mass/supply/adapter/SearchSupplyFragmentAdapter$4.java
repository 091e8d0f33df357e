/*
 * RxJava Action1 that receives a loaded tag image and places it in front of a supply title. It
 * sizes the drawable from dimension resources named after the tag's width and height, wraps it in
 * a CenterAlignImageSpan, and sets the result on the captured view holder's title text.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.view.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;

import rx.functions.Action1;

public class SearchSupplyFragmentAdapter$4 implements Action1<Drawable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyFragmentAdapter.ViewHolderV14 viewHolder;
    final TagViewEntity tagViewEntity;
    final SupplyItemInSupplyListEntity supplyItem;
    final SearchSupplyFragmentAdapter adapter;

    SearchSupplyFragmentAdapter$4(SearchSupplyFragmentAdapter searchSupplyFragmentAdapter, TagViewEntity tagViewEntity, SupplyItemInSupplyListEntity supplyItem, SearchSupplyFragmentAdapter.ViewHolderV14 viewHolderV14) {
        this.adapter = searchSupplyFragmentAdapter;
        this.tagViewEntity = tagViewEntity;
        this.supplyItem = supplyItem;
        this.viewHolder = viewHolderV14;
    }

    public void call(Drawable drawable) {
        if (!PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 5429, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            // Example: a width of 40 and a height of 16 look up the dimen ids for "px_40" and
            // "px_16", and those pixel sizes become the drawable bounds.
            drawable.setBounds(0, 0, this.adapter.context.getResources().getDimensionPixelSize(this.adapter.getDimenId("px_" + this.tagViewEntity.width)), this.adapter.context.getResources().getDimensionPixelSize(this.adapter.getDimenId("px_" + this.tagViewEntity.height)));
            CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable);
            // There are two leading spaces: the image span covers only the first, and the second
            // keeps the image apart from the name.
            SpannableString spannableString = new SpannableString("  " + this.supplyItem.supply_name);
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, applied to the first character only.
            spannableString.setSpan(centerAlignImageSpan, 0, 1, 17);
            this.viewHolder.titleText.setText(spannableString);
        }
    }
}
