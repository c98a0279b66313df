/*
 * Runtime-visible annotation for classes and interfaces, carrying one boolean that is true when
 * left unset.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) public @interface FeatureFlag {
  boolean value() default true;
}
