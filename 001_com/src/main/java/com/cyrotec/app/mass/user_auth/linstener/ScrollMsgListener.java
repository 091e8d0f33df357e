package com.cyrotec.app.mass.user_auth.linstener;

/**
 * Asks the implementer to scroll to a message by id and position.
 */
public interface ScrollMsgListener {
	/**
	 *
	 * @param id 消息id
	 * @param position 当前需要滚动的位置
	 */
	void onScrollMsg(long id,int position);
}
