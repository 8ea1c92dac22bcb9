/*
 * Recycler adapter that builds each card view through the card factory. The view type is an index
 * into the superclass's list of card type strings. The constructor checks context, factory and
 * handler for null before the superclass receives them.
 */
package feed.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.card.BaseCardView;
import app.card.CardFactory;
import app.card.CardListAdapter;
import app.card.CardViewHolder;
import app.card.UiEventHandler;

import kotlin.jvm.internal.Intrinsics;

public final class FeedCardAdapter extends CardListAdapter
{
    public FeedCardAdapter(final Context context, final CardFactory cardFactory, final UiEventHandler uiEventHandler) {
        super(requireParam(context, "context"), requireParam(cardFactory, "factory"), requireParam(uiEventHandler, "uiEventHandler"));
    }

    // Lets the parameter checks run, in order, before the superclass constructor.
    private static <T> T requireParam(final T value, final String name) {
        if (value == null) {
            // checkNotNullParameter throws NullPointerException naming the parameter, so the
            // following throw null is never reached.
            Intrinsics.checkNotNullParameter(null, name);
            throw null;
        }
        return value;
    }
    
    @Override
    public CardViewHolder onCreateViewHolderEx(final ViewGroup viewGroup, final int n) {
        if (viewGroup != null) {
            // The view type n is used as an index into cardTypes. The stored value is cast to
            // String and passed to the factory as the card type, so a non-String entry would throw
            // ClassCastException.
            final Object cardType = this.cardTypes.get(n);
            Intrinsics.checkExpressionValueIsNotNull(cardType, "mCardTypeIntArray.get(viewType)");
            final BaseCardView card = this.cardFactory.createCard(this.context, viewGroup, (String)cardType);
            // -1 is MATCH_PARENT on both axes, so each card is laid out to fill the list's width
            // and height.
            card.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            return new CardViewHolder(card);
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }
}
