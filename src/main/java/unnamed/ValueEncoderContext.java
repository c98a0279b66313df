/*
 * Encodes a single value for the current field: reset sets the field descriptor and inline flag
 * and clears the encoded mark. Then one add or addBoolean call forwards the value, with those
 * settings, to the ObjectEncoder. A second value before the next reset throws
 * EncodingStateException.
 */
package unnamed;

import java.io.IOException;

public class ValueEncoderContext implements ValueEncoder {
  public final ObjectEncoder objectEncoder;
  public FieldDescriptor fieldDescriptor;
  public boolean encoded = false;
  public boolean inline = false;

  public ValueEncoderContext(ObjectEncoder objectEncoder) {
    this.objectEncoder = objectEncoder;
  }

  /**
   * Marks the context encoded before the value is written, so a call whose encoding throws
   * IOException still blocks further values until reset.
   */
  public final void checkNotEncoded() {
    if (encoded) {
      throw new EncodingStateException("Cannot encode a second value in the ValueEncoderContext");
    }
    encoded = true;
  }

  @Override
  public ValueEncoder add(String value) throws IOException {
    checkNotEncoded();
    objectEncoder.encodeString(fieldDescriptor, value, inline);
    return this;
  }

  @Override
  public ValueEncoder addBoolean(boolean value) throws IOException {
    checkNotEncoded();
    objectEncoder.encodeBoolean(fieldDescriptor, value, inline);
    return this;
  }

  public void reset(FieldDescriptor fieldDescriptor , boolean inline) {
    this.encoded = false;
    this.fieldDescriptor = fieldDescriptor;
    this.inline = inline;
  }
}
