/*
 * A card with a title, description, right icon and optional image preview that draws itself from
 * lookup arrays indexed by status. setViewType fills the background, icon, title and description
 * arrays for one of three card types. setCardStatus stores a status and redraws by reading those
 * arrays, then adjusts text, colors and the preview for that status. setOrder, setErrorMsg and
 * setVideoInfo only store values, so they and setViewType must be called before setCardStatus for
 * the redraw to use them.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.plugin.common.R;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;

/**
 * 高级认证视图
 */

public class AdvanceVerifyCardView extends RelativeLayout {
    /**
     * Card types accepted by setViewType; any other value leaves the arrays untouched.
     */
    public static final int VIEW_TYPE_BANK_CARD = 0;
    public static final int VIEW_TYPE_PSW = 1;
    public static final int VIEW_TYPE_VIDEO_VERIFY = 2;

    /**
     * Status codes are used directly as indices 0 to 3 into the four lookup arrays. A value
     * outside that range makes refreshView throw ArrayIndexOutOfBoundsException.
     */
    public static final int CARD_STATUS_CURRENT = 0;
    public static final int CARD_STATUS_COMPLETE = 1;
    public static final int CARD_STATUS_UNAVALIABLE = 2;
    public static final int CARD_STATUS_VIDEO_UNPASS = 3;

    private RelativeLayout backgroundLayout;
    private RelativeLayout previewLayout;
    private TextView titleView;
    private TextView descView;
    private ImageView rightImage;
    private ImageView previewImage;
    private ImageView statusIcon;

    /**
     * Defaults to CARD_STATUS_CURRENT, but nothing is drawn until setCardStatus runs.
     */
    private int cardStatus = CARD_STATUS_CURRENT;
    private String errorMsg = "";
    /**
     * Step number placed before the title as "order、title" in the current and unavailable states.
     */
    private int order = 1;
    private int viewType = VIEW_TYPE_BANK_CARD;
    /**
     * Public arrays filled by setViewType. Only the video type writes index 3
     * (CARD_STATUS_VIDEO_UNPASS), so bank-card and password cards have no resources or texts for
     * that status. Entries that callers change take effect at the next setCardStatus.
     */
    public int[] bg_res_id = new int[4];
    public int[] right_img_res_id = new int[4];
    public String[] title = new String[4];
    public String[] desc = new String[4];
    /**
     * videoId and coverUrl together mark a finished video step; the preview shows only when both
     * are non-empty.
     */
    @Nullable
    private String videoId;
    @Nullable
    private String coverUrl;

    public AdvanceVerifyCardView(Context context) {
        super(context);
        initViews();
    }

    public AdvanceVerifyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only looks up the child views; nothing is drawn until a type and a status are set.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.view_advance_verify_card, this);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        rightImage = (ImageView) findViewById(R.id.iv_card_status);
        previewLayout = (RelativeLayout) findViewById(R.id.rl_pic_panel);
        previewImage = (ImageView) findViewById(R.id.iv_pic);
        statusIcon = (ImageView) findViewById(R.id.iv_icon);

    }

    /**
     * Sets the background, right icon and HTML description for the current status, then the switch
     * sets the title text and the colors per status. Visibility of the right icon and the preview
     * changes only in the video CURRENT branch, so other statuses keep whatever that branch last
     * set.
     */
    private void refreshView() {
        backgroundLayout.setBackgroundResource(bg_res_id[cardStatus]);
        rightImage.setImageResource(right_img_res_id[cardStatus]);
        descView.setText(Html.fromHtml(desc[cardStatus]));
        switch (cardStatus) {
            // A completed card shows its title without a step number.
            case CARD_STATUS_COMPLETE:
                titleView.setText(title[cardStatus]);
                titleView.setTextColor(0xFF00AC8B);
                descView.setTextColor(0xFF999999);
                break;
            case CARD_STATUS_CURRENT:
                titleView.setText(order + "、" + title[cardStatus]);
                // A video card in the current state has three outcomes. With both a video id and a
                // cover URL, the preview replaces the arrow and the title drops its number. With
                // no video and no error, the unavailable title and description are used. With an
                // error message, the current title returns and the message shows in red.
                if (viewType == VIEW_TYPE_VIDEO_VERIFY) {
                    titleView.setTextColor(0xFFC69D6D);
                    if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(coverUrl)) { //判断视频认证已完成
                        titleView.setText(title[cardStatus]);
                        rightImage.setVisibility(View.GONE);
                        previewLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(coverUrl, previewImage);
                        descView.setTextColor(0xFF999999);
                    } else {
                        rightImage.setVisibility(View.VISIBLE);
                        previewLayout.setVisibility(View.GONE);
                        // Example: order 3 with no video gives "3、" followed by
                        // title[CARD_STATUS_UNAVALIABLE].
                        titleView.setText(order + "、" + title[CARD_STATUS_UNAVALIABLE]);
                        if (TextUtils.isEmpty(errorMsg)) {
                            descView.setTextColor(0xFF999999);
                            descView.setText(Html.fromHtml(desc[CARD_STATUS_UNAVALIABLE]));
                        } else {
                            titleView.setText(order + "、" + title[CARD_STATUS_CURRENT]);
                            descView.setTextColor(0xFFFF0000);
                            // errorMsg is set as plain text, not parsed as HTML like the array
                            // descriptions.
                            descView.setText(errorMsg);
                        }
                    }

                } else {
                    titleView.setTextColor(0xFFC69D6D);
                    descView.setTextColor(0xFF999999);
                }

                break;
            case CARD_STATUS_UNAVALIABLE:
                // Title and description share one light grey in this state.
                titleView.setText(order + "、" + title[cardStatus]);
                titleView.setTextColor(0xFFCFCFCF);
                descView.setTextColor(0xFFCFCFCF);
                break;
            case CARD_STATUS_VIDEO_UNPASS:
                // Only the video type fills this index.
                titleView.setText(title[cardStatus]);
                titleView.setTextColor(0xFFC69D6D);
                descView.setTextColor(0xFF999999);
                break;
        }
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public View getDescView() {
        return descView;
    }

    public View getPreviewView() {
        return previewLayout;
    }

    /**
     * The only setter that redraws the card.
     */
    public void setCardStatus(int status) {
        this.cardStatus = status;
        refreshView();
    }

    public void setErrorMsg(String msg) {
        // Read only by the video current branch, at the next setCardStatus.
        this.errorMsg = msg;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setVideoInfo(String videoId, String coverUrl) {
        // Stored without redrawing; call setCardStatus afterwards.
        this.coverUrl = coverUrl;
        this.videoId = videoId;
    }

    public void setViewType(int type) {
        // Overwrites the array entries for the chosen type without redrawing. Switching from a
        // video card to another type keeps the old index-3 entries, because the bank and password
        // types never write that index.
        this.viewType = type;
        if (type == VIEW_TYPE_BANK_CARD) {

            bg_res_id[CARD_STATUS_CURRENT] = R.mipmap.bg_advance_verify_card_current;
            bg_res_id[CARD_STATUS_COMPLETE] = R.mipmap.bg_advance_verify_card_complete;
            // An unavailable bank card reuses the current background, title and description; only
            // the right icon differs.
            bg_res_id[CARD_STATUS_UNAVALIABLE] = R.mipmap.bg_advance_verify_card_current;

            right_img_res_id[CARD_STATUS_CURRENT] = R.drawable.advance_verify_arrow_right;
            right_img_res_id[CARD_STATUS_UNAVALIABLE] = R.drawable.advance_verify_lock;
            right_img_res_id[CARD_STATUS_COMPLETE] = R.mipmap.advance_verify_complete_white;

            title[CARD_STATUS_CURRENT] = BaseYMTApp.getInstance().getString(R.string.advance_verify_bank_card_title);
            title[CARD_STATUS_UNAVALIABLE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_bank_card_title);
            title[CARD_STATUS_COMPLETE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_bank_card_title_complete);

            desc[CARD_STATUS_CURRENT] = BaseYMTApp.getInstance().getString(R.string.advance_verify_bank_card_desc);
            desc[CARD_STATUS_UNAVALIABLE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_bank_card_desc);
            desc[CARD_STATUS_COMPLETE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_bank_card_desc_complete);

        } else if (type == VIEW_TYPE_PSW) {
            bg_res_id[CARD_STATUS_CURRENT] = R.mipmap.bg_advance_verify_psw_current;
            bg_res_id[CARD_STATUS_COMPLETE] = R.mipmap.bg_advance_verify_psw_complete;
            bg_res_id[CARD_STATUS_UNAVALIABLE] = R.mipmap.bg_advance_verify_psw_unavaliable;

            right_img_res_id[CARD_STATUS_CURRENT] = R.drawable.advance_verify_arrow_right;
            right_img_res_id[CARD_STATUS_UNAVALIABLE] = R.drawable.advance_verify_lock;
            right_img_res_id[CARD_STATUS_COMPLETE] = R.mipmap.advance_verify_complete_white;

            title[CARD_STATUS_CURRENT] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_psw_title);
            title[CARD_STATUS_UNAVALIABLE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_psw_title);
            title[CARD_STATUS_COMPLETE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_psw_title_complete);

            desc[CARD_STATUS_CURRENT] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_psw_desc);
            desc[CARD_STATUS_UNAVALIABLE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_psw_desc);
            desc[CARD_STATUS_COMPLETE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_psw_desc_complete);

        } else if (type == VIEW_TYPE_VIDEO_VERIFY) {
            bg_res_id[CARD_STATUS_CURRENT] = R.mipmap.bg_advance_verify_video_current;
            // For video cards, the current, unpass and complete states share one background; only
            // the unavailable state differs.
            bg_res_id[CARD_STATUS_VIDEO_UNPASS] = R.mipmap.bg_advance_verify_video_current;
            bg_res_id[CARD_STATUS_COMPLETE] = R.mipmap.bg_advance_verify_video_current;
            bg_res_id[CARD_STATUS_UNAVALIABLE] = R.mipmap.bg_advance_verify_video_unavaliable;

            right_img_res_id[CARD_STATUS_CURRENT] = R.drawable.advance_verify_arrow_right;
            right_img_res_id[CARD_STATUS_UNAVALIABLE] = R.drawable.advance_verify_lock;
            right_img_res_id[CARD_STATUS_COMPLETE] = R.mipmap.advance_verify_complete_white;
            right_img_res_id[CARD_STATUS_VIDEO_UNPASS] = R.drawable.advance_verify_arrow_right;

            title[CARD_STATUS_CURRENT] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_title);
            title[CARD_STATUS_UNAVALIABLE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_title_unavalieble);
            title[CARD_STATUS_COMPLETE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_title);
            title[CARD_STATUS_VIDEO_UNPASS] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_title);

            desc[CARD_STATUS_CURRENT] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_desc);
            desc[CARD_STATUS_UNAVALIABLE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_desc_unavaliable);
            desc[CARD_STATUS_COMPLETE] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_desc);
            desc[CARD_STATUS_VIDEO_UNPASS] = BaseYMTApp.getInstance().getString(R.string.advance_verify_set_video_desc_unpass);
        }
    }
}
