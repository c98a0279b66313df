package unnamed;

/** Names of the generated R animations used by the screens. */
public final class AnimRes {
    public static final int pull_in_right = R.anim.pull_in_right;
    public static final int push_out_left = R.anim.push_out_left;
    public static final int sync_animation = R.anim.sync_animation;
}
