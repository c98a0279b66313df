/*
 * Encodes an object to a stream by passing the stream, the class-keyed object and value encoder
 * maps and a fallback encoder to a new ny0 and calling its q method. The nested Builder fills both
 * maps and the fallback, and build copies the maps, so a built encoder no longer sees later
 * builder changes. encodeToBytes runs the same path into a byte buffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DataEncoder {

    public final Map<Class<?>, kr0<?>> objectEncoders;
    public final Map<Class<?>, z62<?>> valueEncoders;
    public final kr0<Object> fallbackEncoder;

    public DataEncoder(Map<Class<?>, kr0<?>> objectEncoders, Map<Class<?>, z62<?>> valueEncoders, kr0<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public void encode(Object o, OutputStream outputStream) throws IOException {
        new ny0(outputStream, objectEncoders, valueEncoders, fallbackEncoder).q(o);
    }

    public byte[] encodeToBytes(Object o) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // An IOException stops encoding but is not thrown on; the caller gets whatever bytes
            // were written before it, possibly an empty array.
            encode(o, outputStream);
        } catch (IOException e) {
            // ignored; whatever was written so far is returned
        }
        return outputStream.toByteArray();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder implements iu<Builder> {

        /**
         * Unless fallbackEncoder is replaced, it throws ku through failMissingEncoder.
         */
        public static final kr0<Object> DEFAULT_ENCODER =
                (Object obj, lr0 encoder) -> failMissingEncoder(obj, encoder);

        public final Map<Class<?>, kr0<?>> objectEncoders = new HashMap<>();
        public final Map<Class<?>, z62<?>> valueEncoders = new HashMap<>();
        public kr0<Object> fallbackEncoder = DEFAULT_ENCODER;

        public static void failMissingEncoder(Object obj, lr0 encoder) {
            throw new ku("Couldn't find encoder for type "
                    + obj.getClass().getCanonicalName());
        }

        @Override
        public <U> Builder a(Class<U> type, kr0<? super U> jsonEncoder) {
            objectEncoders.put(type, jsonEncoder);
            // Dropping any value encoder for the same type means a type registered here ends up in
            // objectEncoders only.
            valueEncoders.remove(type);
            return this;
        }

        public DataEncoder build() {
            return new DataEncoder(
                    new HashMap<>(objectEncoders), new HashMap<>(valueEncoders), fallbackEncoder);
        }

        public Builder configure(ik configurator) {
            configurator.a(this);
            return this;
        }
    }
}
