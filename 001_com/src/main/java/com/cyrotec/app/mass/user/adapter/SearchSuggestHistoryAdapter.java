/*
 * Shows search suggestion or history entries as text rows, with an icon and keyword coloring
 * switched on together by one flag. The keyword is set separately and read only while highlighting
 * is on.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;
import java.util.regex.Pattern;

public class SearchSuggestHistoryAdapter extends YmtBaseAdapter<SearchEntity> {
    private boolean highlightEnabled;
    @Nullable
    private String keyword;
    public SearchSuggestHistoryAdapter(List<SearchEntity> datas, Context context) {
        super(datas, context);
    }

    public boolean getHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_search_suggest_new, null);
        }

        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView,R.id.iv_history);
        TextView textView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_search_item);
        // The history icon and highlighting share the same flag.
        imageView.setVisibility(getHighlightEnabled() ? View.VISIBLE : View.GONE);
        // The keyword is regex-quoted, so characters such as . or + match literally, and a null
        // keyword becomes the text null. With keyword ap, apple becomes <font
        // color='#333333'>ap</font>ple, which is then rendered as HTML.
        String searchString = getItem(position).searchString;
        // wraps every occurrence of the keyword in a colored font tag
        textView.setText(Html.fromHtml(getHighlightEnabled() ?
                searchString.replaceAll("(" + Pattern.quote(String.valueOf(keyword)) + ")", "<font color='#333333'>$1</font>")
                : searchString));
        return convertView;
    }
}
