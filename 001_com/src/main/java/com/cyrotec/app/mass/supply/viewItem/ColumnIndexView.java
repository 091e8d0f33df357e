/*
 * Shows a titled grid of suggested words with a leading icon for one list entry. A tap either
 * starts a search within the page or leaves the screen. initData creates an adapter holding the
 * option entity, then sets the title, the span count from column_style, the entry's list and the
 * tag icon. Tapping a cell with a non-empty URL goes through breadCrumbLogic. For the query_crumbs
 * action it posts the URL's keyword and stag values, together with the entity's selected value, on
 * the aladdin_post bus channel. For any other action it finishes the current activity and jumps to
 * the URL. Both paths log a tracking event.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ColumnIndexView extends LinearLayout {

    private RecyclerView rv_change_word;
    private TextView tv_change_word;

    private ImageView leftIcon;


    @Nullable
    private ChangeWordViewAdapaer adapter;

    public ColumnIndexView(Context context) {
        super(context);
        initView(context);
    }

    public void initData(SupplyItemInSupplyListEntity item, SupplyOptionEntity optionEntity) {
        if (item == null) {
            return;
        }
        // Each call builds a new adapter that captures this call's option entity, which is later
        // used for the selected value in search events.
        adapter = new ChangeWordViewAdapaer(getContext(), optionEntity);
        rv_change_word.setAdapter(adapter);

        ArrayList<SupplySuggestItem> list = item.list;

        if (item.title != null) {
            tv_change_word.setText(item.title);
        }
        // column_style is the span count; GridLayoutManager throws IllegalArgumentException when
        // it is below 1.
        GridLayoutManager gridLayoutManager_horizontal = new GridLayoutManager(getContext(), item.column_style);
        rv_change_word.setLayoutManager(gridLayoutManager_horizontal);
        if (adapter != null && list != null) {
            adapter.updateData(list);
        }
        // The icon is loaded only when the tag icon has a URL; otherwise the image view keeps
        // whatever it already shows.
        if (item.tag_icon.url != null) {
            ImageLoadManager.loadImage(getContext(), item.tag_icon.url, leftIcon);
        }
        ((LayoutParams) rv_change_word.getLayoutParams()).bottomMargin = SizeUtil.px(R.dimen.px_2);
    }

    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_change_word, this);
        rv_change_word = (RecyclerView) findViewById(R.id.rv_change_word);
        tv_change_word = (TextView) findViewById(R.id.tv_change_word);

        leftIcon = findViewById(R.id.iv_icon);
    }


    public ColumnIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private static class ChangeWordViewAdapaer extends CommonRecyclerAdapter {
        private SupplyOptionEntity optionEntity;

        public ChangeWordViewAdapaer(Context context, SupplyOptionEntity optionEntity) {
            super(context);
            this.optionEntity = optionEntity;
        }

        @Override
        protected int getLayouId() {
            return R.layout.layout_attri_change_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            SupplySuggestItem supplySuggestItem = (SupplySuggestItem) getItem(position);

            TextView textView = (TextView) holder.getView(R.id.text1);
            // Clearing the text and the listener for an empty entry stops a recycled holder from
            // showing or acting on the previous suggestion.
            if (supplySuggestItem == null || supplySuggestItem.name == null) {
                textView.setText("");
                holder.getView(R.id.rl_item).setOnClickListener(null);
                return;
            }
            textView.setText(supplySuggestItem.name);

            holder.getView(R.id.rl_item).setOnClickListener(view -> {
                // TextUtils.isEmpty rejects both null and empty URLs, so breadCrumbLogic is only
                // reached with a non-empty URL.
                if (!TextUtils.isEmpty(supplySuggestItem.url)) {
                    breadCrumbLogic(supplySuggestItem, optionEntity);
                }
            });
        }

        /**
         * 面包屑类型（action == "query_crumbs"）发送阿拉丁搜索事件，
         * 否则关闭当前页面，跳转到对应页面
         */
        private void breadCrumbLogic(SupplySuggestItem supplySuggestItem, SupplyOptionEntity optionEntity) {
            if (supplySuggestItem != null && supplySuggestItem.url != null) {
                if (supplySuggestItem.action != null && supplySuggestItem.action.equals("query_crumbs")) {
                    // The single-argument URLDecoder.decode uses the platform default charset and
                    // turns plus signs into spaces before the parameters are read.
                    String url = URLDecoder.decode(supplySuggestItem.url);
                    HashMap<String, String> params = StringUtil.makeParameters(url);
                    String word = params.get("keyword");
                    // The stag value is sent along as the keyword field; when it is missing, an
                    // empty string is sent instead.
                    String keyword_field = params.get("stag");
                    // Without a keyword or an option entity no search event is posted, but the
                    // click is still tracked below.
                    if (word != null && optionEntity != null) {
                        String searchWholeStr = word;
                        // A null selected value on the option entity is replaced by an empty
                        // string in the event.
                        RxEvents.getInstance().post("aladdin_post", new SearchFragmentEntity(searchWholeStr, optionEntity.selected == null ? "" : optionEntity.selected
                                , keyword_field == null ? "" : keyword_field));
                    }
                    StatServiceUtil.trackEventWithValidation("search_bar", "function", "面包屑点击");
                } else {
                    // The current screen is finished and the jump is tracked before the new page
                    // is opened.
                    BaseYMTApp.getInstance().getCurrentActivity().finish();
                    StatServiceUtil.trackEventWithValidation("search_bar", "function", "面包屑跳转");
                    PluginWorkHelper.jump(supplySuggestItem.url);
                }
            }
        }

    }

}
