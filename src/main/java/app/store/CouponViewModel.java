/*
 * Holds the coupon row's bindable fields, and bind() overwrites all three from a Coupon, so a
 * reused row shows only the newest coupon.
 */
package app.store;

import androidx.databinding.ObservableField;

import com.garrovan.model.entity.Coupon;

/** One coupon row of a store card: icon, name and description. */
public final class CouponViewModel {
    public final ObservableField<String> iconUrl = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();

    public void bind(Coupon coupon) {
        iconUrl.set(coupon.getSeed_icon());
        title.set(coupon.getCoupon_name());
        subtitle.set(coupon.getCoupon_desc());
    }
}
