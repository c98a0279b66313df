/*
 * Returns a configuration's locales as a LocaleListCompat: the full locale list on API 24 and
 * later, otherwise the single locale field.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Build;

public final class ConfigLocales {
    public static LocaleListCompat getLocales(Configuration configuration) {
        return Build.VERSION.SDK_INT >= 24 ? LocaleListCompat.d(configuration.getLocales()) : LocaleListCompat.a(configuration.locale);
    }
}
