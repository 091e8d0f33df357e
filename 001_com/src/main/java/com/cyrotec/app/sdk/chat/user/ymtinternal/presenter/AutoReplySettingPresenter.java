/*
 * Presenter for the auto-reply settings screen. It loads reply items from the server, lets the
 * view reshape them through the repository, and submits them after checks. Submitting runs in this
 * order: validateItems, a confirmation dialog, conversion to save beans, a right request, an
 * optional balance request, and then saveAutoReply. Every request goes through API.fetchInPage
 * tagged with the page from getStagPage, and each callback checks mView for null before touching
 * the view. The status passed to showReplyItems is the server's status after loading, 1 after a
 * local edit and 2 after a successful save.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.AutoReplyApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplySaveBean;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.AutoReplySettingContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.repository.AutoReplyRepository;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

import org.apache.http.Header;

public class AutoReplySettingPresenter extends BasePresenter<AutoReplySettingContract.View> implements AutoReplySettingContract.Presenter {
    /**
     * Converts between server results, view items and save beans; one instance is shared by this
     * presenter and all of its callbacks.
     */
    AutoReplyRepository repository = new AutoReplyRepository();

    @Override
    public void loadReplyItems() {
        if (mView != null) {
            mView.showLoading();
        }
        // The loading indicator shown above is hidden in both completedResponse and
        // failedResponse, so it clears whatever the outcome.
        API.fetchInPage(new AutoReplyApi.AutoReplyInfoRequest(), new APICallback<AutoReplyApi.AutoReplyInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, AutoReplyApi.AutoReplyInfoResponse response) {
                // Only a non-error response carrying a result is converted; an empty conversion
                // leaves the view's lists untouched.
                if (response != null && !response.isStatusError() && response.result != null) {
                    List<AutoReplyItem> auditItems = repository.convertStatusInfo(response.result);

                    if (auditItems != null && !auditItems.isEmpty()) {
                        if (mView != null) {
                            mView.showSavedItems(auditItems);
                            // The same converted list becomes both the saved baseline and the
                            // editable list, shown with the status nested inside the result.
                            mView.showReplyItems(auditItems, response.result.getStatus().getStatus());
                        }
                    }
                }
                // Runs even when nothing was shown, so a valid but empty result still ends the
                // loading state.
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void failedResponse(int statusCode, String response, Header[] headers) {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        }, getStagPage());
    }

    @Override
    public void updateReplyItems(List<AutoReplyItem> items, int status) {
        // The status argument only goes to the repository; the view always receives status 1 for
        // the converted items.
        List<AutoReplyItem> idleItems = repository.convertToIdleItems(items, status);
        if (mView != null && idleItems != null && !idleItems.isEmpty()) {
            mView.showReplyItems(idleItems, 1);
        }
    }

    @Override
    public void deleteReplyItems(List<AutoReplyItem> items) {
        if (items != null) {
            // The repository's boolean result picks the view state. hideLoading2 is called first,
            // so showLoading2 always replaces the previous state.
            boolean hasQuestionItem = repository.addQuestionItem(items);

            if (mView != null) {
                mView.hideLoading2();
                if (hasQuestionItem) {
                    mView.showLoading2();
                } else {
                    // The count shown is one less than the list size: for 5 items the view gets 4.
                    int total = items.size() - 1;
                    mView.showTotalCount(total);
                }
            }
        }
    }

    @Override
    public void moveReplyItems(List<AutoReplyItem> items, int toIndex) {
        if (items != null) {
            // The repository result is ignored; the view only has its secondary loading state
            // cleared.
            repository.removeQuestionItem(items, toIndex);

            if (mView != null) {
                mView.hideLoading2();
            }
        }
    }

    @Override
    public void enableReplyItems(final List<AutoReplyItem> items) {
        // A failed check has already shown a toast, so the method returns without opening the
        // dialog.
        if (!validateItems(items)) {
            return;
        }

        // The dialog opens on the app's current activity. Its confirm button runs the submit flow
        // and its back button only records the click.
        YMTDialogUtil.showDialog_206(
                BaseYMTApp.getInstance().getCurrentActivity(),
                "请勿填写 联系方式/违禁词 等信息，否则将会被审核驳回！",
                "",
                "确认提交",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guard is keyed on this listener's hashCode. It returns before
                        // onClickEventEnter, so no matching exit call is needed.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/AutoReplySettingPresenter$2");

                        if (mView != null) {
                            mView.showLoading();
                        }

                        // Items are converted only after confirmation. On an empty result the
                        // loading state and the instrumentation exit are both closed before
                        // returning, keeping enter and exit paired.
                        final List<AutoReplySaveBean> saveBeans = repository.convertToSaveBeans(items);
                        if (saveBeans == null || saveBeans.isEmpty()) {
                            if (mView != null) {
                                mView.hideLoading();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        // Save directly when the right is held, otherwise check the balance before saving
                        API.fetchInPage(new AutoReplyApi.getWangPuRightRequest(), new APICallback<AutoReplyApi.getWangPuRightResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest req, AutoReplyApi.getWangPuRightResponse response) {
                                // Neither request in this chain overrides failedResponse. If
                                // hasRight is false and targetUrl is empty, no save or jump
                                // follows.
                                if (response != null && !response.isStatusError() && response.data != null) {
                                    if (response.data.hasRight) {
                                        saveAutoReply(saveBeans, items);
                                    } else if (!TextUtils.isEmpty(response.data.targetUrl)) {
                                        // Captured so the balance callback can open the same page
                                        // when the right is not active.
                                        final String targetUrl = response.data.targetUrl;
                                        API.fetchInPage(new AutoReplyApi.getBalanceRequest(), new APICallback<AutoReplyApi.getBalanceResponse>() {
                                            @Override
                                            public void completedResponse(IAPIRequest req, AutoReplyApi.getBalanceResponse response) {
                                                if (response != null && !response.isStatusError() && response.data != null) {
                                                    // An active rights status saves as if the right were
                                                    // held; otherwise the user is sent to the target
                                                    // page instead of saving.
                                                    if (response.data.rightsStatus) {
                                                        saveAutoReply(saveBeans, items);
                                                    } else {
                                                        PluginWorkHelper.jump(targetUrl);
                                                    }
                                                }
                                            }
                                        }, getStagPage());

                                    }
                                }
                            }
                        }, getStagPage());

                        // Runs as soon as the right request is issued, before its response
                        // arrives.
                        NBSActionInstrumentation.onClickEventExit();
                    }
                },
                "返回",
                new OnClickListener() {
                    // The back button only runs the double-click guard and logs the click; the
                    // dialog's own handling decides what happens next.
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/AutoReplySettingPresenter$3");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        );
    }

    /**
     * Reached from both the has-right branch and the balance branch. On a non-error response the
     * submitted items are converted to their audit form and shown with status 2.
     */
    final void saveAutoReply(final List<AutoReplySaveBean> saveBeans, final List<AutoReplyItem> items) {
        API.fetchInPage(new AutoReplyApi.AutoReplySaveRequest(saveBeans), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, YmtResponse response) {
                if (response != null && !response.isStatusError()) {
                    List<AutoReplyItem> auditItems = repository.convertToAuditItems(items);

                    if (auditItems != null && !auditItems.isEmpty()) {
                        if (mView != null) {
                            mView.showReplyItems(auditItems, 2);
                        }
                    }
                }
                // Runs after a success or an error status; failedResponse below covers transport
                // failures, so loading always ends.
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        }, getStagPage());
    }

    /**
     * Stops at the first invalid item with a toast naming its title. A question-and-answer item is
     * checked for its question before its answer. Other item types pass unchecked, and an empty
     * list returns true.
     */
    private boolean validateItems(List<AutoReplyItem> items) {
        for (AutoReplyItem item : items) {
            // 1: text reply item, 6: question and answer item
            if (item.getItemType() == 1) {
                if (TextUtils.isEmpty(item.getContent())) {
                    ToastUtil.show("请输入" + item.getTitle());
                    return false;
                }
            } else if (item.getItemType() == 6) {
                if (TextUtils.isEmpty(item.getQuestion())) {
                    ToastUtil.show("请选择" + item.getTitle() + "的问题");
                    return false;
                }

                if (TextUtils.isEmpty(item.getAnswer())) {
                    ToastUtil.show("请输入" + item.getTitle() + "的答案");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Uses the attached view's page and falls back to the app's current page when no view is
     * attached, so requests still carry a page.
     */
    final IStagPage getStagPage() {
        if (mView == null) {
            return YMTSupportApp.getInstance2().getCurrentPage();
        } else {
            return mView.getCurrentStagPage();
        }
    }
}
