/*
 * Picks one shared strategy for making reflective members accessible, chosen once at class load:
 * the legacy subclass before Java 9, the modern one from 9 on.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleObjectHelper {

    public static final AccessibleObjectHelper INSTANCE;

    public static AccessibleObjectHelper getInstance() {
        return INSTANCE;
    }

    static {
        if (VersionUtil.getMajorJavaVersion() < 9) {
            INSTANCE = new LegacyAccessibilityHelper();
        } else {
            INSTANCE = new ModernAccessibilityHelper();
        }
    }

    public abstract void makeAccessible(AccessibleObject obj);
}
