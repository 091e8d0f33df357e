/*
 * Binds live chat messages to the rows of a recycler list, rendering each message's HTML content
 * with local icons in place of its img tags. When link acceptance is enabled and a message has
 * lianmai_type 2, an accept icon is appended and made clickable. Tapping it calls
 * LiveManager.acceptApplyLink, sets lianmai_type to 0 and refreshes the list, so the next bind
 * drops the icon. Other rows get a row click that may open a user card. Both click paths read the
 * static LiveManager fields linkStatus and linkRole when the click happens, not when the row is
 * bound.
 */
package com.cyrotec.app.mass.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;
import com.cyrotec.app.mass.live.manager.LiveConfig;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.mass.live.view.UrlDrawable;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveChatMsgAdapter extends BaseRecyclerViewAdapter {
    private Context context;

    /**
     * Fixed at construction; gates both the accept icon and the user-card click.
     */
    private boolean canAcceptLink = false;
    /**
     * Only used as the second argument to LiveConfig.showUserCard.
     */
    private long liveId;

    public LiveChatMsgAdapter(Context context, LinearLayoutManager layoutManager,boolean canAcceptLink,long liveId) {
        super(context, layoutManager);
        this.context = context;
        this.canAcceptLink = canAcceptLink;
        this.liveId = liveId;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
        final PushEntity pushEntity = (PushEntity) dataItemList.get(position);
        // A null item returns before setText, so a recycled holder keeps the text and listener
        // from its previous bind.
        if(pushEntity==null){
            return;
        }
        String temp;
        if(canAcceptLink&& pushEntity.lianmai_type==2){
            // Html.fromHtml turns the trailing img into one object character at the very end,
            // which is why the span below covers only the last character.
            temp = pushEntity.content+"&nbsp;&nbsp;&nbsp;"+"<img src='acceptlink'></img>";
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    // A fast double click returns before the enter hook, so no matching exit call
                    // is needed on that path.
                    if (XClickUtil.isFastDoubleClick(hashCode(),widget))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(widget);
                    LocalLog.log(widget, "com/cyrotec/app/mass/live/adapter/LiveChatMsgAdapter$1");
                    System.out.println("link click: ");
                    // When linkStatus is 2, a toast is shown and the request is not accepted; the
                    // exit hook still runs before returning.
                    if(LiveManager.linkStatus == 2){
                        ToastUtil.show("当前版本只支持1对1连麦，请关闭再连接");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    LiveManager.acceptApplyLink(pushEntity.lianmai_id);
                    // Resetting the type makes later binds of this entity take the plain-text
                    // branch; notifyDataSetChanged rebinds every visible row.
                    pushEntity.lianmai_type = 0;
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#F65630"));
                    ds.setUnderlineText(false);
                }


            };
            SpannableString spannableString = new SpannableString( Html.fromHtml(temp, new MyImageGetter(msgViewHolder.contentView), null));
            spannableString .setSpan(clickableSpan, spannableString.length()-1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // ClickableSpan only receives taps through LinkMovementMethod; the row listener is
            // cleared so one left on a recycled holder does not also fire.
            msgViewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            msgViewHolder.contentView.setOnClickListener(null);
            msgViewHolder.contentView.setText(spannableString );
        }else{
            temp = pushEntity.content;
            msgViewHolder.contentView.setText(Html.fromHtml(temp, new MyImageGetter(msgViewHolder.contentView), null));
            msgViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(),v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/live/adapter/LiveChatMsgAdapter$2");
                    // Opens a card only for a positive customer id that is not the current user,
                    // and only when this viewer can accept links or has a nonzero linkRole.
                    if(pushEntity.customer_id > 0 && pushEntity.customer_id != UserInfoManager.getInstance().getCustomerId() && ( canAcceptLink || LiveManager.linkRole != 0) )
                        LiveConfig.showUserCard(pushEntity.customer_id,liveId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, layout params from the XML root are dropped, so wrap_content params
        // are set explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_row_live_chat_msg, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MsgViewHolder(view);
    }


    private class MsgViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public MsgViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.content);
        }
    }

    private class MyImageGetter implements Html.ImageGetter {

        private final int verticalOffset;

        public MyImageGetter(TextView target) {
            // Half the gap between line height and text size, e.g. a line height of 60 and a text
            // size of 40 give 10.
            verticalOffset = (target.getLineHeight() - (int) target.getTextSize()) / 2;
        }

        @Override
        public Drawable getDrawable(String imageUrl) {
            if (TextUtils.isEmpty(imageUrl)) {
                return null;
            }
            Drawable drawable = null;
            // Checks run in order, so a source containing both "praise" and "gift" gets the praise
            // icon; any other source yields null.
            if (imageUrl.contains("praise")) {
                // Resources come from the app's current activity rather than the adapter's
                // context.
                drawable = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.icon_dianzan_dongtaixiangqing);
            } else if (imageUrl.contains("gift")) {
                drawable = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.icon_demand_medal);
            } else if(imageUrl.contains("acceptlink")){
                drawable = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.btn_accept_small_v);
            }
            // unknown image sources have no local drawable
            if (drawable == null) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            UrlDrawable urlDrawable = new UrlDrawable();
            urlDrawable.content = drawable;
            Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The bounds grow downward by the offset while the drawable gets the negated offset,
            // e.g. a height of 30 with an offset of 10 gives bounds 40 high and setOffsetY(-10).
            rect.bottom += verticalOffset;
            urlDrawable.setBounds(rect);
            urlDrawable.setOffsetY(-verticalOffset);
            return urlDrawable;
        }
    }


}
