/*
 * Shows a bold, titled three-column grid of popular place tags next to an icon, and keeps one tag
 * highlighted as selected. initData builds a new adapter wired to the click callback and styles
 * the title, using a default title when tvTitle is empty. It also loads the icon, using a built-in
 * image when iconUrl is empty, and fills the grid. Tapping a tag passes a SubLocationExt built
 * from the tag's id and name to the callback and records that name as selected. setKeywords sets
 * the selection from outside and refreshAdapter swaps the list; both act only once initData has
 * created an adapter.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.apiEntity.PopularHotEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationExt;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

class ColumnHotView extends LinearLayout {

    private RecyclerView rv_change_word;
    private TextView tv_change_word;

    private ImageView leftIcon;


    @Nullable
    private ChangeWordViewAdapaer adapter;

    public ColumnHotView(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("ResourceAsColor")
    public void initData(List<PopularHotEntity> list, String iconUrl, String tvTitle
            , PanelFilterView.OnFilterListener<SubLocationEntity> listener
            , SupplyLocationNetFilterView.IClickCallBack clickCallBack) {
        // A null list returns early, leaving any earlier adapter, title and icon as they were.
        if (list == null) {
            return;
        }

        adapter = new ChangeWordViewAdapaer(getContext());
        // The callback is set before the adapter is attached; with a null callback, taps neither
        // notify anyone nor change the selection.
        adapter.setClickBack(clickCallBack);
        rv_change_word.setAdapter(adapter);
        tv_change_word.setTextColor(Color.parseColor("#333333"));
        tv_change_word.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_change_word.setText(TextUtils.isEmpty(tvTitle) ? "热门产地" : tvTitle);
        tv_change_word.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        // Three vertical columns in normal order; the false argument means the layout is not
        // reversed.
        GridLayoutManager gridLayoutManager_horizontal = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rv_change_word.setLayoutManager(gridLayoutManager_horizontal);

        if (adapter != null) {
            adapter.updateData(list);
        }

        // A null or empty icon URL falls back to the built-in default image.
        ImageLoadManager.loadImage(getContext(), TextUtils.isEmpty(iconUrl) ? "http://img.example/misc/614009eab827730a885c93bc0014001a.png" : iconUrl, leftIcon);
        ((LinearLayout.LayoutParams) rv_change_word.getLayoutParams()).bottomMargin = SizeUtil.px(R.dimen.px_2);

    }

    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_change_word, this);
        rv_change_word = (RecyclerView) findViewById(R.id.rv_change_word);
        tv_change_word = (TextView) findViewById(R.id.tv_change_word);

        leftIcon = findViewById(R.id.iv_icon);
    }


    public ColumnHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter(List<PopularHotEntity> newList) {
        if (adapter != null) {
            adapter.updateData(newList);
        }
    }

    /**
     * The highlight is only read in getItemView, so the new keyword shows on cells as they are
     * next bound; this method requests no redraw.
     */
    public void setKeywords(String keywords) {
        if (adapter != null) {
            adapter.setKeywords(keywords);
        }
    }


    private static class ChangeWordViewAdapaer extends CommonRecyclerAdapter {

        private SupplyLocationNetFilterView.IClickCallBack callBack;
        private PanelFilterView.OnFilterListener filterListener;

        /**
         * Name of the highlighted tag, compared with case-sensitive equals against each tag's name
         * and overwritten by taps and setKeywords.
         */
        private String tagSelect = "";

        public ChangeWordViewAdapaer(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.layout_attri_change_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            PopularHotEntity supplySuggestItem = (PopularHotEntity) getItem(position);

            TextView textView = (TextView) holder.getView(R.id.text1);
            // Names are kept to one line and cut with a trailing ellipsis, so long names do not
            // stretch the grid rows.
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Here the listener is cleared on the text view itself, because this adapter attaches
            // taps to the text rather than to the row container.
            if (supplySuggestItem == null || supplySuggestItem.name == null) {
                textView.setText("");
                textView.setOnClickListener(null);
                return;
            }
            textView.setText(supplySuggestItem.name);

            // 选中项高亮
            textView.setTextColor(Color.parseColor(tagSelect.equals(supplySuggestItem.name) ? "#FF7901" : "#333333"));
            // The matching tag gets orange text and the supply-tag background, and every other tag
            // gets dark text and the location-tag background; both are set on each bind so
            // recycled cells drop an old highlight.
            textView.setBackgroundResource(tagSelect.equals(supplySuggestItem.name) ? R.drawable.selector_item_supply_tag : R.drawable.selector_item_location_tag);
            textView.setOnClickListener(view -> {
                if (callBack != null) {
                    // Declared as SubLocationEntity but built as SubLocationExt; isAddView is set
                    // to false for a tag picked from this grid.
                    SubLocationEntity subLocationExt = new SubLocationExt();
                    subLocationExt.id = supplySuggestItem.id;
                    subLocationExt.name = supplySuggestItem.name;
                    subLocationExt.isAddView = false;
                    callBack.click(subLocationExt);
                    // The selection is recorded after the callback runs and only when a callback
                    // exists; no redraw is requested, so the highlight moves when cells are next
                    // bound.
                    tagSelect = supplySuggestItem.name;
                }
            });
        }

        public void setClickBack(SupplyLocationNetFilterView.IClickCallBack callBack) {
            this.callBack = callBack;
        }

        /**
         * 设置选中的关键词
         */
        public void setKeywords(String keywords) {
            tagSelect = keywords;
        }
    }

}
