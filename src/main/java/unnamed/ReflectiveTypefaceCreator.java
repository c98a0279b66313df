/*
 * Builds Typeface objects through the platform FontFamily class, reached by reflection. The static
 * block resolves the class, its constructor, addFontWeightStyle and
 * Typeface.createFromFamiliesWithDefault once. Each create method makes an empty family and loads
 * each font into a ByteBuffer. It adds each font with its ttc index, weight and italic flag, then
 * wraps the family in a one-element array to make the typeface. Any missing buffer or rejected
 * font makes the method return null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

public class ReflectiveTypefaceCreator extends TypefaceCompatBaseImpl {
    public static final Class<?> fontFamilyClass;
    public static final Constructor<?> fontFamilyConstructor;
    public static final Method addFontWeightStyleMethod;
    public static final Method createFromFamiliesMethod;

    // the font family API is hidden, so it is looked up by reflection
    static {
        Method createMethod;
        Method addMethod;
        Constructor constructor;
        Class familyClass;
        // If the class or any member is missing, all four handles are set to null together, which
        // isSupported reports.
        try {
            familyClass = Class.forName("android.graphics.FontFamily");
            constructor = familyClass.getConstructor();
            addMethod = familyClass.getMethod("addFontWeightStyle", new Class[]{ByteBuffer.class, Integer.TYPE, List.class, Integer.TYPE, Boolean.TYPE});
            // The parameter type is an array of FontFamily, so the class of a one-element array is
            // used to name that array type.
            createMethod = Typeface.class.getMethod("createFromFamiliesWithDefault", new Class[]{Array.newInstance(familyClass, 1).getClass()});
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            familyClass = null;
            constructor = null;
            createMethod = null;
            addMethod = null;
        }

        fontFamilyClass = familyClass;
        fontFamilyConstructor = constructor;
        addFontWeightStyleMethod = addMethod;
        createFromFamiliesMethod = createMethod;
    }

    public static boolean addFontToFamily(Object family, ByteBuffer buffer, int ttcIndex, int weight, boolean italic) {
        try {
            // The null argument fills the List parameter, and the returned Boolean is unboxed.
            // Invocation or access failures give false.
            boolean added = (boolean)(Boolean)addFontWeightStyleMethod.invoke(family, new Object[]{buffer, ttcIndex, null, weight, italic});
            return added;
        } catch (InvocationTargetException | IllegalAccessException e) {
            return false;
        }
    }

    public static Typeface createTypefaceFromFamily(Object family) {
        try {
            // The method takes an array of families, so the single family goes at index 0. Null is
            // passed as the receiver because the method is static.
            Object families = Array.newInstance(fontFamilyClass, 1);
            Array.set(families, 0, family);
            Typeface typeface = (Typeface)createFromFamiliesMethod.invoke((Object)null, new Object[]{families});
            return typeface;
        } catch (InvocationTargetException | IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFontFamily(Context context, FontResources.FontFamilyEntry entry, Resources resources, int style) {
        Object family = newFontFamilyInstance();
        if(family == null) {
            return null;
        } else {
            for (FontResources.FontFileEntry file : entry.getFiles()) {
                ByteBuffer buffer = FontFileLoader.loadFromResources(context, resources, file.getResourceId());
                if(buffer == null) {
                    return null;
                }

                if(!addFontToFamily(family, buffer, file.getTtcIndex(), file.getWeight(), file.isItalic())) {
                    return null;
                }
            }

            return createTypefaceFromFamily(family);
        }
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontResults.FontResultEntry[] fonts, int style) {
        Object family = newFontFamilyInstance();
        if(family == null) {
            return null;
        } else {
            CompactArrayMap bufferCache = new CompactArrayMap<>();
            int count = fonts.length;

            for(int index = 0; index < count; ++index) {
                FontResults.FontResultEntry font = fonts[index];
                Uri uri = font.getUri();
                // Fonts sharing a URI reuse the buffer loaded first, so each URI is read at most
                // once per call.
                if((ByteBuffer)bufferCache.get(uri) == null) {
                    ByteBuffer buffer = FontFileLoader.loadFromUri(context, cancellationSignal, uri);
                    bufferCache.put(uri, buffer);
                    if(buffer == null) {
                        return null;
                    }
                }

                if(!addFontToFamily(family, (ByteBuffer)bufferCache.get(uri), font.getTtcIndex(), font.getWeight(), font.isItalic())) {
                    return null;
                }
            }

            Typeface typeface = createTypefaceFromFamily(family);
            if(typeface == null) {
                return null;
            }

            // Unlike createFromFontFamily, this path applies the requested style to the built
            // typeface.
            return Typeface.create(typeface, style);
        }
    }

    /**
     * Support rests on addFontWeightStyle alone, but the static block sets all handles to null
     * together.
     */
    public static boolean isSupported() {
        return addFontWeightStyleMethod != null;
    }

    public static Object newFontFamilyInstance() {
        try {
            Object family = fontFamilyConstructor.newInstance(new Object[0]);
            return family;
        } catch (InstantiationException | InvocationTargetException | IllegalAccessException e) {
            return null;
        }
    }
}
