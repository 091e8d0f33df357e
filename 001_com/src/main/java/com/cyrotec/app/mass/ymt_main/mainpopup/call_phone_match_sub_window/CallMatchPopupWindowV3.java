/*
 * Third-style call-match popup on BaseCallMatchPopupWindow that lists up to four matched entries
 * in a RecyclerView instead of a single card. fillContent adds a divider to the list, trims data
 * to its first four items with an RxJava Observable and binds them through a
 * SimpleRecyclerAdapter. The call button still uses only the first entry's ids plus the result's
 * targetUrl. Close dismisses, and the base class handles stats and manager notification.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.adapter.SimpleRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.BorderFirstNameImageView;

import java.util.List;

import rx.Observable;

@NBSInstrumented
public class CallMatchPopupWindowV3 extends BaseCallMatchPopupWindow {
    public CallMatchPopupWindowV3(Context context, PopupResult popupResult) {
        super(context, popupResult);
    }

    @Override
    void fillContent(PopupResult popupResult, List<PopupResult.CallMatchEntity> data, View contentView, Context context) {
        if (data == null || data.isEmpty()) {
            return;
        }
        PopupResult.CallMatchEntity entity = data.get(0);
        RecyclerView callListView = contentView.findViewById(R.id.phone_list);
        // Tells RecyclerView that its own size does not change with adapter content.
        callListView.setHasFixedSize(true);
        // 1：纵向分割线
        DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
        // The given drawable is used for the divider between rows.
        decoration.setDrawable(context.getResources().getDrawable(R.drawable.shape_stroke_light_gray_across));
        callListView.addItemDecoration(decoration);

        // 最多展示前4条
        Observable.from(data)
                .take(4)
                .toList()
                .subscribe(takenList -> bindCallList(callListView, context, entity, takenList));

        // Like V2, the call uses only the first entry's ids, whichever rows are displayed.
        contentView.findViewById(R.id.call).setOnClickListener(v -> onCallClick(entity, popupResult, v));
        contentView.findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * Receives the list already cut to at most four entries by the chain in fillContent: 6 entries
     * give the first 4, and 2 give both. No scheduler is set, so the chain emits synchronously and
     * the adapter is in place before fillContent returns.
     */
    private void bindCallList(RecyclerView recyclerView, Context context, PopupResult.CallMatchEntity firstEntity, List<PopupResult.CallMatchEntity> callMatchEntities) {
        // Each bind resets every field of the row, so a recycled row shows no text left over from
        // an earlier entry.
        recyclerView.setAdapter(new SimpleRecyclerAdapter<PopupResult.CallMatchEntity>(callMatchEntities, R.layout.item_popup_seller_voice_phone) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolderUtil recyclerViewHolderUtil, PopupResult.CallMatchEntity callMatchEntity, int position) {
                BorderFirstNameImageView avatarWithName = (BorderFirstNameImageView) recyclerViewHolderUtil.getView(R.id.avatar);
                avatarWithName.setFirstName(callMatchEntity.displayName, Color.parseColor("#00CC9A"), Color.parseColor("#DEEEEA"));
                avatarWithName.setBorder(Color.parseColor("#06bc8d"), SizeUtil.px(R.dimen.px_2));
                ImageLoadManager.loadImage(context, callMatchEntity.avatar, avatarWithName);
                // An empty name shows "--" instead of leaving the view blank.
                if (!TextUtils.isEmpty(callMatchEntity.displayName)) {
                    ((TextView) recyclerViewHolderUtil.getView(R.id.tv_item_name)).setText(callMatchEntity.displayName);
                } else {
                    ((TextView) recyclerViewHolderUtil.getView(R.id.tv_item_name)).setText("--");
                }

                ((TextView) recyclerViewHolderUtil.getView(R.id.tv_item_location_phone)).setText("");

                // The text was cleared just above and is rebuilt here, with a space only when both
                // parts exist: "Beijing" and "138" give "Beijing 138", and a phone alone gives
                // "138".
                if (!TextUtils.isEmpty(callMatchEntity.locationName)) {
                    ((TextView) recyclerViewHolderUtil.getView(R.id.tv_item_location_phone)).append(callMatchEntity.locationName);
                }
                if (!TextUtils.isEmpty(callMatchEntity.locationName) && !TextUtils.isEmpty(callMatchEntity.phoneNumber)) {
                    ((TextView) recyclerViewHolderUtil.getView(R.id.tv_item_location_phone)).append(" ");
                }
                if (!TextUtils.isEmpty(callMatchEntity.phoneNumber)) {
                    ((TextView) recyclerViewHolderUtil.getView(R.id.tv_item_location_phone)).append(callMatchEntity.phoneNumber);
                }
                // The frequency tag comes from firstEntity, not from the row's entity. Every row
                // shows the first entry's first advancedTagsDesc text, or hides it when that list
                // or its desc is empty.
                if (!ListUtil.isEmpty(firstEntity.advancedTagsDesc)) {
                    PopupResult.AdvancedTagsDesc advancedTagsDesc = firstEntity.advancedTagsDesc.get(0);
                    if (!TextUtils.isEmpty(advancedTagsDesc.desc)) {
                        ((TextView) recyclerViewHolderUtil.getView(R.id.frequence)).setVisibility(View.VISIBLE);
                        ((TextView) recyclerViewHolderUtil.getView(R.id.frequence)).setText(advancedTagsDesc.desc);
                    } else {
                        ((TextView) recyclerViewHolderUtil.getView(R.id.frequence)).setVisibility(View.GONE);

                    }
                } else {
                    ((TextView) recyclerViewHolderUtil.getView(R.id.frequence)).setVisibility(View.GONE);
                }
            }
        });
    }

    private void onCallClick(PopupResult.CallMatchEntity entity, PopupResult result, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        requestCallMatch(entity.product_id, entity.locationId, result.targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        // No separate close event; the base dismiss records the dismiss event and notifies the
        // manager.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base constructor; it must contain the phone_list, call and close
        // views looked up in fillContent.
        return R.layout.popup_phone_call_marketing_3;
    }

    @Override
    String getStatTag() {
        return "popup_phone_call_marketing_3";
    }
}
