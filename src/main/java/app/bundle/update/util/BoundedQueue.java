package app.bundle.update.util;

import java.util.LinkedList;

/** A queue of at most maxSize elements: adding to a full queue drops the oldest. */
public class BoundedQueue<E> extends LinkedList<E> {
    public final int maxSize;

    public BoundedQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean add(E e) {
        while (maxSize > 0 && size() >= maxSize) {
            removeFirst();
        }
        return super.add(e);
    }
}
