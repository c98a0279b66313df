package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Small grab bag of zip utilities.
 */
public final class ZipUtils {

    /**
     * Hashes loc.size bytes starting at loc.offset, in 16 KiB chunks. It stops early at end of
     * file, so a truncated file yields the CRC of the bytes present. A size of 0 gives the CRC of
     * no data, which is 0.
     */
    public static long computeEntryCrc(RandomAccessFile file, CentralDirectoryLocation loc)
            throws IOException {
        long length = loc.size;
        long offset = loc.offset;
        CRC32 calc = new CRC32();

        file.seek(offset);
        byte[] buffer = new byte[16384];
        int len = file.read(buffer, 0, (int) Math.min(16384L, length));

        while (len != -1) {
            calc.update(buffer, 0, len);
            length -= len;
            if (length == 0) {
                break;
            }
            len = file.read(buffer, 0, (int) Math.min(16384L, length));
        }
        return calc.getValue();
    }

    public static CentralDirectoryLocation findEndOfCentralDirectory(RandomAccessFile file)
            throws IOException {

        // 22 bytes is the smallest end-of-central-directory record, so the scan starts at the last
        // offset where one fits.
        long fileLength = file.length() - 22;
        if (fileLength < 0) {
            throw new ZipException("File too short to be a zip file: " + file.length());
        }
        // The record can be followed by a comment of up to 65535 bytes, so the backward scan stops
        // 65536 bytes earlier. A 100-byte file scans offsets 78 down to 0.
        long findSignatureStopIndex = Math.max(fileLength - 65536, 0);
        // readInt is big-endian while zip fields are little-endian, so the signature is compared
        // byte-reversed.
        int endSig = Integer.reverseBytes(0x06054b50);

        while (true) {
            file.seek(fileLength);
            int sig = file.readInt();
            if (sig == endSig) {
                break;
            }

            fileLength--;
            if (fileLength < findSignatureStopIndex) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }
        // Skip the four 2 byte fields after the signature (total of 8 bytes)
        file.skipBytes(2 + // Number of this disk
                2 + // Disk where the central directory starts
                2 + // Number of entries in central directory on this disk
                2);// Total number of entries in central directory
        CentralDirectoryLocation loc = new CentralDirectoryLocation();
        // Both fields are unsigned little-endian 32-bit values. The mask keeps values of 2^31 and
        // above positive.
        loc.size = 0xffffFFFFL & Integer.reverseBytes(file.readInt());
        loc.offset = 0xffffFFFFL & Integer.reverseBytes(file.readInt());
        return loc;
    }
    /**
     * Computes the CRC32 of the central directory of the zip {@code file}.
     * Any failure, including an {@link IOException}, is rethrown unchanged.
     */
    public static long computeFileCrc(File file) {
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                CentralDirectoryLocation loc = findEndOfCentralDirectory(raf);
                return computeEntryCrc(raf, loc);
            } finally {
                // Runs before any exception is rethrown, so the file is closed on failure too.
                raf.close();
            }
        } catch (Throwable exc) {
            throw sneakyThrow(exc);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    /**
     * Information about the location of the central directory with in the zip file (the byte offset of its first entry and the number of bytes).
     */
    public static class CentralDirectoryLocation {
        /**
         * The central directory size in bytes.
         */
        public long size;
        /**
         * The offset of the central directory from the start of the archive.
         */
        public long offset;
    }
}
