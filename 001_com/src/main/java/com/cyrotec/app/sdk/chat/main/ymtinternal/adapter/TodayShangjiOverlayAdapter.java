/*
 * Fills a ViewPager with cards built from purchase entries and shows them as an overlapping deck
 * through OverlayTransformer. bindPager or bindPagerWithSizes must run first: they store the list,
 * set the off-screen limit and install the transformer, and until then the count is zero. With two
 * or more entries, positions wrap onto the list so the deck can be swiped without end. Each card
 * shows the entry's avatar, name, message, time or city and bubble, and a click records a stat
 * event and opens the entry's target URL.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.TodayReadePurchaseEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class TodayShangjiOverlayAdapter extends PagerAdapter {
	private Context context;
    private List<TodayReadePurchaseEntity> purchaseEntries;
    private boolean isNewVersion;
    private String defaultButtonText;

    public TodayShangjiOverlayAdapter(Context context, boolean isNewVersion, String defaultButtonText) {
		this.context = context;
        this.isNewVersion = isNewVersion;
        this.defaultButtonText = defaultButtonText;
    }

    /**
     * Uses the larger px_98/px_60 sizes when isNewVersion is set and px_80/px_52 otherwise.
     */
    public void bindPager(ViewPager viewPager, List<TodayReadePurchaseEntity> purchaseEntries, int visibleCount) {
        bindPagerWithSizes(viewPager, purchaseEntries, visibleCount,
                SizeUtil.px(isNewVersion ? R.dimen.px_98 : R.dimen.px_80),
                SizeUtil.px(isNewVersion ? R.dimen.px_60 : R.dimen.px_52));
    }

    public void bindPagerWithSizes(ViewPager viewPager, List<TodayReadePurchaseEntity> purchaseEntries, int visibleCount,
            float itemWidthPx, float itemOffsetPx) {
        this.purchaseEntries = purchaseEntries;
        // Keeping visibleCount pages alive on each side lets the stacked pages behind the current
        // one exist before they are scrolled to.
        viewPager.setOffscreenPageLimit(visibleCount);
        // Reverse drawing order draws later pages first, so the current page ends up on top of the
        // stack.
        viewPager.setPageTransformer(true, new OverlayTransformer(visibleCount, itemWidthPx, itemOffsetPx));
    }

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives 0, one entry gives 1, and three entries give Integer.MAX_VALUE so the
        // pager never runs out of positions.
        if (purchaseEntries == null) {
            return 0;
        } else if (purchaseEntries.size() <= 1) {
            return purchaseEntries.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions wrap onto the list; with 3 entries, position 7 shows entry 1.
        int index = position % purchaseEntries.size();
        final TodayReadePurchaseEntity entry = purchaseEntries.get(index);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_purchase_pop, null);
        if(view == null){
            throw new RuntimeException("you should set a item layout");
        }

		RelativeLayout purchase_msg_rl = view.findViewById(R.id.purchase_msg_rl);
        // The blue background goes only to absolute position 0, so in a three-entry list the first
        // entry coming back at position 3 gets the white one.
        if (!isNewVersion) {
            if (position == 0) {
                purchase_msg_rl.setBackgroundResource(R.drawable.bg_purchase_pop_blue);
            } else {
                purchase_msg_rl.setBackgroundResource(R.drawable.bg_purchase_pop_white);
            }
        }
        // When the container or entry is missing, the card is still added, only without data or a
        // click handler.
        if(purchase_msg_rl != null && entry != null){

			FirstNameImageView customer_header_head_img = view.findViewById(R.id.customer_header_head_img);
			TextView tip_city = view.findViewById(R.id.tip_city);
			TextView tip_name = view.findViewById(R.id.tip_name);
			TextView tv_content = view.findViewById(R.id.tv_content);
			TextView aixaiBtn = view.findViewById(R.id.aixaiBtn);
			TextView time = view.findViewById(R.id.time);
			TextView unread_msg_pop_tv = view.findViewById(R.id.unread_msg_pop_tv);
			LinearLayout pop_ll = view.findViewById(R.id.pop_ll);

            if(customer_header_head_img != null){
                // A portrait URL takes priority and is requested at a px_88 square size; otherwise
                // the name's first character is drawn with two fixed colors in bold, or an empty
                // name is set when both are empty.
                if (!TextUtils.isEmpty(entry.customerPortrait)) {
                    int sizeInPx = SizeUtil.px(R.dimen.px_88);
                    ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(entry.customerPortrait, sizeInPx, sizeInPx), customer_header_head_img);
                } else if (!TextUtils.isEmpty(entry.customerName)) {
                    customer_header_head_img.setFirstName(entry.customerName, 0xffff4d00, 0xfffff1eb, Typeface.defaultFromStyle(Typeface.BOLD));
                }else{
                    customer_header_head_img.setFirstName("");
                }
            }

            //客户名称
            if (tip_name != null && !TextUtils.isEmpty(entry.customerName)) {
                tip_name.setText(entry.customerName);
                tip_name.setVisibility(View.VISIBLE);
            } else {
                tip_name.setVisibility(View.GONE);
            }
            //按钮文案，未传入时使用默认文案
            if(null == defaultButtonText || TextUtils.isEmpty(defaultButtonText)){
                aixaiBtn.setText("一键报价");
            }
            else
            	aixaiBtn.setText(defaultButtonText);
            //消息内容
            if (tv_content != null && !TextUtils.isEmpty(entry.msg)) {
                // The message is parsed as HTML, so markup in entry.msg is rendered rather than
                // shown as text.
                tv_content.setText(Html.fromHtml(entry.msg));
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            //显示时间还是显示常去地址
            if(time != null && !TextUtils.isEmpty(entry.time)){
                time.setText(entry.time);
                time.setVisibility(View.VISIBLE);
            }else{
                // The city is checked only when no time is shown; when a time is present, tip_city
                // keeps the visibility the layout gives it.
                time.setVisibility(View.GONE);

                //显示常去地址
                if (tip_city != null && !TextUtils.isEmpty(entry.userFrequentlyLocationName)) {
                    tip_city.setText(entry.userFrequentlyLocationName);
                    tip_city.setVisibility(View.VISIBLE);
                } else {
                    tip_city.setVisibility(View.GONE);
                }
            }

			//气泡提示
			if (unread_msg_pop_tv != null && !TextUtils.isEmpty(entry.pop)) {
				unread_msg_pop_tv.setText(entry.pop);
				// The whole pop_ll container is toggled, not just the text view.
				pop_ll.setVisibility(View.VISIBLE);
			} else {
				pop_ll.setVisibility(View.GONE);
			}

			//今日商机点击效果
			purchase_msg_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// hashCode() here is the listener's own; a fast repeat click returns before
					// the instrumentation enter call, so no exit is left unmatched.
					if (XClickUtil.isFastDoubleClick(hashCode(), v))
						return;
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/sdk/chat/main/ymtinternal/adapter/TodayShangjiOverlayAdapter$1");
					// Nothing is recorded or opened without a target URL; the event label gets a 新
					// prefix when the entry has a time, and its text differs between the new and
					// old versions.
					if (!TextUtils.isEmpty(entry.targetUrl)) {
						if (isNewVersion) {
							//*数据埋点
							StatServiceUtil.trackEventWithValidation("chat_today_business", "function", (TextUtils.isEmpty(entry.time) ? "" : "新") + "聊生意列表新版滚动今日商机点击");
						} else {
							//*数据埋点
							StatServiceUtil.trackEventWithValidation("chat_today_business", "function", (TextUtils.isEmpty(entry.time) ? "" : "新") + "聊生意列表新版今日商机点击");
						}
						PluginWorkHelper.jump(entry.targetUrl);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
        }

        // The view itself is the page key, which matches the identity check in isViewFromObject
        // and the removal in destroyItem.
        container.addView(view);
        return view;
	}

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
