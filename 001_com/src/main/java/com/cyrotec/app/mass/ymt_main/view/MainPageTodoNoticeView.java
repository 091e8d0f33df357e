/*
 * Shows one to-do notice row taken from the first item of a block's list_data. The row has an
 * optional left image, an optional title and right text, and a click area that records a stat
 * event and jumps to target_url. setUpView stores the block's model_id and binds the notice, and
 * later "dynamic_data" bus events with the same model_id rebind it. The bus subscription is made
 * in the constructor and is dropped or restored as the window loses or gains focus.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 首页待办项布局
 */

@NBSInstrumented
public class MainPageTodoNoticeView extends MainPageBaseView {
    /**
     * Page name under which notice clicks are recorded in stats.
     */
    public static final String UPGRADE_PAGE = "seller_main_page_upgrade";
    private ImageView leftImage;
    private TextView titleText;
    private TextView rightText;
    private View container;
    private View clickArea;
    private View titleView;
    private View rightView;
    private @Nullable UnBinder binder;
    /**
     * Set by setUpView and compared with the model_id of incoming events. It holds 0 until then.
     */
    private int modelId;

    public MainPageTodoNoticeView(Context context) {
        super(context);
        // Subscribes as soon as the view exists, so events can arrive before setUpView has stored
        // a model id.
        binder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus unbinds the bus so that no dynamic data is bound while the window is
        // unfocused. Regaining focus subscribes again.
        updateBinding(hasWindowFocus);
    }

    private void updateBinding(boolean visible) {
        if (visible) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Override
    protected void inflateAndInitView() {
        LayoutInflater.from(context).inflate(R.layout.view_main_page_todo_notice, this);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right_text);
        clickArea = findViewById(R.id.ll_click_area);
        titleView = findViewById(R.id.rl_title);
        rightView = findViewById(R.id.ll_right_text);
        container = findViewById(R.id.rl_todo_notice);
        // Hidden until bindNotice finds a non-null first item.
        container.setVisibility(GONE);
    }

    @Override
    public void setUpView(MainPageDataPageStructEntity entity) {
        super.setUpView(entity);
        if (entity == null) {
            return;
        }
        // Stored before binding so that later events can be matched to this block.
        modelId = entity.model_id;
        bindNotice(entity);
    }


    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        // Events for other blocks or null events are ignored.
        if (entity != null && entity.model_id == modelId) {
            bindNotice(entity);
        }
    }

    private void bindNotice(MainPageDataPageStructEntity entity) {
        // Only the first list item is used, and an empty list hides the whole notice. A null first
        // item leaves the view as it was.
        if (!ListUtil.isEmpty(entity.list_data)) {
            MainPageListDataEntity noticeEntity = entity.list_data.get(0);
            if (noticeEntity != null) {
                container.setVisibility(VISIBLE);
                // An empty left_img leaves any previously loaded image in place.
                if (!TextUtils.isEmpty(noticeEntity.left_img)) {
                    ImageLoadManager.loadImage(context, noticeEntity.left_img, leftImage);
                }

                // Title and right text each hide their own row when empty, so the notice can show
                // either one alone.
                if (!TextUtils.isEmpty(noticeEntity.title)) {
                    titleText.setText(noticeEntity.title);
                    titleView.setVisibility(VISIBLE);
                } else {
                    titleView.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(noticeEntity.right_text)) {
                    rightText.setText(noticeEntity.right_text);
                    rightView.setVisibility(VISIBLE);
                } else {
                    rightView.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(noticeEntity.target_url)) {
                    // The listener is cleared when target_url is empty.
                    clickArea.setOnClickListener(v -> MainPageTodoNoticeView.onNoticeClick(noticeEntity,v));

                } else {
                    clickArea.setOnClickListener(null);
                }
            }
        } else {
            container.setVisibility(GONE);
        }
    }

    /**
     * Static, so the listener holds only the notice entity. The stat is recorded before the jump.
     */
    private static void onNoticeClick(MainPageListDataEntity noticeEntity,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation(UPGRADE_PAGE, "function", "todo_notice");
        PluginWorkHelper.jump(noticeEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
