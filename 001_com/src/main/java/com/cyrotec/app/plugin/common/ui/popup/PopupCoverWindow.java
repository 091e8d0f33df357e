/*
 * Shows a full-screen popup that presents a sequence of cover layers one at a time, each either a
 * caller-supplied View or an ImageView built from a resource id or image URL. A CoverBuild holds
 * the list and a read cursor. show() places the window over the current activity's decor view and
 * calls showNextCover(), and every tap on the root layout calls showNextCover() again.
 * showNextCover() replaces the root's single child with the next cover, skips covers already
 * recorded as seen when onlyShowOnce is set, and calls dismiss() once the list runs out. dismiss()
 * reports the state change to PopupTaskManager and drops the build, so a window needs a new build
 * before it can show covers again.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.CoverEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * popup蒙层 全屏展示，可以添加图片蒙层，View 等。
 */
public class PopupCoverWindow extends PopupWindow {
    private static final String TAG = "PopupCoverWindow";
    /**
     * Content view of the window, cast from the inflated layout; it holds at most one cover child
     * at a time and receives the taps that advance the sequence.
     */
    private RelativeLayout rootView;
    /**
     * Type of the entity most recently taken from the build; it is set even for entries then
     * skipped as seen, and it is passed to the end listener on each tap.
     */
    private String coverType;

    /**
     * Cover list plus a forward-only cursor. Gravity and padding apply to every generated
     * ImageView cover, while onlyShowOnce and pageKey steer seen-tracking and task-state reporting
     * in showNextCover.
     */
    public static class CoverBuild {
        private List<CoverEntity> coverList;
        private int gravity;
        private int padding;//蒙层距离上、下 边距离
        /**
         * Index of the entry getNext returns next; it only grows, so a build cannot be rewound.
         */
        private int nextIndex;
        private boolean onlyShowOnce;//只展示一次
        private String pageKey;//页面标识

        public CoverBuild() {
            this.coverList = new ArrayList<>();
            this.gravity = Gravity.TOP;
            this.padding = 0;
            this.nextIndex = 0;
            this.onlyShowOnce = false;
        }

        /**
         * Stores the given list itself, not a copy, so later adds through the setters and the
         * clear in dismiss act on the caller's list.
         */
        public CoverBuild(List<CoverEntity> coverList) {
            this.coverList = coverList;
            this.gravity = Gravity.TOP;
            this.padding = 0;
            this.nextIndex = 0;
            this.onlyShowOnce = false;
        }

        public CoverBuild(List<CoverEntity> coverList, int gravity, int padding) {
            this.coverList = coverList;
            this.gravity = gravity;
            this.padding = padding;
            this.nextIndex = 0;
            this.onlyShowOnce = false;
        }

        public List<CoverEntity> getCoverList() {
            return coverList;
        }

        public int getGravity() {
            return gravity;
        }

        /**
         * Has no bounds check, so callers must test hasNext first. For a two-entry list the cursor
         * goes 0, 1, 2, and a third call throws IndexOutOfBoundsException.
         */
        public CoverEntity getNext() {
            return coverList.get(nextIndex++);
        }

        public int getPadding() {
            return padding;
        }

        /**
         * Null-safe size: a null list counts as 0 instead of throwing.
         */
        public int getSize() {
            return isEmpty() ? 0 : coverList.size();
        }

        /**
         * True while the cursor is below the list size; a null or empty list always gives false.
         */
        public boolean hasNext() {
            return !isEmpty() && coverList.size() > nextIndex;
        }

        public boolean isEmpty() {
            return coverList == null || coverList.isEmpty();
        }

        public boolean isOnlyShowOnce() {
            return onlyShowOnce;
        }

        /**
         * The add-style setters create a list on first use, so they also work after
         * setCoverList(null).
         */
        public CoverBuild setCoverEntity(CoverEntity coverEntity) {
            if (coverList == null) {
                coverList = new ArrayList<>();
            }
            coverList.add(coverEntity);
            return this;
        }

        public CoverBuild setCoverList(List< CoverEntity > coverList) {
            this.coverList = coverList;
            return this;
        }

        public CoverBuild setCoverView(int coverRes) {
            if (coverList == null) {
                coverList = new ArrayList<>();
            }
            coverList.add(new CoverEntity(coverRes));
            return this;
        }

        public CoverBuild setCoverView(View coverView) {
            if (coverList == null) {
                coverList = new ArrayList<>();
            }
            coverList.add(new CoverEntity(coverView));
            return this;
        }

        public CoverBuild setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CoverBuild setOnlyShowOnce(boolean onlyShowOnce) {
            this.onlyShowOnce = onlyShowOnce;
            return this;
        }

        public CoverBuild setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public CoverBuild setPageKey(String pageKey) {
            this.pageKey = pageKey;
            return this;
        }
    }

    public interface OnCoverShowEndListener {
        void onCoverShowEnd(boolean isAllCoverShown, String coverType);//isAllCoverShown == true 表示点击了蒙层展示下一张展示完毕
    }

    private CoverBuild build;//建造者
    private Context context;

    private OnCoverShowEndListener coverShowEndListener;

    public PopupCoverWindow(Context context) {
        // Width comes from DisplayUtil and height from the real display metrics, so the window
        // spans the full physical screen; it is created not focusable.
        super(LayoutInflater.from(context).inflate(2131494569, null), DisplayUtil.getScreenWidth(), PopupCoverWindow.getScreenHeight(), false);
        Log.d(TAG, "PopupCoverWindow is created.");
        // With clipping off, the window may extend beyond the screen bounds.
        setClippingEnabled(false);
        this.context = context;

        // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid out
        // against the whole screen. If the field is absent or inaccessible, the error is logged
        // and the window is still created.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");  //相当于获得了一个变量
            field.setAccessible(true);//使它可以访问
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/PopupCoverWindow");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/PopupCoverWindow");
            e.printStackTrace();
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // The inflated root must be a RelativeLayout, both for this cast and for the alignment
        // rules in createCoverView; its inflated children are removed so that only covers appear.
        rootView = (RelativeLayout) getContentView();
        rootView.removeAllViews();

        // A tap anywhere on the root advances to the next cover. The listener is told afterwards
        // with true, even when that tap ended the sequence and dismissed the window.
        rootView.setOnClickListener(new View.OnClickListener() {
            @DoubleCLick
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/PopupCoverWindow$2");
                showNextCover();
                if (coverShowEndListener != null) {
                    coverShowEndListener.onCoverShowEnd(true, coverType);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * An entity's own View is returned untouched, so gravity and padding apply only to generated
     * ImageViews.
     */
    private View createCoverView(CoverEntity coverEntity, int gravity, int padding) {

        if (coverEntity.mView != null){
            return coverEntity.mView;
        }

        ImageView coverView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Only Gravity.BOTTOM anchors to the bottom; TOP and every other value anchor to the top,
        // with padding as the margin on the anchored edge. Example: BOTTOM with padding 40 gives a
        // full-width image sitting 40 px above the bottom edge.
        if (gravity == Gravity.BOTTOM) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = padding;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = padding;
        }

        coverView.setLayoutParams(layoutParams);
        // The image source is chosen in order: a non-zero resource id, then mask_url. With
        // neither, the ImageView is still returned, just without an image.
        if (coverEntity.mId != 0) {
            coverView.setImageResource(coverEntity.mId);
        } else if (!TextUtils.isEmpty(coverEntity.mask_url)) {
            ImageLoadManager.loadImage(context, coverEntity.mask_url, coverView);
        } else {
            Log.d(TAG, "cover image is null");
        }
        // FIT_XY with adjusted bounds stretches the picture to the full width and lets the
        // wrap_content height follow it.
        coverView.setAdjustViewBounds(true);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        return coverView;
    }


    /**
     * Real metrics include the system bars in the height. This needs a current activity from
     * BaseYMTApp, and it runs inside the super call, before the instance exists.
     */
    private static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        BaseYMTApp.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void dismiss() {
        try {
            // Reports that no cover is showing, then empties and drops the build. Clearing the
            // list also empties a list the caller passed in.
            PopupTaskManager.getInstance().onStatChanged(false);
            if (build != null && build.coverList != null) {
                build.coverList.clear();
                build.coverList = null;
            }
            build = null;
            rootView.removeAllViews();
            // super.dismiss runs only when a context is set. Any exception during teardown is
            // logged and swallowed, so dismiss does not throw.
            if (context != null) {
                super.dismiss();
            }
        }
        catch (Exception e){
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/PopupCoverWindow");
        }
    }

    public PopupCoverWindow setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
        return this;
    }

    public PopupCoverWindow setBuild(CoverBuild build) {
        this.build = build;
        return this;
    }

    public PopupCoverWindow setOnCoverShowEndListener(OnCoverShowEndListener onCoverShowEndListener) {
        this.coverShowEndListener = onCoverShowEndListener;
        return this;
    }

    public void show() {
        try {
            // A second show while visible is ignored, so it cannot restart the sequence;
            // showAtLocation must come first so that showNextCover fills a window that is already
            // showing.
            if (isShowing()) return;
            showAtLocation(BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
            showNextCover();
        }
        catch (Exception e){
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/PopupCoverWindow");
        }
    }

    public void showNextCover() {
        // With onlyShowOnce, the cover still on screen is recorded as seen by saving false under
        // its view tag before moving on; that saved value is what the later getBool check uses to
        // skip it.
        if (rootView != null && build != null) {
            // 只展示一次时，记录当前已展示蒙层的 tag
            if (build.isOnlyShowOnce() && rootView.getChildAt(0) != null)
                YmtPluginPrefrences.getInstance().save(String.valueOf(rootView.getChildAt(0).getTag()), false);
            // Reaching the end, including an empty list, dismisses the window, and getSize is
            // logged as the total.
            if (build.isEmpty() || !build.hasNext()) {
                Log.d(TAG, "PopupCoverWindow 展示完毕，共 " + build.getSize());
                dismiss();
                return;
            }
            CoverEntity coverEntity = build.getNext();
            coverType = coverEntity.getType();
            // Entries whose tag is stored as false are skipped by recursing; each recursion
            // consumes one index, so it stops at the list end. Example: with tags a, b, c and b
            // already seen, a is shown, and one tap saves a and then shows c.
            if (build.isOnlyShowOnce() && !YmtPluginPrefrences.getInstance().getBool(coverEntity.tag, true)) {
                showNextCover();
                return;
            }
            View view = createCoverView(coverEntity, build.getGravity(), build.getPadding());
            // The tag is attached only in onlyShowOnce mode, so only those views are later
            // recorded as seen.
            if (build.isOnlyShowOnce() && !TextUtils.isEmpty(coverEntity.tag))
                view.setTag(coverEntity.tag);
            // Replacing all children keeps exactly one cover on screen.
            rootView.removeAllViews();
            rootView.addView(view);
            // Only builds whose pageKey PopupTaskManager recognises report the showing state,
            // whereas dismiss reports false for every build.
            if (PopupTaskManager.getInstance().isCoverPageKey(build.pageKey)) {
                PopupTaskManager.getInstance().onStatChanged(true);
            }
            return;
        }
        // Reached when no build is set, for example after dismiss has cleared it; the window is
        // dismissed again.
        Log.e(TAG, "PopupCoverWindow error,root_view or mBuild is null");
        dismiss();
    }

}
