// Stand-in for the Matisse media picker's item filter.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

public abstract class Filter {
    /** Returns why the item cannot be picked, or null when it can. */
    public abstract IncapableCause filter(Context context, Item item);
}
