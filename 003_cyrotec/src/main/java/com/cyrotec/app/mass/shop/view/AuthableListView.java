/*
 * Builds a popup panel that lists the trading user types, keeping one entry per title, with a
 * close button. Both constructors run init, which inflates the layout into this view, wires the
 * close button to onClick, filters the list and hands it to an AuthItemAdapter. A close tap only
 * calls the optional OnClosePressListener, so the owner must hide or remove the panel itself.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.adapter.AuthItemAdapter;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;

import java.util.ArrayList;
import java.util.List;

public class AuthableListView extends PluginPopView implements View.OnClickListener {
    private ListView lv_auth_guide_list;
    /**
     * Optional; while it is null a tap on the close button does nothing.
     */
    private OnClosePressListener mOnClosePressListener;

    public AuthableListView(Context context) {
        super(context);
        init();
    }

    public AuthableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getInflater().inflate(R.layout.view_auth_guide, this, true);
        lv_auth_guide_list = (ListView) findViewById(R.id.lv_auth_guide_list);
        findViewById(R.id.bt_auth_guide_close).setOnClickListener(this);

        List<TradingUserTypeEntity> tradingUserTypes = TradingUserTypeManager.getTradingUserTypes();
        List<String> titles = new ArrayList<>();
        // drop entries whose title was already seen; the index only advances when nothing was removed
        int i = 0;
        while (i < tradingUserTypes.size()) {
            TradingUserTypeEntity tradingUserTypeEntity = tradingUserTypes.get(i);
            if (titles.contains(tradingUserTypeEntity.title)) {
                // remove(Object) drops the first element equal to this entity, and the next
                // element slides into index i, which is why i is not advanced here. Example:
                // titles A, B, A keep the first A and B, and the list ends with two entries.
                tradingUserTypes.remove(tradingUserTypeEntity);
            } else {
                titles.add(tradingUserTypeEntity.title);
                i++;
            }
        }
        AuthItemAdapter authItemAdapter = new AuthItemAdapter(tradingUserTypes, getContext());
        lv_auth_guide_list.setAdapter(authItemAdapter);
    }

    public void setOnClosePressListener(OnClosePressListener onClosePressListener) {
        mOnClosePressListener = onClosePressListener;
    }

    public interface OnClosePressListener {
        void onClosePressed();
    }

    @Override
    public void onClick(View v) {
        if (mOnClosePressListener != null)
            mOnClosePressListener.onClosePressed();
    }
}
