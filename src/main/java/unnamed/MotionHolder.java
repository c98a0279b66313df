package unnamed;

/** Holder of the MotionSource type that MotionEventCopier takes. */
public interface MotionHolder {
    /** Where a copied motion event comes from; it names no members. */
    interface MotionSource {
    }
}
