/*
 * Hosts a buyer page and a seller page stacked in one container and shows one of them according to
 * the user's behaviour type: 2 means buyer, and any other value means seller. The container view
 * is inflated once in onCreate and reused by onCreateView. onResume creates and adds both children
 * when they are missing, then applies the stored type. changeBehavior(int) also stores a new type,
 * and becoming unhidden reapplies the stored type with slide animations. Every transaction uses
 * commitAllowingStateLoss, so it still commits after the state has been saved.
 */
package com.cyrotec.app.mass.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.util.LogUtil;

/**
 * 首页，按买家、卖家身份切换显示对应的子页面
 */
public class MainPageFragment extends BaseFragment {
    /**
     * 主容器View
     */
    private View containerView;


    /**
     * Last applied behaviour type: 2 is buyer, anything else is seller.
     */
    private int currentBehaviorType;

    private BuyerMainPageFragment buyerMainPageFragment;
    private SellerMainPageFragment sellerMainPageFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.wmx("MainPageFragment onCreateView");
        // Detaches the kept view from its old parent so it can be returned again.
        if (containerView.getParent() != null)
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout params are set by hand.
        containerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_mainpage, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));


    }

    /**
     * Reapplies the stored type with animation; it needs both child pages, which onResume creates.
     */
    public void changeBehavior() {
        this.currentBehaviorType = UserInfoManager.getInstance().getBehaviorType();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (currentBehaviorType == 2) {//买家身份
            LogUtil.w("devuser", "show buyer");
            // show() fires onHiddenChanged only on a fragment that was hidden, so a child that is
            // already visible is told by hand that it is showing.
            if (!buyerMainPageFragment.isHidden()) {
                buyerMainPageFragment.onHiddenChanged(false);
            }
            // The four animations are enter, exit, pop enter and pop exit.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                    .show(buyerMainPageFragment)
                    .hide(sellerMainPageFragment)
                    .commitAllowingStateLoss();
        } else {//卖家身份
            LogUtil.w("devuser", "show seller");
            // Unlike the buyer branch, the seller page is notified only while this fragment itself
            // is visible.
            if (isVisible() && !sellerMainPageFragment.isHidden()) {
                sellerMainPageFragment.onHiddenChanged(false);
            }
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                    .show(sellerMainPageFragment)
                    .hide(buyerMainPageFragment)
                    .commitAllowingStateLoss();

        }
    }

    /**
     * 切换卖家，买家身份
     *
     * @param mode
     */
    public void changeBehavior(int mode) {
        // Any failure is swallowed. Once setBehaviorType has run, the new mode is stored and the
        // next changeBehavior call still applies it.
        try {
            this.currentBehaviorType = mode;
            // Stored before switching, so that onHiddenChanged and the next onResume apply the
            // same mode.
            UserInfoManager.getInstance().setBehaviorType(mode);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (currentBehaviorType == 2) {//买家身份
                LogUtil.w("devuser", "show buyer");
                if (!buyerMainPageFragment.isHidden()) {
                    buyerMainPageFragment.onHiddenChanged(false);
                }
                // This switch has no custom animation.
                fragmentTransaction.show(buyerMainPageFragment)
                        .hide(sellerMainPageFragment)
                        .commitAllowingStateLoss();
            } else {//卖家身份
                LogUtil.w("devuser", "show seller");
                if (!sellerMainPageFragment.isHidden()) {
                    sellerMainPageFragment.onHiddenChanged(false);
                }
                fragmentTransaction.show(sellerMainPageFragment)
                        .hide(buyerMainPageFragment)
                        .commitAllowingStateLoss();
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.MainPageFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.wmx("MainPageFragment onResume");
        // Children are created on the first resume, or again whenever either reference is missing.
        if (sellerMainPageFragment == null || buyerMainPageFragment == null) {
            sellerMainPageFragment = new SellerMainPageFragment();
            buyerMainPageFragment = new BuyerMainPageFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // If the manager already holds a child tagged as the seller page, every existing child
            // is removed in the same transaction so the new pair is not added on top of old
            // copies.
            if (getChildFragmentManager().findFragmentByTag("sellerMainPageFragment") != null)
                if (getChildFragmentManager().getFragments() != null) {
                    for (Fragment fragment : getChildFragmentManager().getFragments()) {
                        fragmentTransaction.remove(fragment);
                    }
                }
            // Both pages share one container; the seller tag is what the check above looks for.
            fragmentTransaction.add(R.id.rl_main_page_fragment, sellerMainPageFragment, "sellerMainPageFragment").add(R.id.rl_main_page_fragment, buyerMainPageFragment, "buyerMainPageFragment").commitAllowingStateLoss();
        }
        // Reapplies the stored mode on every resume, which also shows the right child right after
        // creation.
        int currentBehaviorType = UserInfoManager.getInstance().getBehaviorType();
        changeBehavior(currentBehaviorType);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.wmx("MainPageFragment onHiddenChanged");
        // Becoming unhidden reapplies the stored mode, with animation.
        if (!hidden) {
            changeBehavior();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.wmx("MainPageFragment setUserVisibleHint");
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.wmx("MainPageFragment onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.wmx("MainPageFragment onDestroy");
    }

    public void onRefreshComplete() {

    }

    /**
     * Never consumes the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
