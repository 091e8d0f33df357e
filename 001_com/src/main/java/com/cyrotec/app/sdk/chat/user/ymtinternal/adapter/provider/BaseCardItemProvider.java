/*
 * Binds a generic card message with an image and title, subtitle, content and tail texts, all
 * rendered as HTML, and makes the card open the meta's url on tap. A msg_type of 14 is parsed from
 * the meta JSON and drawn with a larger thumbnail. Other types use the meta object that was
 * already parsed. The class is abstract, so concrete subclasses inherit this binding.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.JsonHelper;

/**
 * 卡片消息
 */
@NBSInstrumented
public abstract class BaseCardItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        final YmtMessage.CardMsgMeta metaObj;
        if (data.getMsg_type() == 14) {
            metaObj = JsonHelper.fromJson2(data.getMeta(), YmtMessage.CardMsgMeta.class);
        } else {
            // Other types expect getMetaObj to already hold a CardMsgMeta.
            metaObj = (YmtMessage.CardMsgMeta) data.getMetaObj();
        }
        // A null meta leaves the whole row unbound, including the click listener.
        if (metaObj != null) {

            int picSize;
            // Type 14 asks for a thumbnail sized by px_450 and shows the arrow; other types use
            // px_100 and hide it. The tail step below sets the arrow again, so its final state
            // follows the tail text.
            if (data.getMsg_type() == 14) {
                picSize = context.getResources().getDimensionPixelSize(R.dimen.px_450);
                helper.setVisible(R.id.iv_right_arrow, true);
            } else {
                picSize = context.getResources().getDimensionPixelSize(R.dimen.px_100);
                helper.setVisible(R.id.iv_right_arrow, false);
            }

            final ImageView imgView = (ImageView) helper.getView(R.id.iv_headimg);
            if (imgView != null) {
                // The scaled URL is requested square, picSize by picSize. Both extra drawables
                // passed are the round default head image.
                String remoteUrl = PicUtil.PicUrl4Scale(metaObj.img, picSize, picSize);
                ImageLoadManager.loadImage(context, remoteUrl,
                        imgView, R.drawable.ic_default_head_img_round, R.drawable.ic_default_head_img_round);
            }

            final TextView tvSubTitle = (TextView) helper.getView(R.id.tv_sub_title);
            if (tvSubTitle != null) {
                if (TextUtils.isEmpty(metaObj.sub_title)) {
                    tvSubTitle.setVisibility(View.GONE);
                } else {
                    LogUtil.logDevOnly(metaObj.sub_title);
                    tvSubTitle.setText(Html.fromHtml(metaObj.sub_title));
                    tvSubTitle.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.isEmpty(metaObj.title)) {
                // An empty title leaves the view visible with no text, except for type 14, where
                // it is then hidden.
                helper.setText(R.id.tv_title, "").setVisible(R.id.tv_title, true);

                if (data.getMsg_type() == 14)
                    helper.setVisible(R.id.tv_title, false);
            } else {
                helper.setText(R.id.tv_title, Html.fromHtml(metaObj.title)).setVisible(R.id.tv_title, true);
            }

            if (TextUtils.isEmpty(metaObj.content)) {
                helper.setVisible(R.id.tv_content, false);
            } else {
                LogUtil.logDevOnly(metaObj.content);
                helper.setText(R.id.tv_content, Html.fromHtml(metaObj.content)).setVisible(R.id.tv_content, true);
            }

            if (TextUtils.isEmpty(metaObj.tail)) {
                // No tail hides both the tail and the arrow; a tail shows both.
                helper.setVisible(R.id.tv_tail, false).setVisible(R.id.iv_right_arrow, false);
            } else {
                LogUtil.logDevOnly(metaObj.tail);
                helper.setText(R.id.tv_tail, Html.fromHtml(metaObj.tail)).setVisible(R.id.tv_tail, true).setVisible(R.id.iv_right_arrow, true);
            }

            if (TextUtils.isEmpty(metaObj.img)) {
                // No img hides the image view. Otherwise the view is loaded a second time, from
                // the unscaled img URL, and made visible.
                helper.setVisible(R.id.iv_headimg, false);
            } else {
                if (imgView != null) {
                    ImageLoadManager.loadImage(context, metaObj.img, imgView);
                    imgView.setVisibility(View.VISIBLE);
                }

            }

            View view = helper.getView(R.id.ll_card);
            if (view != null) {
                view.
                        setOnClickListener(v -> onCardClick(data, metaObj, v));
            }
        }
    }

    /**
     * Records a click statistic with the message id as a string, then jumps to the card url. The
     * jump runs whether or not url is empty.
     */
    private static void onCardClick(YmtMessage data, YmtMessage.CardMsgMeta metaObj, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        // 埋点：跳转的统计上报
        StatServiceUtil.
                trackEventFullCompat("native_chat_page", "click", "card_msg", "" + data.getMsgId(), "");

        PluginWorkHelper.jump(metaObj.url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
