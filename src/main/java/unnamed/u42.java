/*
 * Chooses a typeface-building implementation once from the device's API level and routes font
 * creation through it, keeping created typefaces in a static cache. Creation calls store each
 * non-null result under a key made from the resource package name, resource ID and style, and
 * getCached reads the same key back. createFromFontInfo first tries a system font named by a
 * provider entry, then FontResultTypes.fetchFonts. Family entries go to the chosen implementation,
 * and results are reported to an optional callback with its handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

@SuppressLint("NewApi")
public class u42 {

    /**
     * Set once in the static initializer and shared by every call.
     */
    public static a52 impl;
    public static final xj0<String, Typeface> typefaceCache;

    static {
        // The first matching branch wins: 29 and up, 28, 26 to 27, then 24 to 25 only when
        // ReflectiveTypefaceCreator.isSupported(). Everything else, including 24 to 25 without
        // reflection support, gets TypefaceCompatFallbackImpl.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new z42();
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new TypefaceCreator();
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new TypefaceProvider();
        } else if (Build.VERSION.SDK_INT >= 24
                && ReflectiveTypefaceCreator.isSupported()) {
            impl = new ReflectiveTypefaceCreator();
        } else {
            impl = new TypefaceCompatFallbackImpl();
        }
        typefaceCache = new xj0<>(16);
    }

    public static Typeface create(Context context, Typeface family, int style) {
        // A null context is rejected; the typeface itself comes straight from Typeface.create with
        // the given family and style.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return Typeface.create(family, style);
    }

    public static Typeface createFromFontInfo(Context context,
                                              FontRequestTypes.FontEntry requestEntry,
                                              Resources resources, int resourceId,
                                              int style,
                                              FontLoader.ResultCallback callback,
                                              Handler handler, boolean isRequestFont) {

        Typeface typeface;
        if (requestEntry instanceof FontRequestTypes.ProviderEntry) {
            FontRequestTypes.ProviderEntry providerEntry = (FontRequestTypes.ProviderEntry) requestEntry;
            FontLoader.ResultCallback callbackWrapper = null;

            // A system font with the requested family name is used directly
            typeface = createNamed(providerEntry.getFamilyName());
            // A named system font is reported to the callback and returned at once, so this path
            // never writes to the cache.
            if (typeface != null) {
                if (callback != null) {
                    callback.onSuccess(typeface, handler);
                }
                return typeface;
            }
            // The fetch blocks for request fonts whose strategy is 0, and for other calls when
            // there is no callback. Only request fonts take the entry's timeout; others pass -1.
            boolean isBlockingFetch =
                    isRequestFont ? providerEntry.getStrategy() == 0 : callback == null;
            int timeout = isRequestFont ? providerEntry.getTimeoutMs()
                    : -1;
            typeface = FontResultTypes.fetchFonts(context, providerEntry.getQuery(), style,
                    isBlockingFetch, timeout, callbackWrapper.wrapHandler(handler),
                    new CallbackAdapter(callback));
        } else {
            // Family entries are built by impl. The callback receives onSuccess with the typeface,
            // or onFailure(-3) when the result is null.
            typeface = impl.createFromFamilyEntry(context,
                    (FontRequestTypes.FontFamilyEntry) requestEntry, resources, style);
            if (callback != null) {
                if (typeface != null) {
                    callback.onSuccess(typeface, handler);
                } else {
                    callback.onFailure(-3, handler);
                }
            }
        }
        // Only non-null results are cached, keyed by resources, resourceId and style.
        if (typeface != null) {
            typefaceCache.put(createCacheKey(resources, resourceId, style), typeface);
        }
        return typeface;
    }

    /**
     * Converts fetch results into ResultCallback calls: onFailure becomes onFailed and onSuccess
     * becomes onRetrieved. A null callback drops both.
     */
    public static class CallbackAdapter extends FontResultTypes.Callback {

        public FontLoader.ResultCallback callback;

        public CallbackAdapter(FontLoader.ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(int reason) {
            if (callback != null) {
                callback.onFailed(reason);
            }
        }

        @Override
        public void onSuccess(Typeface typeface) {
            if (callback != null) {
                callback.onRetrieved(typeface);
            }
        }
    }

    public static Typeface createFromResourcesFamilyXml(Context context,
                                                        Resources resources, int value,
                                                        String path, int style) {
        Typeface typeface = impl.createFromResourcesFamilyXml(context, resources, value, path,
                style);
        // Uses the same cache rule as createFromFontInfo, with value as the resource ID in the
        // key.
        if (typeface != null) {
            String key = createCacheKey(resources, value, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    public static Typeface createNamed(String family) {
        // Returns null for a null or empty name, and also when Typeface.create gives back a
        // typeface equal to the default normal one, which is treated as no font with that family
        // name.
        if (family == null || family.isEmpty()) {
            return null;
        }
        Typeface typeface = Typeface.create(family, Typeface.NORMAL);
        Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (typeface != null && !typeface.equals(defaultTypeface)) {
            return typeface;
        }
        return null;
    }

    public static Typeface createFromFonts(Context context, CancellationSignal cancellationSignal,
                                           FontResultTypes.FontResultEntry[] fontResultEntries, int style) {
        // Delegates directly to impl and does not cache the result.
        return impl.createFromFonts(context, cancellationSignal, fontResultEntries, style);
    }

    public static String createCacheKey(Resources resources, int value, int style) {
        // Example: package "app", value 7 and style 1 give "app-7-1". getResourcePackageName
        // throws Resources.NotFoundException for an unknown ID.
        return resources.getResourcePackageName(value) + '-' + value + '-' + style;
    }

    public static Typeface getCached(Resources res, int resId, int style) {
        // Builds the same key format, so a hit needs the same resource package, ID and style that
        // were used when the typeface was stored.
        return typefaceCache.get(createCacheKey(res, resId, style));
    }
}
