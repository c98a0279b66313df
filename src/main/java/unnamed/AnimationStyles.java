package unnamed;

/** Names of the generated R styles used by the screens. */
public final class AnimationStyles {
    public static final int DialogAnimation = R.style.DialogAnimation;
}
