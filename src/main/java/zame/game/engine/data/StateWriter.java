/*
 * Writes values as self-describing records, so StateReader can read them back without knowing the
 * layout: a type byte, an int key, then the payload, with arrays prefixed by their length. Each
 * pool or list item is written through a fresh StateWriter into a byte buffer, then emitted as a
 * length-prefixed block, so every item has its own key space. Keys are not checked for duplicates;
 * the reader keeps the last one.
 */
package zame.game.engine.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes keyed values: a type byte, the key, then the value. Items of pools and lists are written
 * as nested blocks of their own keys.
 */
public class StateWriter {
    /**
     * StateReader.readValue switches on these same codes, so renumbering one makes streams written
     * before the change unreadable.
     */
    static final int INT = 1, LONG = 2, FLOAT = 3, BOOLEAN = 4, STRING = 5, BOOLEANS = 6, INTS = 7, INTS_2D = 8, ITEMS = 9, LISTS = 10;

    protected final DataOutputStream out;

    public StateWriter(DataOutputStream out) {
        this.out = out;
    }

    protected void key(int type, int key) throws IOException {
        // Only the low 8 bits of the type are written, and the reader gets them back as 0 to 255.
        out.writeByte(type);
        out.writeInt(key);
    }

    public void write(int key, int value) throws IOException {
        key(INT, key);
        out.writeInt(value);
    }

    public void write(int key, long value) throws IOException {
        key(LONG, key);
        out.writeLong(value);
    }

    public void write(int key, float value) throws IOException {
        key(FLOAT, key);
        out.writeFloat(value);
    }

    public void write(int key, boolean value) throws IOException {
        key(BOOLEAN, key);
        out.writeBoolean(value);
    }

    public void write(int key, String value) throws IOException {
        key(STRING, key);
        // writeUTF throws NullPointerException for null and UTFDataFormatException when the
        // encoded string is over 65535 bytes.
        out.writeUTF(value);
    }

    public void write(int key, boolean[] values) throws IOException {
        key(BOOLEANS, key);
        out.writeInt(values.length);
        for (boolean value : values)
            out.writeBoolean(value);
    }

    public void write(int key, int[] values) throws IOException {
        key(INTS, key);
        writeInts(values);
    }

    public void write(int key, int[][] values) throws IOException {
        key(INTS_2D, key);
        out.writeInt(values.length);
        for (int[] row : values)
            writeInts(row);
    }

    public void write(int key, Pool<?> pool) throws IOException {
        // The count has to come before the items, so the chain from first() through next is walked
        // twice.
        int count = 0;
        for (PoolItem item = pool.first(); item != null; item = item.next)
            count++;
        key(ITEMS, key);
        out.writeInt(count);
        for (PoolItem item = pool.first(); item != null; item = item.next)
            writeItem((Persistable)item);
    }

    public void write(int key, List<? extends List<? extends Persistable>> lists) throws IOException {
        key(LISTS, key);
        out.writeInt(lists.size());
        for (List<? extends Persistable> list : lists) {
            out.writeInt(list.size());
            for (Persistable item : list)
                writeItem(item);
        }
    }

    protected void writeInts(int[] values) throws IOException {
        out.writeInt(values.length);
        for (int value : values)
            out.writeInt(value);
    }

    protected void writeItem(Persistable item) throws IOException {
        // The item is buffered so its byte length can be written ahead of it. An item that writes
        // one int gets 1 + 4 + 4 = 9 bytes, which appear here as the int 9 followed by those 9
        // bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        item.writeTo(new StateWriter(new DataOutputStream(bytes)));
        out.writeInt(bytes.size());
        bytes.writeTo(out);
    }
}
