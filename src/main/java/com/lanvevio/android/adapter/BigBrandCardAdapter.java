/*
 * Supplies draggable brand cards: each row is a CardContainerView built in code rather than
 * inflated, wrapped in a holder that the drag-card view calls back when a card is swiped or liked.
 * getView binds a BigBrandInfo into the card and hands it the adapter's listener, and the holder
 * forwards swipe and like events together with the entity the card currently shows.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.entity.BigBrandInfo;
import com.lanvevio.android.view.dragcardview.CardContainerView;
import com.lanvevio.android.view.dragcardview.DragCardView;

public class BigBrandCardAdapter extends BaseListAdapter {
    protected OnBigBrandCardListener listener;

    public BigBrandCardAdapter(Context context) {
        super(context);
    }

    public void setListener(OnBigBrandCardListener l) {
        listener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BigBrandCardHolder holder;
        if (convertView == null) {
            convertView = new CardContainerView(context);
            holder = new BigBrandCardHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BigBrandCardHolder) convertView.getTag();
        }
        // Guards against a null list and a position past the end; in that case, or for an entry
        // that isn't a BigBrandInfo, the card is returned unbound.
        if (items != null && position < getCount()) {
            Object item = items.get(position);
            if (item instanceof BigBrandInfo) {
                bindCard(holder, (BigBrandInfo) item, position);
            }
        }
        return convertView;
    }

    protected void bindCard(BigBrandCardHolder holder, BigBrandInfo item, int position) {
        if (holder != null && item != null) {
            holder.cardView.setItemData(item);
            // The listener is passed on every bind, so one set after the first cards were created
            // still reaches recycled cards.
            holder.cardView.setOnBrandItemClickListener(listener);
        }
    }

    class BigBrandCardHolder extends DragCardView.CardViewHolder {
        /**
         * The row view itself, since the container view doubles as the card.
         */
        CardContainerView cardView;

        public BigBrandCardHolder(View view) {
            super(view);
            cardView = (CardContainerView) view;
        }

        @Override
        public void onStateChanged(boolean nullable) {

        }

        @Override
        public void onCardSwiped() {
            // The entity is read from the card when the event fires, not captured at bind, so it
            // is whatever was last bound into this recycled card; nothing is reported when the
            // card has no data or no listener is set.
            BigBrandInfo entity = cardView.getBigBrandInfo();
            if (entity != null && listener != null) {
                listener.onCardSwiped(entity);
            }
        }

        @Override
        public void onCardLiked() {
            BigBrandInfo entity = cardView.getBigBrandInfo();
            if (entity != null && listener != null) {
                listener.onCardLiked(entity);
            }
        }

    }

    public interface OnBigBrandCardListener {
        void onCardsExhausted();

        void onCardSwiped(BigBrandInfo entity);

        void onCardLiked(BigBrandInfo entity);
    }
}
