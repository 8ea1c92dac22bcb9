/*
 * Binds one coupon list row to a CouponCard. The coupon's five observable string fields drive the
 * background, the icon and three text views, and the coupon itself goes to the use button's click
 * handler. setCoupon, and any change to a registered field, set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock and updates only the
 * views whose mask matches. Each observable sits in its own slot, 0 to 4, so onFieldChange can
 * send a change back by slot to the method that sets that field's bit.
 */
package app.databinding2;

import com.bumptech.glide.Glide;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.coupon.card.CouponCard;
import app.image.listener.BackgroundDrawableListener;
import app.image.listener.DrawableResourceTarget;
import app.util2.AppUtils;
import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;

public class CardCouponListItemBindingImpl extends CardMyCouponListItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ll_content id to slot 7 of the 8-slot array; the other slots are filled from the
     * layout by mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass that has a coupon and reused after that; each such pass points its
     * coupon at the current CouponCard.
     */
    public CouponClickHandler clickHandler;
    public final LinearLayout container;
    /**
     * Shows the value of getCouponCode, refreshed when bit 3 is dirty.
     */
    public final TextView couponAmount;
    /**
     * Shows the value of getCouponName, refreshed when bit 2 is dirty.
     */
    public final TextView couponValue;
    // Bits 0-4: observable fields of the coupon, bit 5: coupon, bit 6: invalidate all
    public long mDirtyFlags;
    /**
     * Receives the click handler through AppUtils.setDebouncedClickListener whenever bit 5 or 6 is
     * dirty.
     */
    public final RoundTextView useButton;
    /**
     * Glide target of the background load started by the last pass, kept so the next pass can
     * clear it first; null when the bundled drawable was used instead.
     */
    private DrawableResourceTarget backgroundTarget;

    /**
     * Forwards a click to copyCode on the coupon last assigned; executeBindings sets coupon before
     * it hands the handler to the button.
     */
    public static class CouponClickHandler implements View.OnClickListener {
        public CouponCard coupon;

        @Override
        public void onClick(View view) {
            this.coupon.copyCode(view);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ll_content, 7);
    }

    public CardCouponListItemBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Eight slots: the root at 0, views 1 to 6 from the layout, and ll_content at 7.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by binding slot
    private CardCouponListItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The local field count of 5 matches observable slots 0 to 4 used by updateRegistration;
        // the base constructor stores slots 1, 2 and 3 as background, icon and label.
        super(dataBindingComponent, view, 5, (View) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[7], (TextView) bindings[3]);
        // invalidateAll, called at the end of the constructor, overwrites this with bit 6 alone
        // before any pass runs.
        this.mDirtyFlags = -1L;
        // Clears the layout tag that mapBindings used to find this view in the slot array.
        this.background.setTag(null);
        this.icon.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.container = linearLayout;
        linearLayout.setTag(null);
        TextView valueView = (TextView) bindings[4];
        this.couponValue = valueView;
        valueView.setTag(null);
        TextView amountView = (TextView) bindings[5];
        this.couponAmount = amountView;
        amountView.setTag(null);
        RoundTextView roundTextView = (RoundTextView) bindings[6];
        this.useButton = roundTextView;
        roundTextView.setTag(null);
        this.label.setTag(null);
        // Stores this binding on the root so the library can find it again from the view, for
        // example through DataBindingUtil.getBinding.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets bit 6 and schedules the first pass, which fills every view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        String backgroundUrl;
        String price;
        String couponName;
        long dirtyFlags;
        CouponClickHandler couponClickHandler;
        ObservableField<String> iconField;
        String iconUrl;
        ObservableField<String> couponNameField;
        String code;
        ObservableField<String> codeField;
        ObservableField<String> backgroundField;
        ObservableField<String> priceField;
        // Reads and clears the flags under the same lock the setters use, so a bit set by another
        // thread during this pass is kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CouponCard couponCard = this.coupon;
        // 127 covers bits 0 to 6. Example: a price change sets only 16. The price block (mask 112)
        // reads the new value and every other value stays null; below, only the label is written,
        // because 112 is the only mask that matches 16.
        if ((127 & dirtyFlags) != 0) {
            // Each mask is one field bit plus bits 5 and 6, so a new coupon or invalidateAll
            // re-reads every field; 97 is bit 0 plus those two.
            if ((dirtyFlags & 97) != 0) {
                if (couponCard != null) {
                    backgroundField = couponCard.getBackground();
                } else {
                    backgroundField = null;
                }
                // Registers the field in slot 0 in place of whatever was there before; with a null
                // coupon, null is registered and no field stays observed in that slot.
                updateRegistration(0, backgroundField);
                if (backgroundField != null) {
                    backgroundUrl = backgroundField.get();
                } else {
                    backgroundUrl = null;
                }
            } else {
                backgroundUrl = null;
            }
            if ((dirtyFlags & 112) != 0) {
                if (couponCard != null) {
                    priceField = couponCard.getPrice();
                } else {
                    priceField = null;
                }
                updateRegistration(4, priceField);
                if (priceField != null) {
                    price = priceField.get();
                } else {
                    price = null;
                }
            } else {
                price = null;
            }
            if ((dirtyFlags & 104) != 0) {
                if (couponCard != null) {
                    codeField = couponCard.getCouponCode();
                } else {
                    codeField = null;
                }
                updateRegistration(3, codeField);
                if (codeField != null) {
                    code = codeField.get();
                } else {
                    code = null;
                }
            } else {
                code = null;
            }
            if ((dirtyFlags & 100) != 0) {
                if (couponCard != null) {
                    couponNameField = couponCard.getCouponName();
                } else {
                    couponNameField = null;
                }
                updateRegistration(2, couponNameField);
                if (couponNameField != null) {
                    couponName = couponNameField.get();
                } else {
                    couponName = null;
                }
            } else {
                couponName = null;
            }
            if ((dirtyFlags & 98) != 0) {
                if (couponCard != null) {
                    iconField = couponCard.getIcon();
                } else {
                    iconField = null;
                }
                updateRegistration(1, iconField);
                if (iconField != null) {
                    iconUrl = iconField.get();
                } else {
                    iconUrl = null;
                }
            } else {
                iconUrl = null;
            }
            // The handler needs bit 5 or 6 set and a non-null coupon; otherwise null goes to the
            // use button below.
            if ((dirtyFlags & 96) == 0 || couponCard == null) {
                couponClickHandler = null;
            } else {
                couponClickHandler = this.clickHandler;
                if (couponClickHandler == null) {
                    couponClickHandler = new CouponClickHandler();
                    this.clickHandler = couponClickHandler;
                }
                // The same handler instance is kept across passes; only its coupon changes.
                couponClickHandler.coupon = couponCard;
            }
        } else {
            // No bits set: nothing is read, and none of the view updates below match.
            backgroundUrl = null;
            price = null;
            couponName = null;
            iconUrl = null;
            code = null;
            couponClickHandler = null;
        }
        if ((dirtyFlags & 97) != 0) {
            View view = this.background;
            // The bundled ic_coupon_bg drawable is the fallback, and it is also handed to
            // BackgroundDrawableListener when a URL is loaded.
            Drawable drawable = ViewDataBinding.getDrawableFromResource(view, R.drawable.ic_coupon_bg);
            // Clears the previous Glide request first, so an earlier and slower load cannot apply
            // its result after this pass.
            if (this.backgroundTarget != null) {
                Glide.with(view.getContext()).clear(this.backgroundTarget);
                this.backgroundTarget = null;
            }
            if (backgroundUrl == null || backgroundUrl.length() == 0) {
                // No background URL: fall back to the bundled coupon background
                if (drawable != null) {
                    // When the resource lookup returns null, the current background is left as it
                    // is.
                    view.setBackgroundDrawable(drawable);
                }
            } else {
                this.backgroundTarget = new DrawableResourceTarget();
                // The load's result goes into the new target, and the listener receives the
                // fallback drawable and the view.
                Glide.with(view.getContext()).asDrawable().load(backgroundUrl).listener(new BackgroundDrawableListener(drawable, view)).into(this.backgroundTarget);
            }
        }
        if ((dirtyFlags & 98) != 0) {
            // Both trailing arguments read the same coupon_icon_size dimension; a null iconUrl is
            // passed through unchanged.
            AppUtils.bindImageFromUrl(this.icon, iconUrl, null, null, 0, null, false, null, null, this.icon.getResources().getDimension(R.dimen.coupon_icon_size), this.icon.getResources().getDimension(R.dimen.coupon_icon_size));
        }
        if ((dirtyFlags & 100) != 0) {
            // couponValue gets the coupon name, couponAmount the code and label the price,
            // matching field bits 2, 3 and 4.
            TextViewBindingAdapter.setText(this.couponValue, couponName);
        }
        if ((dirtyFlags & 104) != 0) {
            TextViewBindingAdapter.setText(this.couponAmount, code);
        }
        if ((dirtyFlags & 96) != 0) {
            AppUtils.setDebouncedClickListener(this.useButton, couponClickHandler);
        }
        if ((dirtyFlags & 112) != 0) {
            TextViewBindingAdapter.setText(this.label, price);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including bit 6 right after construction.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because bit 6 alone already matches every mask in
            // executeBindings.
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 background, 1 icon, 2 name, 3 code,
     * 4 price. Each handler sets the bit 1 << slot.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        ObservableField observableField;
        switch (localFieldId) {
            case 0:
                observableField = (ObservableField) obj;
                return onChangeImageUrl(fieldId);
            case 1:
                observableField = (ObservableField) obj;
                return onChangeIconUrl(fieldId);
            case 2:
                observableField = (ObservableField) obj;
                return onChangeLabelText(fieldId);
            case 3:
                observableField = (ObservableField) obj;
                return onChangeAmount(fieldId);
            case 4:
                observableField = (ObservableField) obj;
                return onChangeCode(fieldId);
            default:
                return false;
        }
    }

    /**
     * Stores the coupon before setting bit 5 so the next pass reads it, notifies property 8 (the
     * id setVariable accepts), then schedules a rebind.
     */
    @Override
    public void setCoupon(CouponCard couponCard) {
        this.coupon = couponCard;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Only id 8 is bound, and its value is cast to CouponCard, so a non-null value of another type
     * throws ClassCastException; any other id returns false with no effect.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean matched;
        if (8 != variableId) {
            matched = false;
        } else {
            matched = true;
        }
        if (matched) {
            setCoupon((CouponCard) obj);
            return true;
        }
        return false;
    }

    /**
     * Slot 0: fieldId 0 sets bit value 1 so the background is reloaded; any other fieldId returns
     * false and marks nothing.
     */
    public final boolean onChangeImageUrl(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 1, the icon field: sets bit value 2.
     */
    public final boolean onChangeIconUrl(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Slot 2, the coupon-name field: sets 4, which refreshes couponValue.
     */
    public final boolean onChangeLabelText(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Slot 3, the code field: sets 8, which refreshes couponAmount.
     */
    public final boolean onChangeAmount(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Slot 4, the price field: sets 16, which refreshes label.
     */
    public final boolean onChangeCode(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }
}
