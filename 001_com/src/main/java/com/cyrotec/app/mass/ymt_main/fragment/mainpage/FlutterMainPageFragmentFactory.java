package com.cyrotec.app.mass.ymt_main.fragment.mainpage;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrotec.app.mass.ymt_main.fragment.NewMainPageFlutterFragment;
import com.cyrotec.app.stat.pageevent.PageEventFragment;

/**
 * Builds the Flutter main page fragment, with its page name stored in the arguments under urlKey.
 */
public class FlutterMainPageFragmentFactory {

    public static final String urlKey = "url";

    //正在创建中
    public static boolean creating;
    // Set once a Flutter main page has been built in this process.
    private static boolean built;

    @NonNull
    private static Bundle createArguments() {
        Bundle bundle = new Bundle();
        bundle.putString(urlKey, "flutter_buyer_main_page");

        // set creating as true
        creating = true;

        return bundle;
    }

    public static PageEventFragment createFragment() {

        return buildFragment();
    }

    @NonNull
    private static NewMainPageFlutterFragment buildFragment() {
        NewMainPageFlutterFragment fragment = new NewMainPageFlutterFragment();

        fragment.setArguments(createArguments());
        // Reset right after the arguments are attached, so creating reads true only while
        // buildFragment is running on this thread.
        creating = false;
        built = true;

        return fragment;
    }

    /**
     * 是否正在创建Flutter页面；true->正在创建；false->否
     * @return 返回是否正在创建Flutter页面
     */
    public static boolean isCreating() {
        return creating;
    }

    /**
     * Whether the main page is the Flutter one, that is, one has been built in this process.
     */
    public static boolean isFlutterMainPage() {
        return built;
    }
}
