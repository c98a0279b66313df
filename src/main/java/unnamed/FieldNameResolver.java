package unnamed;

import java.lang.reflect.Field;

public interface FieldNameResolver {
  /**
   * Returns the name of the field.
   */
  String resolve(Field field);
}
