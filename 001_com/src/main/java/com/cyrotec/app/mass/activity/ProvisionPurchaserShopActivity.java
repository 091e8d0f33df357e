/*
 * Shows one purchaser's shop page: header details, intro, buying trends, product tags and a paged
 * list of suppliers, all filled from one request type keyed by purchaser_id. getData sends a
 * request with the current start offset, and completedResponse handles only the reply to the
 * latest request. When start is 0 it fills the whole page through fillView; otherwise it appends
 * the next page of suppliers through fillProviderList. Clicks on the header buttons lead to
 * contacting the purchaser (after phone verification if needed), toggling the favorite, sharing,
 * or expanding the intro. onActivityResult resumes the contact or favorite action after a child
 * screen returns.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ProvisionPurchaserShopProviderAdapter;
import com.cyrotec.app.mass.api.ProvisionApi;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProviderEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserShopEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionTrendEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.mass.view.NoScroll2GetChildChangePullToRefreshScrollView;
import com.cyrotec.app.mass.view.SingleLineTextView;
import com.cyrotec.app.mass.view.SocialSharePop;
import com.cyrotec.app.mass.view.VerticalScrollShopTrendView;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("采购店铺|采购店铺界面")
public class ProvisionPurchaserShopActivity extends YMTFragmentActivity implements View.OnClickListener ,IAPICallback{

	/**
	 * Request code for the SMS verification screen; onActivityResult matches on it to resume the
	 * contact flow after verification.
	 */
	private static final int REQUEST_CODE_VERIFY_PHONE_TO_CONTACT_PURCHASER = 111;

	/**
	 * Holds the most recent shop request, so completedResponse can drop replies from earlier
	 * requests.
	 */
	private ProvisionApi.ProvisionPurchaserShopRequest req;

	private String purchaser_id;//采购商id

	private NoScroll2GetChildChangePullToRefreshScrollView scrollview;

	private Button btn_right_a;// 收藏采购商
	private ImageView btn_right_a_weak;// 弱化按钮

	private TextView tv_purchaser_name;//采购商名称
	private TextView tv_purchaser_remark;//好评记录
	private TextView tv_annual_amount;//年采购量
	private TextView tv_address;//地址
	private SingleLineTextView tv_purchaser_intro;//采购商简介
	private LinearLayout ll_see_more_intro;
	private LinearLayout ll_up_intro;//收起简介
	private FlowLayout flow_layout_recommend_label;//推荐采购商品
	private VerticalScrollShopTrendView view_trend;//采购动态
	private Button btn_contact_purchaser; // 联系采购商
	private TextView tv_purchaser_list_name;//采购商列表
	private ExpandableHeightListView gv_provision_providers;//供应商列表

	private List<ProvisionProviderEntity> provider_list = new ArrayList<ProvisionProviderEntity>();//供应商列表数据
	private ProvisionPurchaserShopProviderAdapter adapter;

	/**
	 * Offset of the next supplier page; it grows by the number of suppliers each reply returns,
	 * and 0 marks a first load that fills the whole page.
	 */
	private int start = 0;
	private int pagesize = 15;

	private String ymtpage = "";
	
	private int purchaser_customer_id;// 采购商工友号
	private int customer_id_type;// 采购商用户类型
	/**
	 * Chat dialog id made from the purchaser's customer id and type in completedResponse; the
	 * contact button opens the chat with it.
	 */
	private int dialog_id;
	
	/**
	 * Logo size in pixels, read once from dimension resources; it sizes both the image URL and the
	 * decoded bitmap.
	 */
	private int picW = YMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.small_img_width);
	private int picH = YMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.small_img_height);
	
	private boolean isFavorite;//是否已经收藏
	private static final int FAVORITE_ACTION_ADD = 1;
	private static final int FAVORITE_ACTION_CANCEL = 2;

	private String purchaser_name = "";

	/**
	 * Set only when the shop reply has a logo URL; sharing uses it as the image and otherwise uses
	 * the app's share icon.
	 */
	private String logoUrl;

	ImageView iv_purchaser_img;

	private int fromParentType;// 表示从哪个页面跳过来，0为未知，16表示收藏区
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provision_purchaser_shop);

		purchaser_id = getIntent().getStringExtra("purchaser_id");
		fromParentType = getIntent().getIntExtra("fromParentType", 0);
		// The adapter is made before initView, which attaches it to the supplier list view.
		adapter = new ProvisionPurchaserShopProviderAdapter(this,provider_list,0);
		initView();

		// Runs after initView because the reply handler writes into the views found there.
		getData();
	}

	private void initView() {

		setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_title));
		
		scrollview = (NoScroll2GetChildChangePullToRefreshScrollView)findViewById(R.id.scrollview_provision_purchaser_shop);
		// Only pulling up from the bottom triggers a refresh, and each refresh asks for the next
		// page at the current start offset.
		scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData();
			}
		});
		
		btn_right_a = (Button) findViewById(R.id.btn_right_a);
		btn_right_a_weak = (ImageView) findViewById(R.id.btn_right_a_weak);
		btn_right_a.setOnClickListener(this);
		btn_right_a_weak.setOnClickListener(this);

		findViewById(R.id.btn_right_b).setOnClickListener(this);
		findViewById(R.id.btn_right_b_weak).setOnClickListener(this);

		tv_purchaser_name = (TextView)this.findViewById(R.id.tv_purchaser_name);
		tv_purchaser_remark = (TextView)this.findViewById(R.id.tv_purchaser_remark);
		tv_annual_amount = (TextView)this.findViewById(R.id.tv_annual_amount);
		tv_address = (TextView)this.findViewById(R.id.tv_address);
		tv_purchaser_intro = (SingleLineTextView)this.findViewById(R.id.tv_purchaser_intro);
		ll_see_more_intro = (LinearLayout) this.findViewById(R.id.ll_see_more_intro);
		flow_layout_recommend_label = (FlowLayout) this.findViewById(R.id.flow_layout_recommend_label);
		view_trend = (VerticalScrollShopTrendView)this.findViewById(R.id.view_trend);
		btn_contact_purchaser = (Button)this.findViewById(R.id.btn_contact_purchaser);
		btn_contact_purchaser.setText(YMTApp.getApp().getMutableString(R.string.contact_purchaser));
		tv_purchaser_list_name = (TextView)this.findViewById(R.id.tv_purchaser_list_name);
		iv_purchaser_img = (ImageView)this.findViewById(R.id.iv_purchaser_img);

		btn_contact_purchaser.setOnClickListener(this);
		ll_see_more_intro.setOnClickListener(this);
		ll_up_intro = (LinearLayout) this.findViewById(R.id.ll_up_intro);
		ll_up_intro.setOnClickListener(this);

		gv_provision_providers = (ExpandableHeightListView)this.findViewById(R.id.gv_provision_providers);
		gv_provision_providers.setAdapter(adapter);
		// Hides the weak share/favorite row and shows the two right buttons, though click handlers
		// are set on both sets.
		findViewById(R.id.ll_weak_share_and_fav).setVisibility(View.GONE);
		findViewById(R.id.ll_two_right_button).setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a new request from purchaser_id, start and pagesize, and keeps it in req before the
	 * reply can arrive, so completedResponse can match it.
	 */
	final void getData() {
		this.showProgressDialog();
		APIManager apiManager = YMTApp.getApiManager();
		this.showProgressDialog();
		apiManager.fetch(
				req = new ProvisionApi.ProvisionPurchaserShopRequest(purchaser_id,start, pagesize),
				this);
	}

	/**
	 * Leaves fromParentType out, so onCreate reads its default of 0.
	 */
	public static Intent getIntent2Me(Context context, String purchaser_id) {
		Intent intent = new Intent();
		intent.setClass(context, ProvisionPurchaserShopActivity.class);
		intent.putExtra("purchaser_id", purchaser_id);
		return intent;
	}

	/**
	 * fromParentType is passed on to the chat screen as a source tag: 16 gives
	 * "purchase_from_fav", any other value gives "purchase".
	 */
	public static Intent getIntent2Me(
			Context context, String purchaser_id,int fromParentType) {
		Intent intent = new Intent();
		intent.setClass(context, ProvisionPurchaserShopActivity.class);
		intent.putExtra("purchaser_id", purchaser_id);
		intent.putExtra("fromParentType", fromParentType);
		return intent;
	}

	/**
	 * Exposes the id read from the launching intent in onCreate.
	 */
	public String getPurchaserId() {
		return purchaser_id;
	}

	@Override
	public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
	}

	@Override
	public void completedResponse(IAPIRequest apiRequest,
			DataResponse response) {
		// The progress dialog and pull spinner are cleared first, so they stop on every path
		// below, including failures.
		dismissProgressDialog();
		scrollview.onRefreshComplete();
		// A failed or stale reply (req no longer the same object) shows a failure toast and closes
		// the screen, even during a later page load.
		if (req == apiRequest	&& response.success ) {
			ProvisionApi.ProvisionPurchaserShopResponse r = (ProvisionApi.ProvisionPurchaserShopResponse) response.responseData;
			if (r != null) {
				if (r.getStatus() == 0 && r.getResult() != null) {
					ymtpage = r.getResult().getYmtpage();
					purchaser_customer_id = r.getResult().getPurchaser_customer_id();
					customer_id_type = r.getResult().getCustomer_id_type();
					btn_contact_purchaser.setVisibility(View.VISIBLE);
					
					// A dialog is created on every successful reply, paging included, so dialog_id
					// always follows the latest customer id and type.
					dialog_id = ImplFactory.getImpl(IFriendDao.class).createDialog(purchaser_customer_id, customer_id_type);
					
					// The server sends 1 for favorited; any other value counts as not favorited,
					// and both button styles are set to match.
					isFavorite = r.getResult().getIsFavorite() == 1;
					btn_right_a.setBackgroundResource(isFavorite?R.drawable.btn_fav_selected_selector:R.drawable.btn_fav_not_selected_selector);
					btn_right_a_weak.setImageResource(!isFavorite?R.drawable.btn_fav_not_selected_selector:R.drawable.btn_fav_selected_selector);

					// Paging branch: suppliers are appended and start moves on. For example, with
					// pagesize 15, a first page of 15 sets start to 15, and a next reply of 7
					// makes it 22.
					if (start > 0) {
						if (r.getResult().getProvision_providers() != null && r.getResult().getProvision_providers().size() > 0) {
							fillProviderList(r.getResult().getProvision_providers());
							start = start + r.getResult().getProvision_providers().size();
						}else if (r.getResult().getProvision_providers() != null
								&& r.getResult().getProvision_providers().size() == 0) {
							// An empty next page leaves start unchanged and only shows a toast; a
							// null list does nothing.
							ToastUtil.show(YMTApp.getApp().getMutableString(R.string.no_my_provision));
						}
					} else {
						// First load: start moves past the first page before fillView replaces the
						// list. If that page is empty, start stays 0, so the next pull reloads the
						// whole page again.
						if(r.getResult().getProvision_providers() != null && r.getResult().getProvision_providers().size() > 0){
							start += r.getResult().getProvision_providers().size();
						}
						fillView(r.getResult());
						// Returns the view to the top after a full refill.
						scrollview.scrollTo(0,0);
					}
				} else {
					// A reply with a non-zero status or no result closes the screen; a null
					// response body does nothing at all.
					ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_purchaser_info_failed));
					finish();
				}
			}
		} else {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_purchaser_info_failed));
			finish();
		}
	}

	/**
	 * Appends into the same list object the adapter holds, then asks the list view to redraw.
	 */
	private void fillProviderList(List<ProvisionProviderEntity> providers) {
		
		provider_list.addAll(providers);
		adapter.setProviderList(provider_list);
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Writes every header section from one shop entity; sections with empty data are hidden or
	 * left at their layout text.
	 */
	private void fillView(ProvisionPurchaserShopEntity provision_purchaser_shop_entity){

		if(!TextUtils.isEmpty(provision_purchaser_shop_entity.getPurchaser_name())){
			tv_purchaser_name.setText(provision_purchaser_shop_entity.getPurchaser_name());
			purchaser_name = provision_purchaser_shop_entity.getPurchaser_name();

			// The two resource strings wrap the name, so the red span runs from the prefix length
			// to the total length minus the suffix length. For example, a 2-char prefix, a 4-char
			// name and a 3-char suffix give a 9-char string and span [2,6), which is the name
			// alone.
			int keyLength = YMTApp.getApp().getMutableString(R.string.provision_purchaser_a).length();
			int endLength = YMTApp.getApp().getMutableString(R.string.provision_purchaser_b).length();
			String keyString = YMTApp.getApp().getMutableString(R.string.provision_purchaser_a)+provision_purchaser_shop_entity.getPurchaser_name()+YMTApp.getApp().getMutableString(R.string.provision_purchaser_b);
			Spannable spannableString = new SpannableString(keyString);

			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)),
					keyLength, keyString.length() - endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_purchaser_list_name.setText(spannableString);
		}

		if(!TextUtils.isEmpty(provision_purchaser_shop_entity.getPurchaser_remark())){
			tv_purchaser_remark.setText(provision_purchaser_shop_entity.getPurchaser_remark());
		}

		if(!TextUtils.isEmpty(provision_purchaser_shop_entity.getAnnual_amount())){
			findViewById(R.id.ll_annual_amount).setVisibility(View.VISIBLE);
			tv_annual_amount.setText(provision_purchaser_shop_entity.getAnnual_amount());
		}else {
			findViewById(R.id.ll_annual_amount).setVisibility(View.GONE);
		}

		if(TextUtils.isEmpty(provision_purchaser_shop_entity.getPurchaser_intro()))provision_purchaser_shop_entity.setPurchaser_intro(YMTApp.getApp().getMutableString(R.string.no_intro));
		// An empty intro is first replaced by the no-intro resource text, so the label always has
		// some content after it.
		String keyString = "简介："+provision_purchaser_shop_entity.getPurchaser_intro();
		Spannable spannableString = new SpannableString(keyString);
		// The first 3 chars, "简介：", are the label that gets the black span.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_black)),
				0, 3,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_purchaser_intro.setText(spannableString);

		// If the intro fits on one line, the see-more link is hidden; fillView never shows it
		// again.
		if(!tv_purchaser_intro.isOverFlowed()){
			ll_see_more_intro.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(provision_purchaser_shop_entity.getAddr())){
			tv_address.setVisibility(View.VISIBLE);
			tv_address.setText(provision_purchaser_shop_entity.getAddr());
		}else {
			tv_address.setVisibility(View.GONE);
		}

		// The logo loads asynchronously at picW by picH; the listener below changes
		// iv_purchaser_img as loading moves on.
		if (!TextUtils.isEmpty(provision_purchaser_shop_entity.getPurchaser_logo_url())) {
			logoUrl = provision_purchaser_shop_entity.getPurchaser_logo_url();
			ImageLoader.getInstance()
					.loadImage(
							PicUtil.PicUrlParse(provision_purchaser_shop_entity.getPurchaser_logo_url(), picW, picH),
							new ImageSize(picW,picH),
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0, View arg1) {
									// While loading, and on failure, a centered placeholder is
									// shown; the real bitmap on success is stretched with FIT_XY.
									// A cancelled load leaves whatever image is shown.
									iv_purchaser_img.setImageResource(R.drawable.default_img_loading);
									iv_purchaser_img.setScaleType(ImageView.ScaleType.CENTER);
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									iv_purchaser_img.setImageResource(R.drawable.default_img_load_failed);
									iv_purchaser_img.setScaleType(ImageView.ScaleType.CENTER);
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									iv_purchaser_img.setImageBitmap(arg2);
									iv_purchaser_img.setScaleType(ImageView.ScaleType.FIT_XY);
								}

								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
								}
							});
		}

		List<ProvisionTrendEntity> trend_list = new ArrayList<ProvisionTrendEntity>();

		// The trend section shows only when the list is non-empty; the scroll view gets a delay of
		// 3 before its items are set.
		if(!(provision_purchaser_shop_entity.getPurchasing_trends() == null || provision_purchaser_shop_entity.getPurchasing_trends().size() <=0)){
			this.findViewById(R.id.ll_trend_view).setVisibility(View.VISIBLE);
			view_trend.setDelayTime(3);

			// The cast needs the entity to hold an ArrayList; any other List type throws here.
			view_trend.setItemList((ArrayList<ProvisionTrendEntity>) provision_purchaser_shop_entity.getPurchasing_trends());
		}else{
			this.findViewById(R.id.ll_trend_view).setVisibility(View.GONE);
		}

		if(!(provision_purchaser_shop_entity.getPurchasing_products() == null || provision_purchaser_shop_entity.getPurchasing_products().size() <= 0)){
			// Old tags are removed so a full reload does not duplicate them.
			flow_layout_recommend_label.removeAllViews();

			for(ProvisionProductEntity product : provision_purchaser_shop_entity.getPurchasing_products()) {
				RadioButton rb = (RadioButton) View.inflate(this, R.layout.view_news_label_radiobutton, null);

				// Null products, and products with an empty name or id, get no tag; the inflated
				// button is simply dropped.
				if (product != null) {
					if (!TextUtils.isEmpty(product.getProvision_product_name()) && !TextUtils.isEmpty(product.getProvision_product_id())) {
						rb.setText(product.getProvision_product_name());
						rb.setOnClickListener(new PurchaseProductOnClickListener(purchaser_id,product.getProvision_product_id(),product.getProvision_product_name(),provision_purchaser_shop_entity.getPurchaser_name()));
						flow_layout_recommend_label.addView(rb);
					}
				}
			}
		}


		// The adapter's list is replaced with the entity's list object, and later pages are
		// appended into that same object by fillProviderList.
		provider_list = provision_purchaser_shop_entity.getProvision_providers();
		adapter.setProviderList(provider_list);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent = null;
		switch (v.getId()) {
			// With a bound phone, the chat opens only if the server gave a non-zero customer id.
			// Without one, SMS verification opens and onActivityResult takes over.
			case R.id.btn_contact_purchaser:
				if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
					StatServiceUtil.trackEventV43WithSrcDest("purchaser_shop_contact", purchaser_id, purchaser_customer_id+"");
					if(purchaser_customer_id !=0) {
						StatServiceUtil.trackEventV4("business_details_chat","user_type","provision_purchaser");
						this.startActivity(NativeChatDetailActivity.getIntent2Me(this, dialog_id + "", purchaser_name, "", fromParentType == 16 ? "purchase_from_fav" : "purchase", purchaser_id));
					}else{
						ToastUtil.show("暂时无法联系该采购商，请稍后再试");
					}
				} else {
					intent = SmsVerifyActivity.getIntent2Me(this,null);
					startActivityForResult(intent, REQUEST_CODE_VERIFY_PHONE_TO_CONTACT_PURCHASER);
				}
				break;
			case R.id.btn_right_a:
			case R.id.btn_right_a_weak:// 收藏采购商
				StatServiceUtil.trackEventV43WithSrcDest("purchaser_shop_favor", purchaser_id, null);
				// favorPurchaser runs here only when goes2SmsVerification returns false.
				if (!PhoneNumberManager.getInstance().goes2SmsVerification("", this)) {
					favorPurchaser();
				}
				break;
			case R.id.btn_right_b:
			case R.id.btn_right_b_weak:
				StatServiceUtil.trackEventV43WithSrcDest("purchaser_shop_share", purchaser_id, null);
				// The share link is the configured purchaser-shop URL followed directly by
				// purchaser_id.
				String content_url = ClientConfigManager.getSharePurchaserShopUrl();
				String img_url = !TextUtils.isEmpty(logoUrl)
						? logoUrl
						: ClientConfigManager.getShare_app_icon();
				SocialSharePop pop = new SocialSharePop(this, "分享采购商主页", "", content_url + purchaser_id, img_url);
				pop.toggle(v);
				break;
			// Expanding lets the intro wrap and swaps the see-more link for the collapse link;
			// ll_up_intro below reverses all three steps.
			case R.id.ll_see_more_intro:
				StatServiceUtil.trackEventV4("purchaser_shop_intro");
				ll_see_more_intro.setVisibility(View.GONE);
				tv_purchaser_intro.setSingleLine(false);
				ll_up_intro.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_up_intro:
				ll_see_more_intro.setVisibility(View.VISIBLE);
				tv_purchaser_intro.setSingleLine(true);
				ll_up_intro.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUEST_CODE_VERIFY_PHONE_TO_CONTACT_PURCHASER:
			if (resultCode == RESULT_OK) { // 验证成功了
				try {
					// After verification, the page is opened through the ymtpage route from the
					// last shop reply. If no route came back, a toast is shown; a null intent
					// opens nothing.
					if (!TextUtils.isEmpty(ymtpage)) {
						Intent intent = NativePageJumpManager.getInstance().getTargetIntent(this, ymtpage);
						if (intent != null) {
							startActivity(intent);
						}
					} else {
						ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.message_create_dialog_fail_purchaser));
					}
				} catch (NativePageJumpManager.NullReturnException e1) {
					e1.printStackTrace();
				}
			}
			break;
		// A successful result for request code 1215 runs the favorite toggle.
		case 1215:
			if (resultCode == RESULT_OK) {
				favorPurchaser();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the favorite in the UI and in UserInfoManager first, then sends the request. The
	 * reply callback checks the status but leaves both unchanged whatever the outcome.
	 */
	private void favorPurchaser() {
		final long purchaser_customer_id;
		try {
			// The id sent with the favorite is purchaser_id parsed as a long; if it is not
			// numeric, the method returns with nothing changed.
			purchaser_customer_id = Long.parseLong(purchaser_id);
		} catch (Exception e) {
			return;
		}
		 
		// The current state picks the action: favorited gives cancel (2), otherwise add (1).
		int favor_action = this.isFavorite ? FAVORITE_ACTION_CANCEL : FAVORITE_ACTION_ADD;

		if (favor_action == FAVORITE_ACTION_ADD) {
			btn_right_a.setBackgroundResource(R.drawable.btn_fav_selected_selector);
			btn_right_a_weak.setImageResource(R.drawable.btn_fav_selected_selector);
			isFavorite = true;
		} else if (favor_action == FAVORITE_ACTION_CANCEL) {
			btn_right_a.setBackgroundResource(R.drawable.btn_fav_not_selected_selector);
			btn_right_a_weak.setImageResource(R.drawable.btn_fav_not_selected_selector);
			isFavorite = false;
		}
		
		UserInfoManager.getInstance().updatePurchaserFavorite(purchaser_customer_id, favor_action == FAVORITE_ACTION_ADD);

		final ProvisionApi.ProvisionPurchaserFavRequest request = new ProvisionApi.ProvisionPurchaserFavRequest(purchaser_customer_id, favor_action,false);

		// Sent through the static API.fetch, not the apiManager that getData uses, so req and
		// completedResponse of the activity are not involved.
		API.fetch(request, new IAPICallback() {
			@Override
			public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
			}
			@Override
			public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
				if (request == apiRequest && response.success) {
					ProvisionApi.ProvisionPurchaserFavResponse r = (ProvisionApi.ProvisionPurchaserFavResponse) response.responseData;
					if (r != null) {
						if (r.getStatus() == 0) {

						}
					}
				}
			}
		});
	}

	/**
	 * An inner class, so onClick can start activities from the enclosing activity; each tag holds
	 * its own ids and names from fillView.
	 */
	class PurchaseProductOnClickListener implements View.OnClickListener{

		private String purchaser_id;
		private String purchaser_name;
		private String provision_product_id;
		private String provision_product_name;

		public PurchaseProductOnClickListener(String purchaser_id , String provision_product_id, String provision_product_name,
											  String purchaser_name){
			this.purchaser_id = purchaser_id;
			this.provision_product_id = provision_product_id;
			this.provision_product_name = provision_product_name;
			this.purchaser_name = purchaser_name;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			StatServiceUtil.trackEventV43WithSrcDest("purchaser_shop_products_item", purchaser_id, provision_product_id);

			startActivity(ProvisionPurchaserProductListActivity.getIntent2Me(ProvisionPurchaserShopActivity.this,purchaser_id,provision_product_id,
					provision_product_name,purchaser_name));
		}
	}

}
