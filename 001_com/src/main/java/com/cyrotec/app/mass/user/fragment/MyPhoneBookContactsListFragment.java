/*
 * Shows the followed contacts of a signed-in user in a searchable, paged list, and shows a login
 * prompt when no phone number is bound. MyPhoneBookController is the single data source. makeData
 * copies its sorted list into the adapter, the search header swaps in its search results, and
 * scrolling asks it to update contact status one page at a time. Broadcasts registered in onResume
 * and dropped in onPause show and dismiss an upload progress dialog, reload the list after a data
 * change, and offer to import contacts after a device or number change. setUserVisibleHint and
 * onResume both switch between the list container and the login prompt according to bound state.
 */
package com.cyrotec.app.mass.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.adapter.MyContactsAdapter;
import com.cyrotec.app.mass.user.apiEntity.SysContacts;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;
import com.cyrotec.app.mass.user.view.UplodingContactsProgressDialog;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtHoldedFragment;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "用户-聊一聊-我的关注子tab", pageSubtitle = "")
public class MyPhoneBookContactsListFragment extends YmtHoldedFragment {
    /**
     * Holds the list. It is visible only while a phone number is bound, and emptyView (the login
     * prompt) is shown in its place otherwise.
     */
    View contactsContainer;

    private EditText searchEditText;//搜索框

    private TextView countText;//列表顶部总数

    private ListView contactsListView;

    @Nullable
    private MyContactsAdapter contactsAdapter;

    @Nullable
    private ArrayList<YmtContacts> contactsList;

    private CommonEmptyView emptyView;

    @Nullable
    private UplodingContactsProgressDialog uploadProgressDialog;

    /**
     * Set in initView so that the first onResume skips makeData. Every later resume rebuilds the
     * list from the controller.
     */
    private boolean firstResume;

    @Nullable
    private Runnable delayedRunnable;

    @Nullable
    private View footerView;

    /**
     * One-based page number for contact status requests, with 20 entries per page as the scroll
     * threshold assumes. It is reset to 1 whenever the tab becomes visible with data already
     * loaded.
     */
    int pageIndex = 1;

    private long timestamp;

    /**
     * Passed to loadContactsIfNeeded. It is set in that call's callback and cleared only by the
     * local "logout" broadcast.
     */
    private boolean requesting;

    @Override
    public String getShowName() {
        return "我的关注";
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_my_pho_boo_con_list;
    }

    @Override
    public void initView(View view) {
        firstResume = true;
        contactsContainer = view.findViewById(R.id.ll_contact_request);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.item_my_phone_book_contact_leave_some, null);
        contactsListView = (ListView) view.findViewById(R.id.lv_contacts);
        emptyView = (CommonEmptyView) view.findViewById(R.id.ev_empty);
        // The search header takes list position 0, so every list position is one ahead of its
        // contact index. On older platform versions, header views must be added before setAdapter,
        // which makeData calls.
        contactsListView.addHeaderView(createSearchHeader());
        contactsListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        MyPhoneBookContactsListFragment fragment = MyPhoneBookContactsListFragment.this;
        // Configures the login prompt shown while no number is bound. Its button opens SMS
        // verification through goToSmsVerification.
        emptyView.setImage(R.drawable.ic_no_log_import_contact)
                .setDesc("登录查看您关注的客商")
                .setButton("去登录")
                .setStyle(2)
                .setOnButtonClickListener(v -> fragment.goToSmsVerification(v));
        // From here on, footerView is the "not following anyone" view. makeData and
        // setUserVisibleHint attach it as a list footer when the list is empty.
        footerView = createEmptyView();
        // The two true flags pause image loading during both touch scroll and fling. Scroll events
        // are still forwarded to the inner listener, which drives paging.
        contactsListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //分页，在滑到底部的时候再加载新页码数据
                if (contactsListView.getLastVisiblePosition() > (pageIndex - 1) * 20 + 15) {
                    pageIndex++;
                    MyPhoneBookController.getInstance().updateContactStatusPage(pageIndex, new MyPhoneBookController.CallBack() {
                        @Override
                        public void onResult(boolean success) {
                            //加载失败时回退到之前页码
                            if (!success) {
                                // Rolling back lets the same page be requested again on the next
                                // scroll past the threshold.
                                pageIndex--;
                            }
                        }
                    });
                }
            }
        }));
    }

    /**
     * Builds the empty-state view, pushed down by the px_111 top padding. It goes inside the list
     * as a footer, so the search header above it stays usable.
     */
    private CommonEmptyView createEmptyView() {
        CommonEmptyView emptyView = new CommonEmptyView.Builder(getContext())
                .image(R.drawable.ic_contact_empty)
                .desc("关注感兴趣的人，实时动态一目了然")
                .title("您还没有关注任何人")
                .build();
        emptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_111), 0, 0);
        return emptyView;
    }

    @Override
    public void makeData() {
        // contactsListView is only set in initView, so calls made before the view exists do
        // nothing.
        if (contactsListView == null) {
            return;
        }
        // The controller may return null. The code below treats null the same as an empty list.
        contactsList = MyPhoneBookController.getInstance().getSortedContacts();
        if (contactsList != null) {
            LogUtil.devLog("myContacts:size  ----- " + contactsList.size());
        }
        // The adapter is created once and reused afterwards; later calls only swap its data
        // through setContacts.
        if (contactsAdapter == null) {
            LogUtil.devLog("adapter is null ");
            contactsAdapter = new MyContactsAdapter(getAttachActivity(), contactsList);
            contactsListView.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.setContacts(contactsList);
        }
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT. An empty list shrinks to its content so the
        // footer sits under the header. The footer is removed before it is added so repeated calls
        // never attach it twice.
        if (contactsList == null || contactsList.size() == 0) {
            if (footerView != null && contactsListView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactsListView.getLayoutParams();
                params.height = -2;
                contactsListView.setLayoutParams(params);
                contactsListView.removeFooterView(footerView);
                contactsListView.addFooterView(footerView);
            }
        } else {
            if (footerView != null && contactsListView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactsListView.getLayoutParams();
                params.height = -1;
                contactsListView.setLayoutParams(params);
                contactsListView.removeFooterView(footerView);
            }
        }
        // Shows the full list size, or 0 when the controller returned null, whatever search text
        // is entered.
        countText.setText(getString(R.string.total_fans_count, contactsList == null ? 0 : contactsList.size()));
    }

    /**
     * Also assigns searchEditText and countText, which makeData and onResume use without null
     * checks, so this must run from initView before either of them.
     */
    private View createSearchHeader() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_phone_book_contact_list_search, null);
        final ImageView clearButton = (ImageView) header.findViewById(R.id.iv_search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores fast repeat taps. The key is the hashCode of this anonymous listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/fragment/MyPhoneBookContactsListFragment$2");

                StatServiceUtil.trackEventFullCompat("my_focus_search", "click", "search_type_clear", "", "");
                // Clearing the text fires afterTextChanged with empty input, which restores the
                // full list and hides this button.
                searchEditText.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchEditText = (EditText) header.findViewById(R.id.et_search_input);
        countText = (TextView) header.findViewById(R.id.tv_count);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Whitespace-only input counts as empty, so "  " restores the full sorted list
                // instead of searching.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                    // If the controller has no list, the count and adapter keep whatever they
                    // showed before.
                    if (MyPhoneBookController.getInstance().getSortedContacts() != null) {
                        countText.setText(getString(R.string.total_fans_count, MyPhoneBookController.getInstance().getSortedContacts().size()));
                        contactsAdapter.setContacts(MyPhoneBookController.getInstance().getSortedContacts());
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Searches on the trimmed text and shows the results through the two-argument
                    // setContacts.
                    final ArrayList<YmtContacts> searchResult = MyPhoneBookController.getInstance().search(s.toString().trim());
                    if (searchResult == null || searchResult.size() == 0) {
                        // A null result is counted as 0.
                        countText.setText(getString(R.string.total_fans_count, searchResult == null ? 0 : searchResult.size()));
                        contactsAdapter.setContacts(searchResult, true);
                    } else {
                        countText.setText(getString(R.string.total_fans_count, searchResult.size()));
                        contactsAdapter.setContacts(searchResult, true);
                    }
                }
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/fragment/MyPhoneBookContactsListFragment$4");

                // Tapping the box only records a statistics event. Searching is driven by the text
                // watcher.
                StatServiceUtil.trackEventFullCompat("my_focus_search", "click", "search_type_click", "", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return header;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1215 with RESULT_OK is logged as signed in. The initializing broadcast that
        // follows opens the upload dialog through contactsReceiver once it is registered.
        if (requestCode == 1215 && resultCode == Activity.RESULT_OK) {
            LogUtil.devInfo("已经登陆");
            MyPhoneBookController.getInstance().sendInitializingBroadcast(getContext());
        }
    }


    @Override
    public void onDestroy() {
        if (searchEditText != null && delayedRunnable != null) {
            searchEditText.removeCallbacks(delayedRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (searchEditText != null && delayedRunnable != null) {
            searchEditText.removeCallbacks(delayedRunnable);
        }
        super.onDetach();
    }

    /**
     * Handles phone book broadcasts by action. It is registered in onResume and unregistered in
     * onPause, so broadcasts sent while the fragment is paused are not seen here.
     */
    private BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cyrotec.app.mass.phone_book_ACTION_INITIALIZING".equals(intent.getAction())) {
                //正在初始化通讯录
                if (uploadProgressDialog == null) {
                    uploadProgressDialog = new UplodingContactsProgressDialog(getActivity());
                }
                uploadProgressDialog.show();
            } else if ("com.cyrotec.app.mass.phone_book_ACTION_PERMISSION_FIAL".equals(intent.getAction()) ||
                    "com.cyrotec.app.mass.phone_book_ACTION_INITIALZE_FAIL".equals(intent.getAction())) {
                // The null check covers failures that arrive before any initializing broadcast has
                // created the dialog.
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                }
            } else if ("com.cyrotec.app.mass.phone_book_ACTION_DATA_CHANGED".equals(intent.getAction())) {
                //收到更新联系人成功的通知，可以展现通讯录列表
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                }
                LogUtil.devInfo("收到更新数据成功的通知 --- ");
                // Rebuilds the list and then shows the container, even if it was hidden before.
                makeData();
                contactsContainer.setVisibility(View.VISIBLE);
            } else if ("com.cyrotec.app.mass.phone_book_ACTION_NEW_CONTACTS".equals(intent.getAction())) {
                //新增了联系人
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                }
            } else if ("com.cyrotec.app.mass.phone_book_ACTION_CHANGE_ACCOUNT".equals(intent.getAction())) {
                //弹出是否导入联系人的弹窗
                ArrayList<SysContacts> newContacts = (ArrayList<SysContacts>) intent.getSerializableExtra("com.cyrotec.app.mass.phone_book_EXTRA_NEW_CONTACTS");
                final ArrayList<SysContacts> editContacts = (ArrayList<SysContacts>) intent.getSerializableExtra("com.cyrotec.app.mass.phone_book_EXTRA_EDIT_CONTACTS");
                // Asks only when at least one of the new or edited lists is non-empty. Cancel
                // marks system contacts read with 1, and import uploads both lists.
                if ((newContacts != null && newContacts.size() > 0) || (editContacts != null && editContacts.size() > 0)) {
                    final ArrayList<SysContacts> tempeNewContacts = newContacts;
                    YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(getContext(), "确认是否导入联系人", "系统检测到您更换了手机设备或手机号码。请确认是否导入本机通讯录。非您的通讯录，请取消导入。", false, "取消导入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyPhoneBookController.getInstance().markSysContactsRead(1);
                            dialog.dismiss();
                        }
                    }, "开始导入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MyPhoneBookController.getInstance().uploadSysContactChanges(tempeNewContacts, editContacts);
                        }
                    });
                }
            } else if ("com.cyrotec.app.mass.phone_book_ACTION_SHOW_CONTACTS_LIST".equals(intent.getAction())) {
                ArrayList<?> contacts = (ArrayList<?>) intent.getSerializableExtra("extra_contacts");
                if (contacts != null) {
                    contacts.size();
                }
            }

        }
    };

    /**
     * Listens on the in-process LocalBroadcastManager, separate from contactsReceiver. Its only
     * effect is to reset the requesting flag.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requesting = false;
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The callback sets requesting to true whether or not loading succeeded.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            MyPhoneBookController.getInstance().loadContactsIfNeeded(requesting, new MyPhoneBookController.CallBack() {
                @Override
                public void onResult(boolean success) {
                    requesting = true;
                }
            });
        }

        // The null checks allow calls made before initView has set the views. ViewPager can call
        // setUserVisibleHint before a fragment's view exists.
        if (contactsContainer != null && emptyView != null) {
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                contactsContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                contactsContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        if (isVisibleToUser) {
            // When the tab becomes visible and no reload is pending, this clears the unread marker
            // and restarts paging from page 1. There is no callback, so a failure here leaves
            // pageIndex at 1.
            if (!MyPhoneBookController.getInstance().needsReload() && PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                MyPhoneBookController.getInstance().clearUnreadFocus();
                pageIndex = 1;
                MyPhoneBookController.getInstance().updateContactStatusPage(pageIndex, null);
            }
        }

        // Applies the same footer and height rule as makeData, using the list that makeData last
        // loaded.
        if (contactsList == null || contactsList.size() == 0) {
            if (footerView != null && contactsListView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactsListView.getLayoutParams();
                params.height = -2;
                contactsListView.setLayoutParams(params);
                contactsListView.removeFooterView(footerView);
                contactsListView.addFooterView(footerView);
            }
        } else {
            if (footerView != null && contactsListView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactsListView.getLayoutParams();
                params.height = -1;
                contactsListView.setLayoutParams(params);
                contactsListView.removeFooterView(footerView);
            }
        }
    }


    private void goToSmsVerification(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        getContext().unregisterReceiver(contactsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses contactsContainer, emptyView and searchEditText without null checks, so initView
        // must already have run.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            contactsContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            contactsContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        searchEditText.requestFocus();

        // The first resume after initView skips makeData. Each later resume reloads from the
        // controller so data changed while paused appears.
        if (firstResume) {
            firstResume = false;
        } else {
            makeData();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrotec.app.mass.phone_book_ACTION_DATA_CHANGED");
        filter.addAction("com.cyrotec.app.mass.phone_book_ACTION_PERMISSION_FIAL");
        filter.addAction("com.cyrotec.app.mass.phone_book_ACTION_INITIALZE_FAIL");
        filter.addAction("com.cyrotec.app.mass.phone_book_ACTION_NEW_CONTACTS");
        filter.addAction("com.cyrotec.app.mass.phone_book_ACTION_CHANGE_ACCOUNT");
        filter.addAction("com.cyrotec.app.mass.phone_book_ACTION_SHOW_CONTACTS_LIST");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app. The flag argument
        // exists from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(contactsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(contactsReceiver, filter);
        }
        // Registered on the local manager, so it is unregistered there in onPause and not on the
        // context.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logoutReceiver, new IntentFilter("logout"));
    }

    /**
     * Callback contract with a single execute method that takes no arguments and returns nothing.
     */
    public interface MyPhoneBookInterface {
        void execute();
    }
}
