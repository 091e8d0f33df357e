/*
 * Binds a list of BossRightsBuyEntity purchase options into card rows, with per-position widths
 * and margins set for a horizontal row. The highlighted card is the index in chooseSku, which
 * starts at 0 and changes only through setChooseSku. A click only reports its position to the
 * WeChatSelectListener, so the caller must set the new choice and refresh the list itself. The
 * price comes from one of two places. When setMonthDisplay(true) is in force and the item
 * qualifies, it comes from the adTag text split at its first dot. Otherwise it comes from
 * actualPrice in hundredths, formatted through the supplied NumberFormat.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.listener.WeChatSelectListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.view.YMDCountdownView;
import com.cyrotec.app.util.DisplayUtil;

import java.text.NumberFormat;

/**
 * 购买权益adapter
 */
@NBSInstrumented
public class WeChatSkuAdapter extends BaseRecyclerViewAdapter {
    private Context adapterContext;
    private WeChatSelectListener selectListener;
    /**
     * Index of the highlighted card, compared with each bound position, so the default of 0
     * highlights the first item until setChooseSku is called.
     */
    private int chooseSku;
    /**
     * Formatter shared by the current and original price lines; it always receives values already
     * divided by 100.
     */
    private NumberFormat priceFormat;
    /**
     * When true, items with a non-empty adTag and an autoPay of 0 show that tag in place of the
     * formatted price.
     */
    private boolean monthDisplay = false;

    public WeChatSkuAdapter(Context context, LinearLayoutManager layoutManager, NumberFormat format, WeChatSelectListener selectListener) {
        super(context, layoutManager);
        this.adapterContext = context;
        this.selectListener = selectListener;
        this.priceFormat = format;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Passing parent without attaching gives the root view RecyclerView layout params, which
        // are margin params, so the cast of itemView params during binding holds.
        View contentView = LayoutInflater.from(context).inflate(2131494540, parent, false);
        WeChatSkuAdapter.ViewHolder viewHolder = new WeChatSkuAdapter.ViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are read from the base class list and cast, so every entry must be a
        // BossRightsBuyEntity; a null entry returns early and leaves the recycled view as it was
        // last bound.
        BossRightsBuyEntity item = (BossRightsBuyEntity) dataItemList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (item == null || viewHolder == null) {
            return;
        }
        // The selected card's check icon shows only when the item has gifts, and it is made
        // invisible rather than gone so the card keeps its layout.
        if (chooseSku == position) {
            viewHolder.skuLayout.setBackgroundResource(2131231436);
            viewHolder.checkIcon.setVisibility(ListUtil.isEmpty(item.giftList) ? View.INVISIBLE : View.VISIBLE);
        } else {
            // Unselected cards reset both background and icon because the holder may last have
            // been bound to the selected item.
            viewHolder.skuLayout.setBackgroundResource(2131231270);
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.skuLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams parentLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        // The first card starts px_24 from the row edge and every later card sits px_14 after the
        // one before it.
        parentLayoutParams.leftMargin = SizeUtil.px(position == 0 ? R.dimen.px_24 : R.dimen.px_14);
        // With more than three items each card takes a fixed px_198 width and the row scrolls;
        // with three or fewer the cards split the screen width.
        if (dataItemList.size() > 3) {
            layoutParams.width = SizeUtil.px(R.dimen.px_198);
            if (position == dataItemList.size() - 1) {
                //如果是最后一个，屏幕会体现出还有更多item,所以右边会多出一些宽度来
                parentLayoutParams.rightMargin = SizeUtil.px(R.dimen.px_48);
            } else {
                // Reset because a recycled holder may still carry the extra right margin given to
                // the last position.
                parentLayoutParams.rightMargin = 0;
            }
        } else {
            // For example, on a 1080 px screen where px_66 resolves to 66 px, each card is (1080 -
            // 66) / 3 = 338 px, with integer division dropping any remainder.
            layoutParams.width = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_66)) / 3;
            parentLayoutParams.rightMargin = 0;
        }
        // The params are written back so the changed width and margins take effect on the next
        // layout.
        viewHolder.skuLayout.setLayoutParams(layoutParams);
        viewHolder.itemView.setLayoutParams(parentLayoutParams);

        // giftPic wins over pic: giftPic fills the card width at natural height, pic is drawn at a
        // fixed px_32 height, and with neither the image is hidden but keeps its space.
        if (viewHolder.giftImage != null) {
            ViewGroup.MarginLayoutParams imagelayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.giftImage.getLayoutParams();
            if (!TextUtils.isEmpty(item.giftPic)) {
                imagelayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imagelayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ImageLoadManager.loadImage(adapterContext, item.giftPic, viewHolder.giftImage);
                viewHolder.giftImage.setLayoutParams(imagelayoutParams);
                viewHolder.giftImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(item.pic)) {
                imagelayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                imagelayoutParams.height = SizeUtil.px(R.dimen.px_32);
                ImageLoadManager.loadImage(adapterContext, item.pic, viewHolder.giftImage);
                viewHolder.giftImage.setVisibility(View.VISIBLE);
                viewHolder.giftImage.setLayoutParams(imagelayoutParams);
            } else {
                viewHolder.giftImage.setVisibility(View.INVISIBLE);
            }
        }
        viewHolder.nameView.setText(item.name);
        String adTag = null;
        // The assignment inside the condition captures adTag. The price view then shows the text
        // before the first dot and the suffix view shows the dot onward. An adTag of "12.5" shows
        // "12" and ".5", while "12" shows "12" with the suffix hidden.
        if (monthDisplay && (adTag = item.adTag) != null && !TextUtils.isEmpty(adTag) && item.autoPay == 0) {
            viewHolder.priceView.setText(extractBeforeDot(adTag));
            String sufix = extractAfterDot(adTag);
            if (TextUtils.isEmpty(sufix)) {
                viewHolder.adSuffixView.setVisibility(View.GONE);
            } else {
                viewHolder.adSuffixView.setVisibility(View.VISIBLE);
                viewHolder.adSuffixView.setText(sufix);
            }
            viewHolder.adTagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.adTagView.setVisibility(View.GONE);
            viewHolder.adSuffixView.setVisibility(View.GONE);
            // The cast to double happens before dividing by 100, so 1990 becomes 19.9 rather than
            // 19 before priceFormat renders it.
            viewHolder.priceView.setText(priceFormat.format((double) item.actualPrice / 100));
        }
        // Week-card items (weekCard == 1) get a red description and all others a grey one.
        viewHolder.descView.setTextColor(item.weekCard == 1 ? Color.RED : 0xff999999);
        // A week card shows the countdown and the text from TimeUtil.getCurrentMonthAndDay in
        // place of the struck-through original price.
        if (item.weekCard == 1) {
            viewHolder.countdownView.setVisibility(View.VISIBLE);
            viewHolder.originalPriceView.setVisibility(View.GONE);
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(TimeUtil.getCurrentMonthAndDay());
        } else {
            viewHolder.countdownView.setVisibility(View.GONE);
            viewHolder.originalPriceView.setVisibility(View.VISIBLE);
            // The original price uses the same hundredths scale as actualPrice. setFlags replaces
            // all paint flags, so anti-aliasing is switched back on right after the strike-through
            // is set.
            viewHolder.originalPriceView.setText("原价" + priceFormat.format((double) item.price / 100));
            viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceView.getPaint().setAntiAlias(true);
            String desc = item.desc;
            // A null or empty desc hides the line so text left from a recycled holder does not
            // show.
            if (desc == null || TextUtils.isEmpty(desc)) {
                viewHolder.descView.setVisibility(View.GONE);
            } else {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.descView.setText(item.desc);
            }
        }
        // A new listener is set on each bind and captures this bind's position; it only reports
        // that position and leaves selection and refresh to the listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBSActionInstrumentation enter and exit calls bracket the listener call, so
                // the callback must stay between them.
                NBSActionInstrumentation.onClickEventEnter(v);
                if (selectListener != null) {
                    selectListener.Callback(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public boolean isMonthDisplay() {
        return monthDisplay;
    }

    public void setMonthDisplay(boolean monthDisplay) {
        this.monthDisplay = monthDisplay;
    }

    /**
     * Holds the row's subviews, each looked up once by id when the holder is created, so binding
     * does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView priceView;
        private final TextView nameView;
        private final TextView originalPriceView;
        private final ImageView giftImage;
        private final LinearLayout skuLayout;
        private final YMDCountdownView countdownView;
        private ImageView checkIcon;
        private final TextView descView;
        private final TextView adTagView;
        private final TextView adSuffixView;
        private final RelativeLayout containerLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.wechatsku_name);
            priceView = (TextView) itemView.findViewById(R.id.wechatsku_price);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.wechatsku_container);
            originalPriceView = (TextView) itemView.findViewById(R.id.wechatsku_original_price);
            giftImage = (ImageView) itemView.findViewById(R.id.wechatsku_giftimage);
            skuLayout = (LinearLayout) itemView.findViewById(R.id.layout_wechatsku_check);
            adTagView = (TextView) itemView.findViewById(R.id.wechatsku_ad_tag);
            adSuffixView = (TextView)itemView.findViewById(R.id.wechatsku_ad_suffix) ;
            descView = (TextView) itemView.findViewById(R.id.wechatsku_desc);
            countdownView = (YMDCountdownView) itemView.findViewById(R.id.ymd_countdown_view);
            checkIcon = (ImageView) itemView.findViewById(R.id.wechatsku_check_icon);
        }
    }

    /**
     * Returns the text from the first dot to the end, dot included, or an empty string when there
     * is no dot; "3.99" gives ".99". The caller checks adTag for null before calling.
     */
    public String extractAfterDot(String str) {
        int dotIndex = str.indexOf('.');
        if (dotIndex != -1) {
            return str.substring(dotIndex);
        } else {
            return "";
        }
    }

    /**
     * Returns the text before the first dot, or the whole string when there is none; "3.99" gives
     * "3", while ".5" gives an empty string.
     */
    public String extractBeforeDot(String str) {
        int dotIndex = str.indexOf('.');
        if (dotIndex != -1) {
            return str.substring(0, dotIndex);
        } else {
            return str;
        }
    }

    /**
     * Only stores the index; the caller must refresh the list for the highlight to move.
     */
    public void setChooseSku(int choose) {
        this.chooseSku = choose;
    }
}
