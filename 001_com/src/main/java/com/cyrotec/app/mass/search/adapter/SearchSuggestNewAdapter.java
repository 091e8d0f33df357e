/*
 * Shows product suggestion text rows with the image always hidden. When highlighting is on and a
 * keyword is set, it wraps literal keyword matches in a color tag and renders the row as HTML.
 */
package com.cyrotec.app.mass.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.search.apiEntity.ProductSuggestEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;
import java.util.regex.Pattern;

public class SearchSuggestNewAdapter extends YmtBaseAdapter<ProductSuggestEntity> {
    private boolean highlight;
    @Nullable
    private String keyword;
    /**
     * Holds the same list reference that is passed to the superclass; getView reads rows from it
     * directly rather than through getItem.
     */
    private List<ProductSuggestEntity> suggestions;

    public SearchSuggestNewAdapter(List<ProductSuggestEntity> list, Context context) {
        super(list, context);
        suggestions = list;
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
            convertView = View.inflate(getContext(), R.layout.listitem_search_suggest_item, null);
        }
        ImageView image = ViewHolderUtil.get(convertView, R.id.image);
        TextView name = ViewHolderUtil.get(convertView, R.id.name);

        String orinString = suggestions.get(position).text;
        image.setVisibility( View.GONE);
        CharSequence shown = orinString;
        // Highlighting needs both the flag and a non-null keyword. For example, keyword "tea" in
        // "green tea" gives "green <font color='#333333'>tea</font>", which is then parsed into
        // styled text.
        if (getHighlight() && keyword != null) {
            shown = Html.fromHtml(orinString.replaceAll("(" + Pattern.quote(keyword) + ")", "<font color='#333333'>$1</font>"));
        }
        // Highlighted rows are rendered from markup; other rows are set as plain text.
        name.setText(shown);

        return convertView;
    }


}
