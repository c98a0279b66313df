/*
 * Reports a failed flash read, write or erase as a checked exception that carries one
 * FlashErrorCode and the Packet involved, with a message built from the code's name.
 */
package unnamed;

public class FlashIoException2 extends Exception {
  public enum FlashErrorCode {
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
    ERASE_UNKNOWN_ERROR
  }

  public FlashErrorCode error;
  public Packet packet;

  /**
   * Building the exception prints its message to standard output at once, even before it is
   * thrown; a null errorCode fails here in name().
   */
  public FlashIoException2(FlashErrorCode errorCode, Packet packet) {
    error = errorCode;
    this.packet = packet;
    System.out.println("Flash IO error: " + error.name());
  }

  @Override public String getMessage() {
    return "Flash IO error: " + error.name();
  }
}
