/*
 * Renders a business card message from NiuShangCardMeta in two variants chosen by meta.type. When
 * type equals WE_SELL_COLLECTION_TYPE, position goes into the title view, the email uses the
 * invitation email icon, location uses irc_ic_location and the tag row is hidden; otherwise
 * position goes into we_sell_title, the email uses the user email icon and location uses the
 * invitation icon. convert binds each text field only when it is non-empty, hides the matching
 * views otherwise, then wires the bottom-right button, whose click opens the own-side URL or
 * places a call to the peer. cardName is instance state written by both binding and clicks and
 * serves as the statistics event name.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.NiuShangCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.OperationTagViewV2;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * @description 牛商名片
 */
public class NiuShangCardItemProvider extends BaseItemProvider {
  /**
   * Reset from meta.type on every bind and again inside each click, so a click reports the type of
   * the card clicked rather than the last card bound.
   */
  public String cardName = "牛商名片";
  public static final String WE_SELL_COLLECTION_TYPE="we_sell_collection";

  @Override
  public int getLayoutId() {
    return R.layout.ymt_internal_item_msg_niushang_card;
  }

  @Override
  public void convert(@NonNull final BaseViewHolder helper, final YmtMessage item, int position) {
    try {
      final NiuShangCardMeta meta = JsonHelper.fromJson2(item.getMeta(), NiuShangCardMeta.class);
      // A null meta returns before any view is touched.
      if (meta == null) return;
      cardName = TextUtils.isEmpty(meta.type) ? "牛商名片" : meta.type;
      if (!TextUtils.isEmpty(meta.companyName)) {
        TextView company = (TextView) helper.getView(R.id.company_name);
        helper.setText(R.id.company_name, meta.companyName);
        // The company-name shadow is applied only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // #66000000 is black at alpha 0x66, about 40 percent opacity.
          company.setShadowLayer(1, 2, 2, Color.parseColor("#66000000"));
        }
      }

      if (!TextUtils.isEmpty(meta.userName)) {
        helper.setText(R.id.tv_user_name, meta.userName);
      }
      if (!TextUtils.isEmpty(meta.position)) {
        // For the collection type position goes into title, otherwise into we_sell_title; the
        // other view of the pair is hidden so exactly one shows.
        TextView title = (TextView) helper.getView(WE_SELL_COLLECTION_TYPE.equals(meta.type) ? R.id.title : R.id.we_sell_title);
        helper.setText(WE_SELL_COLLECTION_TYPE.equals(meta.type) ? R.id.title : R.id.we_sell_title, meta.position);
        title.setShadowLayer(1, 2, 2, Color.parseColor("#66000000"));
        helper.setVisible(WE_SELL_COLLECTION_TYPE.equals(meta.type) ? R.id.title :R.id.we_sell_title, true);
        helper.setVisible(WE_SELL_COLLECTION_TYPE.equals(meta.type) ? R.id.we_sell_title : R.id.title, false);
      } else {
        // With no position both title variants are hidden.
        helper.setVisible(R.id.we_sell_title, false);
        helper.setVisible(R.id.title, false);
      }

      if (!TextUtils.isEmpty(meta.address)) {
        helper.setText(R.id.location, meta.address);
        helper.setVisible(R.id.location_icon, true);
        helper.setVisible(R.id.location, true);
      } else {
        // Icon and text are hidden together, so an empty address leaves no lone icon.
        helper.setVisible(R.id.location_icon, false);
        helper.setVisible(R.id.location, false);
      }

      if (!TextUtils.isEmpty(meta.email)) {
        helper.setText(R.id.email, meta.email);
        helper.setVisible(R.id.email, true);
      } else {
        helper.setVisible(R.id.email, false);
      }
      TextView email = (TextView) helper.getView(R.id.email);
      // The email icon is chosen and attached whether or not the email view is visible.
      Drawable drawable = context.getResources().getDrawable(WE_SELL_COLLECTION_TYPE.equals(meta.type) ?R.drawable.invitation_card_email_icon:R.drawable.user_email_icon);
      // Bounds use the drawable's minimum size, e.g. a 32 by 24 minimum gives bounds (0, 0, 32,
      // 24).
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 必须设置图片大小，否则不显示
      email.setCompoundDrawables(drawable, null, null, null);
      ImageView location = (ImageView) helper.getView(R.id.location_icon);
      location.setImageResource(WE_SELL_COLLECTION_TYPE.equals(meta.type) ? R.drawable.irc_ic_location :R.drawable.invitation_card_email_icon);

      OperationTagViewV2 tagView = (OperationTagViewV2) helper.getView(R.id.tv_tag_container);

      // Tags are hidden for the collection type even when the list has entries.
      if (ListUtil.isEmpty(meta.tags)||WE_SELL_COLLECTION_TYPE.equals(meta.type)) {
        tagView.setVisibility(View.GONE);
      } else {
        tagView.setTagInfo(meta.tags);
        tagView.setVisibility(View.VISIBLE);
      }

      ImageView rightButton = (ImageView) helper.getView(R.id.phone);

      // The button image comes from the me or peer icon URL by sender; an empty URL leaves the
      // image the view already had.
      if (item.isIs_mine()) {
        if (!TextUtils.isEmpty(meta.rightBottomIconMe)) {
          ImageLoadManager.loadImage(context, meta.rightBottomIconMe, rightButton);
        }
      } else {
        if (!TextUtils.isEmpty(meta.rightBottomIconPeer)) {
          ImageLoadManager.loadImage(context, meta.rightBottomIconPeer, rightButton);
        }
      }
      rightButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The unqualified hashCode() is this anonymous listener's, so the double-click check is
          // keyed by this listener object.
          if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
          }
          // Fast repeats return before the enter call, so enter and exit stay paired.
          NBSActionInstrumentation.onClickEventEnter(v);
          LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/NiuShangCardItemProvider$1");
          cardName = TextUtils.isEmpty(meta.type) ? "牛商名片" : meta.type;
          if (item.isIs_mine()) {
            if (!TextUtils.isEmpty(meta.targetUrlMe)) {
              StatServiceUtil.trackEventWithValidation(cardName, "function", "按钮点击-me");
              PluginWorkHelper.jump(meta.targetUrlMe);
            }
          } else {
            if (!TextUtils.isEmpty(meta.targetUrlPeer)) {
              StatServiceUtil.trackEventWithValidation(cardName, "function", "按钮点击-peer");
              String callNumber = meta.targetUrlPeer;
              // Containment is a plain substring test: a peer URL for the call_by_400 action
              // without the peer's customer_id is replaced by one built from
              // item.getCustomer_id(), e.g. customer 123 gives to_customer_id=123 with source
              // chat_niushang_card; any other peer URL is jumped to as given.
              if (callNumber.contains("ymtaction://call_by_400") && !callNumber.contains(String.valueOf(item.getCustomer_id()))) {
                // 链接中不含对方 customer_id 时按 customer_id 重新拨打
                PluginWorkHelper.jump("ymtaction://call_by_400?source=chat_niushang_card&to_customer_id=" + item.getCustomer_id());
                StatServiceUtil.trackEventWithValidation(cardName, "function", "打电话-前端");
              } else {
                PluginWorkHelper.jump(meta.targetUrlPeer);
                StatServiceUtil.trackEventWithValidation(cardName, "function", "打电话-后端");
              }

            }
          }
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    } catch (Exception e) {
      LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/NiuShangCardItemProvider");
      e.printStackTrace();
    }
  }

  // 牛商名片按钮
  private static final int VIEW_ID_BTN_NIU_SHANG_CARD = 1054;
  /**
   * Used only as the two entries returned by getChildClickViewIds.
   */
  private static final int VIEW_ID_BTN_INCLUDE_NIU_SHANG_CARD = 2054;

  @Override
  public int[] getChildClickViewIds() {
    return new int[]{VIEW_ID_BTN_NIU_SHANG_CARD, VIEW_ID_BTN_INCLUDE_NIU_SHANG_CARD};
  }
}
