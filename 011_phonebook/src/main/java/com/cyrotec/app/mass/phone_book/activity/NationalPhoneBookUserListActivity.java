/*
 * Shows a page with a title bar, a search action and a list fragment built from an optional query
 * and filter set carried in the launch intent. onCreate, makeData and onNewIntent each build an
 * AspectJ join point from a static part prepared once in the static block. Each then wraps its
 * real body in a closure and hands it to EventHandler's page-event advice, so the body runs when
 * that advice proceeds. onNewIntent replaces the stored intent before calling makeData, so a new
 * query or filter set rebinds the title and swaps in a fresh fragment.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.phone_book.PhoneBookActivity;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.TitleSetterInterface;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserListFiltersEntity;
import com.cyrotec.app.mass.phone_book.fragment.NationalPhoneBookUserListFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("全国客户|全国客户界面")
@PageID("page_nation_customer_list")
public class NationalPhoneBookUserListActivity extends PhoneBookActivity implements TitleSetterInterface{

    /**
     * Static join-point descriptions for the three intercepted methods, filled once by
     * initPointcuts when the class loads and shared by every call and instance.
     */
    private static JoinPoint.StaticPart onCreatePointcut = null;
    private static JoinPoint.StaticPart makeDataPointcut = null;
    private static JoinPoint.StaticPart onNewIntentPointcut = null;

    static {
        initPointcuts();
    }

    /**
     * Describes each method by modifier code, name, declaring type, parameter types and names,
     * exceptions and return type; it must run in the static block before any intercepted method
     * calls makeJP, which reads these fields.
     */
    private static void initPointcuts() {
        Factory factory = new Factory("NationalPhoneBookUserListActivity.java", NationalPhoneBookUserListActivity.class);
        onCreatePointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.phone_book.activity.NationalPhoneBookUserListActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 29);
        makeDataPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "makeData",
                "com.cyrotec.app.mass.phone_book.activity.NationalPhoneBookUserListActivity", "", "", "", "void"), 46);
        onNewIntentPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onNewIntent",
                "com.cyrotec.app.mass.phone_book.activity.NationalPhoneBookUserListActivity", "android.content.Intent",
                "intent", "", "void"), 74);
    }

    // Runs the title and search setup inside the page-event aspect.
    protected void makeData() {
        // The join point records this activity as both this and target; the args order must match
        // the casts in BindTitleClosure.run.
        JoinPoint point = Factory.makeJP(makeDataPointcut, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, point};
        handler.onPageEvent(new BindTitleClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void setActivityTitleText(String titleText) {
        // Lets TitleSetterInterface callers set the title through the inherited setTitleText.
        setTitleText(titleText);
    }

    // Runs onCreateBody inside the page-event aspect.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Bundle goes both into the join point, so the advice can read it as an argument, and
        // into the closure state, from which onCreateBody receives it.
        JoinPoint point = Factory.makeJP(onCreatePointcut, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, savedInstanceState, point};
        handler.onPageEvent(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void onCreateBody(NationalPhoneBookUserListActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // A static body has no super of its own, so the parent onCreate is reached through
        // callSuperOnCreate.
        activity.callSuperOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_national_phone_book_user_list);
        //4.4以上透明状态栏
        if (Build.VERSION.SDK_INT>=19){
            // On API 19 and above the status and navigation bars become translucent, so the title
            // bar's top padding grows by the status bar height to stay clear of it; for example a
            // top padding of 20 with a status bar of 24 becomes 44, and the other paddings are
            // kept.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int statusBarHeight=activity.getStatusBarHeight();
            activity.getTitleBar().setPadding(activity.getTitleBar().getPaddingLeft(),statusBarHeight+activity.getTitleBar().getPaddingTop(),activity.getTitleBar().getPaddingRight(),activity.getTitleBar().getPaddingBottom());
        }

    }


    /**
     * Reads the query and filters extras from the current intent; a non-empty query becomes the
     * title and sets fromNationalSearch, while a null or empty query falls back to the fixed
     * default title. For example query "abc" sets the title "abc" and gives SearchClickListener
     * true. Filters are null when the extra is absent, and both values go to showFragment as read.
     */
    static final void bindTitleAndSearch(NationalPhoneBookUserListActivity activity, JoinPoint point) {
        String query=activity.getIntent().getStringExtra("query");
        PhoneBookUserListFiltersEntity filters= (PhoneBookUserListFiltersEntity) activity.getIntent().getSerializableExtra("filters");
        boolean fromNationalSearch = !TextUtils.isEmpty(query);
        if (fromNationalSearch) {
            String titleText = query;
            activity.setTitleText(titleText);
        }else{
            activity.setTitleText("全国客户");
        }
        activity.getTitleBar().setActionImage(R.drawable.icon_search);
        activity.getTitleBar().getActionButton().setOnClickListener(new SearchClickListener(activity, fromNationalSearch));
        activity.showFragment(query,filters);
    }

    private void showFragment(String query,PhoneBookUserListFiltersEntity filters) {
        // replace removes whatever fragment is already in the container, so a rebind after a new
        // intent leaves one list fragment. commitAllowingStateLoss lets the commit proceed even
        // after state has been saved, but that change can then be lost if the activity is
        // restored.
        NationalPhoneBookUserListFragment fragment = NationalPhoneBookUserListFragment.newInstance(query, filters);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_phone_book_content, fragment)
                .commitAllowingStateLoss();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    static final void onNewIntentBody(NationalPhoneBookUserListActivity activity, Intent intent, JoinPoint point) {
        // setIntent must come before makeData, because bindTitleAndSearch reads its extras from
        // getIntent; without it the page would rebind from the intent that first started it.
        activity.callSuperOnNewIntent(intent);
        activity.setIntent(intent);
        activity.makeData();
    }

    // Runs onNewIntentBody inside the page-event aspect.
    @Override
    protected void onNewIntent(Intent intent) {
        // Same wrapping as onCreate, with the new Intent as both the join-point argument and the
        // second closure slot.
        JoinPoint point = Factory.makeJP(onNewIntentPointcut, this, this, intent);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, intent, point};
        handler.onPageEvent(new OnNewIntentClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * A null query or null filters is stored as a null extra and reads back as null, which
     * bindTitleAndSearch treats as the default title and no filters.
     */
    public static Intent getIntent2Me(String query, PhoneBookUserListFiltersEntity filters) {
        Intent intent = newIntent(NationalPhoneBookUserListActivity.class);
        intent.putExtra("query",query);
        intent.putExtra("filters",filters);
        return intent;
    }

    /**
     * Forwards to the parent onCreate, bypassing this class's own onCreate and its aspect
     * wrapping, which would otherwise recurse.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same role as callSuperOnCreate for onNewIntent, so onNewIntentBody reaches the parent
     * without re-entering the advice.
     */
    private void callSuperOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
