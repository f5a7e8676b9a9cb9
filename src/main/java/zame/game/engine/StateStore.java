package zame.game.engine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import zame.game.GameUtils;
import zame.game.engine.data.Persistable;
import zame.game.engine.data.StateReader;
import zame.game.engine.data.StateWriter;

/**
 * A state saved to a file: the format version of getVersion(), then the keyed values of writeTo.
 * A file of an older version is read as it is, then raised through advanceStage.
 */
public abstract class StateStore implements Persistable {
    protected abstract int getVersion();

    protected abstract void advanceStage(int version);

    /**
     * 0 when loaded, 1 when there is no such file, 2 when it can't be read.
     */
    public int loadState(String path) {
        File file = new File(path);
        if (!file.exists())
            return 1;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int version = in.readInt();
            readFrom(new StateReader(in));
            if (version < getVersion())
                advanceStage(version);
            return 0;
        } catch (Exception e) {
            GameUtils.handleException(e);
            return 2;
        }
    }

    public boolean saveState(String path) {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            out.writeInt(getVersion());
            writeTo(new StateWriter(out));
            return true;
        } catch (IOException e) {
            GameUtils.handleException(e);
            return false;
        }
    }
}
