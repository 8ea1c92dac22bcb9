/*
 * Empty interface with no methods; SimpleBitmapDrawable implements it without gaining any
 * behavior.
 */
package drawable.bitmap;

public interface DrawableMarker {

}
