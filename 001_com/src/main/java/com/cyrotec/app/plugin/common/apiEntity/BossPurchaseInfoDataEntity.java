package com.cyrotec.app.plugin.common.apiEntity;

/**
 * Holds one BossInfoEntity per card type; each trailing comment lists the product codes expected
 * in that card's buyList. Any field stays null when its card is absent. Field names are
 * snake_case, unlike most entities here.
 */
public class BossPurchaseInfoDataEntity {

    //微信老板的购买权益
    public BossInfoEntity rqbbq_card; //RQBBQ_CARD 微信老板续费购买卡VIP:  {buyList[BOSS_USER_TO_VIP, BOSS_USER_TO_VIP_P2]}
    public BossInfoEntity boss_purchase; //BOSS_PURCHASE_CARD  每日采购卡购买:  {buyList[BOSS_PURCHASE_CARD]}
    public BossInfoEntity boss_purchase_phone; //BOSS_PURCHASE_PHONE 采购管家1VIP:  {buyList[BOSS_PHONE, BOSS_PHONE_P2]}
    public BossInfoEntity find_purchase_phone; //FIND_PURCHASE_PHONE 采购管家2百万单:  {buyList[YMT_PHONE_SERVICE]}
    public BossInfoEntity speed_extension_phone; //SPEED_EXTENSION_PHONE 快速开发信管家:  {buyList[FAST_EDM, FAST_SMS]}
    public BossInfoEntity rqbbq_gywd; //RQBBQ_GYWD 热卖布百亲豪华版极速拓采最终版:  {buyList[RQBBQ_GYWD]}
    //卡购买
    public BossInfoEntity black_gold_card; //BLACK_GOLD_CARD 黑金卡:  {buyList[BLACK_GOLD_CARD, BLACK_GOLD_CARD_202112]}
    public BossInfoEntity chongding_huojian; //CHONGDING_HUOJIAN 微超定翻译器:  {buyList[CHONGDING_HUOJIAN, CHONGDING_SIXIN, CHONGDING_YMT_VIP, DUABAI_CUSTOM]}
    public BossInfoEntity wechat_card; //WECHAT_CARD 微信获客卡:  {buyList[WECHAT_CARD, WECHAT_CARD_GROUP, WECHAT_CARD_P2, WECHAT_CARD_P2_QUARTER, QQ_CARD, YMK_ENTERPRISE]}
    /**
     * Named purchase_secretary_phone, though its comment cites REO_FREE_PHONE_SERVICE.
     */
    public BossInfoEntity purchase_secretary_phone; //REO_FREE_PHONE_SERVICE 倒流回购管家:  {buyList[REO_FREE_PHONE_SERVICE]}
    public BossInfoEntity find_purchase_chat; //FIND_PURCHASE_CHAT 采购咨询:{buyList[YMT_SERVICE]}
}
