package zame.game.engine.data;

import java.lang.reflect.Array;

/**
 * A fixed number of items, all made up front. The first count slots are in use and linked through
 * next; add() takes the next free slot, clear() frees them all.
 */
public class Pool<T extends PoolItem> {
    public final T[] items;
    protected int count;

    @SuppressWarnings("unchecked")
    public Pool(Class<T> itemClass, int capacity) {
        items = (T[])Array.newInstance(itemClass, capacity);
        try {
            for (int i = 0; i < capacity; i++)
                items[i] = itemClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(itemClass.getName(), e);
        }
    }

    public T first() {
        return count == 0 ? null : items[0];
    }

    /**
     * Null when every slot is in use.
     */
    public T add() {
        if (count == items.length)
            return null;
        T item = items[count];
        item.next = null;
        if (count > 0)
            items[count - 1].next = item;
        count++;
        return item;
    }

    public void clear() {
        count = 0;
    }
}
