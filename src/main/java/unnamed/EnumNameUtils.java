/*
 * Turns a NamedUnit's name into lower case using Locale.ROOT, so "TITLE" becomes "title" whatever
 * the device locale.
 */
package unnamed;

import java.util.Locale;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class EnumNameUtils {
    @ApiStatus.Internal
    @NotNull
    public static String toLowerName(NamedUnit unit) {
        return unit.name().toLowerCase(Locale.ROOT);
    }
}
