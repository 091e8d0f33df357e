/*
 * Shows the publishers attached to a market as swipeable cards, or a recruit banner when there are
 * none. newInstance packs the publishers and the apply link into arguments, and makeData unpacks
 * them and chooses which view to show. Only in the card case does makeData attach
 * mPublisherAdapter and the page indicator. Each card is built by initPubliserView, which stores
 * the publisher on its views, and onClick opens the apply link, a supply shop resolved by the
 * host, or a chat started in doGoIM. The apply link is kept in a static field, so every instance
 * shares it and it is resolved only while it is still null.
 */
package com.cyrotec.app.mass.market.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.PublisherEntity;
import com.cyrotec.app.mass.market.view.CirclePageIndicator;
import com.cyrotec.app.mass.pluginConnector.HostSupportManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.Arrays;

/**
 * 行情内部的信息员滑动页面
 */
public class MarketPublisherFragment extends YmtPluginFragment implements View.OnClickListener {
    private static final String PUBLISHER = "param1";
    private static final String APPLY_URL = "param2";
    /**
     * Null or empty means the recruit banner is shown instead of the pager.
     */
    PublisherEntity[] mPublishers;
    /**
     * Static, so once this is set, later instances keep the value and ignore their own APPLY_URL
     * argument.
     */
    private static String mApplyUrl;
    private View mRootView;
    private ViewPager vp_market_publisher_page;
    private CirclePageIndicator cpi_market_publsher_indicator;
    private TextView tv_market_info_recruit;
    private View ll_market_info_recruit_root;
    /**
     * Reads mPublishers on every call; the adapter is attached to the pager only when the array is
     * non-empty, so getCount is not reached with a null array.
     */
    private PagerAdapter mPublisherAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPublishers.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so the match is by
            // identity.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and bound to the publisher at the same position, so page
            // 2 shows mPublishers[2].
            View view = View.inflate(getAttachActivity(), R.layout.view_market_publisher, null);
            initPubliserView(view, mPublishers[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
    };

    public MarketPublisherFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // The layout is inflated once and kept; later calls detach it from its old parent
            // before returning it.
            mRootView = inflater.inflate(R.layout.fragment_market_publisher, container, false);
            initView(mRootView);
            makeData();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void makeData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Parcelable[] publishers = bundle.getParcelableArray(PUBLISHER);
            // The Bundle returns a Parcelable[]; Arrays.copyOf with PublisherEntity[].class copies
            // it into an array of the element type, which a plain cast of the array could not do.
            mPublishers = publishers == null ? null : Arrays.copyOf(publishers, publishers.length, PublisherEntity[].class);
            // The link is taken from the argument first and saved to MarketPrefrences for later;
            // without an argument the saved value is used.
            if (mApplyUrl == null) {
                mApplyUrl = bundle.getString(APPLY_URL);
                if (mApplyUrl != null) {
                    MarketPrefrences.getInstance().saveApplyUrl(mApplyUrl);
                } else {
                    mApplyUrl = MarketPrefrences.getInstance().getApplyUrl();
                }
            }
        }
        if (mPublishers == null || mPublishers.length == 0) {
            ll_market_info_recruit_root.setVisibility(View.VISIBLE);
            vp_market_publisher_page.setVisibility(View.GONE);
            // The font size is the px_28 dimension in pixels, placed in a font tag that
            // Html.fromHtml parses.
            String msg = "<font size='" + getAttachActivity().getResources().getDimensionPixelSize(R.dimen.px_28) + "'>" +
                    "<font color='black'>禾谷网</font><font color='#ff7901'>官方信息员</font><font color='black'>招募中</font></font>";
            tv_market_info_recruit.setText(Html.fromHtml(msg));
        } else {
            vp_market_publisher_page.setVisibility(View.VISIBLE);
            ll_market_info_recruit_root.setVisibility(View.GONE);

            // The indicator is bound to the same pager, after the adapter is set.
            vp_market_publisher_page.setAdapter(mPublisherAdapter);
            cpi_market_publsher_indicator.setViewPager(vp_market_publisher_page);
        }
    }

    private void initView(View v) {
        vp_market_publisher_page = (ViewPager) v.findViewById(R.id.vp_market_publisher_page);
        tv_market_info_recruit = (TextView) v.findViewById(R.id.tv_market_info_recruit);
        cpi_market_publsher_indicator = (CirclePageIndicator) v.findViewById(R.id.cpi_market_publsher_indicator);
        ll_market_info_recruit_root = v.findViewById(R.id.ll_market_info_recruit_root);
        ll_market_info_recruit_root.setOnClickListener(this);
    }

    final void initPubliserView(View view, PublisherEntity publiser) {
        TextView tv_market_info_name = (TextView) view.findViewById(R.id.tv_market_publisher_name);
        TextView tv_market_info_type = (TextView) view.findViewById(R.id.tv_market_publisher_type);
        TextView tv_market_info_is_ymt = (TextView) view.findViewById(R.id.tv_market_info_is_ymt);
        TextView tv_market_info_desc = (TextView) view.findViewById(R.id.tv_market_info_desc);
        ImageView iv_market_info_avatar = (ImageView) view.findViewById(R.id.iv_market_publisher_avatar);
        View tv_market_info_im = view.findViewById(R.id.tv_market_info_im);
        // Both the card root and the chat button carry the publisher as their tag, which onClick
        // reads back.
        view.setTag(publiser);
        tv_market_info_im.setTag(publiser);
        tv_market_info_im.setOnClickListener(this);
        view.findViewById(R.id.rl_market_publisher_card).setOnClickListener(this);
        // An empty or null description hides its line instead of leaving a blank row.
        if (TextUtils.isEmpty(publiser.getMarket_desc())) {
            tv_market_info_desc.setVisibility(View.GONE);
        } else {
            tv_market_info_desc.setVisibility(View.VISIBLE);
            tv_market_info_desc.setText(publiser.getMarket_desc());
        }
        tv_market_info_name.setText(publiser.getName());
        String used_avatar = publiser.getAvatar_img();
        //头像及标
        if (TextUtils.isEmpty(used_avatar)) {
            // Falls back to the bundled avatar when no image URL is given; otherwise ImageLoader
            // loads the image into the view.
            iv_market_info_avatar.setImageResource(R.drawable.avatar_img);
        } else {
            ImageLoader.getInstance().displayImage(used_avatar, iv_market_info_avatar);
        }
        // getIs_ymt decides whether the badge view is shown.
        tv_market_info_is_ymt.setVisibility(publiser.getIs_ymt() ? View.VISIBLE : View.GONE);
        tv_market_info_type.setText(publiser.getType());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_market_info_recruit_root: //招聘
                // Without a link the tap does nothing.
                if (mApplyUrl != null) {
                    StatServiceUtil.trackEventV5("recruit_click", null, null, null, null);
                    startActivity(WebviewInformationActivity.getIntent2Me(getAttachActivity(), mApplyUrl));
                }
                break;
            case R.id.rl_market_publisher_card: //信息员名片
                try {
                    StatServiceUtil.trackEventV5("go_publisher_shop", null, null, null, null);

                    // The jump command is the jump_supply_shop string with the customer id
                    // appended, and the host turns it into an Intent.
                    Intent targetIntent = HostSupportManager.getHostSupport().getNativeJumpCommand().getTargetIntent(getAttachActivity(), getString(R.string.jump_supply_shop) + ((PublisherEntity) v.getTag()).getCustomer_id());
                    startActivity(targetIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_market_info_im:  //发起对话
                doGoIM((PublisherEntity) v.getTag());
                break;
        }
    }

    private void doGoIM(PublisherEntity publiser) {
        // The chat opens only when goes2SmsVerification returns false; the plugin activity must be
        // a MarketActivity or the cast throws.
        if (!((MarketActivity) getPluginActivity()).getPhoneNumberManager().goes2SmsVerification("", getAttachActivity())) {
            StatServiceUtil.trackEventV5("publisher_im", null, null, null, null);
            int customerid = publiser.getCustomer_id();
            // createDialog returns a dialog id, which is passed to the chat screen as a string
            // together with the customer id.
            int dialogid = ImplFactory.getImpl(IFriendDao.class).createDialog(customerid, 0);
            startActivity(NativeChatDetailActivity.getIntent2Me(getAttachActivity(), "" + dialogid, publiser.getName(), "", "", "" + customerid));
        }
    }

    /**
     * @param apply_url 招募链接
     */
    public static MarketPublisherFragment newInstance(String apply_url, PublisherEntity... param1) {
        MarketPublisherFragment fragment = new MarketPublisherFragment();
        Bundle bundle = new Bundle();
        // Publishers are stored only when at least one is given and the first is not null;
        // otherwise no PUBLISHER key is written and makeData shows the recruit banner.
        if (param1 != null && param1.length > 0 && param1[0] != null) {
            bundle.putParcelableArray(PUBLISHER, param1);
        }
        // The link is stored even when it is null, and makeData then falls back to
        // MarketPrefrences.
        bundle.putString(APPLY_URL, apply_url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
