package unnamed;

/** Names of the generated R dimensions used by the screens. */
public final class TooltipGravity {
    public static final int OVERFLOW = R.dimen.OVERFLOW;
}
