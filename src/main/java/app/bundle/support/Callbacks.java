/*
 * Declares an empty top-level interface that holds an empty nested Listener interface.
 */
package app.bundle.support;

/**
 * 关于Callback，做一个统一顶层约束。
 */
public interface Callbacks {
    public interface Listener {

    }
}
