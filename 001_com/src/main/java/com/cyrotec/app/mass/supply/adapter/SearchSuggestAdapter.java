/*
 * Lists search suggestions and can highlight the current keyword inside each one. The caller sets
 * highlightMatch and keyword first, then getView rewrites each suggestion into HTML with every
 * occurrence of the keyword wrapped in a font tag. The text is always rendered through
 * Html.fromHtml, whether or not highlighting is on.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;
import java.util.regex.Pattern;

public class SearchSuggestAdapter extends YmtBaseAdapter<SearchEntity> {

    private boolean highlightMatch;
    /**
     * May be null. String.valueOf then turns it into the text "null", which is what gets matched.
     */
    @Nullable
    private String keyword;

    public SearchSuggestAdapter(List<SearchEntity> list, Context context) {
        super(list, context);
    }

    public boolean getHighlightMatch() {
        return highlightMatch;
    }

    public void setHighlightMatch(boolean highlight) {
        this.highlightMatch = highlight;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.view_search_suggest_item, null);
        }

        ImageView iv_icon = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_icon);
        TextView tv_text = (TextView) ViewHolderUtil.get(convertView, R.id.tv_text);

        SearchEntity entity = getItem(position);
        String suggest = entity.searchString;
        // Example: keyword "apple" turns "red apple" into "red <font
        // color='#333333'>apple</font>". Pattern.quote makes regex characters in the keyword
        // literal, $1 puts back the matched text, and matching is case-sensitive.
        if (getHighlightMatch()) {
            // 高亮匹配到的关键词
            suggest = suggest.replaceAll("(" + Pattern.quote(String.valueOf(keyword)) + ")", "<font color='#333333'>$1</font>");
        }
        // The suggestion is parsed as HTML even when highlighting is off, so any markup already in
        // searchString is rendered too.
        tv_text.setText(Html.fromHtml(suggest));

        return convertView;
    }

}
