package unnamed;

import com.garrovan.business.ugc.publish.PublishContentFragment;
import com.garrovan.id.R;

public final class PublishBooleanConsumer<T> implements t.a.x.f {
    // selects which of the merged consumers this instance runs
    public final int type;
    public final Object fragment;

    public PublishBooleanConsumer(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void a(Object value) {
        switch (this.type) {
            case 0:
                Boolean edited = (Boolean) value;
                boolean flag;
                // A null value counts as false, which clears both dirty and isEditing.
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
                w.w.c.i.a(repeat, "repeat");
                // Only true shows the repeat hint. A null value would throw on unboxing here.
                if (repeat) {
                    h.b.c.k.e.a toast = h.b.c.k.e.b;
                    String hint = ((PublishContentFragment) this.fragment).b(R.string.add_goods_repeat_hint);
                    w.w.c.i.a((Object) hint, "getString(R.string.add_goods_repeat_hint)");
                    toast.a(hint);
                    return;
                } else {
                    return;
                }
            default:
                throw null;
        }
    }
}
