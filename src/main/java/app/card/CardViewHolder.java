/*
 * ViewHolder whose item view is the wrapped BaseCardView itself; getCardType reads the card type
 * straight from that card.
 */
package app.card;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class CardViewHolder extends RecyclerView.ViewHolder implements HolderMarker, Recyclable {

    public BaseCardView cardView;

    public CardViewHolder(@NonNull BaseCardView cardView) {
        super(cardView.getView());
        Objects.requireNonNull(cardView, "mCardView");

        this.cardView = cardView;
    }

    public final String getCardType() {
        return cardView.getCardType();
    }
}
