/*
 * Feeds a ListView with bank cards split into two titled groups, each led by a header row.
 * setCards rebuilds the flat items list, putting cards whose card number equals "1" under the
 * platform header and all others under the second header, then notifies the list. getView picks
 * the row kind from whether the item's header text is empty, reuses a recycled view only if its
 * tag holds the matching holder type, and otherwise builds a new CardItemView or HeaderItemView.
 * Header rows are reported as disabled because they carry no card.
 */
package com.garlevel.securepay.token.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.view.CardItemView;
import com.garlevel.securepay.token.view.HeaderItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardListAdapter extends BaseAdapter {
    /**
     * Flat row list in display order; header entries have a non-empty header and a null card, card
     * entries have an empty header and a card.
     */
    private List<CardListItem> items = new ArrayList<CardListItem>();
    private Context context;

    public CardListAdapter(Context context) {
        this.context = context;
    }

    public CardListItem getItemAt(int position) {
        // No range check here: positions outside 0..size-1 throw from List.get.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        CardListItem item = getItemAt(position);
        // Card rows (empty header) report type 1 and header rows type 0, both inside the range
        // 0..getViewTypeCount()-1 that the ListView expects.
        if (TextUtils.isEmpty(item.header)){
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardListItem item = getItemAt(position);
        if (TextUtils.isEmpty(item.header)) {
            CardViewHolder holder;
            // The tag check matters because a recycled view may be a header row; casting its
            // holder would fail, so a fresh CardItemView is built instead.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof CardViewHolder)) {
                convertView = new CardItemView(context);
                holder = new CardViewHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }
            bindCardHolder(holder, item);
        } else {
            HeaderViewHolder holder;
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
                convertView = new HeaderItemView(context);
                holder = new HeaderViewHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            bindHeaderHolder(holder, item);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        CardListItem item = getItemAt(position);
        // Header items are built with a null card, so they cannot be clicked.
        return item.card != null;
    }

    private String buildCardLabel(BankCard card) {
        // Takes the last four characters of the getExpiryDate value through UiHelper and fills
        // them into the shared card number format.
        String expiBankCardNo = UiHelper.getLastFour(card.getExpiryDate());
        return String.format(Locale.getDefault(), UiStrings.cardNumberFormat, expiBankCardNo);
    }

    private void bindCardHolder(CardViewHolder holder, CardListItem item) {
        BankCard card = item.card;
        holder.titleView.setText(card.getBankCode());
        holder.numberView.setText(buildCardLabel(card));
        // Hidden on every bind, so a recycled row never shows the extra line.
        holder.extraView.setVisibility(View.GONE);
    }

    private void bindHeaderHolder(HeaderViewHolder holder, CardListItem item) {
        holder.titleView.setText(item.header);
    }


    public void setCards(List<BankCard> cards) {
        items.clear();
        List<CardListItem> cardPlatformItems = new ArrayList<>();
        List<CardListItem> cardOtherItems = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            BankCard card = cards.get(i);
            CardListItem item;
            // A card number of exactly "1" puts the card in the platform group and anything else
            // goes to the other group, keeping input order within each group.
            if (card.getCardNo().equals("1")){
                item = new CardListItem(this, "", card);
                cardPlatformItems.add(item);
            }else{
                item = new CardListItem(this, "", card);
                cardOtherItems.add(item);
            }
        }

        // A header is added only when its group has cards; for example, two platform cards and no
        // others give three rows: the platform header and the two cards.
        if (cardPlatformItems.size() != 0){
            items.add(new CardListItem(this, UiStrings.platformCardsHeader, null));
            items.addAll(cardPlatformItems);
        }

        if (cardOtherItems.size() != 0) {
            items.add(new CardListItem(this, UiStrings.otherCardsHeader, null));
            items.addAll(cardOtherItems);
        }

        cardPlatformItems.clear();
        cardOtherItems.clear();
        // Runs after items is rebuilt so the ListView re-reads getCount and rebinds its rows.
        notifyDataSetChanged();
    }
}
