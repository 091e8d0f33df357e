/*
 * Picks the fragment that hosts a Flutter page for a URL. The chat-detail URL gets a dedicated
 * chat fragment whose arguments are built here, and every other URL goes to
 * FlutterPageFragment.getInstance with the caller's params.
 */
package com.cyrotec.app.mass.flutter.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.mass.flutter.fragment.FlutterChatPageFragment;

import java.util.HashMap;
import java.util.Map;

public class FlutterPageFragmentFactory {

    public static FlutterPageFragment createFragment(String url, Map<String, Object> params) {
        if (Constants.CHAT_DETAIL_PAGE.equals(url)) {
            // For the chat page the params argument is ignored; the peer uid comes from the app's
            // config provider instead.
            return createChatFragment();
        }

        return FlutterPageFragment.getInstance(url, params);
    }

    @NonNull
    private static FlutterChatPageFragment createChatFragment() {
        FlutterChatPageFragment fragment = new FlutterChatPageFragment();
        fragment.setArguments(createChatArguments());
        return fragment;
    }

    @NonNull
    private static Bundle createChatArguments() {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.URL_KEY, Constants.CHAT_DETAIL_PAGE);
        HashMap<String, Object> param = new HashMap<>();
        param.put(Constants.PEER_UID_KEY, BaseYMTApp.getInstance().getConfigProvider().getPeerUid());
        // The params travel as a serializable HashMap under "url_param", next to the URL under
        // URL_KEY.
        bundle.putSerializable("url_param", param);
        return bundle;
    }

    public static class Constants {
        public static final String URL_KEY = "url";
        public static final String CHAT_DETAIL_PAGE = "fl_chat_detail";
        public static final String PEER_UID_KEY = "peer_uid";
    }
}
