/*
 * Text watcher for the contact search box that switches the fragment's list between the full
 * contact set and search results. After each edit it trims the text. Empty text hides the clear
 * button and shows every contact held by the controller singleton, while other text shows the
 * button and runs the controller's search. In both cases the count label is filled from the
 * contacts_search_count string with the number of contacts handed to the adapter. Only
 * afterTextChanged does any work.
 */
package com.cyrotec.app.mass.user.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;
import com.cyrotec.app.mass.weex.R;

import java.util.ArrayList;

public class MyPhoneBookContactsListFragment$3 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment fragment;
    final ImageView clearButton;

    MyPhoneBookContactsListFragment$3(MyPhoneBookContactsListFragment myPhoneBookContactsListFragment, ImageView imageView) {
        this.fragment = myPhoneBookContactsListFragment;
        this.clearButton = imageView;
    }


    public void afterTextChanged(Editable editable) {
        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 7963, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Input made only of whitespace counts as empty, so typing spaces shows all contacts
        // instead of searching.
        if (TextUtils.isEmpty(editable.toString().trim())) {
            // 8 is View.GONE, and the 0 used below is View.VISIBLE.
            this.clearButton.setVisibility(8);
            // If the controller has no contacts yet, neither the label nor the list is updated,
            // and both keep their previous content.
            if (MyPhoneBookController.getInstance().getContacts() != null) {
                this.fragment.searchCountText.setText(this.fragment.getString(R.string.contacts_search_count, Integer.valueOf(MyPhoneBookController.getInstance().getContacts().size())));
                this.fragment.adapter.setContacts(MyPhoneBookController.getInstance().getContacts());
                return;
            }
            return;
        }
        this.clearButton.setVisibility(0);
        ArrayList<YmtContacts> result = MyPhoneBookController.getInstance().search(editable.toString().trim());
        // A null result is shown as a count of 0 but is still passed to the adapter with the flag
        // true. A non-empty result goes through the same two calls below.
        if (result == null || result.size() == 0) {
            this.fragment.searchCountText.setText(this.fragment.getString(R.string.contacts_search_count, Integer.valueOf(result == null ? 0 : result.size())));
            this.fragment.adapter.updateContacts(result, true);
            return;
        }
        this.fragment.searchCountText.setText(this.fragment.getString(R.string.contacts_search_count, Integer.valueOf(result == null ? 0 : result.size())));
        this.fragment.adapter.updateContacts(result, true);
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }


    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
