package unnamed;

/**
 * Defines the behaviour of an image scaled to fill a space.
 */
public enum ScaleMode
{
    /**
     * One of only two modes; code switching on ScaleMode handles both.
     */
    FIT_INSIDE,
    CROP,
}
