package unnamed;

/** The view a circular reveal runs on (CircularReveal's RevealAnimator); it names no members. */
public interface RevealAnimator {
}
