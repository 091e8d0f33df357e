/*
 * Shows a promotion prompt over the screen, with a message, up to three avatar images, an action
 * button and a close icon. show() parses the push entity's JSON content, fills the views and
 * reveals the prompt. The action button sends a promote request and hides the view once a response
 * arrives, while the close icon just hides it. Every constructor inflates the layout and wires the
 * listeners through initView.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.LivePromoteEntity;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class PromotePopUp extends FrameLayout {
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private TextView actionButton;
    private TextView contentText;
    private ImageView closeButton;
    private View container;

    public PromotePopUp(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.promote_layout_pop, this);
        imageOne = findViewById(R.id.iv_image);
        imageTwo = findViewById(R.id.iv_image2);
        imageThree = findViewById(R.id.iv_image3);
        closeButton = findViewById(R.id.iv_close);
        actionButton = findViewById(R.id.btn_primary);
        contentText = findViewById(R.id.tv_message);
        container = findViewById(R.id.ll_container);
        // Close only hides the view; no request is sent.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/PromotePopUp$1");
                setVisibility(GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/PromotePopUp$2");
                // 发送邀请
                RxAPIFactory.getRxAPI(this).fetch(new LiveApi.PromoteSendRequest()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onInviteSuccess,
                        throwable -> LocalLog.log(throwable, "com/cyrotec/app/mass/live/view/PromotePopUp$2"));
                NBSActionInstrumentation.onClickEventExit();
            }

            // Runs for any delivered response without inspecting its contents, then shows a
            // success toast and hides the popup.
            private void onInviteSuccess(YmtResponse response) {
                ToastUtil.show("邀请成功");
                setVisibility(GONE);
            }
        });
    }

    /**
     * Content must be JSON matching LivePromoteEntity. Malformed JSON is caught and logged, and
     * null content yields a null entity; in both cases the view keeps its current contents and
     * visibility.
     */
    public void show(PushEntity entity){
        String content = entity.content;
        try {
            LivePromoteEntity promoteEntity = new Gson().fromJson(content,LivePromoteEntity.class);
            if (promoteEntity!=null){
                // Missing fields fall back to a default button label and an empty message.
                actionButton.setText(promoteEntity.btn == null ? "一键邀请" : promoteEntity.btn);
                contentText.setText(Html.fromHtml(promoteEntity.text == null ? "" : promoteEntity.text));
                // All three images are hidden first, so a shorter list than the previous push
                // leaves no stale avatars behind.
                imageOne.setVisibility(GONE);
                imageTwo.setVisibility(GONE);
                imageThree.setVisibility(GONE);
                List<String> imgs = promoteEntity.imgs;
                if (imgs!=null){
                    // 按图片数量依次显示头像
                    switch (Math.min(imgs.size(), 3)){
                        case 3:
                            imageThree.setVisibility(VISIBLE);
                            ImageLoadManager.loadAvatar(getContext(), promoteEntity.imgs.get(2), imageThree);
                        case 2:
                            imageTwo.setVisibility(VISIBLE);
                            ImageLoadManager.loadAvatar(getContext(), promoteEntity.imgs.get(1), imageTwo);
                        case 1:
                            imageOne.setVisibility(VISIBLE);
                            ImageLoadManager.loadAvatar(getContext(), promoteEntity.imgs.get(0), imageOne);
                        default:
                    }
                }
                // The popup becomes visible whenever parsing produced an entity, even with no
                // images.
                setVisibility(VISIBLE);
            }
        } catch (JsonSyntaxException e) {
            LocalLog.log(e, "com/ymt360/app/mass/live/view/PromotePopUp");
            e.printStackTrace();
        }
    }

    public PromotePopUp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotePopUp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
