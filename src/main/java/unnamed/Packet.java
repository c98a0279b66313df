/*
 * Holds a packet's two MeterAddress values, two ports and payload. It fills them from an incoming
 * buffer (parse), from arguments (setFromString, setFromBytes) or from the constructor's zero
 * defaults. toBytes writes them out framed with a 0xAA start byte, a length byte and a CRC-16.
 * parse reads a layout with no start byte and no CRC. Equality and hashing use only the two
 * addresses.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;

public class Packet {

  public MeterAddress sourceAddress;
  public MeterAddress destinationAddress;
  public int sourcePort;
  public int destinationPort;
  /**
   * Must match data.length, because toBytes sizes its buffer and copies the payload using it.
   */
  public int dataLength;
  public byte[] data;

  public Context context;

  /**
   * Both addresses start at value 0 and both ports at 0. The payload is the bytes of an empty
   * string, so dataLength becomes 0.
   */
  public Packet(Context context) {

    this.context = context;
    this.sourceAddress = new MeterAddress(0, context);
    this.destinationAddress = new MeterAddress(0, context);
    this.sourcePort = 0;
    this.destinationPort = 0;
    this.setData("");
    this.dataLength = this.getData().length;
  }


  public Packet parse(byte[] byteBuffer) {

    // The four bytes are combined big-endian. The & 0xFF stops sign extension of negative bytes,
    // so bytes 00 00 01 02 give 258.
    int address = ((byteBuffer[0] & 0xFF) << 24) + ((byteBuffer[1] & 0xFF) << 16) + ((byteBuffer[2] & 0xFF) << 8) + ((byteBuffer[3] & 0xFF));
    this.getSourceAddress().setValue(address);
    address = ((byteBuffer[4] & 0xFF) << 24) + ((byteBuffer[5] & 0xFF) << 16) + ((byteBuffer[6] & 0xFF) << 8) + ((byteBuffer[7] & 0xFF) << 0);
    this.getDestinationAddress().setValue(address);

    // Port bytes are signed, so 0x80 is stored as -128.
    this.setSourcePort(byteBuffer[8]);
    this.destinationPort = (int)byteBuffer[9];

    // the length byte is read, but the payload length is taken from the buffer size
    byte lengthByte = byteBuffer[10];
    // The payload is everything after byte 10. An 11-byte buffer gives an empty payload, and a
    // shorter one throws ArrayIndexOutOfBoundsException while the header is read.
    this.dataLength = byteBuffer.length - 11;
    this.data = Arrays.copyOfRange(byteBuffer,11,this.dataLength+11);

    return this;
  }

  public Packet setFromString(MeterAddress sourceAddress, MeterAddress destinationAddress, int sourcePort, int destinationPort, String data)
  {
    this.setSourceAddress(sourceAddress);
    this.setDestinationAddress(destinationAddress);
    // Ports are cast to byte, so 200 wraps to -56. The string payload is encoded with the platform
    // default charset.
    this.setSourcePort((byte)sourcePort);
    this.destinationPort = (byte)destinationPort;
    this.data = data.getBytes();
    this.dataLength = this.data.length;
    return this;
  }

  public Packet setFromBytes(MeterAddress sourceAddress, MeterAddress destinationAddress, int sourcePort, int destinationPort, byte[] data)
  {
    this.setSourceAddress(sourceAddress);
    this.setDestinationAddress(destinationAddress);
    this.setSourcePort((byte)sourcePort);
    this.destinationPort = (byte)destinationPort;
    // The caller's array is stored without copying, so later changes to it show in this packet.
    this.data = data;
    this.dataLength = data.length;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof Packet)) {
      return false;
    }

    Packet other = (Packet) o;


    // Ports and payload are ignored, so packets between the same two addresses are equal; hashCode
    // uses the same two fields to stay consistent.
    return this.getSourceAddress().equals(other.getSourceAddress()) && this.getDestinationAddress().equals(other.getDestinationAddress());
  }

  @Override
  public int hashCode() {
    return 31 * this.getSourceAddress().hashCode() + this.getDestinationAddress().hashCode();
  }

  public byte[] toBytes() {
    int sourceInt = this.getSourceAddress().getValue();
    int destinationInt = this.getDestinationAddress().getValue();
    // One start byte, four source bytes, four destination bytes, two port bytes and one length
    // byte make 12 header bytes. The payload and two CRC bytes follow, so the total is 14 +
    // dataLength.
    byte[] byteBuffer = new byte[14 + this.dataLength];


    // header
    byteBuffer[0] = (byte) 0xAA;
    // next 4 bytes are the source address.
    byteBuffer[1] = (byte) ((sourceInt & -16777216) >>> 24);
    byteBuffer[2] = (byte) ((sourceInt & 16711680) >>> 16);
    byteBuffer[3] = (byte) ((sourceInt & '\uff00') >>> 8);
    byteBuffer[4] = (byte) ((sourceInt & 255) >>> 0);
    // next 4 bytes are the destination address.
    byteBuffer[5] = (byte) ((destinationInt & -16777216) >>> 24);
    byteBuffer[6] = (byte) ((destinationInt & 16711680) >>> 16);
    byteBuffer[7] = (byte) ((destinationInt & '\uff00') >>> 8);
    byteBuffer[8] = (byte) ((destinationInt & 255) >>> 0);

    byteBuffer[9] = (byte)this.sourcePort;
    byteBuffer[10] = (byte)this.destinationPort;

    // Only the low 8 bits are kept, so a 300-byte payload writes 44.
    byteBuffer[11] = (byte)this.dataLength;

    int crc = 0;
    System.arraycopy(this.data,0,byteBuffer,12,this.dataLength);
    // The CRC skips the 0xAA byte. When 11 + dataLength is odd, one more byte is included: index
    // 12 + dataLength, which is still zero because the CRC is not yet written. The checked range
    // therefore always has even length. For dataLength 2 it covers 14 bytes, with one zero byte as
    // padding.
    if((this.dataLength+11) % 2 == 0) {
      crc = Crc16.checksum(Arrays.copyOfRange(byteBuffer,1,12+this.dataLength));
    } else {
      crc = Crc16.checksum(Arrays.copyOfRange(byteBuffer,1,13+this.dataLength));
    }
    // Only the low 16 bits of crc are written, high byte first.
    byteBuffer[12+dataLength+0] = (byte)((crc & 0xFF00) >>> 8);
    byteBuffer[12+dataLength+1] = (byte)((crc & 0x00FF) >>> 0);

    return byteBuffer;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    String NEW_LINE = System.getProperty("line.separator");

    sb.append(this.getClass().getName() + " Object {" + NEW_LINE);
    sb.append("\tSource address:\t\t" + this.getSourceAddress() + NEW_LINE);
    sb.append("\tDestination address:\t" + this.getDestinationAddress() + NEW_LINE);
    sb.append("\tSource port:\t\t" + this.getSourcePort() + NEW_LINE);
    sb.append("\tDestination port:\t" + this.destinationPort + NEW_LINE);
    sb.append("\tData length:\t\t" + this.dataLength + NEW_LINE);
    // Each payload byte is printed as two uppercase hex digits followed by a space.
    sb.append("\tData(hex):\t\t");for(byte b:this.data) {sb.append(String.format("%02X ",b));};sb.append(NEW_LINE);
    sb.append("}");
    return sb.toString();
  }

  public byte[] getData() {
    return this.data;
  }

  public MeterAddress getDestinationAddress() {
    return this.destinationAddress;
  }

  public MeterAddress getSourceAddress() {
    return this.sourceAddress;
  }

  public int getSourcePort() {
    return this.sourcePort;
  }

  public void setData(String data) {
    // dataLength is left unchanged here, so the constructor recomputes it right after calling
    // this.
    this.data = data.getBytes();
  }

  public void setDestinationAddress(MeterAddress destinationAddress) {
    this.destinationAddress = destinationAddress;
  }

  public void setSourceAddress(MeterAddress sourceAddress) {
    this.sourceAddress = sourceAddress;
  }

  public void setSourcePort(int sourcePort) {
    this.sourcePort = sourcePort;
  }
}
