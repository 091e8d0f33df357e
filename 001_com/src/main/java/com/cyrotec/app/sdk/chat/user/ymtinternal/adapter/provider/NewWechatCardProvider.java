/*
 * Renders a contact card message: a header with name and avatar, a tag image, a category, a
 * coloured rounded background, a QR code image, two buttons and a caption whose text and alignment
 * depend on whether the current user sent the message. convert parses NewWechatMsgMeta from the
 * item's meta and binds lambdas that delegate to the static click handlers below. Each handler
 * wraps its work in the instrumentation enter/exit pair, acts only when its meta field is
 * non-empty, and then records a statistics event. The caption's right-hand icon is loaded
 * asynchronously and applied through setTextRightDrawable.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.NewWechatMsgMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

@NBSInstrumented
public class NewWechatCardProvider extends BaseItemProvider {

  /**
   * Used only as the two entries returned by getChildClickViewIds.
   */
  private static final int VIEW_ID_BTN_NEW_WECHAT = 1069;
  private static final int VIEW_ID_BTN_INCLUDE_NEW_WECHAT = 2069;

  @Override
  public int getLayoutId() {
    return R.layout.ymt_internal_item_new_wechat;
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
    try {
      // A null parse result skips all binding.
      NewWechatMsgMeta newSMSMsgMeta = JsonHelper.fromJson2(item.getMeta(), NewWechatMsgMeta.class);
      if (newSMSMsgMeta != null) {
        // header
        FirstNameImageView head_iv = (FirstNameImageView) helper.getView(R.id.head_iv);
        head_iv.setmHeaderNormal(head_iv.getContext().getResources().getDimensionPixelSize(R.dimen.px_4));

        // A null name leaves both user_name and the header's first-name value unset.
        if (newSMSMsgMeta.name != null) {
          helper.setText(R.id.user_name, newSMSMsgMeta.name);
          head_iv.setFirstName(newSMSMsgMeta.name);
        }

        if (newSMSMsgMeta.avatar != null) {
          String name = newSMSMsgMeta.avatar;
          // The avatar URL is rewritten by PicUtil.forcePicUrl4Scale with 200 by 200 before it is
          // loaded into the same header view.
          name = PicUtil.forcePicUrl4Scale(name, 200, 200);
          ImageLoadManager.loadImage(head_iv.getContext(), name, head_iv);
        }

        ImageView tag_iv = (ImageView) helper.getView(R.id.tag_iv);
        // An empty tag URL leaves tag_iv untouched rather than cleared.
        if (!TextUtils.isEmpty(newSMSMsgMeta.tag)) {
          ImageLoadManager.loadImage(context, newSMSMsgMeta.tag, tag_iv);
        }

        helper.setText(R.id.category, StringUtil.getCategory(newSMSMsgMeta.category));

        // Colour parsing has its own try, so a malformed backgroundColor that makes
        // Color.parseColor throw only skips the background while the rest of the card still binds.
        try {
          GradientDrawable drawable = new GradientDrawable();
          drawable.setColor(Color.parseColor(newSMSMsgMeta.backgroundColor));
          // Corner radius comes from the px_24 dimension converted by SizeUtil.px.
          drawable.setCornerRadius(SizeUtil.px(R.dimen.px_24));
          helper.getView(R.id.content_ll).setBackground(drawable);
        } catch (Exception e) {
          LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/NewWechatCardProvider");
        }

        // QR code
        ImageView qrCode = (ImageView) helper.getView(R.id.img_code);
        ImageLoadManager.loadCornerImage(context, newSMSMsgMeta.qrCode, qrCode, SizeUtil.px(R.dimen.px_8));

        // buttons
        helper.setText(R.id.one_btn, newSMSMsgMeta.buttonTextOne);
        // Each lambda captures this message's meta, so a click acts on the card it was bound with.
        helper.getView(R.id.one_btn).setOnClickListener(v -> onWechatNumClick(newSMSMsgMeta, v));

        helper.setText(R.id.two_btn, newSMSMsgMeta.buttonTextTwo);
        helper.getView(R.id.two_btn).setOnClickListener(v -> onCardButtonClick(newSMSMsgMeta, v));

        // content
        if (newSMSMsgMeta.icon != null) {
          // The icon arrives through a callback that sets it as content2's right-hand drawable.
          ImageLoadManager.loadDrawable(context, newSMSMsgMeta.icon, drawable -> setTextRightDrawable(helper, drawable));
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.content2).getLayoutParams();
        // Own messages show msgSelf aligned to content_ll's right edge; other messages show
        // msgOther aligned to its left edge.
        if (item.isIs_mine()) {
          helper.setText(R.id.content2, Html.fromHtml(newSMSMsgMeta.msgSelf));
          layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.content_ll);
        } else {
          helper.setText(R.id.content2, Html.fromHtml(newSMSMsgMeta.msgOther));
          layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.content_ll);
        }

        // The params are set back on the view so the added alignment rule takes effect.
        helper.getView(R.id.content2).setLayoutParams(layoutParams);

        // content
        helper.getView(R.id.content2).setOnClickListener(v -> onTargetUrlClick(newSMSMsgMeta, v));
      }
    } catch (Exception e) {
      LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/NewWechatCardProvider");
      e.printStackTrace();
    }
  }

  @Override
  public int[] getChildClickViewIds() {
    return new int[]{VIEW_ID_BTN_NEW_WECHAT, VIEW_ID_BTN_INCLUDE_NEW_WECHAT};
  }

  // 复制微信号
  private static void onWechatNumClick(NewWechatMsgMeta newSMSMsgMeta, View v) {
    // Copying works by jumping to a clipboard action URL carrying wechatNum as its word parameter,
    // e.g. abc123 gives word=abc123; a centred toast and a statistics event follow.
    NBSActionInstrumentation.onClickEventEnter(v);
    if (!TextUtils.isEmpty(newSMSMsgMeta.wechatNum)) {
      PluginWorkHelper.jump("ymtaction://clipboard?word=" + newSMSMsgMeta.wechatNum);
      ToastUtil.showInCenter("微信号已复制");
      StatServiceUtil.trackEventWithValidation("新微信名片", "function", "微信号复制");
    }
    // Exit runs on every path, including the empty-number case, so enter and exit stay paired.
    NBSActionInstrumentation.onClickEventExit();
  }

  // 卡片跳转
  private static void onCardButtonClick(NewWechatMsgMeta newSMSMsgMeta, View v) {
    NBSActionInstrumentation.onClickEventEnter(v);
    //jump
    if (!TextUtils.isEmpty(newSMSMsgMeta.buttonUrl)) {
      // buttonUrl is passed to PluginWorkHelper.jump unchanged.
      PluginWorkHelper.jump(newSMSMsgMeta.buttonUrl);
      StatServiceUtil.trackEventWithValidation("新微信名片", "function", "卡片跳转");
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  //设置 content
  private static void setTextRightDrawable(BaseViewHolder helper, Drawable drawable) {
    // helper is the one captured in convert, so the drawable goes to that holder's content2
    // whenever the load completes.
    ViewUtil.setDrawableRight((TextView) helper.getView(R.id.content2), drawable);
  }

  // 消息体点击
  private static void onTargetUrlClick(NewWechatMsgMeta newSMSMsgMeta, View v) {
    NBSActionInstrumentation.onClickEventEnter(v);
    // The caption tap jumps only when targetUrl is non-empty; otherwise only the instrumentation
    // pair runs.
    if (!TextUtils.isEmpty(newSMSMsgMeta.targetUrl)) {
      PluginWorkHelper.jump(newSMSMsgMeta.targetUrl);
      StatServiceUtil.trackEventWithValidation("新微信名片", "function", "按钮跳转");
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
