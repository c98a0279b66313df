/*
 * Base for messages that convert to a SerializedMessage; serialize encodes any object to bytes
 * with one shared DataEncoder built from default options.
 */
package unnamed;

public abstract class EncodableMessage {

  public static final DataEncoder serializer = DataEncoder.builder().configure(SerializerOptions.DEFAULT).build();

  public abstract SerializedMessage toMessage();

  public static byte[] serialize(Object write) {
    return serializer.encodeToBytes(write);
  }
}
