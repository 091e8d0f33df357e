/*
 * Lists topic choices. Position 0 is always an input row that notifies the listener's onInput and
 * then opens the "moments_add_topic" page for a result with request code 111. Every other row
 * shows a TagSuggestEntity with a type badge and reports a tap through onSelect. Tag rows read
 * dataItemList at the same adapter position, so list index 0 sits under the input row and is never
 * shown as a tag. Both click handlers drop fast repeat taps and wrap their work in click
 * instrumentation.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.mass.ymt_main.listener.OnTagTypeSelectListener;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 话题选择列表适配器
 */
public class MomentsTagListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Values returned by getItemViewType: position 0 is TYPE_INPUT and all others are TYPE_TAG.
     */
    public static final int TYPE_INPUT = 0, TYPE_TAG = 1;

    /**
     * May stay unset; each click checks it for null before calling it.
     */
    @Nullable
    OnTagTypeSelectListener listener;

    @Nullable
    public OnTagTypeSelectListener getListener() {
        return listener;
    }

    public void setListener(OnTagTypeSelectListener listener) {
        this.listener = listener;
    }

    public MomentsTagListAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolderInput) {
            ((ViewHolderInput) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The repeat-tap check is keyed on the hash code of this anonymous listener,
                    // so each row's listener is throttled separately.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) { // 快速点击屏蔽
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/MomentsTagListAdapter$1");
                    if (listener != null) {
                        listener.onInput();
                    }
                    // The topic page opens even when no listener is set.
                    PluginWorkHelper.jumpForResult("moments_add_topic", 111);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // A missing list or a null entry at this position leaves the row as last bound.
            if (dataItemList == null) return;
            final TagSuggestEntity tagSuggest = (TagSuggestEntity) dataItemList.get(position);
            ViewHolder tagHolder = (ViewHolder) viewHolder;
            if (tagSuggest == null) return;
            // Names longer than 16 characters are cut to 16 plus an ellipsis; a 20-character name
            // shows its first 16 characters and "...".
            tagHolder.nameText.setText(tagSuggest.name.length() > 16 ? tagSuggest.name.substring(0, 16) + "..." : tagSuggest.name);
            // "hot" gets a red "推荐" badge and "local" a grey "最近使用" badge. Any other type clears
            // the badge text.
            if (tagSuggest.type != null && tagSuggest.type.equals("hot")) {
                // 推荐节点
                tagHolder.typeText.setText("推荐");
                tagHolder.typeText.setTextColor(0xFFEF4743);
                tagHolder.typeText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                tagHolder.typeText.setBackgroundResource(R.drawable.bg_tag_type_hot);
            } else if (tagSuggest.type != null && tagSuggest.type.equals("local")) {
                // 最近使用节点
                tagHolder.typeText.setText("最近使用");
                tagHolder.typeText.setTextColor(0xFF999999);
                tagHolder.typeText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
                tagHolder.typeText.setBackgroundResource(2131100171);
            } else {
                tagHolder.typeText.setText("");
                tagHolder.typeText.setBackgroundResource(2131100171);
            }
            tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) { // 快速点击屏蔽
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/MomentsTagListAdapter$2");
                    if (listener != null) {
                        listener.onSelect(tagSuggest);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getDataViewTypeCount() {
        return 2;
    }

    /**
     * Overrides getItemViewType directly, so the row type depends only on position, not on the
     * data.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_INPUT;
        } else {
            return TYPE_TAG;
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_INPUT) {
            View view = LayoutInflater.from(context).inflate(R.layout.m_mode_item_input_tag, null);
            holder = new ViewHolderInput(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.m_mode_item_tag_suggest, null);
            // Since the row is inflated without a parent, width is set to fill the parent
            // explicitly here.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder(view);
        }
        return holder;
    }

    private class ViewHolderInput extends RecyclerView.ViewHolder {

        public ViewHolderInput(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the tag name and type-badge views of a suggestion row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView typeText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            typeText = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
