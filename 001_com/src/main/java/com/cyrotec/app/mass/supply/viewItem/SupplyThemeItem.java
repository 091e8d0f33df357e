/*
 * Binds one supply entry of a theme list into its row holder and answers visibility queries for
 * the list's active-item logic. onBindViewHolder fills the holder's text, tag, cover and promotion
 * views from the entity. It lays out the title with tag icons that load asynchronously, and wires
 * taps for detail, chat and phone. Chat and phone first pass a bound-phone check and refuse the
 * signed-in customer's own id. getVisibilityPercents fills the shared rect that the two
 * partial-hidden checks then read, so it must run before them, while setActive and deactivate only
 * forward to the optional ItemCallback.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.SupplyThemeAdapter;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.ListItem;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

import rx.functions.Action1;

public class SupplyThemeItem implements ListItem {

    final SupplyItemInSupplyListEntity mEntity;

    private final ItemCallback mItemCallback;
    private static final String TAG = SupplyThemeItem.class.getSimpleName();
    /**
     * Reused on every visibility query instead of allocating a new rect; getVisibilityPercents
     * overwrites it and the partial-hidden helpers read whatever it last wrote.
     */
    private final Rect mCurrentViewRect = new Rect();
    final Context mContext;

    public SupplyThemeItem(SupplyItemInSupplyListEntity dataObject, ItemCallback itemCallback, Context context) {
        mEntity = dataObject;
        mItemCallback = itemCallback;
        mContext = context;
    }

    /**
     * Returns true only when a phone number is bound; otherwise it opens SMS verification and
     * returns false, so the calling action is dropped.
     */
    private boolean checkIsLogin() {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return true;
        } else {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerificationTheme();
            return false;
        }
    }

    /**
     * Places a relay call for this supply after the bound-phone check, and shows a toast instead
     * when the seller is the signed-in customer.
     */
    void doCallPhone(final long supplyId, final long customerId, final String source) {
        try {
            if (checkIsLogin()) {
                if (UserInfoManager.getInstance().getCustomerId() == customerId) {
                    ToastUtil.showInCenter("不能和自己打电话~");
                } else {
                    CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), "supply_theme_call", String.valueOf(supplyId), customerId, source, null);
                }
            }
        } catch (Throwable throwable) {
            // Any throwable from the checks or the call manager is logged and the progress dialog
            // dismissed here, so nothing propagates to the click handler.
            LocalLog.log(throwable, "com/ymt360/app/mass/supply/viewItem/SupplyThemeItem");
            throwable.printStackTrace();
            DialogHelper.dismissProgressDialog();
        }
    }

    /**
     * Uses the same bound-phone and own-id checks as doCallPhone before opening chat; the chat tap
     * passes seller_name as mVideoName.
     */
    void doGoIM(final long customerId, final String mVideoName, final String source) {
        if (checkIsLogin()) {
            if (UserInfoManager.getInstance().getCustomerId() == customerId) {
                ToastUtil.showInCenter("不能和自己进行聊天~");
            } else {
                PluginWorkHelper.goIM(customerId, mVideoName, "supply_theme_chat", source);
            }
        }
    }

    /**
     * Counts matches by splitting, so "[image1] [image2] Pears" splits into three pieces and gives
     * 2. Any "image" inside the name itself also adds to the count, which is why the loop below
     * checks each index against the tag list.
     */
    private int getImageNum(String s) {
        String[] strs = s.split("image");
        return strs.length - 1;
    }

    // Prefixes the title with "[imageN] " placeholders and replaces each with its tag icon once loaded
    private void titleFormat(TextView tv_title) {
        String title = mEntity.supply_name;
        if (mEntity.activity_tags_v2 != null && mEntity.activity_tags_v2.size() > 0) {
            // Counts down so that prepending yields ascending order: with two tags and name
            // "Pears" the title becomes "[image1] [image2] Pears".
            for (int i = mEntity.activity_tags_v2.size(); i > 0; i--) {
                title = "[image" + i + "] " + title;
            }
            int num = getImageNum(title);
            final String finalTitle = title;
            SpannableString spannable = new SpannableString(finalTitle);
            // Marks the view so loads from an earlier binding can tell it has been rebound.
            tv_title.setTag(spannable);
            for (int i = 1; i <= num; i++) {
                final int finalIndex = i;
                try {
                    // Indices past the tag list, as from an extra "image" match, and null tags
                    // start no load, so their placeholder stays as plain text.
                    if (i - 1 < mEntity.activity_tags_v2.size() && mEntity.activity_tags_v2.get(i - 1) != null) {
                        // Loads finish later and in any order; each adds its own span to the
                        // shared spannable and sets the text again, so icons appear one at a time.
                        ImageLoadManager.loadDrawable(mContext, mEntity.activity_tags_v2.get(i - 1).url, new Action1<Drawable>() {
                            @Override
                            public void call(Drawable drawable) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (tv_title.getTag() != spannable) {
                                    // The row now shows another binding.
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                    return;
                                }
                                if (drawable != null && mEntity.activity_tags_v2 != null && mEntity.activity_tags_v2.get(finalIndex - 1) != null) {
                                    // A tag's height and width are dimen suffixes, so height 30
                                    // resolves R.dimen.px_30. A value without a matching px_
                                    // dimen leaves that icon out.
                                    int heightId = getResource("px_" + mEntity.activity_tags_v2.get(finalIndex - 1).height);
                                    int widthId = getResource("px_" + mEntity.activity_tags_v2.get(finalIndex - 1).width);
                                    if (heightId == 0 || widthId == 0) {
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                        return;
                                    }
                                    int height = mContext.getResources().getDimensionPixelSize(heightId);
                                    int width = mContext.getResources().getDimensionPixelSize(widthId);
                                    drawable.setBounds(0, 0,
                                            width,
                                            height);
                                    CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
                                    // The placeholder is found by its text, so "[image1]" at index
                                    // 0 gets a span over its 8 characters; the space after it
                                    // stays as a gap before the next icon or the name.
                                    int pos = finalTitle.indexOf("[image" + finalIndex + "]");
                                    spannable.setSpan(span, pos, pos + String.valueOf("[image" + finalIndex + "]").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    tv_title.setText(spannable);
                                } else {
                                    // A failed load or a missing tag replaces the title with the
                                    // bare name, which also drops any icons already applied.
                                    tv_title.setText(mEntity.supply_name);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/SupplyThemeItem");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when the visible part ends above the view's bottom edge. A bottom of 0 fails this test,
     * so that case falls through to 100 in getVisibilityPercents.
     */
    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    /**
     * A positive visible top means the upper part is clipped; this reads the rect last filled by
     * getVisibilityPercents.
     */
    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    @Override
    public void deactivate(final View view, final int position) {

        if (mItemCallback != null) {
            mItemCallback.makeToast("Deactivate View");
        }
    }

    public int getPosition() {
        return this.mEntity.position;
    }

    // Looks up a dimen resource id by its field name in R.dimen
    public int getResource(String fieldName) {
        try {
            Field field = R.dimen.class.getField(fieldName);
            return field.getInt(field.getName());
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/SupplyThemeItem");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/SupplyThemeItem");
        }
        return 0;
    }

    public String getStyle() {
        // A null style is returned as an empty string so callers can compare it without a null
        // check.
        return mEntity.style == null ? "" : mEntity.style;
    }

    public String getTargetUrl() {
        return mEntity.target_url;
    }

    public List<ImageUrlEntity> getVideoUrl() {
        return mEntity.video;
    }

    @Override
    public int getVisibilityPercents(View view) {
        int percents;

        LogUtil.logError(TAG, ">> getVisibilityPercents" + " view " + view);

        if (mCurrentViewRect != null) {
            // Fills the shared rect with the part of the view that is visible, in the view's own
            // coordinates; the helper checks below depend on this call.
            view.getLocalVisibleRect(mCurrentViewRect);
        }

        LogUtil.logError(TAG, "getVisibilityPercents" + " mCurrentViewRect top " + mCurrentViewRect.top
                + ", left " + mCurrentViewRect.left + ", bottom " + mCurrentViewRect.bottom + ", right " + mCurrentViewRect.right);

        int viewTotalHeight = view.getHeight();
        LogUtil.logError(TAG, "getVisibilityPercents" + " height " + viewTotalHeight);

        // Top clipping is checked first. With height 200 and visible top 50 the result is
        // (200-50)*100/200 = 75; with top 0 and bottom 120 it is 120*100/200 = 60; otherwise 100.
        if (viewIsPartiallyHiddenTop()) {
            percents = (viewTotalHeight - mCurrentViewRect.top) * 100 / viewTotalHeight;
        } else if (viewIsPartiallyHiddenBottom(viewTotalHeight)) {
            percents = mCurrentViewRect.bottom * 100 / viewTotalHeight;
        } else {
            // Completely visible.
            percents = 100;
        }

        LogUtil.logError(TAG, "<< getVisibilityPercents, percents " + percents);

        return percents;
    }

    /**
     * Returns early for a null entity or the footer style and leaves the holder as it was.
     * Optional fields are shown when the entity has a value and hidden otherwise, so a recycled
     * holder does not keep its previous item's content.
     */
    public void onBindViewHolder(SupplyThemeAdapter.PalyerHolder holder, int position, boolean mNeedRequest, final ThemeVideoImgItem.ItemPositionCallback itemPositionCallback) {
        if (mEntity == null || "footer".equals(mEntity.style)) {
            return;
        }

        holder.advertLayout.setData(mEntity, 1002);
        holder.itemView.setTag(R.id.common_recycler_view_type, position);

        if (position == 0 && !mNeedRequest) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins(0, SizeUtil.px(R.dimen.px_90), 0, 0);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins(0, SizeUtil.px(R.dimen.px_20), 0, 0);
        }

        if (mEntity != null && holder.videoItem != null) {
            holder.videoItem.setData(mEntity, itemPositionCallback);
        }

        if (holder.tagText != null && mEntity.supply_name != null) {
            holder.tagText.setVisibility(View.VISIBLE);
            // The plain name is set first so the row has a title while the icon loads are pending.
            if (mEntity.activity_tags_v2 != null && mEntity.activity_tags_v2.size() > 0) {
                holder.tagText.setText(mEntity.supply_name);
                titleFormat(holder.tagText);
            } else {
                // Clearing the tag makes any pending icon load from an earlier binding of this
                // view see a mismatch and stop, so it cannot overwrite this untagged title.
                holder.tagText.setTag(null);
                holder.tagText.setText(mEntity.supply_name);
            }
            holder.tagText.setLetterSpacing(0.05f);
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

        if (holder.unitText != null && mEntity.supply_activity != null) {
            holder.unitText.setVisibility(View.VISIBLE);
            holder.unitText.setText(mEntity.supply_activity);
        } else {
            holder.unitText.setVisibility(View.GONE);
        }

        if (holder.descText != null && mEntity.supply_activity2 != null) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(mEntity.supply_activity2);
        } else {
            holder.descText.setVisibility(View.GONE);
        }

        if (holder.statusText != null && mEntity.supply_address != null) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(mEntity.supply_address);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        if (holder.extraText != null && mEntity.rec_reason2 != null) {
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(mEntity.rec_reason2);
        } else {
            holder.extraText.setVisibility(View.GONE);
        }

        if (holder.priceText != null)
            holder.priceText.setText(mEntity.price != null ? mEntity.price : "0");

        if (holder.countText != null) {
            String unit = StringUtil.getUnit(mEntity.price_unit);
            if (unit != null)
                holder.countText.setText("/" + unit);
        }

        if (holder.nameText != null && mEntity.rec_reason != null && !TextUtils.isEmpty(mEntity.rec_reason)) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(mEntity.rec_reason);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        if (holder.coverImage != null && mEntity.function_tags != null) {
            TagViewEntity tagViewEntity = mEntity.function_tags;
            // The cover tag is shown only with a url and positive sizes that have px_ dimens. Those sizes become px_
            // dimen names, as in the title icons.
            if (tagViewEntity != null && tagViewEntity.url != null && tagViewEntity.width > 0 && tagViewEntity.height > 0
                    && getResource("px_" + tagViewEntity.height) != 0 && getResource("px_" + tagViewEntity.width) != 0) {
                holder.coverImage.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
                int height = mContext.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height));
                int width = mContext.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width));
                lp.width = width;
                lp.height = height;
                holder.coverImage.setLayoutParams(lp);
                ImageLoadManager.loadImage(mContext, tagViewEntity.url, (holder.coverImage));
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }
        } else {
            holder.coverImage.setVisibility(View.GONE);
        }

        if (!ListUtil.isEmpty(mEntity.promotion_tags2)) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            // The holder may still hold tag images from an earlier bind, so they are removed
            // before new ones are added.
            if (holder.bottomLayout.getChildCount() > 0) {
                holder.bottomLayout.removeAllViews();
            }

            // Keeps a running width in raw tag units plus 8 per tag for the px_8 right margin, and
            // a tag is added only while the total stays under 660. With widths 300, 300 and 100
            // the totals are 308, 616 and 724, so only the first two appear. The total only grows,
            // so no later tag appears either.
            int width = 0;
            for (int i = 0; i < mEntity.promotion_tags2.size(); i++) {
                ImageUrlEntity data = mEntity.promotion_tags2.get(i);
                if (data != null && data.height > 0 && data.width > 0) {
                    ImageView imageView = new ImageView(mContext);
                    width = width + data.width + 8;
                    if (width < 660) {
                        int height = mContext.getResources().getDimensionPixelSize(getResource("px_" + data.height));
                        int size = mContext.getResources().getDimensionPixelSize(getResource("px_" + data.width));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, height);
                        imageView.setLayoutParams(params);
                        // Margins are set after setLayoutParams on the same params object, so they
                        // still take effect when the view is added.
                        params.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.px_8), 0);
                        ImageLoadManager.loadImage(mContext, data.url, imageView);
                        holder.bottomLayout.addView(imageView);
                    }
                }
            }
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps inside the fast-double-click window are ignored, keyed by this
                // listener's hash code.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/SupplyThemeItem$1");
                StatServiceUtil.trackEventFull("supply_theme", "function", "去详情", "source", "" + mEntity.supply_id);
                PluginWorkHelper.jump(mEntity.target_url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // timeText acts as the chat button and addressText as the phone button; each checks
        // seller_info again at tap time.
        if (holder.timeText != null && mEntity.seller_info != null) {
            holder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/SupplyThemeItem$2");
                    if (mEntity.seller_info != null) {
                        StatServiceUtil.trackEventFull("supply_theme", "function", "聊一聊", "source", "" + mEntity.supply_id);
                        doGoIM(mEntity.seller_info.customer_id, mEntity.seller_info.seller_name, "supply_theme_call");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (holder.timeText != null) {
            // Clears a listener left by an earlier binding, so a row without seller info does not
            // open chat for another item.
            holder.timeText.setOnClickListener(null);
        }

        if (holder.addressText != null) {
            holder.addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/SupplyThemeItem$3");
                    // Without seller info a phone tap does nothing beyond instrumentation.
                    if (mEntity.seller_info != null) {
                        StatServiceUtil.trackEventFull("supply_theme", "function", "打电话", "source", "" + mEntity.supply_id);
                        doCallPhone(mEntity.supply_id, mEntity.seller_info.customer_id, "supply_theme_call");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setActive(View newActiveView, int newActiveViewPosition) {
        LogUtil.logError(TAG, "setActive" + ", newActiveViewPosition " + newActiveViewPosition);

        if (mItemCallback != null) {
            mItemCallback.onActiveViewChangedActive(newActiveView, newActiveViewPosition);
        }
    }

    /**
     * makeToast is reached from deactivate and onActiveViewChangedActive from setActive.
     */
    public interface ItemCallback {
        void makeToast(String message);

        void onActiveViewChangedActive(View view, int position);
    }
}
