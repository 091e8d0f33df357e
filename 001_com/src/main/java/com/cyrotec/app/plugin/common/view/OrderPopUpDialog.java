/*
 * Shows a centered popup with an optional image, an HTML title, message and subtitle, and up to
 * two action buttons built from a list of payload links. The constructor only stores its inputs.
 * onCreate inflates the layout, and only then does initViews find the views, fill them and wire
 * the click handlers. Each button either passes a link's target_url to PluginWorkHelper.jump or
 * closes the dialog. show and dismiss post a visibility flag on the RxEvents bus so other code can
 * track whether a popup is up.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class OrderPopUpDialog extends AlertDialog {
    private ImageView closeButton;
    private ImageView imageView;
    private TextView titleView;
    private TextView messageView;
    private TextView firstButton;
    private TextView secondButton;
    private String imageUrl;
    private String titleHtml;
    private String messageHtml;
    /**
     * May be null; a null or empty value leaves the subtitle view with the text the layout gives
     * it.
     */
    @Nullable
    private String subtitleHtml;
    @Nullable
    private ArrayList<CommonPopupEntity.PopPayloadLinkEntity> payloadLinks;
    private TextView subtitleView;

    public OrderPopUpDialog(Context context, String imageUrl, String titleHtml, String messageHtml,@Nullable String subtitle, @Nullable ArrayList<CommonPopupEntity.PopPayloadLinkEntity> payloadLinks) {
        super(context, 2131756196);
        this.imageUrl = imageUrl;
        this.titleHtml = titleHtml;
        this.messageHtml = messageHtml;
        this.subtitleHtml = subtitle;
        this.payloadLinks = payloadLinks;
    }

    /**
     * Must run after setContentView in onCreate, because each findViewById here searches the
     * inflated layout; before that the lookups return null and the listener calls below would
     * throw.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close_button);
        imageView = (ImageView) findViewById(R.id.image_view);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.sub_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        firstButton = (TextView) findViewById(R.id.first_button);
        secondButton = (TextView) findViewById(R.id.second_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the anonymous listener, hashCode() is the listener's own, and it keys the
                // XClickUtil check; when the check returns true the handler exits before logging
                // or dismissing.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/view/OrderPopUpDialog$1");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This default close action is replaced in the two-link branch below; with zero or one
        // link the button is hidden instead.
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/view/OrderPopUpDialog$2");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A null or empty URL hides the image entirely; otherwise ImageLoader fills the view from
        // that URL.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageUrl, imageView);

        }

        if (!TextUtils.isEmpty(subtitleHtml)){
            subtitleView.setText(Html.fromHtml(subtitleHtml));
        }
        // Message and title are always set from HTML, unlike the subtitle, which is skipped when
        // empty.
        messageView.setText(Html.fromHtml(messageHtml));
        titleView.setText(Html.fromHtml(titleHtml));

        // payloads size, 0-> no button, 1-> one button, 2-> two buttons
        if(payloadLinks==null||payloadLinks.size()==0) {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
        }else if (payloadLinks.size()==1){
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(payloadLinks.get(0).text);
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/view/OrderPopUpDialog$3");
                    // With a single link, a non-empty target_url is opened and the dialog stays
                    // open; an empty one only closes the dialog.
                    if (payloadLinks != null && payloadLinks.size() > 0 && !TextUtils.isEmpty(payloadLinks.get(0).target_url)) {
                        PluginWorkHelper.jump(payloadLinks.get(0).target_url);
                    } else {
                        dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            secondButton.setVisibility(View.GONE);
        }else if (payloadLinks.size()==2){
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(payloadLinks.get(0).text);
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/view/OrderPopUpDialog$4");
                    // In the two-link case, the first button opens the link and then dismisses,
                    // and it does nothing when the URL is empty.
                    if (payloadLinks != null && payloadLinks.size() > 0 && !TextUtils.isEmpty(payloadLinks.get(0).target_url)) {
                        PluginWorkHelper.jump(payloadLinks.get(0).target_url);
                        dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(payloadLinks.get(1).text);
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/view/OrderPopUpDialog$5");
                    // The second button reads the entry at index 1: it opens the URL without
                    // closing when the URL is set, and closes the dialog otherwise.
                    if (payloadLinks != null && payloadLinks.size() > 0 && !TextUtils.isEmpty(payloadLinks.get(1).target_url)) {
                        PluginWorkHelper.jump(payloadLinks.get(1).target_url);
                    } else {
                        dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Every close path in this class, including the close button and the link buttons, comes
     * through here, so each one posts false after the dialog is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RxEvents.getInstance().post("notify_popup_visible_changed",false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window's attributes with default values, apart from
        // the centered gravity.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        // ARGB colour: black with alpha 0x66 (102 of 255), so the content behind the dialog shows
        // through dimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x66000000));
        View view = LayoutInflater.from(getContext()).inflate(2131494314, null);
        setContentView(view);
        // Comes after setContentView so that initViews can find the inflated views.
        initViews();

    }




    /**
     * Posts true only after super.show(), so listeners hear about the popup once it is shown.
     */
    @Override
    public void show() {
        super.show();
        RxEvents.getInstance().post("notify_popup_visible_changed",true);

    }
}
