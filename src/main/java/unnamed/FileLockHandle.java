/*
 * Holds an exclusive lock on a file in the app's private files directory, pairing the channel with
 * its lock so that close can release both together.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class FileLockHandle {
    public final FileChannel channel;
    public final FileLock lock;

    public FileLockHandle(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    public static FileLockHandle open(Context context, String name) {
        FileLock lock = null;
        FileChannel channel = null;
        try {
            File file = new File(context.getFilesDir(), name);
            channel = new RandomAccessFile(file, "rw").getChannel();
            // Blocks until the whole file is locked; if this JVM already holds an overlapping
            // lock, it throws OverlappingFileLockException instead.
            lock = channel.lock();
            return new FileLockHandle(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
        }
        // On any caught failure, whatever was acquired is released and null is returned, so
        // callers must check for null.
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public void close() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
