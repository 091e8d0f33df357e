/*
 * Shows search suggestion or history rows as HTML-rendered text, with an optional right icon. When
 * showIcon is on, each occurrence of keyword in a row's text is wrapped in a font color tag before
 * Html.fromHtml renders it. When it is off, the stored text is rendered as is.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class SearchSuggestHistoryAdapter extends YmtBaseAdapter<SearchEntity>{
    /**
     * Also acts as the highlight switch, since getView highlights keyword only when it is true.
     */
    private boolean showIcon;
    private @Nullable
    String keyword;
    public SearchSuggestHistoryAdapter(List<SearchEntity> list, Context context) {
        super(list, context);
    }

    public boolean getShowIcon(){
        return showIcon;
    }

    public void setShowIcon(boolean showIcon){
        this.showIcon=showIcon;
    }

    public void setKeyword(String keyword){
        this.keyword=keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given row view is reused; the icon visibility and the text are both set on every call,
        // so nothing from the previous row carries over.
        View holder = convertView;
        if (null == holder) {
            holder = View.inflate(getContext(), R.layout.item_suggest_search_history, null);
        }
        ImageView right_icon = ViewHolderUtil.get(holder, R.id.right_icon);
        TextView key_row = ViewHolderUtil.get(holder, R.id.key_row);
        right_icon.setVisibility(getShowIcon()?View.VISIBLE:View.GONE);
        String searchString = getItem(position).searchString;
        if (!getShowIcon()) {
            key_row.setText(Html.fromHtml(searchString));
        } else {
            // String.replace is literal and case-sensitive, so "app" in "apple pie" is tagged
            // while "App" is left alone; a null or empty keyword skips the replace.
            key_row.setText(Html.fromHtml(TextUtils.isEmpty(keyword) ? searchString : searchString.replace(keyword, "<font color='#333333'>" + keyword + "</font>")));
        }
        return holder;
    }
}
