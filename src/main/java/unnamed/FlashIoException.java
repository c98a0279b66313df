/*
 * Represents a failed flash read, write or erase as a checked exception tagged with an ErrorKind
 * and carrying a Packet; the constructor prints the kind to standard output, and getMessage builds
 * its text from the kind alone.
 */
package unnamed;

public class FlashIoException extends Exception {
    public ErrorKind kind;
    public Packet detail;

    public FlashIoException(ErrorKind kind, Packet detail) {
        this.kind = kind;
        this.detail = detail;
        // Runs on every construction, even when the exception is never thrown; a null kind throws
        // NullPointerException here.
        System.out.println("Flash IO error: " + this.kind.name());
    }

    @Override
    public String getMessage() {
        return "Flash IO error: " + kind.name();
    }

    public enum ErrorKind {
        READ_INVALID_LENGTH,
        READ_INVALID_START_ADDRESS,
        READ_INVALID_PACKET_SIZE,
        READ_START_ADDRESS_MISMATCH,
        READ_LENGTH_MISMATCH,
        READ_CRC_MISMATCH,
        WRITE_INVALID_PACKET_SIZE,
        WRITE_CRC_MISMATCH,
        WRITE_INVALID_LENGTH,
        WRITE_INVALID_START_ADDRESS,
        WRITE_UNKNOWN_ERROR,
        ERASE_INVALID_BLOCK_ID,
        ERASE_UNKNOWN_ERROR;

        /**
         * Builds a new array on each call, matching values() in order, so callers may alter it
         * freely.
         */
        public static ErrorKind[] all() {
            return new ErrorKind[]{
                READ_INVALID_LENGTH, READ_INVALID_START_ADDRESS,
                READ_INVALID_PACKET_SIZE, READ_START_ADDRESS_MISMATCH,
                READ_LENGTH_MISMATCH, READ_CRC_MISMATCH,
                WRITE_INVALID_PACKET_SIZE, WRITE_CRC_MISMATCH,
                WRITE_INVALID_LENGTH, WRITE_INVALID_START_ADDRESS,
                WRITE_UNKNOWN_ERROR, ERASE_INVALID_BLOCK_ID,
                ERASE_UNKNOWN_ERROR
            };
        }
    }
}
