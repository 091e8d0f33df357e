/*
 * Shows search suggestion rows. When highlight is on, it makes the row's image visible and wraps
 * each literal occurrence of the keyword in a color tag before rendering the text as HTML.
 */
package com.cyrotec.app.mass.search.adapter;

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

public class SearchSuggestAdapter extends YmtBaseAdapter<SearchEntity> {
    /**
     * Also controls the image: it is visible only while highlighting.
     */
    private boolean highlight;
    @Nullable
    private String keyword;

    public SearchSuggestAdapter(List<SearchEntity> list, Context context) {
        super(list, context);
    }

    public boolean getHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Rows are reused, so image visibility and text are set on every call to keep recycled
            // rows free of stale state.
            convertView = View.inflate(getContext(), R.layout.listitem_search_suggest_item, null);
        }
        ImageView image = ViewHolderUtil.get(convertView, R.id.image);
        TextView name = ViewHolderUtil.get(convertView, R.id.name);
        image.setVisibility(getHighlight() ? View.VISIBLE : View.GONE);
        SearchEntity suggestEntity = getItem(position);
        String orinString = suggestEntity.searchString;
        if (getHighlight()) {
            // 关键词按字面匹配，匹配到的部分以 $1 分组包进颜色标签
            orinString = orinString.replaceAll("(" + Pattern.quote("" + keyword) + ")", "<font color='#333333'>$1</font>");
        }
        // The text is parsed as HTML even with highlight off, so any markup in searchString is
        // rendered.
        name.setText(Html.fromHtml(orinString));

        return convertView;
    }
}
