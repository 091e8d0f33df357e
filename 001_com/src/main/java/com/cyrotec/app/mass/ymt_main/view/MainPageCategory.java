/*
 * A horizontal row of category tabs on the main page, built from a page entity's list_data, with a
 * content area below that hosts one MainSupplyFragment. Choosing a tab with a nonzero id shows the
 * area and adds the fragment or switches its category; id 0 hides the area and posts
 * "banner_invisible" with "visible". setUpView must supply the FragmentManager and data before any
 * fragment can be added; it also records modelId, and later "dynamic_data" events apply only when
 * their model_id matches. A separate button opens a category page.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.fragment.MainSupplyFragment;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

@NBSInstrumented
public class MainPageCategory extends LinearLayout implements View.OnClickListener {
    public static final String SECTION_NAME = "main_page_category_section";

    /**
     * Pixel height subtracted from the parent's height when sizing contentContainer: a 1600 px
     * parent and an offset of 80 give a 1520 px area.
     */
    int topOffset = 0;
    /**
     * 0 means the parent has not been measured yet; onAttachedToWindow retries tab building and
     * sizing while it stays 0.
     */
    int parentHeight = 0;

    HorizontalScrollView tabScrollView;
    private RadioGroup tabGroup;
    private RelativeLayout contentContainer;
    private TextView categoryButton;

    /**
     * Compared with String.valueOf(entity.model_id); while still null, equals fails and every
     * dynamic_data event is ignored.
     */
    @Nullable
    private String modelId;//用来记录当前view刷新的时候是否应该接收

    /**
     * One fragment reused across categories through switchCategory; it is recreated only when the
     * manager no longer holds it.
     */
    @Nullable
    private MainSupplyFragment supplyFragment; // 供应Fragment
    /**
     * Set to the supply fragment once shown and never cleared, so after hiding it still points to
     * the last fragment shown.
     */
    @Nullable
    private MainSupplyFragment currentFragment; // 当前Fragment

    @Nullable
    private FragmentManager fragmentManager; // Fragment管理器

    @Nullable
    private MainPageDataPageStructEntity pageData;
    private Context context;

    @Nullable
    UnBinder eventBinder;

    public MainPageCategory(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Hides rather than removes the fragment, so it stays in the manager and can be shown again;
     * commitAllowingStateLoss lets this run after state has been saved.
     */
    private void removeCurrentFragment() {
        if (null != currentFragment && null != fragmentManager) {
            fragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
            currentFragment.setUserVisibleHint(false);
        }
    }

    public MainPageCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Binds to the bus first; onWindowVisibilityChanged checks eventBinder for null, so it does
     * not bind a second time.
     */
    private void initView(Context context) {
        eventBinder = RxEvents.getInstance().binding(this);
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        topOffset = getResources().getDimensionPixelSize(R.dimen.px_72);
        View rootView = inflater.inflate(R.layout.view_mainpage_category, this);
        contentContainer = (RelativeLayout) rootView.findViewById(R.id.content_container);
        tabScrollView = (HorizontalScrollView) rootView.findViewById(R.id.tab_scrollview);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.tab_group);
        categoryButton = (TextView) rootView.findViewById(R.id.category_button);
        contentContainer = (RelativeLayout) rootView.findViewById(R.id.content_container);


        // Walks every child: the checked button gets the active text style and the others the
        // normal one, so only one tab looks selected.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String categoryTitleStr = "";
                int categoryIdInt = 0;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View radioButton = group.getChildAt(i);
                    if (radioButton instanceof RadioButton) {
                        if (radioButton.getId() == checkedId) {
                            RadioButton radioButton1 = (RadioButton) radioButton;
                            radioButton1.setTextAppearance(getContext(), R.style.MainPageCategoryTitleActiveTextAppearance);
                            // Centres the checked tab on screen: left 900, width 200 and screen
                            // width 1080 give 900 - 540 + 100 = 460.
                            tabScrollView.scrollTo(radioButton.getLeft() - DisplayUtil.getScreenWidth() / 2 + radioButton.getWidth() / 2, 0);
                            try {
                                // A tag that is not a number is logged and leaves the id at 0,
                                // which then hides the content area like the default tab.
                                categoryIdInt = Integer.valueOf(radioButton.getTag().toString().trim());
                            } catch (NumberFormatException e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategory$1");
                                e.printStackTrace();
                            }
                            categoryTitleStr = radioButton1.getText().toString();
                        } else {
                            RadioButton radioButton1 = (RadioButton) radioButton;
                            radioButton1.setTextAppearance(getContext(), R.style.MainPageCategoryTitleTextAppearance);
                        }
                    }
                }
                // Only named tabs with a nonzero id are tracked, but onCategorySelected runs for
                // every change.
                if(!TextUtils.isEmpty(categoryTitleStr)  && categoryIdInt != 0) {
                    StatServiceUtil.trackEventWithValidation(SECTION_NAME, "function", categoryTitleStr);
                }
                onCategorySelected(categoryIdInt);
            }
        });
        categoryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this listener hashCode() belongs to the listener, so its double-click
                // guard is separate from the one in onClick.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageCategory$2");
                StatServiceUtil.trackEventWithValidation(SECTION_NAME, "function", "分类");
                PluginWorkHelper.goWeex("common_category");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Three cases: first use creates the fragment and adds it under its id as tag; if the manager
     * no longer lists it, it is recreated and added; otherwise the existing one switches category
     * and is shown. The banner event is posted afterwards in every case.
     */
    private void showCategoryFragment(int id) {
        contentContainer.setVisibility(VISIBLE);
        if (null == supplyFragment) {
            supplyFragment = MainSupplyFragment.newInstance(id, "");
            if (null != fragmentManager && null != supplyFragment) {
                fragmentManager.beginTransaction().add(R.id.content_container, supplyFragment, id + "").commitAllowingStateLoss();
            }
        } else if (null != fragmentManager && fragmentManager.getFragments().indexOf(supplyFragment) == -1) {
            // fragment 已不在 FragmentManager 中，重新创建
            supplyFragment = MainSupplyFragment.newInstance(id, "");
            if (null != fragmentManager) {
                fragmentManager.beginTransaction().add(R.id.content_container, supplyFragment, id + "").commitAllowingStateLoss();
            }
        } else {
            supplyFragment.switchCategory(id);
            if (null != fragmentManager) {
                fragmentManager.beginTransaction().show(supplyFragment).commitAllowingStateLoss();
            }
        }
        currentFragment = supplyFragment;
        RxEvents.getInstance().post("banner_invisible", "invisible");
    }


    /**
     * These touch overrides only call the LinearLayout versions.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hiding the area returns to the main page, which isMainPage detects, and tells the banner to
     * show again.
     */
    private void hideCategory() {
        contentContainer.setVisibility(GONE);
        RxEvents.getInstance().post("banner_invisible", "visible");
    }


    /**
     * The current fragment is hidden first, so switching categories or returning to id 0 never
     * leaves the old one visible.
     */
    private void onCategorySelected(int id) {
        removeCurrentFragment();
        if (id == 0) {
            hideCategory();
        } else {
            showCategoryFragment(id);
        }
    }


    /**
     * Rebuilds all tabs; with no page data the group is just cleared. Each non-null entry gets a
     * button tagged with its id; the entry with id 0 gets the fixed id and active style, and the
     * others use their list index as view id, so skipped null entries leave gaps.
     */
    private void buildTabs() {
        tabGroup.removeAllViews();
       if (null != pageData) {
           if (ListUtil.isEmpty(pageData.list_data)) {
               // An empty list_data still gives one untitled tab with tag 0 and the fixed id,
               // checked, standing for the default view.
               RadioButton title = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.layout_mainpage_category_title_single, tabGroup, false);
               title.setTag(0);
               title.setId(R.id.main_category_title_new);
               title.setTextAppearance(getContext(), R.style.MainPageCategoryTitleTextAppearance);
               tabGroup.addView(title);
               title.setChecked(true);
               return;
           }

           ArrayList<MainPageListDataEntity> data = pageData.list_data;
           if (null != data) {
            for (int i = 0; i < data.size(); i++) {
                MainPageListDataEntity category = data.get(i);
                if(null == category) continue;
                RadioButton title = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.layout_mainpage_category_title_single, tabGroup, false);
                title.setTag(category.id);
                title.setText(category.title);
                title.setTextAppearance(getContext(), R.style.MainPageCategoryTitleTextAppearance);
                if (category.id == 0) {
                    title.setId(R.id.main_category_title_new);
                    title.setTextAppearance(getContext(), R.style.MainPageCategoryTitleActiveTextAppearance);
                    title.setChecked(true);
                } else {
                    title.setId(i);
                }
                tabGroup.addView(title);
            }
        }
           // Selects the tab with the fixed id, the one built from an entry with id 0.
           tabGroup.check(R.id.main_category_title_new);
       }
    }


    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        // Applied only for this view's model and once a FragmentManager exists; the stored manager
        // is reused.
        if (null != entity && String.valueOf(entity.model_id).equals(modelId)) {
            if (null != fragmentManager) {
                setUpView(fragmentManager, entity);
            }
        }
    }


    /**
     * GONE and INVISIBLE both count as the main page.
     */
    public boolean isMainPage() {
        return contentContainer.getVisibility() != VISIBLE;
    }

    /**
     * Returns true when no fragment has ever been shown; otherwise asks the last shown fragment.
     */
    public boolean isScrollFirst() {
        if (null != currentFragment) {
            return currentFragment.isAtTop();
        } else {
            return true;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        detachFragment();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // The parent must be a ViewGroup. If the parent's height is still 0, nothing is sized and
        // the next attach tries again.
        if (parentHeight == 0) {
            buildTabs();
            parentHeight = ((ViewGroup) getParent()).getHeight();
            if (parentHeight > 0) {
                contentContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, parentHeight - topOffset));
            }
        }
        // Every attach hides the content area without changing the checked tab or posting the
        // banner event.
        contentContainer.setVisibility(GONE);
        super.onAttachedToWindow();
    }

    public void detachFragment() {
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Binds when the window becomes visible and unbinds otherwise, so dynamic data sent while
        // the window is hidden is not received.
        if (visibility == View.VISIBLE) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * modelId is updated only for non-null data, but null data is still stored and leaves the tab
     * row empty. Tabs are rebuilt only on the main page, so an open category is not torn down; the
     * new data waits in pageData for the next build.
     */
    public void setUpView(FragmentManager fragmentManager, MainPageDataPageStructEntity data) {
        if (null != data) {
            modelId = String.valueOf(data.model_id);
        }
        this.fragmentManager = fragmentManager;
        this.pageData = data;
        if (isMainPage()) {
            buildTabs();
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageCategory");
        NBSActionInstrumentation.onClickEventExit();
    }


}
