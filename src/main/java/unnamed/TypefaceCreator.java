/*
 * Builds a Typeface by reflection. findCreateMethod looks up
 * Typeface.createFromFamiliesWithDefault, which takes an array of the given family class, a String
 * and two ints. createTypeface wraps one family object in a one-element array and calls the method
 * that TypefaceProvider holds.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypefaceCreator extends TypefaceProvider {
    public TypefaceCreator() {
    }

    @Override
    public Typeface createTypeface(Object object) {
        try {
            // The array's element type must match the method's parameter type, or the reflective
            // call would reject the argument.
            Object array = Array.newInstance(this.fontFamilyClass, 1);
            Array.set(array, 0, object);
            return (Typeface)createFromFamiliesWithDefaultMethod.invoke((Object)null, array, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown unchecked, so callers do not declare them.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Method findCreateMethod(Class<?> familyClass) throws NoSuchMethodException {
        // Creating a one-element array only to take its class yields the familyClass[] type needed
        // for the lookup.
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{Array.newInstance(familyClass, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE});
        method.setAccessible(true);
        return method;
    }
}
