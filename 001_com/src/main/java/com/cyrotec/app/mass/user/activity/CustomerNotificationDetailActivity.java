/*
 * Shows the detail page for one customer notification. The receive time and a JSON payload arrive
 * as Intent extras, are parsed into a CustomerManagerBusinessPushMeta, and are bound into the
 * views that initViews looks up. A product card appears only when the payload has a positive
 * supply_id. Each media entry with a preview URL becomes a tappable rounded image. Taps on the
 * contact row, the product card and the media go to a CustomerNotificationPresenter, which
 * onCreate creates and which also receives resume and destroy events.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.presenter.CustomerNotificationPresenter;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.sdk.chat.user.apiEntity.CustomerManagerBusinessPushMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.MeasureUtils;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@Router(path = "customer_notification_detail")
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-客户通知详情", pageSubtitle = "")
public class CustomerNotificationDetailActivity extends UserAuthActivity implements View.OnClickListener {

    private LinearLayout contactLayout;
    private TextView receiveTimeText, contentText;
    private LinearLayout mediaContainer;
    private RoundCornerImageView productImage;
    private TextView productTitleText;
    private TextView priceText;
    private TextView productLabel;
    private RelativeLayout productLayout;

    private FirstNameImageView avatarView;
    private TextView nameText;
    private ImageView closeButton;
    private TextView locationText;
    private UserTypeViewV5 userTypeView;
    /**
     * Holds the media entries of the current payload. initData refills it, and the media click
     * handler passes this whole list, not just the tapped item, to the presenter.
     */
    private List<CustomerManagerBusinessPushMeta.MediaEntity> mediaList = new ArrayList<>();

    /**
     * Parsed payload, set by initData. It stays null when the datas extra is missing or fails to
     * parse, and onClick reads it for the contact and product taps.
     */
    private CustomerManagerBusinessPushMeta pushMeta;

    private CustomerNotificationPresenter presenter;

    /**
     * Builds one FrameLayout per entry, wrapping a rounded image that adjusts its bounds, and
     * appends it to mediaContainer. Entries with an empty pre_url are skipped entirely, but the
     * index i still counts them.
     */
    private void addMediaViews(List<CustomerManagerBusinessPushMeta.MediaEntity> mediaList) {
        for (int i = 0; i < mediaList.size(); i++) {
            CustomerManagerBusinessPushMeta.MediaEntity media = mediaList.get(i);
            FrameLayout frameLayout = new FrameLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RoundCornerImageView imageView = new RoundCornerImageView(this);
            imageView.setAdjustViewBounds(true);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setCornerRadius(getResources().getDimension(R.dimen.px_8));
            frameLayout.addView(imageView, frameLayoutParams);
            if (!TextUtils.isEmpty(media.pre_url)) {
                ImageLoadManager.loadImage(this, media.pre_url, imageView);

                // Every image except the one at index 0 gets a top gap. If entry 0 had no URL and
                // was skipped, the first image actually shown still gets the gap.
                if (i != 0) {
                    frameLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.px_10);
                }


                // The URL is stored in the view's tag so the shared click handler below can tell
                // which image was tapped.
                frameLayout.setTag(media.pre_url);


                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick repeat taps return before the instrumentation enter call, so enter
                        // and exit stay paired. The hash code here belongs to this anonymous
                        // listener, not the activity.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user/activity/CustomerNotificationDetailActivity$1");
                        if (v.getTag() != null) {
                            String url = (String) v.getTag();
                            if ((presenter != null)) {
                                // The presenter receives the full current media list together with
                                // the tapped URL.
                                presenter.sendMedia(CustomerNotificationDetailActivity.this.mediaList, url);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mediaContainer.addView(frameLayout, layoutParams);
            }

        }
    }

    /**
     * Renders a number with exactly two decimal places and at least one integer digit. For
     * example, 12.5 gives "12.50" and 0.5 gives "0.50".
     */
    public String formatPrice(double price) {

        DecimalFormat priceFormat = new DecimalFormat("0.00");
        return priceFormat.format(price);

    }

    /**
     * Shows or hides the product card and its label together. GONE is used rather than INVISIBLE,
     * so a hidden card takes no space. The null checks let the method run before the views are
     * found.
     */
    private void setProductVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (productLayout != null) {
            productLayout.setVisibility(visibility);
        }
        if (productLabel != null) {
            productLabel.setVisibility(visibility);
        }
    }

    /**
     * Binds the Intent extras into the views, so it must run after initViews has looked them up. A
     * missing extra leaves its views untouched.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        if (intent.hasExtra("receiveTime")) {
            String temp = intent.getStringExtra("receiveTime");
            if (null != receiveTimeText) {
                receiveTimeText.setText(temp);
            }
        }
        if (intent.hasExtra("datas")) {
            String temp = getIntent().getStringExtra("datas");

            // Everything from parsing to tag binding sits in one try block. Any exception,
            // including a parse failure or a null view, is logged, and the steps after it are
            // skipped, so the page may be only partly filled.
            try {
                pushMeta = JsonHelper.fromJson2(temp, CustomerManagerBusinessPushMeta.class);
                if (null != contentText && null != pushMeta.content) {
                    contentText.setText(pushMeta.content);
                }
                // A supply_id above zero marks a linked product. Zero or a negative value hides
                // the card and its label.
                if (pushMeta.supply_id > 0) {
                    setProductVisible(true);
                    if (null != productImage && pushMeta.product_img != null) {
                        ImageLoadManager.loadImage(this, pushMeta.product_img, productImage, R.drawable.default_image_2, R.drawable.default_image_2);
                    }
                    if (null != productTitleText && pushMeta.title != null) {
                        productTitleText.setText(pushMeta.title);
                    }
                    if (null != priceText) {
                        // The price is divided by 100 before formatting. For example, a price of
                        // 1250 becomes 12.5, which shows as ¥12.50/ followed by unit_name.
                        priceText.setText("¥" + formatPrice(pushMeta.price * 1.0 / 100) + "/" + pushMeta.unit_name);
                    }
                } else {
                    setProductVisible(false);
                }


                // Clearing first keeps the field matching only the current payload, because the
                // media click handler reads it later.
                mediaList.clear();
                if (null != pushMeta.video_img) {
                    mediaList.addAll(pushMeta.video_img);
                }

                addMediaViews(mediaList);

                // With no portrait URL, the avatar falls back to a name-based image through
                // setFirstName; otherwise the portrait image is loaded.
                if (TextUtils.isEmpty(pushMeta.portrait)) {
                    avatarView.setFirstName(pushMeta.realname);
                } else {
                    ImageLoadManager.loadAvatar(this, pushMeta.portrait, avatarView);
                }
                // The displayed name is capped at 8 through MeasureUtils.truncateText.
                nameText.setText(MeasureUtils.truncateText(pushMeta.realname, 8));

                if (!TextUtils.isEmpty(pushMeta.location_name)) {
                    locationText.setText(pushMeta.location_name);
                }

                // Tags are joined into one string by MeasureUtils.joinIds before being passed to
                // userTypeView. A null list leaves that view as it is.
                List<Integer> customerTags = pushMeta.tags;
                if (customerTags != null) {
                    String tag = MeasureUtils.joinIds(customerTags);
                    userTypeView.setInfo(tag, 1, 0L);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/user/activity/CustomerNotificationDetailActivity");
                e.printStackTrace();
            }

        }
    }


    /**
     * Reports each touch event to the gesture instrumentation before normal dispatch. The return
     * value is the superclass's, unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
    /**
     * Looks up every view and registers this activity as the click listener for the product card,
     * back button and contact row. initData is called last because it writes into these fields.
     */
    @Override
    protected void initViews() {
        super.initViews();
        contactLayout = findViewById(R.id.ll_contact);
        contentText = findViewById(R.id.tv_notification_content);
        mediaContainer = findViewById(R.id.ll_media_container);
        receiveTimeText = findViewById(R.id.tv_receive_time);
        productImage = findViewById(R.id.iv_image);
        productTitleText = findViewById(R.id.tv_product_title);
        priceText = findViewById(R.id.tv_price);
        productLabel = findViewById(R.id.tv_product_order_label);
        productLayout = findViewById(R.id.rl_product);
        productLayout.setOnClickListener(this);
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_customer_name);
        closeButton = findViewById(R.id.img_actionbar_back);
        closeButton.setOnClickListener(this);
        locationText = findViewById(R.id.tv_location);
        userTypeView = findViewById(R.id.ll_user_type);


        contactLayout.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps return before the enter hook, keeping the enter and exit calls paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/activity/CustomerNotificationDetailActivity");
        // Dispatches by view id. The contact row passes the whole payload to showNotification, the
        // product card passes supply_id to markAsRead, and the back icon finishes the activity.
        // Both presenter calls read pushMeta as set by initData.
        int id = v.getId();
        if (id == R.id.ll_contact) {
            if (presenter != null) {
                presenter.showNotification(pushMeta);
            }
        } else if (id == R.id.rl_product) {
            if (presenter != null) {
                presenter.markAsRead(pushMeta.supply_id);
            }
        } else if (id == R.id.img_actionbar_back) {
            this.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sets the orange status bar in light mode before inflating the layout, then creates the
     * presenter and starts loadNotifications. The instrumentation begin and end calls bracket the
     * whole method.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_orange), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_customer_notification_detail);
        presenter = new CustomerNotificationPresenter(this);
        presenter.loadNotifications();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Passes the destroy event to the presenter after the superclass has run. The null check
     * covers a presenter that was never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Resume is forwarded to the presenter between the instrumentation begin and end calls.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
