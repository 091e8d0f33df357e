/*
 * Shows a row of hot-word labels, each opening its own action target when tapped, on a background
 * taken from the block entity. setUpView sets the page tag, background and data key, and seeds the
 * words from the entity's nodes. Later, "vs_dynamic_data_change" events from the RxEvents bus can
 * replace the words with the list stored under that data key. The bus subscription starts in the
 * constructor, is cancelled when the window stops being visible and is made again when it becomes
 * visible. renderHotWords rebuilds every label from hotWordNodes on each call.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VSHotWordView extends LinearLayout {

    @Nullable
    private UnBinder unBinder;
    /**
     * Words currently shown. setUpView or a non-empty list from the bus replaces the whole list;
     * lists are never merged.
     */
    private List<MainPageStructEntity> hotWordNodes = new ArrayList<>();
    private LinearLayout containerLayout;
    private LinearLayout moreContainer;
    @Nullable
    private String dataKey;
    String pageTag;

    public VSHotWordView(Context context) {
        this(context, null);
    }

    public VSHotWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSHotWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Receive(tag = "vs_dynamic_data_change", thread = 1)
    public void getDynamicData(HashMap<String, Object> map) {
        if (map != null) {
            try {
                Object obj = map.get(dataKey);
                if (obj != null) {
                    List<MainPageStructEntity> list = JsonHelper.parseList(JsonHelper.toJson3(obj), MainPageStructEntity[].class);
                    //只有当有数据时才更新，否则不做操作
                    if (list != null && list.size() > 0) {
                        hotWordNodes = list;
                        renderHotWords();
                    }
                }
            } catch (ClassCastException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSHotWordView");
                e.printStackTrace();
            }
        }
    }


    public void initView(Context context) {
        // Because binding happens here, the first visible-window callback finds unBinder already
        // set and does not bind a second time.
        unBinder = RxEvents.getInstance().binding(this);
        inflate(getContext(), R.layout.yw_item_vs_hot_word, this);
        containerLayout = (LinearLayout) findViewById(R.id.container);
        moreContainer = (LinearLayout) findViewById(R.id.ll_more);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        toggleBinding(visibility == View.VISIBLE);
    }

    private void renderHotWords() {
        try {
            // A missing container or an empty list leaves the existing labels as they are.
            if (hotWordNodes != null && hotWordNodes.size() > 0 && containerLayout != null) {
                containerLayout.setVisibility(View.VISIBLE);
                containerLayout.removeAllViews();
                for (final MainPageStructEntity item : hotWordNodes) {
                    TextView tv_hotWord = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.yw_item_vs_hot_word_item, containerLayout, false);
                    if (item.displayDesc != null && item.displayDesc.title != null) {
                        // Titles longer than five characters keep four plus an ellipsis, so
                        // "ABCDEFG" shows "ABCD...", while a five-character title shows whole. A
                        // null title leaves the layout's default text.
                        tv_hotWord.setText(item.displayDesc.title.length() > 5 ? item.displayDesc.title.substring(0, 4) + "..." : item.displayDesc.title);
                    }
                    tv_hotWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fast repeated taps are ignored before any tracking or navigation.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v))
                                return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/VSHotWordView$1");
                            // With no actionTarget the tap does nothing. The stat event also needs
                            // a non-null title and carries the page tag and that title.
                            if (item.actionTarget != null) {
                                if (null != item && null != item.displayDesc && null != item.displayDesc.title) {
                                    StatServiceUtil.trackEventWithParams("vs_page_" + pageTag, "function", "hot_word", "source", item.displayDesc.title);
                                }
                                PluginWorkHelper.jump(item.actionTarget);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    tv_hotWord.setVisibility(View.VISIBLE);
                    containerLayout.addView(tv_hotWord);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSHotWordView");
            e.printStackTrace();
        }
    }

    /**
     * Unbinding clears unBinder so the next visible callback binds afresh. A hidden view gets no
     * bus events.
     */
    private void toggleBinding(boolean isVisibility) {
        if (isVisibility) {
            if (unBinder == null)
                unBinder = RxEvents.getInstance().binding(this);
        } else {
            if (unBinder != null && !unBinder.isUnbind()) {
                unBinder.unbind();
                unBinder = null;
            }
        }
    }


    /**
     * Chooses the background by priority: a non-empty bgImage is loaded asynchronously, else a
     * non-empty bgColor is parsed, else white. A null entity changes nothing, and a colour string
     * that Color.parseColor rejects is only logged.
     */
    public void setTotalBackground(MainPageStructEntity supplyEntity) {
        try {
            if (supplyEntity != null) {
                if (supplyEntity.displayDesc != null && supplyEntity.displayDesc.bgImage != null && !TextUtils.isEmpty(supplyEntity.displayDesc.bgImage)) {
                    ImageLoadManager.loadDrawable(getContext(), supplyEntity.displayDesc.bgImage, this::setBackground);
                } else if (supplyEntity.displayDesc != null && supplyEntity.displayDesc.bgColor != null && !TextUtils.isEmpty(supplyEntity.displayDesc.bgColor)) {
                    setBackgroundColor(Color.parseColor(supplyEntity.displayDesc.bgColor));
                } else {
                    setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSHotWordView");
        }
    }

    public void setUpView(MainPageStructEntity entity, String pageTag) {
        // The tag is stored even when entity is null, for use in click tracking.
        this.pageTag = pageTag;
        if (entity == null)
            return;
        setTotalBackground(entity);
        if (entity.displayDesc != null && entity.displayDesc != null && entity.displayDesc.recommendBlock != null) {
            dataKey = entity.displayDesc.recommendBlock;
        }
        // Entity nodes only fill an empty list, so a later setUpView does not overwrite words
        // already received from the bus.
        if (hotWordNodes == null || (hotWordNodes != null && hotWordNodes.size() == 0)) {
            if (entity.nodes != null && entity.nodes.size() > 0) {
                hotWordNodes = entity.nodes;
            }
        }
        renderHotWords();
    }
}
