// Stand-in for the Matisse media picker's reason why an item cannot be picked.
package com.zhihu.matisse.internal.entity;

public final class IncapableCause {
    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
