/*
 * Binds product cards. Each bind writes a styled price into titleText and fills a new
 * ProductViewModel with the title, the action URL and the first image. It also sends an analytics
 * event named "shop" with page and product properties. Every view type uses the same item layout,
 * and initBinding does nothing.
 */
package app.ui.binding;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.garrovan.id.R;
import com.garrovan.model.entity.Price;
import com.garrovan.model.entity.Product;

import app.analytics.Analytics;
import app.base.AppGlobals;
import app.databinding2.CardItemBinding;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import app.util2.AppUtils;

public final class ProductItemAdapter extends BaseBindingAdapter<Product, CardItemBinding> {
  @Override public void initBinding(CardItemBinding binding, int viewType) {
  }

  @Override public int getLayoutRes(int viewType) {
    return R.layout.item_video_product;
  }

  @Override public void bindItem(CardItemBinding binding, Product data, int position) {
    if (binding != null) {
      // Cleared first so that a recycled card never keeps the previous product's price when this
      // product has none.
      binding.titleText.setText("");
      Price price = data.getPrice();
      if (price != null) {
        String unit = price.getPrice_unit();
        // If price or unit is missing, titleText is left empty.
        if (unit != null) {
          // Example: unit "$" with a value rendered as "12" gives "$12". Span 0..1 gets T6_Bold,
          // span 1..3 gets T4_A_Bold, and the orange color covers all three characters.
          String priceStr =
              new StringBuilder().append(unit).append(Price.Companion.getPriceValue(price.getCurrent())).toString();
          SpannableString span = new SpannableString(priceStr);
          span.setSpan(new TextAppearanceSpan(ctx, R.style.T6_Bold), 0, unit.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          span.setSpan(new TextAppearanceSpan(ctx, R.style.T4_A_Bold), unit.length(), priceStr.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          span.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.orange1)), 0,
              priceStr.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          binding.titleText.setText(span, TextView.BufferType.SPANNABLE);
        }
      }

      ProductViewModel vm = new ProductViewModel();
      vm.product = data;
      vm.title.set(data.getTitle());
      vm.actionUrl = data.getAction_url();
      // Only the first image becomes the cover; with no images, the cover stays empty.
      if (!(data.getImages() == null || data.getImages()
          .isEmpty())) {
        vm.coverImage.set(data.getImages()
            .get(0));
      }
      binding.setViewModel(vm);
      binding.executePendingBindings();

      // Sent on every bind, so a card scrolled back into view is reported again.
      UTCustomHitBuilder event = new UTCustomHitBuilder("shop");
      event.setProperties(AppUtils.getPageArgsFromActivity(AppGlobals.current, null));
      event.setProperties(Analytics.INSTANCE.buildParams(data));
      UTAnalytics.getInstance().getDefaultTracker().send(event.build());
    }
  }

  public ProductItemAdapter(Context context) {
    super(context);
  }

  /**
   * Field initializers run after the super constructor, so context is already set here.
   */
  public final Context ctx = context;
}
