/*
 * Renders each suggestion as a title plus its child words in two flow layouts: a one-line summary
 * of up to three short words, and a full list of up to three lines, with a toggle between them.
 * The expanded state for each position lives in checkedStates and is cleared whenever the list is
 * replaced. childHashCodes and a position tag on the full-list view let a row skip rebuilding its
 * word views when the same content is bound again to the same view. Word taps and row taps go to
 * the registered OnClickListener.
 */
package com.cyrotec.app.mass.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SearchSuggestAdapterV2 extends YmtBaseAdapter<SearchSuggestEntity> {

    public  interface OnClickListener {

        void onWordClick(SearchSuggestEntity entity, int position);

        void onExpandClick(SearchSuggestEntity entity, int position);
    }

    /**
     * Maps position to an expanded flag; a missing entry means collapsed, so the summary is shown.
     * Because keys are positions rather than entities, setList and clearAll reset the map.
     */
    private HashMap<Integer,Boolean> checkedStates = new HashMap<>();
    /**
     * Maps position to the entityChildHashCode last used to build that row's word views; it is
     * checked together with the view's tag before rebuilding.
     */
    private HashMap<Integer,String> childHashCodes = new HashMap<>();

    private OnClickListener listener;

    public SearchSuggestAdapterV2(List<SearchSuggestEntity> list, Context context) {
        super(list, context);
    }

    @SuppressLint("infer")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // An empty or null list returns a 1×1 placeholder view instead of inflating a row.
        if (null == getList() || getList().size() <= 0) {
            View mView = new View(viewGroup.getContext());
            mView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            return mView;
        }

        View convertView = view;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.listitem_search_suggest_new_item, null);
        }

        SearchSuggestEntity suggestEntity = getItem(position);

        if (suggestEntity == null) {
            return convertView;
        }
        TextView name = ViewHolderUtil.get(convertView, R.id.name);
        FlowLayout layoutSummary = ViewHolderUtil.get(convertView, R.id.layoutSummary);
        ImageView expand = ViewHolderUtil.get(convertView, R.id.expand);
        layoutSummary.setMaxLine(1);

        ImageView toggle = ViewHolderUtil.get(convertView, R.id.expand);
        FlowLayout fllEssay = ViewHolderUtil.get(convertView, R.id.fll_isessay);
        final View.OnClickListener clickListener;
        // With no stored flag, a tap shows the full list and stores true; the next tap shows the
        // summary and stores false. This matches the bind logic below, so bind and click agree.
        toggle.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            @SuppressLint("infer")
            @DoubleCLick
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/search/adapter/SearchSuggestAdapterV2$1");
                boolean expand = false;

                if (checkedStates != null && checkedStates.get(position) != null) {
                    expand = checkedStates.get(position);
                }

                if (expand) {
                    toggle.setImageResource(R.drawable.up_);

                    layoutSummary.setVisibility(View.VISIBLE);
                    fllEssay.setVisibility(View.GONE);
                } else {
                    toggle.setImageResource(R.drawable.down_);

                    layoutSummary.setVisibility(View.GONE);
                    fllEssay.setVisibility(View.VISIBLE);
                }

                if(checkedStates != null){
                    checkedStates.put(position, !expand);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 未展开（或没有记录）时显示摘要行
        boolean showSummary = true;
        // Runs on every bind, so a recycled view takes this position's state rather than the one
        // it was last bound to.
        if (checkedStates != null && checkedStates.get(Integer.valueOf(position)) != null) {
            showSummary = !checkedStates.get(Integer.valueOf(position));
        }
        if (showSummary) {
            toggle.setImageResource(R.drawable.up_);

            layoutSummary.setVisibility(View.VISIBLE);
            fllEssay.setVisibility(View.GONE);
        } else {
            toggle.setImageResource(R.drawable.down_);

            layoutSummary.setVisibility(View.GONE);
            fllEssay.setVisibility(View.VISIBLE);
        }

        fllEssay.setMaxLine(3);

        String orinString = suggestEntity.word;

        if (orinString != null) {

            name.setText(Html.fromHtml(orinString));
        }

        int index = 0; // 已放入摘要行的短词个数
        if (childHashCodes == null) childHashCodes = new HashMap<>();
        String childHashCode = childHashCodes.get(position);

        String boundTag = position + ":" + suggestEntity.entityChildHashCode();
        // Rebuilds when no hash is cached for the position, when the children's hash changed, or
        // when the view was last built for another position or content. For example, a recycled
        // view tagged "4:abc" that is bound at position 7 is always rebuilt.
        if (childHashCode== null || !childHashCode.equals(suggestEntity.entityChildHashCode())
                || !boundTag.equals(fllEssay.getTag())) {

            fllEssay.removeAllViews();
            layoutSummary.removeAllViews();

            if (suggestEntity.properties != null) {
                int index5 = -1; // 待放入摘要行的短词所用的位置
                SearchSuggestEntity suggestEssayEntity5 = null;
                // Every non-null child goes into the full list. Only the first three children with
                // 1 to 5 characters become summary candidates.
                for (int j = 0; j < suggestEntity.properties.size(); j++) {
                    SearchSuggestEntity suggestEssayEntity = suggestEntity.properties.get(j);
                    if (suggestEssayEntity != null) {
                        {
                            View layoutDetail = createWordView(suggestEssayEntity, position, 0, 0);
                            fllEssay.addView(layoutDetail);
                        }
                        if (index < 3 && suggestEssayEntity.word != null && suggestEssayEntity.word.length() <= 5 && suggestEssayEntity.word.length() > 0) {
                            // Each summary candidate is added one step late, when the next
                            // candidate is found, so that the last one can be added after the loop
                            // with its own margin.
                            if (index5 >= 0 && suggestEssayEntity5 != null) {
                                View layoutSummary2 = createWordView(suggestEssayEntity5, index5, 0, 0);
                                layoutSummary.addView(layoutSummary2);
                            }
                            index++;
                            index5 = position;
                            suggestEssayEntity5 = suggestEssayEntity;
                        }
                    }
                }
                if (index5 >= 0 && suggestEssayEntity5 != null) {
                    View layoutSummary2 = createWordView(suggestEssayEntity5, index5,
                            index < 3 ? getContext().getResources().getDimensionPixelSize(R.dimen.px_16) : 0, 0);
                    layoutSummary.addView(layoutSummary2);
                }

            }
            // cache childHashCode which used to check child items changes
            if (childHashCodes != null) {
                childHashCodes.put(position, suggestEntity.entityChildHashCode());
            }
            // The tag records what this view was built for, so the check above can tell a stale
            // recycled view from an up-to-date one.
            fllEssay.setTag(boundTag);
        }

        // The toggle is shown only when the full list holds more than three words.
        if (fllEssay.getChildCount() <= 3) {
            expand.setVisibility(View.GONE);
        } else {
            expand.setVisibility(View.VISIBLE);
        }
        // A tap anywhere else on the row reports onExpandClick; word chips report onWordClick
        // through createWordView.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (listener != null) {
                    listener.onExpandClick(suggestEntity, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnClickListener l) {
        listener = l;
    }

    /**
     * Empties the data and the expanded flags, then refreshes the list; childHashCodes is left as
     * it is.
     */
    public void clearAll() {
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
        }

        if (checkedStates != null) {
            checkedStates.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Unlike clearAll, this does not notify the list, so rows keep their current look until they
     * are next bound.
     */
    public void clearCheckedStates() {
        if (checkedStates != null) {
            checkedStates.clear();
        }
    }

    /**
     * Builds one tappable word chip, and onWordClick reports the position passed in here. A null
     * word shows as empty text with an empty tag. The cast requires the text view to carry
     * LinearLayout params.
     */
    public View createWordView(SearchSuggestEntity word, int position, int rightMargin, int bottomMargin) {
        LinearLayout layoutDetail0 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listitem_search_suggest_new_his_item, null);
        TextView name0 = (TextView) layoutDetail0.findViewById(2131301161);
        String listItem = word.word;
        if (listItem == null) {
            listItem = "";
        }
        name0.setText(listItem);
        name0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (listener != null && word != null) {
                    listener.onWordClick(word, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ViewGroup.MarginLayoutParams lllp = (LinearLayout.LayoutParams) name0.getLayoutParams();
        lllp.setMargins(0, 0, rightMargin, bottomMargin);
        name0.setLayoutParams(lllp);

        String wordtt = word.word;
        if (wordtt == null) {
            wordtt = "";
        }
        layoutDetail0.setTag(wordtt);
        return layoutDetail0;
    }

    @Override
    public void setList(List<SearchSuggestEntity> list) {
        // Expanded flags are dropped for every new list because they are keyed by position.
        super.setList(list);
        if(checkedStates !=null){
            checkedStates.clear();
        }
    }
}
