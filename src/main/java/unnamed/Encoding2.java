/*
 * Marks a method parameter with an encoding name that can be read by reflection at runtime,
 * defaulting to "binary" when none is given.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.PARAMETER})
public @interface Encoding2 {
  String encoding() default "binary";
}
