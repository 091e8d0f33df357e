/*
 * Data for one purchase request, shown in lists and as a point on a map through the IMapEntity
 * methods getGeo, getSpecification4Map, getId and getOverlayItemText. It also turns the int status
 * into coloured display text and converts the int flags to booleans. Apart from that, the class is
 * plain field storage, and several fields have getters but no setters.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.Geo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyrotec.app.mass.interfaces.IMapEntity;
import com.cyrotec.app.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseEntity implements IMapEntity {
	private static final long serialVersionUID = 5640556269823662932L;
	private long supply_id;
	private long bid_id;
	private String order_id;//买家订货ID
	/**
	 * Public field with no accessors, so callers read and write it directly.
	 */
	public CallInfoEntity call_info;//联系人信息
	private long purchase_id;
	private long purchaser_customer_id;//采购商认证id
	private String amount; //采购总金额
	private String purchaser_name;//采购商名字
	private String origin_loca = "";
	private int price_unit;//价格单位
	private String spec;//采购规格
	private String product_name = "";
	private String breed_name = "";
	private String qty = "";
	private String addr;
	private String endtime = "";
	private String publish_time;//发布时间
	private int amount_unit;//交易数量单位
	private String quote_cnt = "";
	private int trans_status;// 采购申请的状态
	/**
	 * Stored as an int but exposed as a Boolean by getHas_bid and setHas_bid.
	 */
	private int has_bid;// 是否已经报价
	private Geo geo;// 所在地
	private String trans_price;
	private String updated_time;
	private ArrayList<OtherPurchaser> other_purchaser;
	private int is_ka; //供应是否为 KA 商品，1 是 0 否
	private String requirement = "";
	private String ka_icon = "";
	private String period = "";
	private String deadline = "";
	private String ka_name = "";

	private ArrayList<BidForPurchaseEntity> bids;
	/**
	 * Defaults to 1, is written by setDetail_enabled, and is read by isFromV10.
	 */
	private int tmp_is_v10 = 1;
	private int check_status = 1;//采购创建审核的状态，默认是1(审核成功)
	public long getPurchaser_customer_id() {
		return purchaser_customer_id;
	}
	public void setPurchaser_customer_id(long purchaser_customer_id) {
		this.purchaser_customer_id = purchaser_customer_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getAmount() {
		return amount;
	}
	public boolean isKa() {
		return is_ka == 1;
	}
	public long getPurchase_id() {
		return purchase_id;
	}
	/**
	 * Writes a log line through LogUtil.s on every call, then returns the list, which may be null.
	 */
	public ArrayList<OtherPurchaser> getOther_purchaser() {
		LogUtil.s("---getOther_purchaser---");
		return other_purchaser;
	}
	public void setPurchase_id(long purchase_id) {
		this.purchase_id = purchase_id;
	}
	public long getSupply_id() {
		return supply_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getUpdated_time() {
		return updated_time;
	}

	public int getPrice_unit() {
		return price_unit;
	}
	public void setPrice_unit(int price_unit) {
		this.price_unit = price_unit;
	}
	public String getQuote_cnt() {
		return quote_cnt;
	}
	public void setQuote_cnt(String quote_cnt) {
		this.quote_cnt = quote_cnt;
	}

	public String getOrigin_loca() {
		return origin_loca;
	}

	public void setOrigin_loca(String origin_loca) {
		this.origin_loca = origin_loca;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getBreed_name() {
		return breed_name;
	}

	public void setBreed_name(String breed_name) {
		this.breed_name = breed_name;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public int getTrans_status() {
		return trans_status;
	}
	/**
	 * Maps the status to a label and a colour. 100 and 200 share one label and colour. 300, 400
	 * and 500 each have their own. Status 2 keeps the default colour 0xFFFF8400, as does any
	 * unlisted status, which gets the fallback label. For example, 400 gives the locked label in
	 * grey 0xFF6F6F6F.
	 */
	public CharSequence getTrans_status_Str() {
		String text;
		int color= 0xFFFF8400;
		switch (trans_status) {
			case 100:
				text = "开始报价";
				color= 0xFFFF9E17;
				break;
			case 200:
				text = "开始报价";
				color= 0xFFFF9E17;
				break;
			case 300:
				text = "买家比价中";
				color= 0xFFFF9E17;
				break;
			case 400:
				text = "买家已锁货";
				color= 0xFF6F6F6F;
				break;
			case 500:
				text = "交易成功";
				color= 0xFFFD5900;
				break;
			case 2:
				text = "待审核";
				break;
			default:
				text = "暂无信息";
				break;
		}
		SpannableString ss = new SpannableString(text);
		// The span covers the whole label. Because it is exclusive at both ends, text inserted at
		// either edge does not take the colour.
		ss.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	public void setTrans_status(int trans_status) {
		this.trans_status = trans_status;
	}

	/**
	 * Only 1 reads as true. Any other stored value, such as 0 or 2, reads as false.
	 */
	public Boolean getHas_bid() {
		return has_bid == 1 ? true : false;
	}

	/**
	 * Unboxes the argument, so passing null throws NullPointerException.
	 */
	public void setHas_bid(Boolean has_bid) {
		if (has_bid) {
			this.has_bid = 1;
		} else {
			this.has_bid = 0;
		}
	}

	public String getTrans_price() {
		return trans_price;
	}

	public void setTrans_price(String trans_price) {
		this.trans_price = trans_price;
	}

	public String getPublish_time() {
		return publish_time;
	}

	@Override
	public Geo getGeo() {
		return geo;
	}
	/**
	 * The map specification is the raw spec field, with nothing added.
	 */
	@Override
	public String getSpecification4Map() {
		return spec;
	}
	/**
	 * The id is purchase_id as a decimal string. For example, 42 becomes "42".
	 */
	@Override
	public String getId() {
		return purchase_id + "";
	}
	/**
	 * Breed name and quantity joined by one space. An empty qty, the default, leaves a trailing
	 * space.
	 */
	@Override
	public String getOverlayItemText() {
		return breed_name + " " + qty;
	}

	public String getAddr() {
		return addr;
	}

	public String getPurchaser_name() {
		return purchaser_name;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public int getIs_ka() {
		return is_ka;
	}
	public void setIs_ka(int is_ka) {
		this.is_ka = is_ka;
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public String getKa_icon() {
		return ka_icon;
	}

	public void setKa_icon(String ka_icon) {
		this.ka_icon = ka_icon;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public ArrayList<BidForPurchaseEntity> getBids() {
		return bids;
	}
	public void setBids(ArrayList<BidForPurchaseEntity> bids) {
		this.bids = bids;
	}
	public String getKa_name() {
		return ka_name;
	}
	public void setKa_name(String ka_name) {
		this.ka_name = ka_name;
	}
	public int getAmount_unit() {
		return amount_unit;
	}
	public void setAmount_unit(int amount_unit) {
		this.amount_unit = amount_unit;
	}
	public long getBid_id() {
		return bid_id;
	}
	public void setBid_id(long bid_id) {
		this.bid_id = bid_id;
	}

	@Override
	public String toString() {
		return "PurchaseEntity [supply_id=" + supply_id + ", bid_id="
				+ bid_id + ", updated_time=" + updated_time
				+ ", publish_time=" + publish_time + ", purchase_id="
				+ purchase_id + ", addr=" + addr + ", origin_loca="
				+ origin_loca + ", product_name=" + product_name
				+ ", breed_name=" + breed_name + ", endtime=" + endtime
				+ ", qty=" + qty + ", amount_unit=" + amount_unit
				+ ", quote_cnt=" + quote_cnt + ", trans_status="
				+ trans_status + ", has_bid=" + has_bid + ", geo=" + geo
				+ ", trans_price=" + trans_price + ", price_unit="
				+ price_unit + ", purchaser_name=" + purchaser_name
				+ ", spec=" + spec + ", requirement=" + requirement
				+ ", other_purchaser=" + other_purchaser + ", is_ka=" + is_ka
				+ ", ka_icon=" + ka_icon + ", period=" + period + ", deadline="
				+ deadline + ", ka_name=" + ka_name + ", bids=" + bids
				+ ", amount=" + amount + "]";
	}
	/**
	 * True unless setDetail_enabled has stored a value other than 1.
	 */
	public boolean isFromV10() {
		return tmp_is_v10 == 1;//默认为1
	}
	/**
	 * Despite its name, this setter writes tmp_is_v10, which is the value isFromV10 reads.
	 */
	public void setDetail_enabled(int tmp_is_v10) {
		this.tmp_is_v10 = tmp_is_v10;
	}
	public int getCheck_status() {
		return check_status;
	}

	public void setCheck_status(int check_status) {
		this.check_status = check_status;
	}

	/**
	 * Read-only entry of the other_purchaser list. Both fields default to "" and have no setters,
	 * so they only change through means outside the accessors.
	 */
	public static class OtherPurchaser implements Serializable {
		private static final long serialVersionUID = 6293321859922681924L;
		private String purchase_id = "";
		private String breed_name = "";

		public String getPurchase_id() {
			return purchase_id;
		}
		public String getBreed_name() {
			return breed_name;
		}
	}

}
