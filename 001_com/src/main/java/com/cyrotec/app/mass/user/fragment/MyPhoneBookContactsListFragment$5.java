/*
 * Broadcast receiver that keeps the contacts fragment in step with the phone-book import,
 * dispatching on the intent action. An initializing action shows a progress dialog, creating it
 * the first time and keeping it on the fragment. The data-changed, new-contacts and both failure
 * actions dismiss that dialog, and data-changed also rebuilds the fragment's data and shows the
 * contacts container. An account-change action carries new and edited contact lists and, when
 * either list has entries, opens a confirmation dialog whose two buttons cancel or run the import.
 * Actions that match no branch are ignored.
 */
package com.cyrotec.app.mass.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user.view.UplodingContactsProgressDialog;
import com.cyrotec.app.plugin.common.YmtPluginApp;

import java.util.ArrayList;

public class MyPhoneBookContactsListFragment$5 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment fragment;

    MyPhoneBookContactsListFragment$5(MyPhoneBookContactsListFragment myPhoneBookContactsListFragment) {
        this.fragment = myPhoneBookContactsListFragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 7965, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if ("com.cyrotec.app.mass.phone_book_ACTION_INITIALIZING".equals(intent.getAction())) {
            // The dialog is created once, with the fragment's activity, and is reused by later
            // initializing broadcasts.
            if (this.fragment.progressDialog == null) {
                this.fragment.progressDialog = new UplodingContactsProgressDialog(this.fragment.getActivity());
            }
            this.fragment.progressDialog.show();
        } else if ("com.cyrotec.app.mass.phone_book_ACTION_DATA_CHANGED".equals(intent.getAction())) {
            // These null checks cover the case where one of these actions arrives before any
            // initializing action has created the dialog.
            if (this.fragment.progressDialog != null) {
                this.fragment.progressDialog.dismiss();
            }
            LogUtil.e("收到更新数据成功的通知 --- ");
            this.fragment.makeData();
            this.fragment.contactsContainer.setVisibility(View.VISIBLE);
        } else if ("com.cyrotec.app.mass.phone_book_ACTION_NEW_CONTACTS".equals(intent.getAction())) {
            if (this.fragment.progressDialog != null) {
                this.fragment.progressDialog.dismiss();
            }
        } else if ("com.cyrotec.app.mass.phone_book_ACTION_PERMISSION_FIAL".equals(intent.getAction()) || "com.cyrotec.app.mass.phone_book_ACTION_INITIALZE_FAIL".equals(intent.getAction())) {
            if (this.fragment.progressDialog != null) {
                this.fragment.progressDialog.dismiss();
            }
        } else if ("com.cyrotec.app.mass.phone_book_ACTION_CHANGE_ACCOUNT".equals(intent.getAction())) {
            // Both extras are read as serializable ArrayLists. A missing extra gives null, and the
            // check below treats null the same as an empty list.
            ArrayList arrayList = (ArrayList) intent.getSerializableExtra("com.cyrotec.app.mass.phone_book_EXTRA_NEW_CONTACTS");
            ArrayList arrayList2 = (ArrayList) intent.getSerializableExtra("com.cyrotec.app.mass.phone_book_EXTRA_EDIT_CONTACTS");
            if ((arrayList != null && arrayList.size() > 0) || (arrayList2 != null && arrayList2.size() > 0)) {
                // The first listener cancels the import and the second imports the two lists
                // captured here. The false flag is passed unchanged to the pop-up manager.
                YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(this.fragment.getContext(), "确认是否导入联系人", "系统检测到您更换了手机设备或手机号码。请确认是否导入本机通讯录。非您的通讯录，请取消导入。", false, "取消导入", new MyPhoneBookContactsListFragment$5$1(this), "开始导入", new MyPhoneBookContactsListFragment$5$2(this, arrayList, arrayList2));
            }
        } else if ("com.cyrotec.app.mass.phone_book_ACTION_SHOW_CONTACTS_LIST".equals(intent.getAction())) {
            ArrayList arrayList3 = (ArrayList) intent.getSerializableExtra("extra_contacts");
            if (arrayList3 == null || arrayList3.size() <= 0) {
                return;
            }
        }
    }
}
