/*
 * Rx consumer whose type field picks one of two Boolean handlers on a publish fragment. Type 0
 * copies an editing flag into the fragment's dirty state and isEditing. Type 1 shows a
 * repeat-goods toast when the value is true. Any other type throws a NullPointerException on
 * accept.
 */
package unnamed;

import com.garrovan.business.ugc.publish.PublishContentFragment;
import com.garrovan.id.R;

public final class PublishBooleanConsumer<T> implements io.reactivex.functions.Consumer {
    // selects which of the merged consumers this instance runs
    public final int type;
    public final Object fragment;

    public PublishBooleanConsumer(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        switch (this.type) {
            case 0:
                Boolean edited = (Boolean) value;
                boolean flag;
                // A null Boolean counts as false, so a null emission clears both dirty and
                // isEditing.
                if (edited != null && edited) {
                    flag = true;
                } else {
                    flag = false;
                }

                ((PublishContentFragment) this.fragment).getDirty().set(flag);
                ((PublishContentFragment) this.fragment).isEditing = flag;
                return;
            case 1:
                Boolean repeat = (Boolean) value;
                // Unlike case 0, a null value fails here before any toast.
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(repeat, "repeat");
                if (repeat) {
                    app.util.ToastHelper.Companion toast = app.util.ToastHelper.INSTANCE;
                    String hint = ((PublishContentFragment) this.fragment).getString(R.string.add_goods_repeat_hint);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(hint, "getString(R.string.add_goods_repeat_hint)");
                    toast.show(hint);
                    return;
                } else {
                    return;
                }
            default:
                throw null;
        }
    }
}
