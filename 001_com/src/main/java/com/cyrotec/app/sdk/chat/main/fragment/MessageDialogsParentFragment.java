/*
 * Abstract base fragment for the chat tab, tagged with page-statistics annotations. It supplies a
 * layout id of 0 and a null presenter, so subclasses must provide their own view and implement
 * refreshData and initData2 themselves.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.cyrotec.app.plugin.common.mvp.BaseFragment;
import com.cyrotec.app.sdk.chat.main.ymtinternal.contract.MessageDialogsContract;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;

/**
 * 聊一聊父类Fragment
 */
@PageInfo(business = "jishi", owner = "dev_owner", pageName = "首页-聊生意父类tab", pageSubtitle = "")
@PageID(value = "sub_chat")
@PageName("聊一聊|聊一聊父类")
public abstract class MessageDialogsParentFragment extends BaseFragment<MessageDialogsContract.View, MessageDialogsContract.Presenter> {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected MessageDialogsContract.Presenter createPresenter() {
        return null;
    }

    public abstract void refreshData();

    public abstract void initData2();
}
