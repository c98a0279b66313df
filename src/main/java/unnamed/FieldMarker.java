/*
 * Runtime-visible marker annotation with no members, allowed only on fields, so reflection can
 * find tagged fields.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface FieldMarker {
}
