/*
 * Models one product of a rights offer: prices, iOS-specific prices, purchase limits, gift and
 * sharing settings, timestamps and display data. Four fields (couponPrice, discountPrice,
 * bestCouponId, content) are public and read directly; all others are private and go through plain
 * getter/setter pairs that store and return the value with no checks or conversion. Unset int
 * fields read 0 and unset strings read null, so a getter cannot tell an absent value from a real
 * 0.
 */
package com.cyrotec.app.plugin.common.apiEntity;

/**商品基本信息（SpuDomain）
 *
 */
public class CommonRightEntity{


    /**
     * Held as long while price and the other amounts are int, so arithmetic mixing them widens to
     * long.
     */
    public long couponPrice;//卡券价格
    public long discountPrice;//卡券折扣

    /**
     * Stores the full click target as a string; no scheme is checked here.
     */
    private String action;//点击按钮的全路径； http:// wxboss://
    private int actualPrice;
    private String adTag;
    /**
     * Only 0 and 1 are described, but setAmortizeMethod accepts any int.
     */
    private int amortizeMethod;//摊销方式 0：即时摊销 1：延期摊销
    private int amount;//价格展示
    private int autoPay;
    /**
     * Public with no accessor, so callers read and write it directly.
     */
    public String bestCouponId;//【有h5使用 B端不需要】
    private int buyLimit;//购买权益限制
    /**
     * buyType is a separate string field; setting it leaves action untouched.
     */
    private String buyType;//替换掉 action userToVip参数
    private String buyUrl;//购买使用 条款
    private int channel;//销售审批后对接
    public String content;//权益商品说明
    private String createdTime;
    /**
     * dayLimit and buyLimit are independent ints; nothing here relates one to the other.
     */
    private int dayLimit;
    /**
     * An int flag with 0 as the default when nothing is assigned.
     */
    private int defaultSelected;

    private String desc;
    private int giftAmount;//赠送金额
    private String giftRule;//卡权益是否赠送
    private int id;

    /**
     * iOS counterparts of actualPrice and price, kept in separate fields with their own accessors.
     */
    private int iosActualPrice;
    private int iosPrice;
    private String iosProductId;
    private String name;//商品名称
    private String onIap;
    private int onSale;
    private int openTime;
    private int os;
    private int payType;//支付方式
    private String pic;//商品图片
    private int price;//商品价格/原价
    private String realProducts;
    private String refundAction;
    private int royalty;
    private int royaltyType;
    private String sharingInfoUrl;
    private int sharingRatio;
    private int sort;
    private String spuId;//商品id
    private int status;
    private int stock;//商品库存
    private int transCategory;//交易类别（购买方式相关，0:普通，1:绑定，2:赠送，3:赠出）
    private String updatedTime;

    /**
     * Returns the stored string unchanged, or null until a value is assigned.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns the raw int; no currency formatting or division is applied.
     */
    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public int getAmortizeMethod() {
        return amortizeMethod;
    }

    public void setAmortizeMethod(int amortizeMethod) {
        this.amortizeMethod = amortizeMethod;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAutoPay() {
        return autoPay;
    }

    public void setAutoPay(int autoPay) {
        this.autoPay = autoPay;
    }

    /**
     * Returns 0 both for an unset limit and for an explicit 0.
     */
    public int getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(int buyLimit) {
        this.buyLimit = buyLimit;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * Stores the string as given; no date parsing or format check is done.
     */
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(int defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getGiftRule() {
        return giftRule;
    }

    public void setGiftRule(String giftRule) {
        this.giftRule = giftRule;
    }

    /**
     * id is an int here, while spuId is a separate string identifier.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns iosActualPrice, which is independent of actualPrice; neither is derived from the
     * other.
     */
    public int getIosActualPrice() {
        return iosActualPrice;
    }

    public void setIosActualPrice(int iosActualPrice) {
        this.iosActualPrice = iosActualPrice;
    }

    public int getIosPrice() {
        return iosPrice;
    }

    public void setIosPrice(int iosPrice) {
        this.iosPrice = iosPrice;
    }

    public String getIosProductId() {
        return iosProductId;
    }

    public void setIosProductId(String iosProductId) {
        this.iosProductId = iosProductId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * onIap is held as a string rather than a boolean or int.
     */
    public String getOnIap() {
        return onIap;
    }

    public void setOnIap(String onIap) {
        this.onIap = onIap;
    }

    public int getOnSale() {
        return onSale;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * price and actualPrice are separate fields; neither setter adjusts the other.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRealProducts() {
        return realProducts;
    }

    public void setRealProducts(String realProducts) {
        this.realProducts = realProducts;
    }

    public String getRefundAction() {
        return refundAction;
    }

    public void setRefundAction(String refundAction) {
        this.refundAction = refundAction;
    }

    public int getRoyalty() {
        return royalty;
    }

    public void setRoyalty(int royalty) {
        this.royalty = royalty;
    }

    public int getRoyaltyType() {
        return royaltyType;
    }

    public void setRoyaltyType(int royaltyType) {
        this.royaltyType = royaltyType;
    }

    public String getSharingInfoUrl() {
        return sharingInfoUrl;
    }

    public void setSharingInfoUrl(String sharingInfoUrl) {
        this.sharingInfoUrl = sharingInfoUrl;
    }

    /**
     * Returns the stored int as is; setSharingRatio enforces no range.
     */
    public int getSharingRatio() {
        return sharingRatio;
    }

    public void setSharingRatio(int sharingRatio) {
        this.sharingRatio = sharingRatio;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stock is a plain int; no decrement or lower bound exists in this class.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getTransCategory() {
        return transCategory;
    }

    /**
     * Accepts any int without checking it against the listed categories.
     */
    public void setTransCategory(int transCategory) {
        this.transCategory = transCategory;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    /**
     * The last setter of the class; like the others it only assigns the field.
     */
    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
