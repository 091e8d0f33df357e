/*
 * Loads either the payer list or the address list from the server, shows it in a ListView through
 * the inner adapter, and can hand the tapped record back to the caller. onCreate parses the page
 * type and action from string extras, sets the title and button text, and calls initData unless
 * the phone-number helper returns true. initData fetches the list and passes the response to
 * updateList, which either opens the edit page for an empty list or fills the adapter and reorders
 * the list. The activity field and the adapter keep one shared list object, and the adapter's
 * set-default and delete actions change it in place. Results from edit pages arrive in
 * onActivityResult, which fetches the list again.
 */
package com.cyrotec.app.mass.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.pay.OrderPrefrences;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.pay.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 收货地址（或付款人信息）列表，可选择、设为默认、编辑、删除
 */
@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-收货地址列表页", pageSubtitle = "")
@Router(path = "shipping_adress_manage")
@NBSInstrumented
public class ShippingAdressManageActivity extends YMTOrderActivity implements View.OnClickListener {

    /**
     * Both extras are read as strings and parsed with Integer.parseInt in onCreate, so callers
     * must pass digits such as "2", not ints.
     */
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";
    public static final String EXTRA_ACTION = "extra_action";

    /**
     * Only PAGE_TYPE_PAYER loads payer records. Types 1, 3 and 4 all send the address list request
     * and differ only in title and button text.
     */
    public static final int PAGE_TYPE_SHIPPING = 1;//收货地址管理
    public static final int PAGE_TYPE_PAYER = 2;//付款人信息管理
    public static final int PAGE_TYPE_THIRD = 3;
    public static final int PAGE_TYPE_FOURTH = 4;

    /**
     * ACTION_READONLY hides the check icons and makes a row tap do nothing. ACTION_NONE lets a tap
     * return the record.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_READONLY = 1;

    /**
     * Key of the Parcelable entity returned with RESULT_SELECTED when a row is tapped.
     */
    public static final String EXTRA_SELECTED_ADRESS = "selected_adress";

    /**
     * RESULT_BACK is the result code set on back press. It is also the request code for every edit
     * page this class starts, which is the code onActivityResult switches on.
     */
    public static final int RESULT_BACK = 1;
    public static final int RESULT_SELECTED = 2;
    public static final int RESULT_DEFAULT = 1;

    private ListView listView;

    private Button addButton;

    /**
     * After any load that reaches the adapter, this refers to the same list object as
     * adapter.entries, so swaps here reorder the rows shown.
     */
    @Nullable
    private ArrayList<ShippingAdressEntity> shippingAdresses;
    @Nullable
    private ShippingAdressAdapter adapter;

    /**
     * Parsed from EXTRA_ACTION. It falls back to ACTION_NONE when either extra fails to parse.
     */
    private int action;

    /**
     * 1为地址，2为付款人
     */
    private int pageType = PAGE_TYPE_SHIPPING;

    /**
     * Shown whenever a load returns a null or empty list, even when forceShowList keeps the page
     * open.
     */
    private CommonEmptyView emptyView;

    /**
     * 强制显示列表，列表为空时也不再跳转到编辑页面
     */
    private boolean forceShowList = false;

    /**
     * packageContext is not used. Passing ("2", "1") opens the payer list read-only. A missing or
     * non-numeric value makes onCreate reset both fields to the address defaults.
     */
    public static Intent newIntent(Context packageContext, String type, String action) {
        Intent intent = YmtPluginActivity.newIntent(ShippingAdressManageActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, type);
        intent.putExtra(EXTRA_ACTION, action);
        return intent;
    }

    /**
     * The response class is chosen by the same test initData uses for the request, so the cast
     * matches the request sent. Any page type except payer is read as an address list.
     */
    private void updateList(IAPIResponse response) {
        //更新地址列表
        if (pageType != PAGE_TYPE_PAYER) {
            shippingAdresses = ((UserInfoApi.ShippingAdressListResponse) response).getResult();
        } else if (pageType == PAGE_TYPE_PAYER) {
            shippingAdresses = ((UserInfoApi.PurchasePayerListResponse) response).getResult();
        }
        emptyView.setVisibility(shippingAdresses == null || shippingAdresses.size() == 0 ? View.VISIBLE : View.GONE);
        // With no entries and forceShowList still false, the edit page opens and the adapter is
        // left untouched. Its result comes back under RESULT_BACK and may trigger a reload.
        if ((shippingAdresses == null || shippingAdresses.size() == 0) && !forceShowList) {
            //没有地址时跳转到编辑页面
            startActivityForResult(ShippingAdressEditActivity.buildPageIntent(this, pageType, true), RESULT_BACK);

        } else {
            // On the first non-empty load the adapter receives this very list, and the item
            // listener is set only here, once.
            if (adapter == null) {
                adapter = new ShippingAdressAdapter(this, shippingAdresses, pageType, action);
                listView.setAdapter(adapter);
                //对列表项的监听
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A repeated fast tap returns before the instrumentation enter call, so no
                        // matching exit call is needed.
                        if (XClickUtil.isFastDoubleClick()) {
                            return;
                        }
                        NBSActionInstrumentation.onItemClickEnter(view, position);
                        // Read-only mode ignores the tap and keeps the page open.
                        if (action == ACTION_READONLY) {
                            NBSActionInstrumentation.onItemClickExit();
                            return;
                        }
                        // The position indexes shippingAdresses directly. This works because the
                        // field and the adapter hold the same list and no header rows are added.
                        if (shippingAdresses != null) {
                            if (adapter != null) {
                                adapter.setSelectedId(shippingAdresses.get(position).id);
                            }
                            Intent data = new Intent();
                            // The entity is cast to Parcelable to be put in the Intent. The entity
                            // class must implement it at runtime, or the cast throws
                            // ClassCastException.
                            data.putExtra(EXTRA_SELECTED_ADRESS, (Parcelable) shippingAdresses.get(position));
                            setResult(RESULT_SELECTED, data);
                        }
                        // The page closes even when the list is null. In that case no result is
                        // set, so the caller gets the Activity default, RESULT_CANCELED.
                        finish();
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
            } else {
                // replaceEntries copies into the adapter's own list. Pointing the field back at
                // that list keeps the shared-list rule true for the swaps below and for the click
                // listener.
                adapter.replaceEntries(shippingAdresses);
                shippingAdresses = adapter.entries;
            }

            //选中上次使用的地址
            ShippingAdressEntity lastUsed = null;
            if (pageType != PAGE_TYPE_PAYER) {
                lastUsed = OrderPrefrences.getInstance().getLastUsedAddress();
            } else {
                lastUsed = OrderPrefrences.getInstance().getLastUsedPayerInfo();
            }
            // Nothing is selected or reordered without a last-used record. Example: [A,
            // B(default), C] with last used C checks C, and moveDefaultFirst gives [B, A, C]. With
            // no default, [A, B, C] becomes [C, B, A].
            if (lastUsed != null) {
                adapter.setSelectedId(lastUsed.id);
                if (shippingAdresses == null) {
                    return;
                }
                // When a default exists, it takes the first row and the last-used entry keeps its
                // place, marked only by the check icon.
                if (moveDefaultFirst(shippingAdresses)) {
                    return;//优先使用默认地址排序
                }
                for (int i = 0; i < shippingAdresses.size(); i++) {
                    if (shippingAdresses.get(i).id == lastUsed.id) {
                        Collections.swap(shippingAdresses, 0, i);
                        return;
                    }
                }

            }
        }
    }

    /**
     * 把默认地址移动到头部位置，返回是否移动（包括本来就是头部位置）
     */
    private boolean moveDefaultFirst(ArrayList<ShippingAdressEntity> shippingAdresses) {
        // Only the first entry with is_default == 1 is moved by a single swap. A default already
        // at index 0 still returns true. A null list or a list with no default returns false.
        if (shippingAdresses == null) {
            return false;
        }
        for (int i = 0; i < shippingAdresses.size(); i++) {
            //交换默认地址到首位
            if (shippingAdresses.get(i).is_default == 1) {
                Collections.swap(shippingAdresses, 0, i);
                return true;
            }
        }
        return false;
    }

    /**
     * The progress dialog shown here is dismissed on every branch of receivedResponse. The method
     * runs again after edit pages return, and each call sends a new request.
     */
    private void initData() {
        YmtRequest request;
        if (pageType == PAGE_TYPE_PAYER) {
            request = new UserInfoApi.PurchasePayerListRequest();
        } else {
            request = new UserInfoApi.ShippingAdressListRequest();
        }

        showProgressDialog();
        api.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
                // One of two string resources is chosen for the failure toast, according to
                // whether this is the payer page.
                int id = pageType == PAGE_TYPE_PAYER ? 2131690046 : 2131691659;
                // A missing response or empty data keeps the current rows and shows the failure
                // toast.
                if (response == null || response.responseData == null) {
                    dismissProgressDialog();
                    ToastUtil.show(getString(id));
                    return;
                }
                // Only the generic status check happens here. updateList casts to the concrete
                // list response.
                IAPIResponse shippingAdressResponse = (IAPIResponse) response.responseData;
                if (shippingAdressResponse.isStatusError()) {
                    dismissProgressDialog();
                    ToastUtil.show(getString(id));
                } else {
                    dismissProgressDialog();
                    updateList(shippingAdressResponse);
                }
            }

            // All handling happens in receivedResponse, so this callback has nothing to do.
            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

            }
        });
    }

    /**
     * Each touch goes to the gesture instrumentation first, then through normal dispatch, whose
     * result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * For request RESULT_BACK, results 2 and 3 set forceShowList and reload. Any other result,
     * including cancel, leaves the page as it is. For 1215, RESULT_OK reloads and anything else
     * closes the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_BACK:
                if (resultCode == RESULT_SELECTED || resultCode == 3) {
                    forceShowList = true;
                    initData();
                }
                break;
            case 1215:
                if (resultCode == Activity.RESULT_OK) {
                    //保存成功后刷新
                    initData();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Back sets result 1 instead of the default cancel, so the caller can tell a back press from a
     * selection (2).
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_BACK);
        finish();
    }

    /**
     * The double-click guard is keyed on this activity's hashCode and the view. Only the add
     * button is handled.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/ShippingAdressManageActivity");
        switch (v.getId()) {
            case 2131296519:
                // This opens the edit page with false, while an empty list opens it with true.
                // Both use request code RESULT_BACK.
                startActivityForResult(ShippingAdressEditActivity.buildPageIntent(this, pageType, false), RESULT_BACK);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The views must be looked up before initData, because updateList uses emptyView and listView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(2131493042);

        emptyView = (CommonEmptyView) findViewById(2131301450);
        emptyView.setTitle("您还没有地址信息");
        //默认为收货地址
        try {
            // Both values are parsed in one try. If the action fails after a valid page type, the
            // catch resets the page type to address too.
            pageType = Integer.parseInt(getIntent().getStringExtra(EXTRA_PAGE_TYPE));
            action = Integer.parseInt(getIntent().getStringExtra(EXTRA_ACTION));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/ShippingAdressManageActivity");
            pageType = PAGE_TYPE_SHIPPING;
            action = ACTION_NONE;
        }
        listView = (ListView) findViewById(2131298662);
        addButton = (Button) findViewById(2131296519);
        addButton.setOnClickListener(this);

        // Page type values outside 1–4 keep the layout's default title and button text.
        if (pageType == PAGE_TYPE_PAYER) {
            setTitleText(getString(2131690047));
            addButton.setText(getString(2131690044));
        } else if (pageType == PAGE_TYPE_SHIPPING) {
            setTitleText(getString(2131691664));
            addButton.setText(getString(2131689698));
        } else if (pageType == PAGE_TYPE_THIRD) {
            setTitleText(getString(2131691666));
            addButton.setText(getString(2131689700));
        } else if (pageType == PAGE_TYPE_FOURTH) {
            setTitleText(getString(2131691665));
            addButton.setText(getString(2131689699));
        }

        // The helper gets an empty string and this activity. When it returns true, this method
        // loads no list.
        if (!PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this)) {
            initData();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Forwards the key code to the instrumentation, then returns the normal handling result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like onResume, onStart and onStop below, this only wraps the superclass call in
     * instrumentation begin and end calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * As an inner class it uses the activity's api, getString and moveDefaultFirst. Its entries
     * list is the same object as the activity's shippingAdresses.
     */
    class ShippingAdressAdapter extends BaseAdapter {

        ArrayList<ShippingAdressEntity> entries;
        Activity activity;
        /**
         * Holds the activity's page type. It is 1 (address) when the two-argument constructor is
         * used.
         */
        int mode = 1;
        private int actionMode = ACTION_NONE;
        /**
         * Starts at 0 until setSelectedId is called, so an entity whose id is 0 shows as checked.
         */
        private int selectedId;
        @Nullable
        private ViewHolder viewHolder;

        /**
         * Uses the default address mode and ACTION_NONE.
         */
        public ShippingAdressAdapter(Activity activity,
                                     ArrayList<ShippingAdressEntity> entries) {
            super();
            this.entries = entries;
            this.activity = activity;
        }

        public ShippingAdressAdapter(Activity activity,
                                     ArrayList<ShippingAdressEntity> entries, int mode, int action) {
            super();
            this.entries = entries;
            this.activity = activity;
            this.mode = mode;
            this.actionMode = action;
        }

        public int getSelectedId() {
            return selectedId;
        }

        public void replaceEntries(ArrayList<ShippingAdressEntity> entries) {
            // The adapter's own list is cleared and refilled, and created first if it is null.
            // Passing that same list object would empty it before the copy. A null argument leaves
            // the adapter empty.
            if (this.entries == null) {
                this.entries = new ArrayList<>();
            }
            this.entries.clear();
            if (entries != null) {
                this.entries.addAll(entries);
            }
            // Redraws the rows after the contents change.
            this.notifyDataSetChanged();
        }

        /**
         * Redraws every row so the check icon moves to the entity with this id.
         */
        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list is shown as zero rows, so getView is not called for it.
            return entries == null ? 0 : entries.size();
        }

        @Nullable
        @Override
        public Object getItem(int i) {
            return entries == null ? null : entries.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is only the position, so it changes when entries are swapped. Selection
            // and deletion compare entity ids instead.
            return i;
        }

        /**
         * Rows are recycled through the view tag. Every listener is set again on each bind, so
         * each one acts on the item at the current position.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final ShippingAdressEntity item = entries.get(i);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(2131493594, null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(2131300468);
                viewHolder.addressText = (TextView) convertView.findViewById(2131299734);
                viewHolder.phoneText = (TextView) convertView.findViewById(2131300577);
                viewHolder.deleteButton = convertView.findViewById(2131299113);
                viewHolder.editButton = convertView.findViewById(2131299121);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(2131296657);
                viewHolder.bottomDivider = (ImageView) convertView.findViewById(2131297475);
                viewHolder.lastDivider = (ImageView) convertView.findViewById(2131297477);
                viewHolder.defaultContainer = convertView.findViewById(2131299112);
                viewHolder.defaultLabel = (TextView) convertView.findViewById(2131300318);
                viewHolder.itemRoot = convertView.findViewById(2131298167);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            viewHolder.nameText.setText(item.name);
            viewHolder.phoneText.setText(item.phone_num);
            // Every mode except payer shows the address text and the default control and hides
            // delete. Payer rows do the reverse and add 12dp padding. Since mode is fixed per
            // adapter, recycled rows never mix the two layouts.
            if (mode != PAGE_TYPE_PAYER) {
                viewHolder.addressText.setText(item.rough_location + item.detailed_location);
                viewHolder.addressText.setVisibility(View.VISIBLE);

                viewHolder.defaultContainer.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                viewHolder.itemRoot.getLayoutParams();
                viewHolder.itemRoot.setPadding(DisplayUtil.dpToPx(12.0F), DisplayUtil.dpToPx(12.0F), DisplayUtil.dpToPx(12.0F), DisplayUtil.dpToPx(12.0F));

                viewHolder.addressText.setVisibility(View.GONE);
                viewHolder.defaultContainer.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            }

            // Only the final row uses lastDivider. For example, with 3 entries, position 2 shows
            // it and positions 0 and 1 show bottomDivider.
            if (i == entries.size() - 1) {
                viewHolder.lastDivider.setVisibility(View.VISIBLE);
                viewHolder.bottomDivider.setVisibility(View.GONE);
            } else {
                viewHolder.lastDivider.setVisibility(View.GONE);
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }

            if (selectedId == item.id) {
                viewHolder.checkIcon.setBackgroundResource(2131232097);
            } else {
                viewHolder.checkIcon.setBackgroundResource(2131232098);
            }
            // Any other action value leaves the icon's visibility as the layout or the recycled
            // row had it.
            if (actionMode == ACTION_READONLY) {
                viewHolder.checkIcon.setVisibility(View.GONE);
            } else if (actionMode == ACTION_NONE) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            }

            if (item.is_default == 1) {
                viewHolder.defaultLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.defaultLabel.setVisibility(View.GONE);
            }

            // A tap on the current default only shows a toast. Any other entry first asks for
            // confirmation, showing its address.
            viewHolder.defaultContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/ShippingAdressManageActivity$ShippingAdressAdapter$1");
                    if (item.is_default == 1) {
                        ToastUtil.show(getString(2131691624));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setMessage(item.rough_location + item.detailed_location);
                    alertDialog.setTitle(getString(2131691674));
                    // A null listener on the negative button means it only closes the dialog.
                    alertDialog.setNegativeButton(getString(2131690069), null);
                    alertDialog.setPositiveButton(getString(2131690916), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The edit request is built with this item's id and the value 4.
                            UserInfoApi.ShippingAdressEditRequest request = new UserInfoApi.ShippingAdressEditRequest(item.id, 4);
                            api.fetch(request, new IAPICallback() {
                                @Override
                                public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
                                    // A missing response shows the failure message.
                                    if (response == null || response.responseData == null) {
                                        ToastUtil.show(getString(2131691672));
                                        return;
                                    }
                                    UserInfoApi.ShippingAdressEditResponse shippingAdressEditResponse = (UserInfoApi.ShippingAdressEditResponse) response.responseData;
                                    if (shippingAdressEditResponse.isStatusError()) {
                                        ToastUtil.show(getString(2131691672));
                                    } else {
                                        // The old default is cleared and this item is marked
                                        // default. The else-if is safe here because this item was
                                        // checked to be non-default above. Example: [B(default),
                                        // A, C] with C chosen gives B=0, C=1, and then [C, A, B].
                                        for (ShippingAdressEntity entity : entries) {
                                            if (entity.is_default == 1) {
                                                entity.is_default = 0;
                                            } else if (entity.id == item.id) {
                                                entity.is_default = 1;
                                            }
                                        }
                                        // Works on the shared list, so the new default moves to
                                        // the top of the rows the activity also indexes.
                                        moveDefaultFirst(entries);
                                        notifyDataSetChanged();
                                        ToastUtil.show(getString(2131691673));
                                    }
                                }

                                @Override
                                public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                                }
                            });
                        }
                    });
                    alertDialog.create().show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/ShippingAdressManageActivity$ShippingAdressAdapter$2");
                    // Launched through the activity with request code RESULT_BACK, so a result of
                    // 2 or 3 reloads the list in onActivityResult.
                    activity.startActivityForResult(ShippingAdressEditActivity.buildEntityPageIntent(activity, item, mode), RESULT_BACK);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The delete button is visible only in payer mode, where these checks choose the payer
            // strings and the payer request.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/pay/activity/ShippingAdressManageActivity$ShippingAdressAdapter$3");
                    int content = mode == PAGE_TYPE_SHIPPING ? 2131691637 : 2131690041;
                    int successHit = mode == PAGE_TYPE_SHIPPING ? 2131691636 : 2131690040;
                    int failureHit = mode == PAGE_TYPE_SHIPPING ? 2131691635 : 2131690039;
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setMessage(getString(content));
                    alertDialog.setTitle(getString(2131690390));
                    alertDialog.setNegativeButton(getString(2131690069), null);
                    alertDialog.setPositiveButton(getString(2131690916), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            YmtRequest request;
                            if (mode == PAGE_TYPE_SHIPPING) {
                                request = new UserInfoApi.ShippingAdressEditRequest(item.id);
                            } else {
                                request = new UserInfoApi.PurchasePayerEditRequest(item.id);
                            }
                            api.fetch(request, new IAPICallback() {
                                @Override
                                public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
                                    if (response == null || response.responseData == null) {
                                        // Strings come from the application object, not from the
                                        // activity.
                                        ToastUtil.show(BaseYMTApp.getInstance().getString(failureHit));
                                        return;
                                    }

                                    IAPIResponse shippingAdressResponse = (IAPIResponse) response.responseData;
                                    if (!shippingAdressResponse.isStatusError()) {
                                        // Clears the saved last-used record when it is the one
                                        // deleted, so a later updateList does not select an id
                                        // that is gone.
                                        if (mode == PAGE_TYPE_SHIPPING) {
                                            ShippingAdressEntity lastUsed = OrderPrefrences.getInstance().getLastUsedAddress();
                                            if (lastUsed != null && item.id == lastUsed.id) {
                                                OrderPrefrences.getInstance().saveLastUsedAddress(null);
                                            }
                                        } else if (mode == PAGE_TYPE_PAYER) {
                                            ShippingAdressEntity lastUsed = OrderPrefrences.getInstance().getLastUsedPayerInfo();
                                            if (lastUsed != null && item.id == lastUsed.id) {
                                                OrderPrefrences.getInstance().saveLastUsedPayerInfo(null);
                                            }
                                        }
                                        // The first entity with a matching id is removed. The
                                        // break right after the removal keeps the for-each
                                        // iterator from advancing over the changed list and
                                        // throwing ConcurrentModificationException.
                                        for (ShippingAdressEntity adress : entries) {
                                            if (adress.id == item.id) {
                                                entries.remove(adress);
                                                break;
                                            }
                                        }
                                        // Redraws the rows once the entry has been removed from
                                        // the shared list.
                                        notifyDataSetChanged();
                                        ToastUtil.show(BaseYMTApp.getInstance().getString(successHit));
                                    } else {
                                        ToastUtil.show(BaseYMTApp.getInstance().getString(failureHit));
                                    }
                                }

                                @Override
                                public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

                                }
                            });

                        }
                    });
                    alertDialog.create().show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views, stored in the row's tag. The annotation tells the static analyzer
         * that these fields are filled after construction, in getView.
         */
        private class ViewHolder {
            @SuppressFieldNotInitialized
            public TextView nameText;
            @SuppressFieldNotInitialized
            public TextView addressText;
            @SuppressFieldNotInitialized
            public TextView phoneText;
            @SuppressFieldNotInitialized
            public View deleteButton;
            @SuppressFieldNotInitialized
            public View editButton;
            @SuppressFieldNotInitialized
            public ImageView checkIcon;
            @SuppressFieldNotInitialized
            public ImageView bottomDivider;
            @SuppressFieldNotInitialized
            public ImageView lastDivider;
            @SuppressFieldNotInitialized
            public View defaultContainer;
            @SuppressFieldNotInitialized
            public TextView defaultLabel;
            @SuppressFieldNotInitialized
            public View itemRoot;
        }
    }


}
