/*
 * Backs an editable list of purchaser entries, where each row has a name field and a delete icon.
 * The adapter itself is the shared TextWatcher and focus listener for every row's field, and it
 * finds the row's entity through the field's tag. After each edit, a filter removes the last
 * character whenever the text contains a listed punctuation symbol. The typed name is written back
 * into the entity only when the field loses focus.
 */
package com.cyrotec.app.mass.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaser4CreationEntity;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateProvisionAdapter extends ListViewBaseAdapter implements TextWatcher, View.OnFocusChangeListener {

    public CreateProvisionAdapter(Activity context, List<ProvisionPurchaser4CreationEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_publish_provision_client, null);
        }
        ImageView iv_provision_del_card = ViewHolderUtil.get(convertView, R.id.iv_provision_del_card);

        iv_provision_del_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The position is captured when the row is bound; notifyDataSetChanged rebinds
                // every row, so the remaining rows capture their new positions.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        // Row 0 never shows the delete icon, so the button can never remove the first entry and a
        // non-empty list is never emptied this way.
        if (position == 0) {
            iv_provision_del_card.setVisibility(View.GONE);
        } else {
            iv_provision_del_card.setVisibility(View.VISIBLE);
        }
        ProvisionPurchaser4CreationEntity entity = (ProvisionPurchaser4CreationEntity) this.getItem(position);
        // The explicit type argument tells the generic lookup to return an EditText.
        setEditText(ViewHolderUtil.<EditText>get(convertView, R.id.et_purchaser_name), entity);
        return convertView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        ProvisionPurchaser4CreationEntity entity = (ProvisionPurchaser4CreationEntity) editText.getTag();
        // Only focus loss saves the name, so text typed while the field still has focus is not yet
        // in the entity.
        if (!hasFocus) {
            String string = editText.getText().toString();
            if (!TextUtils.isEmpty(string)) {
                // Non-empty text is switched to black when the field loses focus.
                editText.setTextColor(context.getResources().getColor(R.color.color_black));
            }
            switch (v.getId()) {
                case R.id.et_purchaser_name:
                    if (entity != null) {
                        entity.setPurchasers_name(editText.getText().toString());
                    }
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The character class matches any single listed symbol anywhere in the text. For example,
        // typing "ab@" matches, so the last character is deleted, leaving "ab". Deleting from the
        // Editable fires afterTextChanged again, and that second pass finds no match and stops.
        Pattern p = Pattern.compile("[`~~!@#$%^&*+=|{}':;'\\[\\].<>/?~！@#￥%……&*——+|{}【】‘；：”“’。？]");
        Matcher m = p.matcher(s.toString());

        if (m.find()) {
            s.delete(s.toString().length() - 1, s.toString().length());
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.valid_input_words_limit));
        }
    }

    /**
     * The listeners are attached before setText, so the initial text also passes through the
     * punctuation filter; the tag is what onFocusChange uses to find the entity.
     */
    public void setEditText(EditText editText, ProvisionPurchaser4CreationEntity entity) {
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        editText.setText(entity.getPurchasers_name());
        editText.setTag(entity);
    }

}
