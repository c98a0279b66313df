/*
 * An AutoValue immutable record pairing an event with its priority, encoding, backend name and the
 * transformer that turns its payload into bytes. It is built through builder(), whose generated
 * class supplies the getters.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TransportPayload {
  public static Builder builder() {
    return new AutoValue_TransportPayload.Builder();
  }

  public abstract Priority getPriority();

  public abstract Event<?> getEvent();

  public byte[] getEncodedPayload() {
    // The transformer's input type is unknown, so it is cast to take Object. Each call runs it
    // again, and a transformer not matching the payload type can fail with ClassCastException.
    Transformer<Object, byte[]> transformer = (Transformer<Object, byte[]>) getTransformer();
    return transformer.apply(getEvent().getPayload());
  }

  public abstract Transformer<?, byte[]> getTransformer();

  public abstract Encoding getEncoding();

  public abstract String getBackendName();

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setPriority(Priority priority);

    public abstract Builder setEvent(Event<?> event);

    public abstract Builder setTransformer(Transformer<?, byte[]> transformer);

    public abstract Builder setEncoding(Encoding encoding);

    public abstract Builder setBackendName(String backendName);

    public abstract TransportPayload build();
  }
}
