/*
 * Shows a popup listing a customer's verified and unverified trading identities and their
 * verification images, loaded by customer id. The constructor inflates the layout, binds views and
 * calls makeData, which asks the API for card info. A usable cached response is drawn at once, and
 * the callback draws the response it receives, so updateUI can run twice; it clears or caps what
 * it adds. An error response or an exception while drawing in the callback invokes the close
 * listener, as does the close button, and that only has effect once setOnClosePressListener has
 * been called.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.adapter.AuthItemAdapter;
import com.cyrotec.app.mass.shop.adapter.PicListAdapter;
import com.cyrotec.app.mass.shop.api.UserInfoApi;
import com.cyrotec.app.mass.shop.api.UserInfoApi.UserCardInfoResponse;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;
import com.cyrotec.app.plugin.common.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserAuthInfoView extends PluginPopView implements View.OnClickListener {

    long customer_id;
    private ListView ehl_auth_info_unauth;
    private LinearLayout ll_auth_info_authed_list;
    private LinearLayout ehvp_auth_info_pic;
    private TextView tv_auth_info_other;
    private ViewGroup ll_auth_info_authed_root;
    private View hsv_user_card_auth_img;
    /**
     * Null until setOnClosePressListener is called; every close path checks it, so without a
     * listener, errors and the close button do nothing.
     */
    OnClosePressListener mOnClosePressListener;

    public interface OnClosePressListener {
        void onClosePressed();
    }

    public UserAuthInfoView(Context context, long customer_id) {
        super(context);
        this.customer_id = customer_id;
        init();
    }

    private void init() {
        getInflater().inflate(R.layout.view_user_auth_info, this);

        ll_auth_info_authed_root = (ViewGroup) findViewById(R.id.ll_auth_info_authed_root);
        tv_auth_info_other = (TextView) findViewById(R.id.tv_auth_info_other);
        ehl_auth_info_unauth = (ListView) findViewById(R.id.ehl_auth_info_unauth);
        ll_auth_info_authed_list = (LinearLayout) findViewById(R.id.ll_auth_info_authed_list);
        ehvp_auth_info_pic = (LinearLayout) findViewById(R.id.ehvp_auth_info_pic);

        findViewById(R.id.bt_auth_info_close).setOnClickListener(this);
        makeData();
    }

    private void makeData() {
        // fetchOverCache returns a value right away and also takes a callback; only a non-null,
        // non-error return value is drawn here, while errors in that value are left alone.
        IAPIResponse iAPIResponse = API.fetchOverCache(new UserInfoApi.UserCardInfoRequst(customer_id), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iapiResponse) {
                if (iapiResponse.isStatusError()) {
                    if (mOnClosePressListener != null)
                        mOnClosePressListener.onClosePressed();
                } else {
                    // Drawing failures in the callback are logged and treated like an error
                    // response, closing the popup.
                    try {
                        updateUI((UserCardInfoResponse) iapiResponse);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (mOnClosePressListener != null)
                            mOnClosePressListener.onClosePressed();
                    }
                }
            }
        });

        if (iAPIResponse != null && !iAPIResponse.isStatusError()) {
            updateUI((UserCardInfoResponse) iAPIResponse);
        }

    }

    final void updateUI(UserCardInfoResponse mUserInfo) {
        List<TradingUserTypeEntity> uAuthEntities = new ArrayList<TradingUserTypeEntity>();
        List<TradingUserTypeEntity> authEntities = new ArrayList<TradingUserTypeEntity>();
        Map<Integer, TradingUserTypeEntity> userTypeMap = TradingUserTypeManager.getUserTypeMap();
        List<String> titles = new ArrayList<String>();
        // The titles list is shared by both loops, so verified tags are taken first and any later
        // tag whose title is already present is skipped. Example: user_tag [1, 2] and
        // unauth_user_tag [2, 5], where 2 and 5 both map to title B: the verified list gets 1 and
        // 2, the unverified list stays empty. Every id must have an entry in the map, since its
        // title is read without a null check.
        if (mUserInfo.getUser_tag() != null) {
            for (int id : mUserInfo.getUser_tag()) {
                TradingUserTypeEntity t = userTypeMap.get(id);
                if (!titles.contains(t.title)) {
                    authEntities.add(t);
                    titles.add(t.title);
                }
            }
        }

        if (mUserInfo.getUnauth_user_tag() != null) {
            for (int id : mUserInfo.getUnauth_user_tag()) {
                TradingUserTypeEntity t = userTypeMap.get(id);
                if (!titles.contains(t.title)) {
                    // Sets the flag on the entity object the map returned, not on a copy made
                    // here.
                    t.isAuth = false;
                    uAuthEntities.add(t);
                    titles.add(t.title);
                }
            }
        }

        // With nothing unverified, only the heading text is hidden; the list keeps whatever
        // adapter it already had.
        if (uAuthEntities.size() == 0) {
            tv_auth_info_other.setVisibility(GONE);
        } else {
            AuthItemAdapter uauthAdapter = new AuthItemAdapter(uAuthEntities, getContext());
            ehl_auth_info_unauth.setAdapter(uauthAdapter);
        }

        if (authEntities.size() == 0) {
            // Caps the root at six children so a second call (cached then fresh data) does not
            // keep stacking placeholders; the placeholder is inserted directly before the verified
            // list.
            if (ll_auth_info_authed_root.getChildCount() < 6) {
                View noAuthView = AuthedListView.makeNotAuthView(getContext(), customer_id, getContext().getString(R.string.unauth_hint));
                // The viewer's own card gets a placeholder with no click action.
                if (isSelf(customer_id)) {
                    noAuthView.setOnClickListener(null);
                }
                ll_auth_info_authed_root.addView(noAuthView, ll_auth_info_authed_root.indexOfChild(ll_auth_info_authed_list));
            }
        } else {

            AuthItemAdapter adapter = new AuthItemAdapter(authEntities, getContext());
            // Rows are built through the adapter but added as plain children, so the layout is
            // cleared first to avoid duplicates on a repeat call.
            ll_auth_info_authed_list.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, ll_auth_info_authed_list);
                ll_auth_info_authed_list.addView(view);
            }
        }

        String[] imgs = mUserInfo.getAuth_img();
        // Both null and empty arrays hide the image strip; otherwise it is cleared and each item
        // is instantiated with the strip as its container.
        if (imgs != null && imgs.length > 0) {
            ehvp_auth_info_pic.setVisibility(VISIBLE);
            PicListAdapter adapter = new PicListAdapter(getContext(), imgs);
            ehvp_auth_info_pic.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.instantiateItem(ehvp_auth_info_pic, i);
            }
        } else {
            ehvp_auth_info_pic.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (mOnClosePressListener != null)
            mOnClosePressListener.onClosePressed();
    }

    public void setOnClosePressListener(OnClosePressListener mOnClosePressListener) {
        this.mOnClosePressListener = mOnClosePressListener;
    }

    private static boolean isSelf(long customer_id) {
        // Compares against the logged-in customer id held by UserInfoManager.
        return UserInfoManager.getInstance().getCustomerId() == customer_id;
    }

}
