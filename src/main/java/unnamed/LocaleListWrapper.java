/*
 * Adapts an Android LocaleList to LocaleProvider, passing indexed lookup, hashing and printing
 * straight to the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleProvider {

    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override // unnamed.LocaleProvider
    public Object getSource() {
        return this.localeList;
    }

    /**
     * The argument must be a LocaleProvider: other types fail the cast, and null fails at
     * getSource, rather than returning false.
     */
    public boolean equals(Object obj) {
        return this.localeList.equals(((LocaleProvider) obj).getSource());
    }

    @Override // unnamed.LocaleProvider
    public Locale get(int index) {
        return this.localeList.get(index);
    }

    public int hashCode() {
        return this.localeList.hashCode();
    }

    public String toString() {
        return this.localeList.toString();
    }
}
