/*
 * Shows a role-switch button made of a title, a one-shot GIF that gives way to a still image, and
 * a numeric red dot, and on click switches the user between the seller and buyer roles. With XML
 * attributes, the constructor reads the title, the GIF and image resource ids and the seller flag,
 * picks the background, and posts this view as a Runnable on the app main handler; start() posts
 * the same Runnable on the GIF view instead. run() plays the GIF, and gifEndHandler later swaps it
 * for the still image. A click passes a quick-click filter and checkDouble before the role is
 * flipped and the main page is opened.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BaseMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class UserIdeChangeView extends LinearLayout implements Runnable, View.OnClickListener {
    public transient NBSRunnableInspect nbsHandler;
    /**
     * Serves two purposes: the delay in milliseconds before run() starts the GIF, and the window
     * passed to the quick double-click check in onClick.
     */
    private static final int DELAY_TIME = 500;
    private Context context;

    private LinearLayout ll_total_area;
    private TextView tv_change_user_ide;
    private GifView iv_gif_change;
    private RedDot rd_change_user_ide;
    private RelativeLayout rv_right;
    private ImageView iv_user_idea;


    private String title;
    /**
     * -1 means unset; run() only plays when the id is above zero.
     */
    private int mMovieResourceId = -1;//播放的GIF
    /**
     * Stays -1 when unset; gifEndHandler then shows the still image without changing its drawable.
     */
    private int mUserResourceId = -1;//最终播放后展示的图片
    /**
     * Decides the background colour, which role a click switches to, and the label sent with the
     * stat event.
     */
    private boolean isSellerRole = false;//是否是卖家角色
    /**
     * Kept in a field so that the same instance that is posted can later be passed to
     * removeCallbacks; a new method reference would not match it.
     */
    private final Runnable gifEndRunnable = this::gifEndHandler;


    /**
     * Must run before any attribute handling, because the constructor and the setters write to
     * ll_total_area and tv_change_user_ide. The whole view, not a child, receives clicks.
     */
    private void initView() {
        View.inflate(context, R.layout.view_change_ide, this);

        ll_total_area = (LinearLayout) findViewById(R.id.ll_total_area);

        rv_right = (RelativeLayout) findViewById(R.id.rv_right);

        iv_gif_change = (GifView) findViewById(R.id.iv_gif_change);
        tv_change_user_ide = (TextView) findViewById(R.id.tv_change_user_ide);
        rd_change_user_ide = (RedDot) findViewById(R.id.rd_change_user_ide);
        rd_change_user_ide.init(RedDotStyle.NUMBER);

        iv_user_idea = (ImageView) findViewById(R.id.iv_user_idea);

        setOnClickListener(this);
    }

    /**
     * Reads no attributes and posts nothing, so the ids stay -1 and no GIF plays until the setters
     * and start() are called.
     */
    public UserIdeChangeView(Context context) {
        super(context);

        this.nbsHandler = new NBSRunnableInspect();
        this.context = context;

        initView();
    }


    public UserIdeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        this.nbsHandler = new NBSRunnableInspect();
        initView();

        if (attrs != null) {
            // Indexes 0, 1, 2 and 4 are read by position, so they must match the attribute order
            // of the UserIdeChangeView styleable.
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, com.cyrotec.app.mass.R.styleable.UserIdeChangeView);
            title = mTypedArray.getString(0);
            mMovieResourceId = mTypedArray.getResourceId(1, -1);
            mUserResourceId = mTypedArray.getResourceId(2, -1);

            isSellerRole = mTypedArray.getBoolean(4, false);//是否是卖家角色

            if (ll_total_area != null) {
                // Blue for seller and orange otherwise, the same choice that setSellerRole makes.
                ll_total_area.setBackgroundResource(isSellerRole ? R.drawable.home_change_ide_blue : R.drawable.home_change_ide_orange);
            }

            if (!TextUtils.isEmpty(title) && tv_change_user_ide != null) {
                tv_change_user_ide.setText(title);
            }
            mTypedArray.recycle();//TypedArray回收
        }

        if (iv_gif_change != null) {
            // Posts this view itself through the app handler, so run() fires 500 ms later whether
            // or not the view is attached yet; setRedDotNumber and onDetachedFromWindow remove
            // this post.
            BaseYMTApp.getInstance().getMainHandler().postDelayed(this, DELAY_TIME);
        }
    }


    /**
     * Casts to LinearLayout.LayoutParams, so rv_right must be a direct child of a LinearLayout. It
     * gives the right side a px_16 right margin while the dot shows and none otherwise.
     */
    private void setLayoutReddot(boolean isShow) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_right.getLayoutParams();
        layoutParams.rightMargin = isShow ? getResources().getDimensionPixelSize(R.dimen.px_16) : 0;
        rv_right.setLayoutParams(layoutParams);
    }

    /**
     * Example: 3 shows the dot with "3", adds the margin and cancels a GIF start that has not run
     * yet; 0 or a negative number hides the dot and clears the margin but cancels nothing.
     */
    public void setRedDotNumber(int number) {
        if (number > 0) {
            rd_change_user_ide.setVisibility(View.VISIBLE);
            rd_change_user_ide.setNumber(number);
            try {
                setLayoutReddot(true);
                //停止动画
                UserIdeChangeView.this.removeCallbacks(this);
                // The constructor posted run() on this handler, so removing it only from the view
                // would not stop it.
                BaseYMTApp.getInstance().getMainHandler().removeCallbacks(this);
            } catch (Exception e) {
                com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/UserIdeChangeView");
            }
        } else {
            setLayoutReddot(false);
            rd_change_user_ide.setVisibility(View.GONE);
        }
    }


    /**
     * 校验是否可以双向切换
     *
     * @return true 校验通过，可以切换
     */
    private boolean checkDouble() {
        // Any value other than "seller", including null, is treated as buyer in every check below.
        String isSeller = UserInfoManager.getInstance().getUserRole();//是否是卖家角色
        boolean isSellerPage = BaseYMTApp.getInstance().getCurrentActivity() instanceof SellerMainActivity ? true : false;

        boolean isCanChange = true;
        // On the seller page with a non-seller stored role, it passes false to revertUserRole,
        // reopens main, finishes this page and returns false so that onClick stops.
        if (isSellerPage && !"seller".equals(isSeller)) {
            BaseMainActivity.revertUserRole("seller".equals(isSeller));
            PluginWorkHelper.goMain();
            BaseYMTApp.getInstance().getCurrentActivity().finish();

            StatServiceUtil.trackEventWithValidation("useride_change", "function", isSellerRole ? "我要买" : "我要卖");

            return false;
        }
        // On the buyer page with a stored seller role, it does the same redirect, passing true to
        // revertUserRole.
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof MainActivity) {
            if ("seller".equals(isSeller)) {
                BaseMainActivity.revertUserRole("seller".equals(isSeller));
                PluginWorkHelper.goMain();
                BaseYMTApp.getInstance().getCurrentActivity().finish();

                StatServiceUtil.trackEventWithValidation("useride_change", "function", isSellerRole ? "我要买" : "我要卖");

                return false;
            }
        }
        // The empty branch is the pass case: switching is allowed only when the stored role
        // matches this view's role. For example, stored "seller" with isSellerRole true passes,
        // while stored "buyer" with isSellerRole true fails.
        if (("seller".equals(isSeller) && isSellerRole) ||
                (!"seller".equals(isSeller) && !isSellerRole)) {

        } else {
            isCanChange = false;
        }


        return isCanChange;
    }

    @DoubleCLick
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/UserIdeChangeView");
        //校验如果快速点击就return
        if (OnSingleClickListenerUtil.isQuickDoubleClickHandler(DELAY_TIME)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        //操作前的校验，校验是否可以切换角色
        if (!checkDouble()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        //切换角色
        BaseMainActivity.revertUserRole(!isSellerRole);
        // After goMain, it finishes the current activity only if that activity is the page being
        // left: SellerMainActivity for the seller view and MainActivity for the buyer view.
        if (isSellerRole) {
            PluginWorkHelper.goMain();
            if (BaseYMTApp.getInstance().getCurrentActivity() instanceof SellerMainActivity) {
                BaseYMTApp.getInstance().getCurrentActivity().finish();
            }
        } else {
            PluginWorkHelper.goMain();
            if (BaseYMTApp.getInstance().getCurrentActivity() instanceof MainActivity) {
                BaseYMTApp.getInstance().getCurrentActivity().finish();
            }
        }

        // Sends "我要买" from the seller view and "我要卖" from the buyer view, the same labels that
        // checkDouble sends.
        StatServiceUtil.trackEventWithValidation("useride_change", "function", isSellerRole ? "我要买" : "我要卖");

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iv_gif_change != null) {
            // Removes the run() that start() posted on the GIF view.
            iv_gif_change.removeCallbacks(UserIdeChangeView.this);
        }
        // The child is already detached here, so only this view still reaches the window handler.
        removeCallbacks(UserIdeChangeView.this);
        removeCallbacks(gifEndRunnable);
        // Removes the run() that the two-argument constructor posted on the app handler.
        BaseYMTApp.getInstance().getMainHandler().removeCallbacks(UserIdeChangeView.this);
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // With no GIF id, nothing changes and no end callback is scheduled.
        if (mMovieResourceId > 0) {
            iv_user_idea.setVisibility(GONE);
            iv_gif_change.setVisibility(VISIBLE);
            iv_gif_change.setGifResource(mMovieResourceId);
            // Schedules the swap to the still image after 134*10 = 1340 ms, even if the listener
            // below never reports; both paths call gifEndHandler.
            iv_gif_change.postDelayed(gifEndRunnable, 134*10);
            iv_gif_change.setGifListener(view -> gifEndHandler());
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * It pauses and hides the GIF before showing the still image. The image is replaced only for a
     * positive id, so -1 keeps the layout's own drawable.
     */
    private void gifEndHandler() {
        iv_gif_change.pause();
        iv_gif_change.setVisibility(GONE);
        iv_user_idea.setVisibility(VISIBLE);
        if (mUserResourceId > 0) {
            iv_user_idea.setImageResource(mUserResourceId);
        }

    }

    /**
     * Posts run() on the GIF view after DELAY_TIME; this is needed after the one-argument
     * constructor, which posts nothing.
     */
    public void start() {
        if (iv_gif_change != null) {
            iv_gif_change.postDelayed(this, DELAY_TIME);
        }
    }

    /**
     * 设置gif后续展示的用户状态的动图
     *
     * @param mUserResourceId
     */
    public void setUserResourceId(int mUserResourceId) {
        // Only stores the id; it takes effect the next time gifEndHandler runs.
        this.mUserResourceId = mUserResourceId;
    }

    /**
     * 设置点击动画图
     *
     * @param mMovieResourceId
     */
    public void setMovieResourceId(int mMovieResourceId) {
        // Only stores the id; it is read by the next run(), and a value of zero or below makes
        // run() do nothing.
        this.mMovieResourceId = mMovieResourceId;
    }

    /**
     * 设置文本
     *
     * @param title 如：我要卖，我要买
     */
    public void setTitle(String title) {
        // The field is updated even for an empty title, but the visible text then keeps its
        // previous value.
        this.title = title;
        if (TextUtils.isEmpty(title) || tv_change_user_ide == null) {
            return;
        }
        tv_change_user_ide.setText(title);
    }

    public void setSellerRole(boolean isSellerRole) {
        // The background changes at once; the click target role and the stat label follow from
        // this flag on the next click.
        this.isSellerRole = isSellerRole;

        if (ll_total_area != null) {
            ll_total_area.setBackgroundResource(isSellerRole ? R.drawable.home_change_ide_blue : R.drawable.home_change_ide_orange);
        }
    }
}
