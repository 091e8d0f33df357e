/*
 * Displays one guide entry as a title, a description and an image in an inflated layout, and
 * reports each entry it shows to an optional SlideChangeListener. initView hides both the whole
 * view and the inner list container. setData stores the list, resets the index to 0 and shows the
 * first entry, which makes the container visible again.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.BottowWheelGuideEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class MainPageBottomSlideView extends FrameLayout {


    /**
     * After setData this holds the caller's list itself, not a copy, so later changes the caller
     * makes to that list are seen here.
     */
    private List<BottowWheelGuideEntity> entities = new ArrayList<>();
    /**
     * Stays -1 until setData runs, which resets it to 0 even for an empty list.
     */
    int currentIndex = -1;
    private TextView title;
    private TextView desc;
    private RoundCornerImageView image;

    private View listContainer;
    @Nullable
    private SlideChangeListener slideChangeListener;
    private int defaultState = 2;


    public MainPageBottomSlideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MainPageBottomSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainPageBottomSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainPageBottomSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 获取下一个有效的index
     */
    private int findNextValidIndex(int currentIndex) {
        // Steps forward circularly from the slot after the given index and returns the first entry
        // with a non-empty title or description, checking every slot once and the start itself
        // last. Example: with size 3 and index 2 it checks 0, 1, then 2, and from -1 it checks 0,
        // 1, 2. An empty list skips the loop, so there is no modulo by zero, and returns -1, as
        // does a list with no text anywhere.
        for (int i = 1; i <= entities.size(); i++) {
            int index = (currentIndex + i) % entities.size();
            if (!TextUtils.isEmpty(entities.get(index).title) || !TextUtils.isEmpty(entities.get(index).desc)) {
                return index;
            }
        }
        return -1;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_main_page_bottom_wheel_v3, this);
        image = (RoundCornerImageView) findViewById(R.id.iv_body);
        title = (TextView) findViewById(R.id.tv_title);
        desc = (TextView) findViewById(R.id.tv_desc);
        listContainer = findViewById(R.id.view_slide);
        // Both the container and the whole view start INVISIBLE, so they keep their layout space;
        // setData and showListWithAnim reveal only the container.
        listContainer.setVisibility(View.INVISIBLE);
        setVisibility(View.INVISIBLE);
    }

    private void showEntity(BottowWheelGuideEntity entity) {
        // The listener hears about the entry before any of the views are updated.
        if (slideChangeListener != null) {
            slideChangeListener.show(entity);
        }
        // An empty title or description leaves the previous entry's text in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(entity.title)) {
            title.setText(Html.fromHtml(entity.title));
        }
        if (!TextUtils.isEmpty(entity.desc)) {
            desc.setText(Html.fromHtml(entity.desc));
        }
        // The default picture goes in first, so the previous entry's picture is not kept if
        // loading the entry's own image does not replace it.
        image.setImageResource(R.drawable.pic_bottom_slide_view_default);
        ImageLoadManager.loadImage(getContext(), entity.image, image);
        showListWithAnim();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException while drawing children is logged, and the rest of that frame's
        // drawing is dropped instead of crashing the app.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBottomSlideView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageBottomSlideView");
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    public void setData(List<BottowWheelGuideEntity> entities) {
        // A null list throws at entities.size() below. An empty list makes the container visible
        // but shows no entry.
        this.entities = entities;
        listContainer.setVisibility(View.VISIBLE);
        currentIndex = 0;
        if (entities.size() > 0) {
            showEntity(entities.get(currentIndex));
        }
    }

    public void setSlideChangeListener(SlideChangeListener slideChangeListener) {
        this.slideChangeListener = slideChangeListener;
    }


    public void showListWithAnim() {
        listContainer.setVisibility(VISIBLE);
    }

    public interface SlideChangeListener {
        void show(BottowWheelGuideEntity entity);
    }

}
