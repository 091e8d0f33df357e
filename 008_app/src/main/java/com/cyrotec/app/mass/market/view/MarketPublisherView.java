/*
 * Shows a paging carousel of publisher cards that advances itself on a timer, or a recruiting
 * banner when the publisher array is null, empty or starts with null. setData chooses between the
 * two and attaches pagerAdapter, which reads the shared publishers field, while run posts itself
 * again to keep paging. Clicks on a card, a message button or the banner all go through onClick,
 * which wraps them in two EventHandler closures before dispatchInteractionEvent picks the action
 * by view id. The recruit target is held in a static field, so the first non-null value is kept
 * for every instance.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.activity.MarketCustomerApplyActivity;
import com.cyrotec.app.mass.market.apiEntity.PublisherEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 发布者轮播视图，没有发布者时显示招募入口
 */

public class MarketPublisherView extends FrameLayout implements View.OnClickListener,
        Runnable {
    private static final String paramKeyOne = "param1";
    private static final String paramKeyTwo = "param2";
    private CirclePageIndicator pageIndicator;
    /**
     * Delay in milliseconds between automatic page changes; setData replaces it only with a
     * positive value.
     */
    private long autoScrollDelay = 3000;
    private ViewPager viewPager;
    private View recruitRoot;
    private TextView recruitText;
    private View rootView;
    /**
     * Publishers backing the pager, null until setData runs; getCount reads it directly, so the
     * adapter is attached only in the branch where this array is non-empty.
     */
    PublisherEntity[] publishers;
    /**
     * Static, so it is shared by all instances; once it is non-null, setData never replaces it.
     */
    private static String recruitJumpTarget;

    public MarketPublisherView(Context context) {
        super(context);
        initViews();
    }

    /**
     * view翻转
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return publishers.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new page is inflated for every position; pages are not reused.
            View view = View.inflate(getContext(), R.layout.view_market_publisher, null);//2、转化view
            // An out-of-range position returns the unbound page without adding it to the
            // container.
            if (position >= publishers.length)
                return view;
            bindPublisherItem(view, publishers[position]);
            container.addView(view);//3、添加到container
            return view;
        }

        // The object is the page view returned by instantiateItem, which is why isViewFromObject
        // can compare by identity.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
    };

    public MarketPublisherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(getContext(), R.layout.fragment_market_publisher, this);
        viewPager = (ViewPager) findViewById(R.id.vp_market_publisher_page);
        recruitText = (TextView) findViewById(R.id.tv_market_info_recruit);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_market_publsher_indicator);
        recruitRoot = findViewById(R.id.ll_market_info_recruit_root);
        recruitRoot.setOnClickListener(this);
        // This is the only place the loop is posted: if run finds no publishers when it fires, it
        // does not post again, and setData posts nothing itself.
        MarketPublisherView.this.postDelayed(this, autoScrollDelay);
    }

    public void setData(PublisherEntity... entities) {
        // Passing null as the target makes setData fall back to the saved apply URL, and passing
        // the current delay leaves the interval unchanged.
        setData(null, autoScrollDelay, entities);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        // Paging continues only above API 11, while the view is not activated and publishers is
        // non-empty; otherwise run returns without posting again, which ends the loop.
        if (Build.VERSION.SDK_INT > 11 && !isActivated() && publishers != null && publishers.length != 0) {
            // An empty description on the first publisher also ends the loop without rescheduling.
            if (TextUtils.isEmpty(publishers[0].getMarket_desc())) {
                return;
            }
            if (viewPager != null) {
                // With 3 pages and page 2 showing, nextItem is 3, which is not below 3, so the
                // pager wraps back to page 0.
                int nextItem = viewPager.getCurrentItem() + 1;
                if (nextItem < pagerAdapter.getCount())
                    viewPager.setCurrentItem(nextItem, true);
                else {
                    viewPager.setCurrentItem(0, true);
                }
            }
            postDelayed(this, autoScrollDelay);
        }
    }

    /**
     *
     * @param recruitTarget
     *            招募按钮链接
     * @param autoScrollTime
     *            自动滚动时间间隔（毫秒）
     * @param entities
     *            发布者列表
     */
    public void setData(String recruitTarget, long autoScrollTime,
                        PublisherEntity... entities) {
        // For example, an autoScrollTime of 0 keeps 3000 ms, while 5000 replaces it.
        this.autoScrollDelay = autoScrollTime <= 0 ? this.autoScrollDelay : autoScrollTime;
        publishers = entities;
        // A non-null target is saved to preferences; a null one is read back from them. If
        // preferences also return null, the field stays null and the next call tries again.
        if (recruitJumpTarget == null) { //现在还不支持换一个跳转目标
            recruitJumpTarget = recruitTarget;
            if (recruitJumpTarget != null) {
                MarketPrefrences.getInstance().saveApplyUrl(recruitJumpTarget);
            } else {
                recruitJumpTarget = MarketPrefrences.getInstance().getApplyUrl();
            }
        }
        // Only the first element is checked for null; later elements are handed to
        // bindPublisherItem as they are.
        if (publishers == null || publishers.length == 0 || publishers[0] == null) {
            recruitRoot.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            int fontSize = getContext().getResources().getDimensionPixelSize(R.dimen.px_28);
            // The pixel size of the px_28 dimension is placed straight into the HTML font size
            // attribute.
            recruitText.setText(Html.fromHtml("<font size='" + fontSize + "'>"+
                    "<font color='black'>示例农市</font>"+
                    "<font color='#ff7901'>官方信息员</font>"+
                    "<font color='black'>招募中</font>"+
                    "</font>"));
        } else {
            viewPager.setVisibility(View.VISIBLE);
            recruitRoot.setVisibility(View.GONE);
            // Setting the adapter on every call makes the pager rebuild its pages from the new
            // publishers array.
            viewPager.setAdapter(pagerAdapter);
            // The indicator is bound after the adapter is set so it reads the current page count.
            pageIndicator.setViewPager(viewPager);
        }
    }

    /**
     * 轮播每页相关ui事件
     */
    final void bindPublisherItem(View view, PublisherEntity entity) {
        TextView name = (TextView) view
                .findViewById(R.id.tv_market_publisher_name);
        TextView type = (TextView) view
                .findViewById(R.id.tv_market_publisher_type);
        TextView isYmt = (TextView) view
                .findViewById(R.id.tv_market_info_is_ymt);
        TextView desc = (TextView) view
                .findViewById(R.id.tv_market_info_desc);
        ImageView avatar = (ImageView) view
                .findViewById(R.id.iv_market_publisher_avatar);
        View leaveMsg = view
                .findViewById(R.id.tv_market_info_im);
        View card = view
                .findViewById(R.id.rl_market_publisher_card);
        // The entity is tagged on the page, the card and the message button so that
        // dispatchInteractionEvent can read it back through getTag.
        view.setTag(entity);
        card.setTag(entity);
        leaveMsg.setTag(entity);
        leaveMsg.setOnClickListener(this);
        card.setOnClickListener(this);
        if (TextUtils.isEmpty(entity.getMarket_desc())) {
            desc.setVisibility(GONE);
        } else {
            desc.setVisibility(VISIBLE);
            desc.setText(entity.getMarket_desc());
        }
        name.setText(entity.getName());
        String url = entity.getAvatar_img();
        // An empty or null avatar URL falls back to the bundled default avatar instead of loading
        // an image.
        if (TextUtils.isEmpty(url)) {
            avatar.setImageResource(R.drawable.avatar_img);
        } else {
            ImageLoader.getInstance().displayImage(url, avatar);
        }
        isYmt.setVisibility(entity.getIs_ymt() ? VISIBLE : GONE);
        type.setText(entity.getType());
    }

    /**
     * Built once in the static initializer and reused to create a join point for each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * 轮播子view和招募入口的点击都是这里
     */
    @Override
    public void onClick(View v) {
        try {
            // The join point records this view as both this and target, with the clicked view as
            // its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            // Running this closure calls onClickAction, which passes a second closure to
            // onInteractionEvent whose run reaches dispatchInteractionEvent, so the action happens
            // only if both handlers run their closures.
            EventHandler.aspectOf().logClick(new MarketPublisherView$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged even though onClick
            // declares none.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Picks the action by view id: the message button opens a chat, the card records two stat
     * events and shows the tagged customer's user card, and the banner records an event and opens
     * the recruit target. The join point argument is not read.
     */
    final static void dispatchInteractionEvent(MarketPublisherView marketPublisherView,View v,JoinPoint joinPoint){
        switch (v.getId()) {
            case R.id.tv_market_info_im:
                PublisherEntity entity = (PublisherEntity) v.getTag();
                marketPublisherView.openImChat(entity);
                break;
            case R.id.rl_market_publisher_card:  //点击轮播卡片头像弹出 用户画像
                StatServiceUtil.trackEventSingleParam("price", "function", "click_avatar");
                StatServiceUtil.trackEventV5("price", "click", "show_user_card", null, null);
                PluginWorkHelper.showUserCard(((PublisherEntity) v.getTag()).getCustomer_id());
                break;
            case R.id.ll_market_info_recruit_root:  //招募入口
                StatServiceUtil.trackEventV5("price", "click", "recruit", null, null);
                // A null or empty target opens the local apply activity instead of jumping to a
                // link.
                if (TextUtils.isEmpty(recruitJumpTarget)){
                    marketPublisherView.getContext().startActivity(MarketCustomerApplyActivity.getIntent2me());
                } else {
                    PluginWorkHelper.jump(recruitJumpTarget);
                }
                break;
            default:
                // Any other view id registered with this listener fails here.
                throw new RuntimeException("no case");
        }
    }

    /**
     * Second stage of the click: wraps the same three values for onInteractionEvent.
     */
    static final  void onClickAction(MarketPublisherView marketPublisherView, View v, JoinPoint joinPoint) throws Throwable {
        EventHandler.aspectOf().onInteractionEvent(new MarketPublisherView$AjcClosure1(new Object[]{marketPublisherView, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * 建立im聊天窗口
     */
    private void openImChat(PublisherEntity entity) {
        // The chat opens only when goes2SmsVerification returns false.
        boolean canGo = !PhoneNumberManager.getInstance().goes2SmsVerification("", getContext());
        if (canGo) {
            final int friendId = entity.getCustomer_id();
            // The dialog id from createDialog is delivered on the main thread and passed to goIM
            // as a string, together with the publisher name and the customer id.
            RxDao.create(IFriendDao.class)
                    .map(dao -> dao.createDialog(friendId, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(id -> PluginWorkHelper.goIM(id + "", entity.getName(),
                            "", "market_info", friendId + ""));
        }
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers infer T as RuntimeException, so a checked exception can pass without a throws
        // clause; the return type lets callers write throw sneakyThrow(...) so the compiler sees
        // the method end.
        throw (T) thrown;
    }

    static {
        // Must run before any click, because onClick reads onClickJoinPoint.
        initStaticParts();
    }


    private static void initStaticParts() {
        // Describes the execution of the public void onClick(View) method for the join points
        // built in onClick.
        Factory factory = new Factory("MarketPublisherView.java", MarketPublisherView.class);
        onClickJoinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.view.MarketPublisherView", "android.view.View", "v", "", "void"), 208);
    }
}
