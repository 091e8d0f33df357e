/*
 * Base fragment for a family of child pages that are created from argument bundles. The static
 * getBundle methods write a type, a url and an optional parameter under fixed keys, and initData
 * reads back only the parameter. Most other methods are empty or default hooks for subclasses,
 * alongside plain accessors for a comment input view, a media viewer and an operate-labels flag.
 */
package com.cyrotec.app.plugin.common.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.CheckBigImageVideoView;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "base", owner = "example_owner", pageName = "工具-生意圈基础子页面", pageSubtitle = "")
public class DynamicSuperFragmentV2 extends YmtPluginFragment {

    /**
     * Bundle keys shared by getBundle and initData; the url key is private, so only this class
     * writes it.
     */
    public static String TYPE = "fragment_type";
    public static String PARAMETER = "parameter";
    private static String URL = "url";
    @Nullable
    public String fragmentType;
    /**
     * 跳转参数
     */
    @Nullable
    public String parameter;
    /**
     * 跳转url
     */
    @Nullable
    public String url;
    @Nullable
    protected BCommentInputView bc_comment_input;
    @Nullable
    protected CheckBigImageVideoView cv_image_video;

    /**
     * Defaults to an empty string, not null.
     */
    public String right_jump = "";

    /**
     * Reads only PARAMETER; fragmentType and url are not filled in here. If the bundle came from
     * the two-argument getBundle, parameter ends up null.
     */
    public void initData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            parameter = bundle.getString(PARAMETER);
        }
    }

    @Nullable
    public BCommentInputView getBc_comment_input() {
        return bc_comment_input;
    }

    public void setBc_comment_input(BCommentInputView bc_comment_input) {
        this.bc_comment_input = bc_comment_input;
    }

    public void refreshListForRedDot(){

    }

    /**
     * Stores all three values, so initData can later recover the parameter.
     */
    public static Bundle getBundle(String fragmentType, String parameter, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, fragmentType);
        bundle.putString(URL, url);
        bundle.putString(PARAMETER, parameter);
        return bundle;
    }

    /**
     * Leaves PARAMETER out, so a fragment built from this bundle gets a null parameter in
     * initData.
     */
    public static Bundle getBundle(String fragmentType, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, fragmentType);
        bundle.putString(URL, url);
        return bundle;
    }

    public void initPublishButton() {
    }


    public void initBuyHotButton() {

    }

    /**
     * Defaults to true; subclasses can override it.
     */
    public boolean showPublish() {
        return true;
    }

    @Nullable
    public CheckBigImageVideoView getCv_image_video() {
        return cv_image_video;
    }

    public void setCv_image_video(CheckBigImageVideoView cv_image_video) {
        this.cv_image_video = cv_image_video;
    }

    public void setAdapterInit(boolean post){

    }

    public void autoPlayVideo() {

    }

    /**
     * 添加筛选条件的头布局view
     */
    public void addHeaderView(View headerView) {

    }

    /**
     * 移除头部View
     */
    public void removeHeaderView(View headerView) {

    }

    /**
     * Defaults to false until setShowOperateLabels is called.
     */
    private boolean showOperateLabels;

    /**
     * 筛选弹窗中的指标接口
     */
    public void scrollList(String feature) {
    }

    /**
     * 筛选转发数
     */
    public void addForwardCount(String sort) {
    }

    public boolean isShowOperateLabels() {
        return showOperateLabels;
    }

    public void setShowOperateLabels(boolean showOperateLabels) {
        this.showOperateLabels = showOperateLabels;
    }

    public void hideShieldFollowPop() {
    }
}
