package unnamed;

/** Names of the generated R animations used by the screens. */
public final class AnimIds {
    public static final int animation_four = R.anim.animation_four;
    public static final int animation_three = R.anim.animation_three;
    public static final int backEnter = R.anim.back_enter;
    public static final int backEnterAnim = R.anim.back_enter_anim;
    public static final int backExit = R.anim.back_exit;
    public static final int backExitAnim = R.anim.back_exit_anim;
    public static final int back_enter = R.anim.back_enter;
    public static final int back_exit = R.anim.back_exit;
    public static final int enter = R.anim.enter;
    public static final int enter_anim = R.anim.enter_anim;
    public static final int exit = R.anim.exit;
    public static final int exit_anim = R.anim.exit_anim;
    public static final int finishEnter = R.anim.finish_enter;
    public static final int finishExit = R.anim.finish_exit;
    public static final int forwardEnter = R.anim.forward_enter;
    public static final int forwardEnterAnim = R.anim.forward_enter_anim;
    public static final int forwardExit = R.anim.forward_exit;
    public static final int forwardExitAnim = R.anim.forward_exit_anim;
    public static final int forward_enter = R.anim.forward_enter;
    public static final int forward_exit = R.anim.forward_exit;
    public static final int historyEnterAnim = R.anim.history_enter_anim;
    public static final int historyExitAnim = R.anim.history_exit_anim;
    public static final int open_enter = R.anim.open_enter;
    public static final int open_exit = R.anim.open_exit;
    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_exit = R.anim.activity_exit;
    public static final int close_enter = R.anim.close_enter;
    public static final int close_exit = R.anim.close_exit;
    public static final int enterAnim = R.anim.enter_anim;
    public static final int enter_back = R.anim.enter_back;
    public static final int enter_forward = R.anim.enter_forward;
    public static final int exitAnim = R.anim.exit_anim;
    public static final int exit_back = R.anim.exit_back;
    public static final int exit_forward = R.anim.exit_forward;
    public static final int slide_up = R.anim.slide_up;
    public static final int stay = R.anim.stay;
}
