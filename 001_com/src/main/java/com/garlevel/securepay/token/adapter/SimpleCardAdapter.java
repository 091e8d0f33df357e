/*
 * Lists bank cards one per row, plus one trailing row that shows fixed text instead of a card.
 * setCards copies the given list and notifies the list. getCardAt returns null for any position
 * past the cards, and getView uses that null to choose the trailing text. Every row uses the same
 * SimpleCardItemView and holder.
 */
package com.garlevel.securepay.token.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.view.SimpleCardItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SimpleCardAdapter extends BaseAdapter {
    private List<BankCard> cards;

    private Context context;

    public SimpleCardAdapter(Context context) {
        this.context = context;
    }

    public BankCard getCardAt(int position) {
        // Returns null instead of throwing for out-of-range positions; with three cards, position
        // 3 is the trailing row and yields null.
        if (cards == null || position < 0 || position >= cards.size()) {
            return null;
        }
        return cards.get(position);
    }

    // one extra row after the cards, shown without a card
    @Override
    public int getCount() {
        // Before the first setCards the list is null and no rows show; after it, even an empty
        // list gives the one trailing row.
        return cards == null ? 0 : (cards.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return getCardAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCard bankCard = getCardAt(position);
        SimpleCardViewHolder holder;
        if (convertView == null) {
            convertView = new SimpleCardItemView(context);
            holder = new SimpleCardViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            // Every view built here gets a SimpleCardViewHolder tag, and this cast on a recycled
            // view depends on that.
            holder = (SimpleCardViewHolder) convertView.getTag();
        }
        bindCardRow(holder, position, bankCard);
        return convertView;
    }

    private String buildCardDetail (BankCard card) {
        String bankName = card.getBankName();
        String expiBankCardNo = card.getExpiryDate();
        // Keeps only the last four characters when the value has at least four, e.g. "12345678"
        // becomes "5678"; shorter values are used whole.
        if (expiBankCardNo.length() >= 4) {
            expiBankCardNo = expiBankCardNo.substring(expiBankCardNo.length() - 4);
        }
        return String.format(Locale.getDefault(), UiStrings.cardDetailFormat, card.getBankCode(), bankName, expiBankCardNo);
    }

    private void bindCardRow (SimpleCardViewHolder holder, int position, BankCard bankCard) {
        if (bankCard != null) {
            holder.detailView.setVisibility(View.GONE);
            holder.titleView.setText(buildCardDetail(bankCard));
        } else {
            holder.detailView.setVisibility(View.GONE);
            holder.titleView.setText(UiStrings.extraRowText);
        }
    }

    public void setCards(List<BankCard> cards) {
        // Copies into a new list, so later changes to the caller's list do not alter the rows;
        // null or empty input leaves an empty list that still shows the trailing row.
        this.cards = new ArrayList<BankCard>();
        if (cards != null && cards.size() != 0) {
            for (int i = 0; i < cards.size(); i++) {
                BankCard card = cards.get(i);
                this.cards.add(card);
            }
        }

        notifyDataSetChanged();
    }
}
