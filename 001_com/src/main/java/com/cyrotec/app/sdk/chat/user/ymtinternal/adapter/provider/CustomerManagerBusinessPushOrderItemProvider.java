/*
 * Binds a business push order card: a cover image, a top title and content, the sender's name,
 * location, tags, avatar and receive time. convert parses the meta JSON and picks a cover URL,
 * either the first video preview or else the product image for a supply. It starts the card at the
 * tall height and clears both texts. It then shows or hides the cover and sets matching text
 * margins. The raw content is split by a measurement helper whose callback runs bindHtmlTexts,
 * which writes the HTML and may shrink the card. A tap on the card opens the meta URL with the
 * displayed receive time appended.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.apiEntity.CustomerManagerBusinessPushMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.MeasureUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.List;

@NBSInstrumented
public class CustomerManagerBusinessPushOrderItemProvider extends BaseItemProvider {
    /**
     * When a title exists but there is no cover image, the card shrinks to the shorter height.
     * Otherwise it keeps the tall height set in convert. Empty parts are skipped, and HTML errors
     * are logged without failing the bind.
     */
    private void bindHtmlTexts(String url, RelativeLayout card, TextView tv_top_title, TextView tv_top_content, boolean isTopTitleEmpty, String top_title, String top_content) {
        if (!isTopTitleEmpty&&TextUtils.isEmpty(url)) {
            applyCardHeight(card,false);
        }
        try {
            if (!TextUtils.isEmpty(top_title)) {
                tv_top_title.setText(Html.fromHtml(top_title));
            }
            if (!TextUtils.isEmpty(top_content)) {
                tv_top_content.setText(Html.fromHtml(top_content));
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/CustomerManagerBusinessPushOrderItemProvider");
            e.printStackTrace();
        }
    }

    /**
     * Appends receiveTime with "&" when the URL already has a query, so "a?x=1" becomes
     * "a?x=1&receiveTime=…" and "a" becomes "a?receiveTime=…". An empty URL does nothing.
     */
    private static void jumpOnPushOrderClick(CustomerManagerBusinessPushMeta customerManagerBusinessPushMetaFinal, String timeString, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        String jumpUrl = customerManagerBusinessPushMetaFinal.url;
        if (!TextUtils.isEmpty(jumpUrl)) {
            PluginWorkHelper.jump(jumpUrl.contains("?") ? jumpUrl + "&receiveTime=" + timeString : jumpUrl + "?receiveTime=" + timeString);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Requires the view's layout params to be RelativeLayout params. A null view or null params is
     * skipped.
     */
    private void setRightMargin(View v, int margin) {
        if (v != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (params!=null) {
                params.rightMargin = margin;
                v.setLayoutParams(params);
            }
        }
    }

    /**
     * Height is px_247 when hasBg is true and px_192 otherwise. The card's params must be
     * FrameLayout params, and nothing happens when card or context is null.
     */
    private void applyCardHeight(View card,boolean hasBg) {
        int id = hasBg?R.dimen.px_247:R.dimen.px_192;
        if (card != null&&context!=null) {
            ViewGroup.LayoutParams params1 = card.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) params1;
            params.height = (int) context.getResources().getDimension(id);
            card.setLayoutParams(params);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        CustomerManagerBusinessPushMeta customerManagerBusinessPushMeta = null;
        try {
            customerManagerBusinessPushMeta = JsonHelper.fromJson2(item.getMeta(), CustomerManagerBusinessPushMeta.class);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/CustomerManagerBusinessPushOrderItemProvider");
            e.printStackTrace();
        }

        // A failed or null parse ends the bind before any view changes.
        if (customerManagerBusinessPushMeta == null) {
            return;
        }
        Log.d(NativeChatMessageListAdapter.class.getSimpleName(), "customerManagerBusinessPushMetaFinal:" + customerManagerBusinessPushMeta);

        helper.setGone(R.id.fl_image, false);
        // The container's params must be RelativeLayout params to take the px_20 top margin.
        LinearLayout container = helper.getView(R.id.common_remind);//需要设置topmargin
        if (container!=null&&context!=null) {
            ViewGroup.LayoutParams params1 = container.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) params1;
            params.topMargin = (int) context.getResources().getDimension(R.dimen.px_20);
            container.setLayoutParams(params);
        }

        // A non-empty video list wins even when supply_id is positive, and a product image is used
        // only for a positive supply_id. With neither, url stays empty and no cover is shown.
        String url="";
        if (customerManagerBusinessPushMeta.video_img != null && customerManagerBusinessPushMeta.video_img.size() > 0) {
            url = customerManagerBusinessPushMeta.video_img.get(0).pre_url;
        }else if (customerManagerBusinessPushMeta.supply_id > 0
                && !TextUtils.isEmpty(customerManagerBusinessPushMeta.product_img)) {
            url = customerManagerBusinessPushMeta.product_img;
        }

        RelativeLayout card = helper.getView(R.id.phone_layout_imap);
        // Setting the tall height on every bind lets the measurement callback be the only place
        // that shrinks it.
        applyCardHeight(card,true);

        //清空标题、内容
        helper.setText(R.id.tv_top_title, "").setText(R.id.tv_top_content, "");
        ImageView imageView = (ImageView)helper.getView(R.id.iv_cover);
        TextView top_title = (TextView)helper.getView(R.id.tv_top_title);
        TextView top_content = (TextView)helper.getView(R.id.tv_top_content);

        // Without a cover, the texts get a zero right margin and span the full width. With one, a
        // px_144 margin keeps them clear of the image, applied only when the image view exists.
        if (TextUtils.isEmpty(url)){
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            setRightMargin(top_title,0);
            setRightMargin(top_content,0);
        }else {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE); //取决于是否有图片
                int margin = (int) context.getResources().getDimension(R.dimen.px_144);
                setRightMargin(top_title,margin);
                setRightMargin(top_content,margin);
            }
            // The cover is requested scaled to a px_120 square.
            ImageLoadManager.loadImage(context,
                    PicUtil.PicUrl4Scale(url, SizeUtil.px(R.dimen.px_120), SizeUtil.px(R.dimen.px_120)), imageView, 2131232156, 2131232156);
        }
        // A final copy of url lets the measurement callback capture it.
        String finalUrl = url;
        // The title view is passed as a WeakReference, so the measurement does not keep the view
        // strongly reachable. The callback receives whether the title is empty plus the split
        // title and content.
        MeasureUtils.measureFilterText(new WeakReference<>(top_title), customerManagerBusinessPushMeta.content, (isTopTitleEmpty, top_title1, top_content1) -> {
            bindHtmlTexts(finalUrl, card, top_title, top_content, isTopTitleEmpty, top_title1, top_content1);
        });

        helper.setText(R.id.tv_user_name, MeasureUtils.shortenText(customerManagerBusinessPushMeta.realname));
        helper.setText(R.id.tv_location, MeasureUtils.abbreviateText(customerManagerBusinessPushMeta.location_name));
        // Null tags leave the user type view as it was. Otherwise the joined tag ids are passed to
        // it.
        if (customerManagerBusinessPushMeta.tags != null) {
            String certificates = MeasureUtils.joinIds(customerManagerBusinessPushMeta.tags);
            UserTypeViewV5 userTypeView = (UserTypeViewV5) helper.getView(R.id.user_type_view);
            if (userTypeView != null) {
                userTypeView.setInfo(certificates, 1, 0);
            }
        }

        FirstNameImageView iv_header = (FirstNameImageView) helper.getView(R.id.iv_header);
        // Without a portrait, the header shows a first-name avatar built from realname. Otherwise
        // it loads a px_54 square image with the application context.
        if (TextUtils.isEmpty(customerManagerBusinessPushMeta.portrait)) {
            iv_header.setFirstName(customerManagerBusinessPushMeta.realname);
        } else {
            ImageLoadManager.loadImage(BaseYMTApp.getAppContext(),
                    PicUtil.PicUrl4Scale(customerManagerBusinessPushMeta.portrait, SizeUtil.px(R.dimen.px_54), SizeUtil.px(R.dimen.px_54)), iv_header);
        }
        // The time string is formatted once and used both for display and in the click URL, so the
        // two always match.
        String timeString = MeasureUtils.formatChatTime(context,item.getAction_time());
        helper.setText(R.id.tv_carrier_business_push_order_time, timeString);

        // A final copy lets the click lambda capture the parsed meta.
        CustomerManagerBusinessPushMeta customerManagerBusinessPushMetaFinal = customerManagerBusinessPushMeta;
        card.setOnClickListener(v -> jumpOnPushOrderClick(customerManagerBusinessPushMetaFinal, timeString, v));


    }

    @Override
    public int getLayoutId() {
        return 2131301567;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1027, 2027};
    }
}
