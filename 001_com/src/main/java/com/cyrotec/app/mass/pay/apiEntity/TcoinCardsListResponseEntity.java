/*
 * Holds a card list summary. total_cnt and total_balance are stored apart from card_list, and
 * nothing here keeps the count in step with the list size.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.pay.viewItem.TcoinCardListViewItem;

import java.util.ArrayList;

public class TcoinCardsListResponseEntity {
	public long total_balance;
	public int total_cnt;
	@Nullable
	public ArrayList<TcoinCardListViewItem> card_list;

}
