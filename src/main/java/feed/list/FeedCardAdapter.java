package feed.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.card.BaseCardView;
import app.card.CardFactory;
import app.card.CardListAdapter;
import app.card.CardViewHolder;
import app.card.UiEventHandler;

import w.w.c.i;

public final class FeedCardAdapter extends CardListAdapter
{
    public FeedCardAdapter(final Context context, final CardFactory cardFactory, final UiEventHandler uiEventHandler) {
        super(requireParam(context, "context"), requireParam(cardFactory, "factory"), requireParam(uiEventHandler, "uiEventHandler"));
    }

    // Lets the parameter checks run, in order, before the superclass constructor.
    private static <T> T requireParam(final T value, final String name) {
        if (value == null) {
            i.a(name);
            throw null;
        }
        return value;
    }
    
    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        if (viewGroup != null) {
            final Object cardType = this.mCardTypeIntArray.get(n);
            i.a(cardType, "mCardTypeIntArray.get(viewType)");
            // The entry stored for this viewType is the card type string passed to the factory.
            final BaseCardView card = this.cardFactory.createCard(this.context, viewGroup, (String)cardType);
            // -1 is MATCH_PARENT for both width and height, so each card fills the list in both
            // directions.
            card.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            return new CardViewHolder(card);
        }
        i.a("parent");
        throw null;
    }
}
