/*
 * Pages a list of notice entries as VideoViewPagerFragments, passing each page's URLs and login
 * flag in its arguments. instantiateItem and destroyItem collect adds and removes in one lazily
 * opened FragmentTransaction, and finishUpdate commits it synchronously. setPrimaryItem makes only
 * the current page visible. setNoticeList must be called before the pager asks for getCount, which
 * reads the list size directly.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeVideoSettingEntity;
import com.cyrotec.app.mass.ymt_main.fragment.VideoViewPagerFragment;

import java.util.List;

/**
 * 读取数据加载视频
 */
public class VerticalViewPagerAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;
    private List<NoticeVideoSettingEntity> noticeList;
    /**
     * Shared by instantiateItem, destroyItem and finishUpdate within one pager update, and null
     * between updates.
     */
    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimaryFragment = null;

    public VerticalViewPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * View id and index are joined with no separator, so id 12 and index 3 give
     * "android:switcher:123".
     */
    private String getFragmentTag(int viewId, int index){
        return "android:switcher:" + viewId + index;
    }

    public void setNoticeList(List<NoticeVideoSettingEntity> list){
        noticeList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // The fragment is removed, not kept, so a page that scrolls back in gets a new fragment.
        currentTransaction.detach((Fragment) object);
        currentTransaction.remove((Fragment) object);

    }

    @Override
    public void finishUpdate(ViewGroup container) {

        // The batch collected since the last update is committed here. The field is then
        // cleared, so the next update gets a new one from fragmentManager.beginTransaction().
        if (currentTransaction != null) {
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }

    }


    @Override
    public int getCount() {
        return noticeList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        VideoViewPagerFragment videoViewPagerFragment = new VideoViewPagerFragment();


        if(noticeList != null && noticeList.size() > 0){
            Bundle bundle = new Bundle();
            // A position past the end wraps around: with 4 entries, position 6 reads entry 2. With
            // a null or empty list, the fragment gets no arguments.
            if (position >= noticeList.size()) {
                bundle.putString("URL", noticeList.get(position % noticeList.size()).url);
                bundle.putString("PREURL", noticeList.get(position % noticeList.size()).prePicUrl);
                bundle.putString("BTNTARGETURL", noticeList.get(position % noticeList.size()).clickUrl);
                bundle.putInt("ISLOGIN", noticeList.get(position % noticeList.size()).needLogin);
            }else{
                bundle.putString("URL", noticeList.get(position).url);
                bundle.putString("PREURL", noticeList.get(position).prePicUrl);
                bundle.putString("BTNTARGETURL", noticeList.get(position).clickUrl);
                bundle.putInt("ISLOGIN", noticeList.get(position).needLogin);
            }
           videoViewPagerFragment.setArguments(bundle);
        }

        currentTransaction.add(container.getId(), videoViewPagerFragment ,getFragmentTag(container.getId(),position));
        // Each new page starts hidden, and setPrimaryItem later switches on the current one.
        videoViewPagerFragment.setUserVisibleHint(false);

        return videoViewPagerFragment;
    }



    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return ((Fragment)o).getView() == view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        Fragment fragment = ((Fragment) object);
        // The switch happens only when the primary page changes: the old fragment's menu and
        // visibility hint are turned off before the new one's are turned on.
        if (fragment != currentPrimaryFragment) {
            if (currentPrimaryFragment != null) {
                currentPrimaryFragment.setMenuVisibility(false);
                currentPrimaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryFragment = fragment;
        }

    }
}
