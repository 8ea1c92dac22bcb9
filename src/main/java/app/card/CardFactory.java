/*
 * Builds the BaseCardView for a card type string under a parent.
 */
package app.card;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 卡片工厂
 */
public interface CardFactory {

    BaseCardView createCard(Context context, ViewGroup parent, String cardType);
}
