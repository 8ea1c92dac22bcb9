/*
 * Turns one response value into a target entity for a channel id and a parameter builder.
 */
package feed.card.loader;

import app.core.params.ParamsBuilder;

public interface  CardDataConverter<RESPONSE_DATA, TARGET_ENTITY>
{
    TARGET_ENTITY convert(final RESPONSE_DATA data, final String chId, final ParamsBuilder params);
}
