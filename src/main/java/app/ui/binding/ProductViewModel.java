/*
 * Observable state for one product card; iconSize is 72dp converted to pixels once, when the model
 * is created.
 */
package app.ui.binding;

import androidx.databinding.ObservableField;

import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.Product;

import app.device.ScreenMetrics;

public final class ProductViewModel {
  public Product product;
  public final ObservableField<Image> coverImage = new ObservableField<>();
  public final ObservableField<String> title = new ObservableField<>();
  public final int iconSize = ScreenMetrics.dpToPx(72.0F);
  public String actionUrl;
}
