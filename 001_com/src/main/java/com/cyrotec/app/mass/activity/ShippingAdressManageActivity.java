/*
 * Shows a server-fetched list of shipping addresses or, for page type 2, payer entries, and lets
 * the user either pick one to hand back to the caller or only manage the list. onCreate reads the
 * page type and action from the intent and sets the title and button text. Unless the
 * PhoneNumberManager check returns true, it then calls initData, which fetches the list and passes
 * a successful response to onNetSucc. onNetSucc either opens the edit page for a first empty list
 * or builds or refreshes the adapter, checks the last-used entry and moves the default or
 * last-used entry to the top. The inner adapter draws rows and sends set-default and delete
 * requests, changing its list in place, while results from the edit page come back through
 * onActivityResult, which reloads the list.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 收货地址管理页
 *
 */
@PageName("查看收货地址列表|收货地址列表页")
public class ShippingAdressManageActivity extends YMTActivity implements View.OnClickListener {

    private ListView lv_shipping_adress;
    private Button btn_add_adress;
    /**
     * Created on the first non-empty successful load; later loads reuse it through replaceData, so
     * the ListView keeps one adapter and one item click listener.
     */
    ShippingAdressAdapter adapter;
    /**
     * Holds the list from the latest response; after a refresh it is pointed at the adapter's own
     * list, so the swaps in onNetSucc reorder the rows actually displayed.
     */
    ArrayList<ShippingAdressEntity> adresses;

    /**
     * Page types pick the title and button text. Only type 2 (payer info) changes the request, the
     * response cast and the row layout; types 1, 3 and 4 all load the address list.
     */
    public static final int PAGE_TYPE_SELECT_PURCHASE_ADRESS = 1;
    public static final int PAGE_TYPE_SELECT_PAYER_INFO = 2;
    public static final int PAGE_TYPE_SELECT_SUPPLY_ADRESS = 3;
    public static final int PAGE_TYPE_SELECT_ADRESS = 4;//家庭地址

    /**
     * Intent extra key for pageType, read in onCreate with type 1 as the default.
     */
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";

    public static final String EXTRA_ACTION = "extra_action";

    /**
     * In ACTION_MANAGE, row taps are ignored and the check icon is hidden;
     * ACTION_SELECT_AND_RETURN returns the tapped entry and closes the page.
     */
    public static final int ACTION_SELECT_AND_RETURN = 0;//选择后，关闭并返回
    public static final int ACTION_MANAGE = 1;//仅作为管理

    /**
     * Holds the same value as the literal 1 used by onClick, by the adapter's edit click and by
     * the case 1 branch in onActivityResult.
     */
    public static final int REQUEST_CODE_TOEDIT = 1;

    /**
     * Holds the default only until onCreate overwrites it with the intent extra.
     */
    int pageType = PAGE_TYPE_SELECT_PURCHASE_ADRESS;
    int action;

    /**
     * 地址列表请求结果码
     */
    public static final int RESULT_CODE_NONE_SELECTED = 1;
    /**
     * Sent together with the chosen entity under RESULT_EXTRA_SELECTED_INFO;
     * RESULT_CODE_NONE_SELECTED is what a back press returns.
     */
    public static final int RESULT_CODE_SELECTED = 2;
    public static final String RESULT_EXTRA_SELECTED_INFO = "selected_adress";

    /**
     * Sets up the views from the intent extras, then loads the list unless the verification check
     * intercepts first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shipping_adress_manage);
        // Missing extras fall back to the address page type and select-and-return, matching the
        // defaults in getIntent2Me.
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_SELECT_PURCHASE_ADRESS);
        action = getIntent().getIntExtra(EXTRA_ACTION,ACTION_SELECT_AND_RETURN);
        lv_shipping_adress = (ListView) findViewById(R.id.lv_shipping_adress);
        btn_add_adress = (Button) findViewById(R.id.btn_add_adress);
        btn_add_adress.setOnClickListener(this);

        // A page type outside 1 to 4 matches no branch, so the layout's own title and button text
        // stay as they are.
        if (pageType == PAGE_TYPE_SELECT_PAYER_INFO) {
            setTitleText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_manage_title));
            btn_add_adress.setText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_edit_title_add));
        } else if (pageType == PAGE_TYPE_SELECT_PURCHASE_ADRESS) {
            setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_manage_title));
            btn_add_adress.setText(YMTApp.getApp().getMutableString(R.string.add_new_shipping_adress));
        } else if (pageType == PAGE_TYPE_SELECT_SUPPLY_ADRESS) {
            setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_manage_title_supply));
            btn_add_adress.setText(YMTApp.getApp().getMutableString(R.string.add_new_shipping_adress_supply));
        } else if (pageType == PAGE_TYPE_SELECT_ADRESS) {
            setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_manage_title_home));
            btn_add_adress.setText(YMTApp.getApp().getMutableString(R.string.add_new_shipping_adress_home));
        }

        // When the check returns true, nothing is loaded here; a RESULT_OK for request code 1215
        // in onActivityResult calls initData later, and any other result closes the page.
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", this)) {
            initData();
        }
    }

    /**
     * Picks the list request by page type, shows the progress dialog and fetches. It runs from
     * onCreate and again after each accepted result in onActivityResult, so every reload goes
     * through onNetSucc.
     */
    private void initData() {
        IAPIRequest request = null;
        if (pageType != PAGE_TYPE_SELECT_PAYER_INFO) {
            request = new UserInfoApi.ShippingAdressListRequest();
        } else {
            request = new UserInfoApi.PurchasePayerListRequest();
        }

        showProgressDialog();

        API.fetch(request, new IAPICallback() {

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
                // The failure message is chosen by page type so the payer page and the address
                // pages each show their own wording.
                final int failResId = pageType == PAGE_TYPE_SELECT_PAYER_INFO ? R.string.buyer_pay_info_get_list_fail : R.string.shipping_adress_get_list_fail;
                // A null response, null data and a status error are all treated as failure: a
                // toast is shown and the current list and adapter stay untouched.
                if (response != null && response.responseData != null) {
                    IAPIResponse responseData = (IAPIResponse) response.responseData;
                    if (!responseData.isStatusError()) {

                        // The dialog is dismissed in every branch so it never stays on screen, and
                        // here it goes before onNetSucc, which may start the edit activity.
                        dismissProgressDialog();
                        onNetSucc(responseData);
                    } else {
                        dismissProgressDialog();
                        ToastUtil.show(YMTApp.getApp().getMutableString(failResId));
                    }

                } else {
                    dismissProgressDialog();
                    ToastUtil.show(YMTApp.getApp().getMutableString(failResId));
                }


            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

            }
        });
    }

    /**
     * Set once the edit page reports back with code 2 or 3. It stops an empty list from opening
     * the edit page again on every reload, so the empty list is shown instead.
     */
    private boolean returnedFromEdit = false;

    /**
     * The response must be the type requested in initData for the same pageType, or the cast
     * throws ClassCastException.
     */
    final void onNetSucc(IAPIResponse response) {
        if (pageType != PAGE_TYPE_SELECT_PAYER_INFO) {
            adresses = ((UserInfoApi.ShippingAdressListResponse) response).getResult();
        } else {
            if (pageType == PAGE_TYPE_SELECT_PAYER_INFO) {
                adresses = ((UserInfoApi.PurchasePayerListResponse) response).getResult();
            }
        }
        // A first load with a null or empty list skips the adapter and opens the edit page with
        // true as its third argument and REQUEST_CODE_TOEDIT; its result reloads through
        // onActivityResult.
        if ((adresses == null || adresses.size() == 0) && !returnedFromEdit) {
            startActivityForResult(ShippingAdressEditActivity.getIntent2Me(ShippingAdressManageActivity.this, pageType, true), REQUEST_CODE_TOEDIT);
            return;
        }
        // On first creation the adapter holds the same list object as adresses, so the later swaps
        // change its rows directly.
        if (adapter == null) {
            adapter = new ShippingAdressAdapter(ShippingAdressManageActivity.this, adresses, pageType,action);
            lv_shipping_adress.setAdapter(adapter);
            lv_shipping_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Manage mode ignores the tap, so no result is set and the page stays open.
                    if(action == ACTION_MANAGE ){//只作为管理
                        return;
                    }
                    // The cast to Parcelable needs ShippingAdressEntity to implement it; the
                    // caller receives RESULT_CODE_SELECTED with the entity under
                    // RESULT_EXTRA_SELECTED_INFO.
                    ShippingAdressEntity selected = (ShippingAdressEntity) adapter.getItem(position);
                    adapter.setChecked(selected.id);
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_EXTRA_SELECTED_INFO, (Parcelable) selected);
                    setResult(RESULT_CODE_SELECTED, intent);
                    finish();
                }
            });
        } else {
            // replaceData copies the new items into the adapter's existing list. Pointing adresses
            // at that list keeps it in sync with the shown rows.
            adapter.replaceData(adresses);
            adresses = adapter.adressEntities;
        }
        // The saved entry comes from app prefs: the last used address for address pages and the
        // last payer info for the payer page.
        ShippingAdressEntity lastUsedAdress;
        if (pageType != PAGE_TYPE_SELECT_PAYER_INFO) {
            lastUsedAdress = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
        } else {
            lastUsedAdress = YMTApp.getApp().getAppPrefs().getLastPayerInfo();
        }
        // The last-used entry is checked, then the default entry goes to the top; only when no
        // entry is default is the last-used one swapped to index 0. Example: [A, B, C] with no
        // default and C last used gives [C, B, A]. With no saved entry, neither reordering
        // happens.
        if (lastUsedAdress != null && adresses != null) {
            adapter.setChecked(lastUsedAdress.id);
            if(reOrderAdress(adresses))return;
            for (int i = 0; i < adresses.size(); i++) {
                if (adresses.get(i).id == lastUsedAdress.id) {
                    //没有默认地址时，将上次使用的地址移到第一个
                    Collections.swap(adresses, 0, i);
                    return;
                }
            }
        }
    }

    /**
     * 将默认设为list第一个
     * @param adresses
     */
    final boolean reOrderAdress(ArrayList<ShippingAdressEntity> adresses){
        for (int i = 0; i < adresses.size(); i++) {//遍历，找到is_default==1
            if(adresses.get(i).is_default == 1){
                Collections.swap(adresses, 0, i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A back press always reports RESULT_CODE_NONE_SELECTED with no data, even in manage mode.
        setResult(ShippingAdressManageActivity.RESULT_CODE_NONE_SELECTED);
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_add_adress:
                // Opens the edit page with false as its third argument; request code 1 routes its
                // result to case 1 of onActivityResult.
                startActivityForResult(ShippingAdressEditActivity.getIntent2Me(ShippingAdressManageActivity.this, pageType, false), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result codes 2 and 3 reload; any other code leaves the page as it is. If
                // the first automatic edit page is left with another code, the page stays empty
                // because no adapter was built.
                if (resultCode == 2 || resultCode == 3) {
                    returnedFromEdit = true;
                    initData();
                }
                break;
            // This is the path that follows the verification check in onCreate: success loads the
            // list, anything else closes the page.
            case 1215:
                if (resultCode == RESULT_OK) {
                    initData();
                } else {
                    finish();
                }
        }
    }


    /**
     * Draws rows and handles the row buttons for set-default, edit and delete. It changes
     * adressEntities in place and calls notifyDataSetChanged instead of reloading from the server.
     */
    class ShippingAdressAdapter extends BaseAdapter {
        ArrayList<ShippingAdressEntity> adressEntities;
        Activity context;
        /**
         * The four-argument constructor used by onNetSucc overwrites this and action; the
         * two-argument one keeps the address page type and select mode.
         */
        int listType = PAGE_TYPE_SELECT_PURCHASE_ADRESS;

        /**
         * Id of the row drawn as checked. It starts at 0, so before setChecked only an entity
         * whose id is 0 would appear checked.
         */
        private int selectedId;
        /**
         * Shared across getView calls and valid only during one call; the click listeners capture
         * the row's entity, not the holder.
         */
        private ViewHolder holder;
        private int action = ACTION_SELECT_AND_RETURN;

        public ShippingAdressAdapter(Activity context, ArrayList<ShippingAdressEntity> adressEntities) {
            super();
            this.adressEntities = adressEntities;
            this.context = context;
        }

        public ShippingAdressAdapter(Activity context, ArrayList<ShippingAdressEntity> adressEntities, int listType,int action) {
            super();
            this.adressEntities = adressEntities;
            this.context = context;
            this.listType = listType;
            this.action = action;
        }

        public void setChecked(int selectedId) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }

        public int getChecked() {
            return selectedId;
        }


        /**
         * Clears and refills the existing list so its identity stays the same for anyone holding
         * it; a null argument leaves an empty list.
         */
        public void replaceData(ArrayList<ShippingAdressEntity> adressEntities) {
            if (this.adressEntities == null) {
                this.adressEntities = new ArrayList<>();
            }
            this.adressEntities.clear();
            if (adressEntities != null) {
                this.adressEntities.addAll(adressEntities);
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows so the ListView shows nothing instead of failing.
            return adressEntities == null ? 0 : adressEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return adressEntities == null ? null : adressEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids change when rows are swapped or removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ShippingAdressEntity entity = adressEntities.get(position);
            // A view is inflated only when none is recycled; the holder stored in its tag saves
            // the lookups on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_shipping_adress, null, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.adressText = (TextView) convertView.findViewById(R.id.tv_adress);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.deleteLayout = convertView.findViewById(R.id.rl_delete_adress);
                holder.editLayout = convertView.findViewById(R.id.rl_edit_adress);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.cb_check_adress);
                holder.divider = (ImageView) convertView.findViewById(R.id.iv_divider);
                holder.smallDivider = (ImageView) convertView.findViewById(R.id.iv_divider_small);
                holder.defaultLayout = convertView.findViewById(R.id.rl_default_adress);
                holder.isDefaultText = (TextView) convertView.findViewById(R.id.tv_is_default);
                holder.container = convertView.findViewById(R.id.ll_container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(entity.name);
            holder.phoneText.setText(entity.phone_num);
            // Address pages show the full address and the set-default control and hide delete; the
            // payer page hides both, shows delete and pads the container by 12dp on each side.
            if (listType != PAGE_TYPE_SELECT_PAYER_INFO) {
                holder.adressText.setText(entity.rough_location + entity.detailed_location);
                holder.adressText.setVisibility(View.VISIBLE);
                holder.defaultLayout.setVisibility(View.VISIBLE);
                holder.deleteLayout.setVisibility(View.GONE);
            } else {
                holder.container.getLayoutParams();
                holder.container.setPadding(DisplayUtil.dp2px(12.0F), DisplayUtil.dp2px(12.0F), DisplayUtil.dp2px(12.0F), DisplayUtil.dp2px(12.0F));
                holder.adressText.setVisibility(View.GONE);
                holder.defaultLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }
            // Only the last row gets the small divider; every other row gets the full one.
            if (position == adressEntities.size() - 1) {
                holder.smallDivider.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.smallDivider.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (selectedId == entity.id) {
                holder.checkIcon.setBackgroundResource(R.drawable.circular_check_icon_checked);
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.circular_check_icon_normal);
            }

            // Icon visibility is set for both actions on each bind, so a recycled view never keeps
            // the previous row's state.
            if(action == ACTION_MANAGE){
                holder.checkIcon.setVisibility(View.GONE);
            }else if(action == ACTION_SELECT_AND_RETURN){
                holder.checkIcon.setVisibility(View.VISIBLE);
            }

            if (entity.is_default == 1) {
                holder.isDefaultText.setVisibility(View.VISIBLE);
            } else {
                holder.isDefaultText.setVisibility(View.GONE);
            }
            // An entry that is already default only gets a toast; otherwise a confirmation dialog
            // shows its address before any request is sent.
            holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (entity.is_default == 1) {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_already_default));
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(entity.rough_location + entity.detailed_location);
                        builder.setTitle(YMTApp.getApp().getMutableString(R.string.shipping_adress_setdefault_toconfirm));
                        builder.setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancel), null);
                        builder.setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends ShippingAdressEditRequest for this entry with 4 as the
                                // second argument; on success the list is updated locally without
                                // a reload.
                                UserInfoApi.ShippingAdressEditRequest request = new UserInfoApi.ShippingAdressEditRequest(entity.id, 4);
                                API.fetch(request, new IAPICallback() {

                                    @Override
                                    public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {

                                        if (response != null && response.responseData != null) {
                                            UserInfoApi.ShippingAdressEditResponse responseData = (UserInfoApi.ShippingAdressEditResponse) response.responseData;
                                            if (!responseData.isStatusError()) {
                                                // Clears the old default and marks this entry, which
                                                // cannot already be default here, then moves it to
                                                // the top. Example: [A(default), B, C] with C chosen
                                                // becomes [C, B, A].
                                                for (ShippingAdressEntity entity1 : adressEntities) {
                                                    if (entity1.is_default == 1) {
                                                        entity1.is_default = 0;
                                                    } else if (entity1.id == entity.id) {
                                                        entity1.is_default = 1;
                                                    }
                                                }
                                                //排序
                                                reOrderAdress(adressEntities);
                                                notifyDataSetChanged();
                                                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_setdefault_succ));
                                            } else {
                                                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_setdefault_fail));
                                            }
                                        } else {
                                            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_setdefault_fail));
                                        }
                                    }

                                    @Override
                                    public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

                                    }
                                });
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();


                    }
                }
            });
            // The activity starts the edit page with request code 1, so codes 2 or 3 from it
            // reload the whole list in onActivityResult.
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    context.startActivityForResult(ShippingAdressEditActivity.getIntent2Me(context, entity, listType), 1);

                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Page type 1 gets the address wording; every other type, including 3 and 4,
                    // gets the payer wording.
                    final int confirmStringId = listType == PAGE_TYPE_SELECT_PURCHASE_ADRESS ? R.string.shipping_adress_del_toconfirm : R.string.buyer_pay_info_del_toconfirm;
                    final int succStringId = listType == PAGE_TYPE_SELECT_PURCHASE_ADRESS ? R.string.shipping_adress_del_succ : R.string.buyer_pay_info_del_succ;
                    final int failStringId = listType == PAGE_TYPE_SELECT_PURCHASE_ADRESS ? R.string.shipping_adress_del_fail : R.string.buyer_pay_info_del_fail;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(YMTApp.getApp().getMutableString(confirmStringId));
                    builder.setTitle(YMTApp.getApp().getMutableString(R.string.hint));
                    builder.setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancel), null);
                    builder.setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IAPIRequest request;
                            // Type 1 deletes through the single-argument
                            // ShippingAdressEditRequest; every other type uses
                            // PurchasePayerEditRequest.
                            if (listType == PAGE_TYPE_SELECT_PURCHASE_ADRESS) {
                                request = new UserInfoApi.ShippingAdressEditRequest(entity.id);
                            } else {
                                request = new UserInfoApi.PurchasePayerEditRequest(entity.id);
                            }
                            API.fetch(request, new IAPICallback() {

                                @Override
                                public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {

                                    if (response != null && response.responseData != null) {
                                        IAPIResponse responseData = (IAPIResponse) response.responseData;
                                        if (!responseData.isStatusError()) {
                                            // Clears the saved last-used entry when it is the one
                                            // deleted, so a later onNetSucc does not check or move
                                            // an id that no longer exists.
                                            if (listType == PAGE_TYPE_SELECT_PURCHASE_ADRESS) {
                                                ShippingAdressEntity lastUsedAdress = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                                                if (lastUsedAdress != null) {
                                                    if (entity.id == lastUsedAdress.id) {
                                                        YMTApp.getApp().getAppPrefs().setLastUsedAdress(null);
                                                    }
                                                }
                                            } else if (listType == PAGE_TYPE_SELECT_PAYER_INFO) {
                                                ShippingAdressEntity lastPayerInfo = YMTApp.getApp().getAppPrefs().getLastPayerInfo();
                                                if (lastPayerInfo != null) {
                                                    if (entity.id == lastPayerInfo.id) {
                                                        YMTApp.getApp().getAppPrefs().setLastPayerInfo(null);
                                                    }
                                                }
                                            }
                                            // The break right after remove is required: continuing
                                            // a for-each over an ArrayList after removing from it
                                            // throws ConcurrentModificationException.
                                            for (ShippingAdressEntity entity1 : adressEntities) {
                                                if (entity1.id == entity.id) {
                                                    adressEntities.remove(entity1);
                                                    break;
                                                }
                                            }
                                            notifyDataSetChanged();
                                            ToastUtil.show(YMTApp.getApp().getMutableString(succStringId));
                                        } else {
                                            ToastUtil.show(YMTApp.getApp().getMutableString(failStringId));
                                        }
                                    } else {
                                        ToastUtil.show(YMTApp.getApp().getMutableString(failStringId));
                                    }
                                }

                                @Override
                                public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                                }
                            });

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            return convertView;
        }

        /**
         * Caches one row's child views so getView can rebind them without repeated findViewById
         * calls.
         */
        private class ViewHolder {
            public TextView nameText, adressText, phoneText, isDefaultText;
            public ImageView checkIcon, divider, smallDivider;
            public View editLayout, deleteLayout, defaultLayout, container;
        }
    }

    /**
     * 获取收货地址列表页
     *
     * @param pageType 默认为1，收货地址；pageType == PAGE_TYPE_SELECT_PAYER_INFO 是买方付款人信息
     *                 {@link #PAGE_TYPE_SELECT_PURCHASE_ADRESS} {@link #PAGE_TYPE_SELECT_PAYER_INFO}
     * @param action 操作类型选择action=0 {@link #ACTION_SELECT_AND_RETURN}；管理action=1 {@link #ACTION_MANAGE}
     * {@link #ACTION_SELECT_AND_RETURN} {@link #ACTION_MANAGE}
     */
    public static Intent getIntent2Me(Context context, String pageType,String action) {
        // Parses both strings into ints. If either parse fails, both fall back to the defaults:
        // ("2", "x") parses 2, then throws on "x", so the result is type 1 with select-and-return.
        // A null string also fails the parse. Parsed values are not range-checked, so "9" passes
        // through and onCreate matches no title branch.
        Intent intent = new Intent(context, ShippingAdressManageActivity.class);
        int pageT = PAGE_TYPE_SELECT_PURCHASE_ADRESS;
        int pageA = ACTION_SELECT_AND_RETURN;
        try {
            pageT = Integer.parseInt(pageType);
            pageA = Integer.parseInt(action);
        } catch (Exception e) {
            pageT = PAGE_TYPE_SELECT_PURCHASE_ADRESS;
            pageA = ACTION_SELECT_AND_RETURN;
        }
        intent.putExtra(EXTRA_PAGE_TYPE, pageT);
        intent.putExtra(EXTRA_ACTION,pageA);
        return intent;
    }
}
