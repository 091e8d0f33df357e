package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerHeaderDisplay;
import com.cyrotec.app.plugin.common.entity.UnReadEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.view.AutofitTextView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

/**
 * Header of the seller main page: shop identity icon, shop name, rank badge and the 商家必读 entry
 * with its unread red dot.
 */
public class HeaderViewItem extends RelativeLayout implements View.OnClickListener {
    private ImageView iv_shop_type_img;//商铺身份图标
    private ImageView iv_user_rank_img;//等级身份图标
    private AutofitTextView tv_shop_name;//店铺名称
    private TextView tv_user_rank_text;//等级身份文字
    private LinearLayout ll_user_rank;//等级身份可点击区域
    private RelativeLayout fl_sjbd;//商家必读布局
    private TextView iv_sjbd;//商家必读文字
    private RedDot tv_not_read_msg_sjbd;//商家必读布局小红点
    private UnReadEntity mUnReadEntity;// 未读数量实体
    private RelativeLayout root_layout;//根布局

    public HeaderViewItem(Context context) {
        super(context);
        // Field initializers run before this constructor body, so the unread listener is already
        // set when initView registers it.
        initView();
    }

    public HeaderViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_header_seller_main, this);
        root_layout = findViewById(R.id.root_layout);
        iv_shop_type_img = findViewById(R.id.iv_shop_type_img);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        iv_user_rank_img = findViewById(R.id.iv_user_rank_img);
        tv_user_rank_text = findViewById(R.id.tv_user_rank_text);
        ll_user_rank = findViewById(R.id.ll_user_rank);
        fl_sjbd = findViewById(R.id.fl_sjbd);
        iv_sjbd = findViewById(R.id.iv_sjbd);
        tv_not_read_msg_sjbd = findViewById(R.id.tv_not_read_msg_sjbd);
        // Caps the auto-fit shop name text at px_32; it may still shrink to fit.
        tv_shop_name.setMaxTextSize(DisplayUtil.dimenToPx(R.dimen.px_32));

        fl_sjbd.setOnClickListener(this);
        tv_not_read_msg_sjbd.init(RedDotStyle.UNREAD);
        // From here on, every merchant unread change calls updateListUI on this view.
        UnreadMessageManager.getInstance().addMerchantUnreadListener(listener);
    }

    /**
     * Padding, hide and show act on the inflated root_layout, not on this view itself, so the
     * outer view keeps its own visibility.
     */
    public void setPaddingTop(int top) {
        if(root_layout != null){
            root_layout.setPadding(0,top,0,0);
        }
    }

    public void hide() {
        if(root_layout != null){
            root_layout.setVisibility(GONE);
        }
    }

    public void show() {
        if(root_layout != null){
            root_layout.setVisibility(VISIBLE);
        }
    }

    public void initData(Node node) {
        SellerHeaderDisplay data = (SellerHeaderDisplay) node.getDisplayDesc();

    }

    /**
     * Each call replaces the click listeners, so clicks always use the latest data. data and its
     * title must not be null.
     */
    public void initData(SellerHeaderDisplay data, boolean isNeedQueryUnreadNum) {

        // An empty icon URL hides the icon instead of showing a stale or blank image.
        if (TextUtils.isEmpty(data.getShop_type_img())) {
            iv_shop_type_img.setVisibility(GONE);
        } else {
            iv_shop_type_img.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), data.getShop_type_img(), iv_shop_type_img);
        }

        // Titles over 12 characters keep the first 11 plus "...": a 13-character title shows as 14
        // characters. A 12-character title shows in full.
        tv_shop_name.setText(data.getTitle().length() > 12
                ? data.getTitle().substring(0, 11) + "..." : data.getTitle());

        YmtTagEntity userRankInfo =
                YmtTagsConfigManager.getInstance().getYmtTagById(data.getUser_rank_group_id(), data.getUser_rank_type_id());

        // No tag config for this group/type pair hides the rank icon; the rank text is still set
        // below.
        if (userRankInfo != null) {
            iv_user_rank_img.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), userRankInfo.big_icon, iv_user_rank_img);
        } else {
            iv_user_rank_img.setVisibility(GONE);
        }

        tv_user_rank_text.setText(data.getUser_rank_text());

        iv_shop_type_img.setOnClickListener((view)->{
            // An empty target URL makes the tap do nothing and records no event; the two listeners
            // below follow the same rule.
            if(TextUtils.isEmpty(data.getShop_type_targeturl())){
                return;
            }

            StatServiceUtil.trackEvent("seller_main_page", "function", "身份图标");
            PluginWorkHelper.jump(data.getShop_type_targeturl());

        });

        tv_shop_name.setOnClickListener((view)->{
            if(TextUtils.isEmpty(data.getUrl())){
                return;
            }
            StatServiceUtil.trackEvent("seller_main_page", "function", "店铺名称");
            PluginWorkHelper.jump(data.getUrl());

        });

        ll_user_rank.setOnClickListener((view)->{
            if(TextUtils.isEmpty(data.getBusiness_grade_targeturl())){
                return;
            }
            StatServiceUtil.trackEvent("seller_main_page", "function", "等级身份");
            PluginWorkHelper.jump(data.getBusiness_grade_targeturl());

        });

        // The 商家必读 entry is shown only to logged-in users.
        if(PhoneNumberManager.getInstance().isLoggedIn()){
            fl_sjbd.setVisibility(VISIBLE);
            // Only when the caller passes false is a merchant unread update requested here.
            if (!isNeedQueryUnreadNum) {
                UnreadMessageManager.getInstance().updateMerchantUnreadChanged();
            }
        }else{
            fl_sjbd.setVisibility(GONE);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_sjbd) {// 商家必读
            StatServiceUtil.trackEvent("seller_home", "function", "商家必读");
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=merchant_msg_list");
        }
    }

    private UnreadMessageManager.UnreadUpdate listener = unreadChanged -> updateListUI();


    /**
     * 刷新列表界面
     */
    public void updateListUI() {
        // A null entity leaves the red dot as it was; a count above zero shows it, zero or less
        // hides it.
        try {
            mUnReadEntity = UnreadMessageManager.getInstance().getUnReadEntity();
            if (mUnReadEntity == null) {
                return;
            }
            if (mUnReadEntity.unread_count > 0) {
                tv_not_read_msg_sjbd.setVisibility(View.VISIBLE);
            } else {
                tv_not_read_msg_sjbd.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_not_read_msg_sjbd.setVisibility(View.GONE);
            Trace.errorTaggedDetailed("push_view", e.getMessage(), "com/cyrotec/app/mass/ymt_main/viewItem/HeaderViewItem");
        }
    }

}
