/*
 * Lists the user's shipping addresses or payer records for one page type. The user can add, edit,
 * delete or set a default, and when action is not ACTION_SELECT a tapped entry is returned to the
 * caller. onCreate passes through an event-handler closure into initPage, which reads the page
 * type and action extras, sets the titles and starts the list fetch; the reply fills adressList
 * and the adapter through handleListResponse. Row buttons and the add button each pass through two
 * closures before their logic runs, and add or edit results come back in onActivityResult to
 * trigger a reload.
 */
package com.cyrotec.app.mass.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.order.OrderPrefrences;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.api.UserInfoApi;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;

import java.util.ArrayList;
import java.util.Collections;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@PageName("查看收货地址列表|收货地址列表页")
@PageID("page_manage_shipping_address")
public class ShippingAdressManageActivity extends YMTOrderActivity implements View.OnClickListener {
    /**
     * Both extras are stored as strings by getIntent2Me and parsed as integers in initPage.
     */
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";
    public static final String EXTRA_ACTION = "extra_action";
    /**
     * The page type selects the request, the titles and the texts. Only PAGE_TYPE_PURCHASE_PAYER
     * lists with the payer request; the rest list with the shipping request.
     */
    public static final int PAGE_TYPE_SHIPPING = 1;
    public static final int PAGE_TYPE_PURCHASE_PAYER = 2;
    public static final int PAGE_TYPE_SUPPLY = 3;
    public static final int PAGE_TYPE_HOME = 4;
    /**
     * The adapter hides the check icon for ACTION_SELECT, and a row tap returns a result only for
     * the other values.
     */
    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_SELECT = 1;
    /**
     * Latest list from the server, reordered in handleListResponse. Row taps index into it by
     * position.
     */
    ArrayList<ShippingAdressEntity> adressList;
    public static final String EXTRA_SELECTED_ADRESS = "selected_adress";
    /**
     * Used for both the add and the edit screens; onActivityResult reloads on results 2 and 3.
     */
    public static final int REQUEST_ADD_ADRESS = 0x01;
    private ListView listView;
    int pageType = PAGE_TYPE_SHIPPING;
    ShippingAdressAdapter adapter;
    private Button addButton;
    /**
     * Starts false, so the first empty list opens the add screen. It is set true once that screen
     * answers 2 or 3, and after that an empty list is shown instead of reopening the add screen.
     */
    private boolean needRefresh = false;
    /**
     * Stays 0, which is ACTION_DEFAULT, until initPage sets it.
     */
    int action;
    /**
     * RESULT_SELECTED carries the chosen entry; RESULT_CANCEL is set on back press.
     */
    public static final int RESULT_SELECTED = 2;
    public static final int RESULT_CANCEL = 1;
    /**
     * Join point descriptions for the exception handler in initPage, for onCreate and for onClick.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint = null;
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initStaticParts();
    }

    //AspectJ 织入所需的连接点静态信息
    private static void initStaticParts() {
        Factory factory = new Factory("ShippingAdressManageActivity.java", ShippingAdressManageActivity.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity",
                "java.lang.Exception", "e"), 127);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity", "android.os.Bundle", "bundle", "",
                "void"), 122);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity",
                "android.view.View", "v", "", "void"), 638);
    }

    /**
     * Package-level bridges, together with accessMoveDefaultToFront, that let the callback classes
     * reach the private handleListResponse and moveDefaultToFront.
     */
    static void accessHandleListResponse(ShippingAdressManageActivity activity, IAPIResponse response) {
        activity.handleListResponse(response);
    }

    static boolean accessMoveDefaultToFront(ShippingAdressManageActivity activity, ArrayList list) {
        return activity.moveDefaultToFront(list);
    }

    /**
     * Body of onCreate, reached only when the closure from onCreate is run. super.onCreate must
     * come first, and because a static method cannot use super it goes through superOnCreate. The
     * list fetch starts here only when goes2SmsVerification returns false.
     */
    static final void initPage(ShippingAdressManageActivity activity, Bundle bundle, JoinPoint point) {
        activity.superOnCreate(bundle);
        activity.setContentView(R.layout.activity_shipping_adress_manage);

        try {
            // Integer.parseInt throws on a missing extra, since getStringExtra then yields null,
            // and on non-numeric text. A failure in either parse resets both values: a page type
            // of "2" with no action still ends up as PAGE_TYPE_SHIPPING with ACTION_DEFAULT.
            activity.pageType = Integer.parseInt(activity.getIntent().getStringExtra(EXTRA_PAGE_TYPE));
            activity.action = Integer.parseInt(activity.getIntent().getStringExtra(EXTRA_ACTION));
        } catch (Exception e) {
            JoinPoint exceptionPoint = Factory.makeJP(exceptionJoinPoint, activity, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            activity.pageType = PAGE_TYPE_SHIPPING;
            activity.action = ACTION_DEFAULT;
        }

        activity.listView = (ListView) activity.findViewById(R.id.lv_shipping_adress);
        activity.addButton = (Button) activity.findViewById(R.id.btn_add_adress);
        activity.addButton.setOnClickListener(activity);

        // A page type outside 1 to 4 matches no branch and leaves the title and the button text
        // unchanged.
        if (activity.pageType == PAGE_TYPE_PURCHASE_PAYER) {
            activity.setTitleText(activity.getString(R.string.buyer_pay_info_manage_title));
            activity.addButton.setText(activity.getString(R.string.buyer_pay_info_edit_title_add));
        } else if (activity.pageType == PAGE_TYPE_SHIPPING) {
            activity.setTitleText(activity.getString(R.string.shipping_adress_manage_title));
            activity.addButton.setText(activity.getString(R.string.add_new_shipping_adress));
        } else if (activity.pageType == PAGE_TYPE_SUPPLY) {
            activity.setTitleText(activity.getString(R.string.shipping_adress_manage_title_supply));
            activity.addButton.setText(activity.getString(R.string.add_new_shipping_adress_supply));
        } else if (activity.pageType == PAGE_TYPE_HOME) {
            activity.setTitleText(activity.getString(R.string.shipping_adress_manage_title_home));
            activity.addButton.setText(activity.getString(R.string.add_new_shipping_adress_home));
        }

        // If the check returns true, the list is not fetched here. onActivityResult fetches it for
        // request code 1215 with RESULT_OK and finishes the screen on any other result.
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", activity)) {
            activity.initJoinPoints();
        }
    }

    //页面事件经切面分发后执行 initPage
    @Override
    public void onCreate(Bundle bundle) {
        // Packs this, the Bundle and a fresh join point so that the closure's run can pass them to
        // initPage. If that run does not happen, super.onCreate is never reached and the platform
        // rejects the activity.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, bundle, point};
        handler.onPageEvent(((AroundClosure) new ShippingAdressManageActivity$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Sends the list request for the page type and shows the progress dialog, which
     * ShippingAdressManageActivity$1 dismisses on every reply path. It is called from initPage and
     * again from onActivityResult for reloads.
     */
    private void initJoinPoints() {
        IAPIRequest request = pageType == PAGE_TYPE_PURCHASE_PAYER ? new UserInfoApi.PurchasePayerListRequest()
                : new UserInfoApi.ShippingAdressListRequest();
        showProgressDialog();
        YMTApp.getApiManager().fetch(request, new ShippingAdressManageActivity$1(this), "");
    }

    /**
     * PAGE_TYPE_PURCHASE_PAYER casts to the payer list response and any other type to the shipping
     * list response, matching the request chosen in initJoinPoints.
     */
    private void handleListResponse(IAPIResponse rspData) {
        if (pageType != PAGE_TYPE_PURCHASE_PAYER) {
            adressList = ((UserInfoApi.ShippingAdressListResponse) rspData).getResult();
        } else if (pageType == PAGE_TYPE_PURCHASE_PAYER) {
            adressList = ((UserInfoApi.PurchasePayerListResponse) rspData).getResult();
        }

        // A null or empty first result opens the add screen instead of the list and returns before
        // any adapter exists. After the add screen has answered 2 or 3, needRefresh is true and
        // the empty list is bound instead.
        if ((adressList == null || adressList.size() == 0) && !needRefresh) {
            Intent intent = ShippingAdressEditActivity.getIntent2Me(this, pageType, true);
            startActivityForResult(intent, REQUEST_ADD_ADRESS);
            return;
        }

        // The first bind hands the adapter this very list object. Later binds copy the entries
        // into the adapter's own list through setAdressList.
        if (adapter == null) {
            adapter = new ShippingAdressAdapter(this, adressList, pageType, action);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ShippingAdressManageActivity$2(this));
        } else {
            adapter.setAdressList(adressList);
        }

        // The cached last-used entry drives the check mark and the order. With nothing cached,
        // nothing below runs and the list keeps the server order.
        ShippingAdressEntity latestUsed = null;

        if (pageType != PAGE_TYPE_PURCHASE_PAYER) {
            latestUsed = OrderPrefrences.getInstance().getLastUsedAddress();
        } else {
            latestUsed = OrderPrefrences.getInstance().getLastUsedPayerInfo();
        }

        if (latestUsed != null) {
            adapter.setSelectedId(latestUsed.id);

            if (adressList != null) {
                // A default entry wins the top slot; only when no entry is marked does the
                // last-used entry swap to index 0. Example: [A, B, C] with no default and C last
                // used becomes [C, B, A].
                if (!moveDefaultToFront(adressList)) {
                    for (int i = 0; i < adressList.size(); i++) {
                        if (adressList.get(i).id == latestUsed.id) {
                            Collections.swap(adressList, 0, i);
                            break;
                        }
                    }
                }
                // The reordering changed adressList, so an adapter holding a different list object
                // gets the new order copied in. When both are the same object the adapter already
                // sees the change, and copying would clear the source first.
                if (adapter.adressList != adressList) {
                    adapter.setAdressList(adressList);
                }
            }
        }
    }

    /**
     * List adapter for the entries. It binds each row, checks the row whose id equals selectedId,
     * and attaches new set-default, edit and delete listeners that capture the row's entry.
     */
    class ShippingAdressAdapter extends BaseAdapter {
        ArrayList<ShippingAdressEntity> adressList;
        Activity activity;
        /**
         * The second constructor copies the activity's values into these fields; the first
         * constructor keeps PAGE_TYPE_SHIPPING and ACTION_DEFAULT.
         */
        int pageType = PAGE_TYPE_SHIPPING;
        private int action = ACTION_DEFAULT;
        private int selectedId;
        private ViewHolder holder;
        //供各监听类访问外部 Activity
        final ShippingAdressManageActivity outer = ShippingAdressManageActivity.this;

        public ShippingAdressAdapter(Activity activity, ArrayList<ShippingAdressEntity> adressList) {
            this.adressList = adressList;
            this.activity = activity;
        }

        public ShippingAdressAdapter(Activity activity, ArrayList<ShippingAdressEntity> adressList, int pageType, int action) {
            this.adressList = adressList;
            this.activity = activity;
            this.pageType = pageType;
            this.action = action;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }

        public int getSelectedId() {
            return selectedId;
        }

        /**
         * Replaces the contents, not the reference, creating this.adressList first if it is null.
         * It must not be the argument itself, which clear() would empty first. A null argument
         * leaves the list empty.
         */
        public void setAdressList(ArrayList<ShippingAdressEntity> adressList) {
            if (this.adressList == null) {
                this.adressList = new ArrayList<>();
            }
            this.adressList.clear();
            if (adressList != null) {
                this.adressList.addAll(adressList);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which lets the adapter be bound before any entries
            // exist.
            return adressList == null ? 0 : adressList.size();
        }

        @Override
        public Object getItem(int i) {
            return adressList == null ? null : adressList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions, not entry ids; use getItem or the list to get the entry.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ShippingAdressEntity entity = adressList.get(i);

            // A new row view has its child views looked up once and cached in its tag; a recycled
            // row view reuses them.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_shipping_adress, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.adressText = (TextView) view.findViewById(R.id.tv_adress);
                holder.phoneText = (TextView) view.findViewById(R.id.tv_phone);
                holder.deleteButton = view.findViewById(R.id.rl_delete_adress);
                holder.editButton = view.findViewById(R.id.rl_edit_adress);
                holder.checkIcon = (ImageView) view.findViewById(R.id.cb_check_adress);
                holder.dividerIcon = (ImageView) view.findViewById(R.id.iv_divider);
                holder.dividerSmallIcon = (ImageView) view.findViewById(R.id.iv_divider_small);
                holder.defaultContainer = view.findViewById(R.id.rl_default_adress);
                holder.defaultLabel = (TextView) view.findViewById(R.id.tv_is_default);
                holder.container = view.findViewById(R.id.ll_container);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.nameText.setText(entity.name);
            holder.phoneText.setText(entity.phone_num);

            // Non-payer rows show the address and the set-default area and hide delete. Payer rows
            // hide both, show delete and get 12 dp of padding on every side.
            if (pageType != PAGE_TYPE_PURCHASE_PAYER) {
                holder.adressText.setText(entity.rough_location + entity.detailed_location);
                holder.adressText.setVisibility(View.VISIBLE);
                holder.defaultContainer.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.container.getLayoutParams();
                holder.container.setPadding(DisplayUtil.dpToPx(12f), DisplayUtil.dpToPx(12f), DisplayUtil.dpToPx(12f), DisplayUtil.dpToPx(12f));
                holder.adressText.setVisibility(View.GONE);
                holder.defaultContainer.setVisibility(View.GONE);   //不显示设为默认
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // The last row shows the small divider and the others show the full one. Both are set
            // on every bind because views are recycled.
            if (i == (adressList.size() - 1)) {
                holder.dividerSmallIcon.setVisibility(View.VISIBLE);
                holder.dividerIcon.setVisibility(View.GONE);
            } else {
                holder.dividerSmallIcon.setVisibility(View.GONE);
                holder.dividerIcon.setVisibility(View.VISIBLE);
            }

            if (this.selectedId == entity.id) {
                holder.checkIcon.setBackgroundResource(R.drawable.circular_check_icon_checked);
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.circular_check_icon_normal);
            }

            // ACTION_SELECT hides the check icon and ACTION_DEFAULT shows it. Any other action
            // leaves the icon as the recycled view had it.
            if (action == ACTION_SELECT) {
                holder.checkIcon.setVisibility(View.GONE);
            } else if (action == ACTION_DEFAULT) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }

            if (entity.is_default == 1) {
                holder.defaultLabel.setVisibility(View.VISIBLE);
            } else {
                holder.defaultLabel.setVisibility(View.GONE);
            }

            //设为默认
            holder.defaultContainer.setOnClickListener(new ShippingAdressManageActivity$ShippingAdressAdapter$1(this, entity));

            //编辑
            holder.editButton.setOnClickListener(new ShippingAdressManageActivity$ShippingAdressAdapter$2(this, entity));

            //删除
            holder.deleteButton.setOnClickListener(new ShippingAdressManageActivity$ShippingAdressAdapter$3(this, entity));

            // The listeners are new objects on every bind, so each button acts on the entry of the
            // row it is drawn for.
            return view;
        }

        private class ViewHolder {
            public TextView nameText;
            public TextView adressText;
            public TextView phoneText;
            public View deleteButton;
            public View editButton;
            public ImageView checkIcon;
            public ImageView dividerIcon;
            public TextView defaultLabel;
            public View defaultContainer;
            public ImageView dividerSmallIcon;
            public View container;
        }
    }

    /**
     * 如果有默认地址则需要移动到第一条
     *
     * @param adressList
     */
    private boolean moveDefaultToFront(ArrayList<ShippingAdressEntity> adressList) {
        if (adressList == null) {
            return false;
        }

        // Swaps rather than shifts: [A, B (default), C] becomes [B, A, C]. Only the first entry
        // with is_default 1 moves, and the result is false for a null list or when no entry is
        // marked.
        boolean isMoved = false;
        for (int i = 0; i < adressList.size(); i++) {
            if (adressList.get(i).is_default == 1) {
                Collections.swap(adressList, 0, i);
                isMoved = true;
                break;
            }
        }

        return isMoved;
    }

    @Override
    public void onBackPressed() {
        // Back always answers RESULT_CANCEL with no data, so the caller gets no entry.
        setResult(RESULT_CANCEL);
        finish();
    }

    /**
     * Runs only for the add button; other view ids fall through the switch. It opens the edit
     * screen for a new entry under REQUEST_ADD_ADRESS.
     */
    static final void onAddAdressClick(ShippingAdressManageActivity activity, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.btn_add_adress: {
                Intent intent = ShippingAdressEditActivity.getIntent2Me(activity, activity.pageType, false);
                activity.startActivityForResult(intent, REQUEST_ADD_ADRESS);
                break;
            }
        }
    }

    /**
     * Inner layer of the activity's click chain: the closure built here is run to reach
     * onAddAdressClick.
     */
    static final void handleClickEvent(ShippingAdressManageActivity activity, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {activity, view, point};
        handler.onInteractionEvent(((AroundClosure) new ShippingAdressManageActivity$AjcClosure3(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        // Outer layer: logClick gets a closure that calls handleClickEvent, and any Throwable
        // leaving the chain is rethrown unchanged.
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, point};
            handler.logClick(((AroundClosure) new ShippingAdressManageActivity$AjcClosure5(args))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only request code 1215 is handled here: RESULT_OK starts the list fetch and any
            // other result closes the screen.
            case 1215: {
                if (resultCode == RESULT_OK) {
                    initJoinPoints();
                } else {
                    finish();
                }
                break;
            }
            case REQUEST_ADD_ADRESS: {
                // Results 2 and 3 from the add or edit screen reload the list. needRefresh is set
                // first, so an empty reply no longer reopens the add screen; other results keep
                // the current list.
                if (resultCode == 2 || resultCode == 3) {
                    needRefresh = true;
                    initJoinPoints();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Both values travel as strings and initPage parses them, so they must be decimal integers
     * such as "1" and "0". Otherwise both fall back to shipping and default.
     */
    public static Intent getIntent2Me(Context context, String type, String action) {
        Intent intent = newIntent(ShippingAdressManageActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, type);
        intent.putExtra(EXTRA_ACTION, action);
        return intent;
    }

    /**
     * Rethrows the argument unchanged through an unchecked cast; the RuntimeException return type
     * lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static initPage call the superclass onCreate, which a static method cannot reach
     * with super.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
