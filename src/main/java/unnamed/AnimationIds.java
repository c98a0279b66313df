package unnamed;

/** Names of the generated R animations used by the screens. */
public final class AnimationIds {
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
}
