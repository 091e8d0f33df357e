package com.cyrotec.app.mass.weex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrotec.app.mass.weex.WXBaseActivity;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;

/**
 * The screen of one weex page: it shows a {@link WeexFragment} for the intent's page_name, handing
 * the fragment every extra of the intent as its arguments. Pages reach it through the "weex"
 * routes ("weex?page_name=…").
 */
public class WXPageActivity extends WXBaseActivity {
    private static final String FRAGMENT_TAG = "weex_page";
    private WeexFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);

        fragment = (WeexFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new WeexFragment();
            Bundle args = getIntent() != null && getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putBoolean("isStandAlonePage", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, FRAGMENT_TAG).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The page handles back itself once it has rendered; otherwise the screen closes.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public WeexFragment getFragment() {
        return fragment;
    }

    /** The page_name the screen was opened with. */
    public String getWeexPageName() {
        return getIntent() == null ? "" : TextUtils.isEmpty(getIntent().getStringExtra("page_name")) ? "" : getIntent().getStringExtra("page_name");
    }

    /** The page's id as the page's own statistics name it. */
    public String getStatPageId() {
        return fragment == null ? "" : fragment.getPageId();
    }

    @Override
    public String getStatPageName() {
        return fragment == null ? "" : fragment.getPageName();
    }

    @Override
    public long getWeexVersion() {
        return fragment == null ? 0L : fragment.getWeexVersion();
    }

    @Override
    public String getBusiness() {
        return fragment == null ? super.getBusiness() : fragment.getBusiness();
    }
}
