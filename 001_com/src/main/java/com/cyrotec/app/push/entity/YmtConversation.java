/*
 * Holds one conversation's state: peer details, unread and mute settings, display flags, ordering
 * values, and optional button and link targets. It is plain state with getters and setters; its
 * only logic is a few checks on dialog_type and online_status. Several accessors use names that
 * differ from their fields, so check which field an accessor maps to before renaming anything.
 * remark, auth_info and description start as empty strings rather than null, and ring and
 * unread_type start at 1.
 */
package com.cyrotec.app.push.entity;

/**
 * 会话实体类
 */
public class YmtConversation{

	/**
	 * These are the only two named dialog_type values, and isP2pChat returns true for both.
	 */
	public final static int DIALOG_TYPE_COMMON_CHAT = 0;
	public final static int DIALOG_TYPE_PRIVATE_LETTER = 1;

	/**
	 * Read and written through getNative_id and setNative_id, not through a pair named after the
	 * field.
	 */
	private long _id;// 本地自增序号
	private String remark = "";// 备注
	private String auth_info = "";// 认证信息
	private String description = "";
	private int online_status = 0;// 在线状态 0离线 1在线
	private String location;
	private String peer_name;
	private int peer_type = 0;
	private long peerId;// 对方id
	private long peer_uid;
	/**
	 * Starts at 1, so a new object has message alerts on unless setRing changes it.
	 */
	private int ring = 1;// 开启消息提示
	/**
	 * Exposed as getNot_read_cnt and setNot_read_cnt.
	 */
	private int unread_msg_cnt;// 未读消息数
	private int refuse;// 屏蔽
	private int set_top;// 置顶
	private String peer_icon_url;// 用户头像地址
	private String summary;// 对话内容摘要

	/**
	 * Starts at 1, unlike most int fields here, which start at 0.
	 */
	private int unread_type = 1;
	/**
	 * Exposed as getIs_disturb and setIs_disturb rather than under its own name.
	 */
	private int mute;                 // 免打扰 1:开启,0:关闭
	private String draft;//草稿
	/**
	 * dialogId and dialog_id are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	private String dialogId;//本地对话id
	private String dialog_id; //服务器对话id
	private int market_account;//是否是市场账户， 0：普通用户 1：市场账户
	private int official_account;//是否是官方用户， 0：不是官方 1：官方账号
	private int display_style;
	private int msg_time_sequence;//消息列表中的排序
	private int dialog_type;// 0:普通聊天 1:私信

	private String buttonPicTargetUrl; //按钮的跳转地址
	private String button_pic;  //按钮图标
	private String targetUrl;  //跳转地址
	private int redIcon;  //是否显示动态红点，0：不显示动态红点，1：显示动态红点
	private long action_time; //消息动态排序的时间
	/**
	 * Read through isShowPhoneCallFreeBtn, while its setter is setShowFreeCallBtn.
	 */
	private boolean showFreeCallBtn; //是否展示免费电话按钮

	public String getButtonPicTargetUrl() {
		return buttonPicTargetUrl;
	}

	public void setButtonPicTargetUrl(String buttonPicTargetUrl) {
		this.buttonPicTargetUrl = buttonPicTargetUrl;
	}

	public String getButton_pic() {
		return button_pic;
	}

	public void setButton_pic(String button_pic) {
		this.button_pic = button_pic;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public int getRedIcon() {
		return redIcon;
	}

	public void setRedIcon(int redIcon) {
		this.redIcon = redIcon;
	}

	public long getAction_time() {
		return action_time;
	}

	public void setAction_time(long action_time) {
		this.action_time = action_time;
	}

	public boolean isShowPhoneCallFreeBtn() {
		return showFreeCallBtn;
	}

	public void setShowFreeCallBtn(boolean showFreeCallBtn) {
		this.showFreeCallBtn = showFreeCallBtn;
	}

	public long getNative_id() {
		return _id;
	}

	public void setNative_id(long id) {
		this._id = id;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public int getIs_disturb() {
		return mute;
	}

	public void setIs_disturb(int mute) {
		this.mute = mute;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDialog_type() {
		return dialog_type;
	}

	public void setDialog_type(int dialog_type) {
		this.dialog_type = dialog_type;
	}

	public int getDisplay_style() {
		return display_style;
	}

	public void setDisplay_style(int display_style) {
		this.display_style = display_style;
	}

	public String getAuth_info() {
		return auth_info;
	}

	public void setAuth_info(String auth_info) {
		this.auth_info = auth_info;

	}

	public int getOfficial_account() {
		return official_account;
	}

	public void setOfficial_account(int official_account) {
		this.official_account = official_account;
	}

	public int getOnline_status() {
		return online_status;
	}

	public void setOnline_status(int online_status) {
		this.online_status = online_status;
	}

	public int getMarket_account() {
		return market_account;
	}

	public void setMarket_account(int market_account) {
		this.market_account = market_account;
	}

	public int getMsg_time_sequence() {
		return msg_time_sequence;
	}

	public void setMsg_time_sequence(int msg_time_sequence) {
		this.msg_time_sequence = msg_time_sequence;
	}

	public String getPeer_name() {
		return peer_name;
	}

	public void setPeer_name(String peer_name) {
		this.peer_name = peer_name;
	}

	public int getPeer_type() {
		return peer_type;
	}

	public void setPeer_type(int peer_type) {
		this.peer_type = peer_type;
	}

	public int getUnread_type() {
		return unread_type;
	}

	public void setUnread_type(int unread_type) {
		this.unread_type = unread_type;
	}

	public long getPeerId() {
		return peerId;
	}

	public void setPeerId(long peerId) {
		this.peerId = peerId;
	}

	public long getPeer_uid() {
		return peer_uid;
	}

	public void setPeer_uid(long peer_uid) {
		this.peer_uid = peer_uid;
	}

	public int getRing() {
		return ring;
	}

	public void setRing(int ring) {
		this.ring = ring;
	}

	public int getNot_read_cnt() {
		return unread_msg_cnt;
	}

	public void setNot_read_cnt(int unread_msg_cnt) {
		this.unread_msg_cnt = unread_msg_cnt;
	}

	public int getRefuse() {
		return refuse;
	}

	public void setRefuse(int refuse) {
		this.refuse = refuse;
	}

	public int getSet_top() {
		return set_top;
	}

	public void setSet_top(int set_top) {
		this.set_top = set_top;
	}

	public String getPeer_icon_url() {
		return peer_icon_url;
	}

	public void setPeer_icon_url(String peer_icon_url) {
		this.peer_icon_url = peer_icon_url;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}


	public String getDialogId() {
		return dialogId;
	}

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getDialog_id() {
		return dialog_id;
	}

	public void setDialog_id(String dialog_id) {
		this.dialog_id = dialog_id;
	}

	/**
	 * True when dialog_type is 0 or 1; any other value, such as 2, gives false.
	 */
	public boolean isP2pChat() {
		return dialog_type==DIALOG_TYPE_COMMON_CHAT|| dialog_type ==DIALOG_TYPE_PRIVATE_LETTER;
	}

	public boolean isCommonChat() {
		return dialog_type==DIALOG_TYPE_COMMON_CHAT;
	}

	public boolean isPrivateLetter() {
		return dialog_type==DIALOG_TYPE_PRIVATE_LETTER;
	}

	/**
	 * Only online_status 1 counts as online, so any other value, not just 0, returns false.
	 */
	public boolean isOnline(){
		return online_status==1;
	}
}
