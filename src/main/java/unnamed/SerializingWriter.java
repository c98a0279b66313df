/*
 * A JSON writer that turns values into JSON through an ObjectSerializer built with the given depth
 * limit, while names go to the base writer's name(). Both methods return the writer itself, so
 * calls can be chained, as in writeName followed by writeValue.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JSON writer that writes names and serializes arbitrary values to a wrapped Writer.
 */
public final class SerializingWriter extends BaseJsonWriter {

    public final ObjectSerializer serializer;

    public SerializingWriter(Writer out, int maxDepth) {
        super(out);
        serializer = new ObjectSerializer(maxDepth);
    }

    public SerializingWriter writeValue(@NotNull Logger2 logger, @Nullable Object value)
            throws IOException {
        serializer.serialize(this, logger, value);
        return this;
    }

    public SerializingWriter writeName(String name) {
        super.name(name);
        return this;
    }
}
