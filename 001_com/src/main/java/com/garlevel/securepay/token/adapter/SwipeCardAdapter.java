/*
 * Shows grouped bank cards as rows that slide sideways to reveal a back panel with a delete
 * button, with a header row before each group. setCards builds SwipeItem rows with the same split
 * as the two-group card list: cards whose number equals "1" go under the platform header and the
 * rest under the second header. getView switches on each item's type and reuses a recycled view
 * only when its tag matches. For card rows it scrolls the HorizontalScrollView to the back panel's
 * width when the item is expanded, and back to zero otherwise. Each card row gets a touch listener
 * built with this adapter and its position.
 */
package com.garlevel.securepay.token.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.view.HeaderItemView;
import com.garlevel.securepay.token.view.SwipeCardItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SwipeCardAdapter extends BaseAdapter {
    List<SwipeItem> items = new ArrayList<SwipeItem>();
    private Context context;
    List<HorizontalScrollView> scrollViews = null;
    boolean open = false;
    /**
     * Width set on the front panel of every newly built card row.
     */
    private int itemWidth;

    public SwipeCardAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public SwipeItem getItemAt(int position) {
        // Returns null for positions at or past the end; negative positions are not checked and
        // throw from List.get.
        if (items != null && position < items.size())
            return items.get(position);
        else
            return null;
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
        // The type comes from the item: 0 for header rows and 1 for card rows, or -1 past the end.
        if (items != null && position < items.size())
            return items.get(position).getType();
        else
            return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItem item = getItemAt(position);
        int type = getItemViewType(position);
        switch (type) {
            // header row
            case 0:
                SwipeHeaderViewHolder hholder;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof SwipeHeaderViewHolder)) {
                    convertView = new HeaderItemView(context);
                    hholder = new SwipeHeaderViewHolder(this, convertView);
                    convertView.setTag(hholder);
                } else {
                    hholder = (SwipeHeaderViewHolder) convertView.getTag();
                }
                hholder.titleView.setText(item.getLabel());
                break;
            // card row
            case 1:
                SwipeCardViewHolder cholder;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof SwipeCardViewHolder)) {
                    convertView = new SwipeCardItemView(context);
                    cholder = new SwipeCardViewHolder(this, convertView);
                    // Set only when the row view is first built; recycled rows keep the width they
                    // already have.
                    cholder.frontView.getLayoutParams().width = itemWidth;
                    // Tags the delete button with the position at which this row view is created.
                    cholder.deleteButton.setTag(Integer.valueOf(position));
                    convertView.setTag(cholder);
                } else {
                    cholder = (SwipeCardViewHolder) convertView.getTag();
                }

                // A new listener is attached on every bind, so it carries the current position
                // rather than the position the view was created for.
                convertView.setOnTouchListener(new SwipeTouchListener(this, position));
                if (items.get(position).isExpanded()){
                    // Scrolling by the back panel's width reveals it fully; on a view not yet laid
                    // out, getWidth returns 0 and the row stays closed.
                    int backWidth = cholder.backView.getWidth();
                    cholder.scroller.smoothScrollTo(backWidth,0);
                } else {
                    cholder.scroller.smoothScrollTo(0,0);
                }
                bindSwipeCard(cholder, item);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header items have no card, so only card rows can be clicked.
        return getItemAt(position).card != null;
    }

    private String buildCardLabel(BankCard card) {
        String expiBankCardNo = UiHelper.getLastFour(card.getExpiryDate());
        return String.format(Locale.getDefault(), UiStrings.cardNumberFormat, expiBankCardNo);
    }

    private void bindSwipeCard(SwipeCardViewHolder holder, SwipeItem item) {
        BankCard card = item.card;
        holder.titleView.setText(card.getBankCode());
        holder.numberView.setText(buildCardLabel(card));
        // Hidden on every bind, so recycled rows never show it.
        holder.hideView.setVisibility(View.GONE);
    }

    public void setCards(List<BankCard> cards) {
        items.clear();
        List<SwipeItem> listplatforms = new ArrayList<SwipeItem>();
        List<SwipeItem> listothers = new ArrayList<SwipeItem>();
        for (int i = 0; i < cards.size(); i++) {
            BankCard card = cards.get(i);
            // Card number "1" goes to the platform group and the rest go to the other group, each
            // in input order.
            if (card.getCardNo().equals("1")){
                listplatforms.add(new SwipeItem(card));
            }else{
                listothers.add(new SwipeItem(card));
            }
        }

        // A group's header is added only when the group has cards, so with no cards at all the
        // list ends up empty.
        if (listplatforms.size() != 0) {
            items.add(new SwipeItem(UiStrings.platformCardsHeader));
            items.addAll(listplatforms);
        }

        if (listothers.size() != 0) {
            items.add(new SwipeItem(UiStrings.otherCardsHeader));
            items.addAll(listothers);
        }

        listplatforms.clear();
        listothers.clear();
        notifyDataSetChanged();
    }
}
