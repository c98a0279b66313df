/*
 * Declares access to a source object and a Locale lookup by integer index.
 */
package unnamed;

import java.util.Locale;

public interface LocaleProvider {
    Object getSource();

    Locale get(int index);
}
