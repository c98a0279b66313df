package unnamed;

import java.io.IOException;

/**
 * An object which writes a value using a given context.
 *
 * @param <TValue> The type of value this is able to write out.
 * @param <TContext> Context information which is needed to perform the write.
 */
public interface Writer2<TValue, TContext> {
  /**
   * Writes the supplied value within the supplied context.
   *
   * @param instance The value to write out.
   * @param context A context within which to write out.
   */
  void write(TValue instance, TContext context) throws IOException;
}
