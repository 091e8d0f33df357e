/*
 * Renders one feed item as a card and opens the item's target URL when the click area is tapped.
 * The card shows a cover image (with a play icon when the item carries a video), text fields,
 * tags, an advert frame and a praise count. setUpView fills the card and records the item's list
 * position and first video. gifHandler later compares broadcast positions with that stored
 * position and swaps the cover between the animated gif and the static preview. The view listens
 * for those broadcasts only while its window is visible, binding and releasing the subscription
 * from onWindowVisibilityChanged.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;

@NBSInstrumented
public class MonentListDetailView extends LinearLayout implements View.OnClickListener {
    private static final String DEFAULT_IMAGE_URL = "http://img.cdn.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";
    /**
     * This is the list position from the last setUpView call, and -1 means none has been set yet.
     * gifHandler only plays the gif when this value is 0 or more.
     */
    private int position = -1;
    private TextView showCountView;
    private TextView contentView;
    private TextView addressView;
    private TextView timeView;
    private OperationTagViewV2 tagView;
    private TextView nickNameView;
    private LinearLayout praiseLayout;
    private TextView praiseNumView;
    private long entityId = -1;
    private AdvertFrameLayout advertLayout;
    @Nullable
    private String targetUrl;
    private RoundCornerImageView coverImage;
    private ImageView playIcon;
    private View clickArea;


    /**
     * The target size in pixels passed to PicUtil.PicUrlParse when requesting the static preview.
     * It is read once from dimension resources in initView.
     */
    private int imageWidth;
    private int imageHeight;
    @Nullable
    private ImageUrlEntity currentVideo;
    @Nullable
    private SupplyOptionEntity optionEntity;
    @Nullable
    private String source;
    @Nullable
    private UnBinder eventBinder;

    public MonentListDetailView(Context context) {
        super(context);
        initView();
    }

    public MonentListDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below resolve inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_monent_list_detail_view, this);
        coverImage = (RoundCornerImageView) findViewById(R.id.iv_image);
        clickArea = findViewById(R.id.rl_click_area);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        showCountView = findViewById(R.id.tv_show_count);
        contentView = findViewById(R.id.tv_content);
        addressView = findViewById(R.id.tv_address);
        timeView = findViewById(R.id.tv_time);
        tagView = findViewById(R.id.otv);
        nickNameView = findViewById(R.id.tv_nick_name);
        praiseLayout = findViewById(R.id.praise_layout);
        praiseNumView = findViewById(R.id.tv_praise_num);
        advertLayout = findViewById(R.id.advl);
        imageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_222);
        imageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_296);
        clickArea.setOnClickListener(this);
    }

    /**
     * A binding is created only when no UnBinder is held, so repeated visible callbacks do not
     * stack subscriptions. Releasing clears the field, so the next visible window binds again.
     */
    private void toggleEventBinding(boolean bind) {
        if (bind) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
            eventBinder = null;
        }
    }

    @Receive(tag = "gif_quotes_broadcast", thread = 1)
    public void gifHandler(Integer position) {
        // The broadcast is ignored when it has no position or the current video has no non-empty
        // gif URL, and the cover already showing stays.
        if (position == null || currentVideo == null || currentVideo.gif_url == null || TextUtils.isEmpty(currentVideo.gif_url)) {
            return;
        }
        // Only a card whose stored position equals the broadcast one loads the gif and hides the
        // play icon. Every other card with a gif goes back to its static preview (or the default
        // image) and shows the icon. For example, broadcasting 3 animates the card set up with
        // position 3 and restores the cards at 2 and 4.
        if (this.position >= 0 && this.position == position) {
            ImageLoadManager.loadImage(getContext(), currentVideo.gif_url, coverImage);
            playIcon.setVisibility(GONE);
        } else {
            if (currentVideo.pre_url != null && !TextUtils.isEmpty(currentVideo.pre_url)) {
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(currentVideo.pre_url, imageWidth, imageHeight), coverImage);
            } else {
                ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
            }
            playIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A rejected fast repeat click returns before the enter hook, so the enter and exit hooks
        // stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/MonentListDetailView");
        // Without a target URL the tap does nothing. With one, it jumps there and records a click
        // event tagged with the stored source.
        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            StatServiceUtil.trackEvent("quotes", "function", "item点击", "source", source);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE, such as GONE or INVISIBLE, releases the event
        // subscription.
        toggleEventBinding(visibility == View.VISIBLE);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity, int position, String source, SupplyOptionEntity optionEntity) {
        // Stores the option entity, which the three-argument overload never reads, and then
        // delegates to it.
        this.optionEntity = optionEntity;
        setUpView(entity, position, source);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity, int position, String source) {
        // Position and source are stored before the null check. A null entity therefore still
        // updates them but leaves every view showing its previous content.
        this.position = position;
        this.source = source;
        if (entity == null) {
            return;
        }
        entityId = entity.id;
        targetUrl = entity.target_url;
        advertLayout.setData(entity, 1000);
        //播放静态图
        if (entity.video != null && !ListUtil.isEmpty(entity.video)) {
            currentVideo = entity.video.get(0);
            if (currentVideo.pre_url != null && !TextUtils.isEmpty(currentVideo.pre_url)) {
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(currentVideo.pre_url, imageWidth, imageHeight), coverImage);
            } else {
                ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
            }
            playIcon.setVisibility(View.VISIBLE);
        } else {
            currentVideo = null;
            ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
            playIcon.setVisibility(View.GONE);
        }
        // Each text field is set only when its value is non-null. A null value leaves the text
        // from the previous setUpView call in place.
        if (entity.show_count != null) {
            showCountView.setText(entity.show_count);
        }
        if (entity.content != null) {
            contentView.setText(entity.content);
        }
        if (entity.address != null) {
            addressView.setText(entity.address);
        }
        if (entity.time != null) {
            timeView.setText(entity.time);
        }
        if (entity.user_tags != null && !ListUtil.isEmpty(entity.user_tags)) {
            tagView.setTagInfo(entity.user_tags);
        }
        if (entity.nick_name != null) {
            nickNameView.setText(entity.nick_name);
        }
        // Counts up to 9999 are printed as they are. Larger counts are divided by 10000 and
        // formatted with one decimal plus the 万 suffix, so 25000 shows "2.5万" while 9999 shows
        // "9999". A count of zero or less hides the praise row.
        if (entity.praise_num > 0) {
            praiseLayout.setVisibility(VISIBLE);
            Format f = new DecimalFormat("#.0");
            String praise_text = entity.praise_num > 9999 ? f.format(new BigDecimal(entity.praise_num / 10000.0)) + "万" : entity.praise_num + "";
            praiseNumView.setText(praise_text);
        } else {
            praiseLayout.setVisibility(GONE);
        }
    }

}
