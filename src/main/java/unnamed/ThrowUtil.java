package unnamed;

public class ThrowUtil {

    public static void throwUnchecked(Exception e) {
        // The RuntimeException type argument lets a checked exception leave without a throws
        // clause. This call never returns normally.
        ThrowUtil.<RuntimeException>throwAsUnchecked(e);

    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    public static <E extends Throwable> void throwAsUnchecked(Throwable e) throws E {
        throw (E) e;
    }
}
