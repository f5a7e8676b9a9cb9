/*
 * Parses a keyed stream written by StateWriter into a map when constructed, then answers typed
 * lookups from that map. Each record is a type byte, an int key and a value. Pool and list items
 * are length-prefixed blocks, and each block is parsed by its own nested StateReader, so readPool
 * and readList can give every item a reader with its own keys. The getters never throw: a missing
 * key, or a key holding another type, falls back to the default.
 */
package zame.game.engine.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads everything that a StateWriter wrote up front, so that the getters need no I/O. A key that
 * is absent, or holds another type, gives 0, false, the default given, or an array of the given
 * size.
 */
public class StateReader {
    protected final HashMap<Integer, Object> values = new HashMap<Integer, Object>();

    public StateReader(DataInputStream in) throws IOException {
        int type;
        // read() returns -1 only at the end of the stream, which ends the loop cleanly; a record
        // cut off partway throws EOFException from the reads below.
        while ((type = in.read()) >= 0) {
            int key = in.readInt();
            // If a key appears twice, the later record replaces the earlier one.
            values.put(key, readValue(type, in));
        }
    }

    /**
     * The type codes must match StateWriter's constants; an unknown code throws IOException, which
     * aborts the whole constructor.
     */
    protected static Object readValue(int type, DataInputStream in) throws IOException {
        switch (type) {
            case StateWriter.INT:
                return in.readInt();
            case StateWriter.LONG:
                return in.readLong();
            case StateWriter.FLOAT:
                return in.readFloat();
            case StateWriter.BOOLEAN:
                return in.readBoolean();
            case StateWriter.STRING:
                return in.readUTF();
            case StateWriter.BOOLEANS: {
                boolean[] result = new boolean[in.readInt()];
                for (int i = 0; i < result.length; i++)
                    result[i] = in.readBoolean();
                return result;
            }
            case StateWriter.INTS:
                return readInts(in);
            case StateWriter.INTS_2D: {
                int[][] result = new int[in.readInt()][];
                for (int i = 0; i < result.length; i++)
                    result[i] = readInts(in);
                return result;
            }
            case StateWriter.ITEMS:
                return readItems(in);
            // A LISTS value is a count of lists, and each list has the same layout as an ITEMS
            // value.
            case StateWriter.LISTS: {
                int count = in.readInt();
                ArrayList<ArrayList<StateReader>> result = new ArrayList<ArrayList<StateReader>>();
                for (int i = 0; i < count; i++)
                    result.add(readItems(in));
                return result;
            }
            default:
                throw new IOException("Unknown value type " + type);
        }
    }

    protected static int[] readInts(DataInputStream in) throws IOException {
        int[] result = new int[in.readInt()];
        for (int i = 0; i < result.length; i++)
            result[i] = in.readInt();
        return result;
    }

    protected static ArrayList<StateReader> readItems(DataInputStream in) throws IOException {
        int count = in.readInt();
        ArrayList<StateReader> result = new ArrayList<StateReader>();
        for (int i = 0; i < count; i++) {
            // Each item is an int byte length followed by that many bytes; readFully throws
            // EOFException if fewer remain. Parsing them separately keeps an item's keys apart
            // from the outer ones.
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            result.add(new StateReader(new DataInputStream(new ByteArrayInputStream(bytes))));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    protected <V> V get(int key, Class<V> type, V defaultValue) {
        Object value = values.get(key);
        // isInstance is false for null, so an absent key gives the default. A key saved as a Long
        // but read through readInt also gives 0.
        return type.isInstance(value) ? (V)value : defaultValue;
    }

    public int readInt(int key) {
        return get(key, Integer.class, 0);
    }

    public long readLong(int key) {
        return get(key, Long.class, 0L);
    }

    public float readFloat(int key) {
        return get(key, Float.class, 0.0f);
    }

    public boolean readBoolean(int key) {
        return readBoolean(key, false);
    }

    public boolean readBoolean(int key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    public String readString(int key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public boolean[] readBooleans(int key, int size) {
        // The default is a new zero-filled array of the given size. A saved array comes back at
        // its saved length, which can differ from size.
        return get(key, boolean[].class, new boolean[size]);
    }

    public int[] readInts(int key, int size) {
        return get(key, int[].class, new int[size]);
    }

    public int[][] readInts2d(int key, int height, int width) {
        // The saved rows keep the lengths they were written with; only the default is height by
        // width.
        return get(key, int[][].class, new int[height][width]);
    }

    /**
     * Refills the pool with the saved items; items past its capacity are dropped.
     */
    @SuppressWarnings("unchecked")
    public void readPool(int key, Pool<?> pool) {
        // The pool is cleared first, so an absent key leaves it empty.
        pool.clear();
        for (StateReader item : (ArrayList<StateReader>)get(key, ArrayList.class, new ArrayList<StateReader>())) {
            // add() returns null once every slot is taken; the rest of the saved items are
            // skipped.
            PoolItem slot = pool.add();
            if (slot == null)
                break;
            ((Persistable)slot).readFrom(item);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Persistable> void readList(int key, ArrayList<ArrayList<T>> lists, Class<T> itemClass) {
        // Any previous contents are discarded, and every saved list is rebuilt with new instances.
        lists.clear();
        for (ArrayList<StateReader> saved : (ArrayList<ArrayList<StateReader>>)get(key, ArrayList.class, new ArrayList<ArrayList<StateReader>>())) {
            ArrayList<T> list = new ArrayList<T>();
            for (StateReader item : saved) {
                try {
                    // itemClass needs a no-argument constructor. A reflection failure is rethrown
                    // as IllegalArgumentException naming the class.
                    T value = itemClass.getDeclaredConstructor().newInstance();
                    value.readFrom(item);
                    list.add(value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(itemClass.getName(), e);
                }
            }
            lists.add(list);
        }
    }
}
