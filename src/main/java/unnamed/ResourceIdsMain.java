package unnamed;

/**
 * Holds an attribute resource id.
 */
public final class ResourceIdsMain {

    /**
     * Constant int, so code that reads it inlines the value when compiled.
     */
    public static final int attrId = 2130968710;

}
