/*
 * Decides whether a span of text reads right to left. Each constant pairs an optional scanning
 * algorithm with a fallback answer. isRtl validates the span and uses the fallback when there is
 * no algorithm; otherwise it maps the algorithm's RTL, LTR or undecided result to true, false or
 * the fallback. Characters are classified from Character.getDirectionality.
 */
package unnamed;

import java.util.Locale;

public final class TextDirectionHeuristics {

    /**
     * ALWAYS_LTR and ALWAYS_RTL have no algorithm, so they return their fixed fallback for any
     * valid span.
     */
    public static final CharSequenceMatcher ALWAYS_LTR = new TextDirectionHeuristicImpl(null, false);

    public static final CharSequenceMatcher ALWAYS_RTL = new TextDirectionHeuristicImpl(null, true);

    public static final CharSequenceMatcher FIRST_STRONG_LTR;

    public static final CharSequenceMatcher FIRST_STRONG_RTL;

    public static final CharSequenceMatcher ANY_RTL_LTR;

    public static final CharSequenceMatcher LOCALE_DEFAULT;

    /**
     * Returns 0 for right-to-left, 1 for left-to-right and 2 when undecided.
     */
    public interface TextDirectionAlgorithm {
        int checkRtl(CharSequence charSequence, int i, int i2);
    }

    public static class FirstStrongAlgorithm implements TextDirectionAlgorithm {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        @Override
        public int checkRtl(CharSequence charSequence, int i, int i2) {
            // i2 is a length, so the scan covers indices i through i+i2-1 and stops at the first
            // character that is not undecided. An empty span returns 2, and spaces followed by a
            // Hebrew letter return 0.
            int i3 = i2 + i;
            int i4 = 2;
            while (i < i3 && i4 == 2) {
                i4 = TextDirectionHeuristics.strongDirectionOrFormat(Character.getDirectionality(charSequence.charAt(i)));
                i++;
            }
            return i4;
        }
    }

    public static class LocaleHeuristic extends TextDirectionHeuristicBase {
        public static final LocaleHeuristic INSTANCE = new LocaleHeuristic();

        public LocaleHeuristic() {
            super((TextDirectionAlgorithm) null);
        }

        @Override
        public boolean defaultIsRtl() {
            // Reads the default locale on every call, so a changed default takes effect without a
            // new instance. The result is true only when layoutDirection returns 1.
            return LocaleDirection.layoutDirection(Locale.getDefault()) == 1;
        }
    }

    public static class AnyStrongAlgorithm implements TextDirectionAlgorithm {
        public static final AnyStrongAlgorithm RTL_INSTANCE = new AnyStrongAlgorithm(true);

        public final boolean lookForRtl;

        public AnyStrongAlgorithm(boolean z) {
            this.lookForRtl = z;
        }

        @Override
        public int checkRtl(CharSequence charSequence, int i, int i2) {
            // When lookForRtl is true, the first RTL character returns 0 at once and LTR
            // characters only set foundOther; when it is false the roles swap, and neutral
            // characters are skipped. For the RTL instance, "abc" gives 1, "ab" plus a Hebrew
            // letter gives 0, and digits alone give 2.
            int i4 = i2 + i;
            boolean foundOther = false;
            for (; i < i4; i++) {
                int direction = TextDirectionHeuristics.strongDirection(Character.getDirectionality(charSequence.charAt(i)));
                if (direction != 0) {
                    if (direction != 1) {
                        continue;
                    }
                    if (!this.lookForRtl) {
                        return 1;
                    }
                } else if (this.lookForRtl) {
                    return 0;
                }
                foundOther = true;
            }
            if (foundOther) {
                return this.lookForRtl ? 1 : 0;
            }
            return 2;
        }
    }

    public static class TextDirectionHeuristicImpl extends TextDirectionHeuristicBase {
        public final boolean defaultRtl;

        public TextDirectionHeuristicImpl(TextDirectionAlgorithm textDirectionAlgorithm, boolean defaultRtl) {
            super(textDirectionAlgorithm);
            this.defaultRtl = defaultRtl;
        }

        @Override
        public boolean defaultIsRtl() {
            return this.defaultRtl;
        }
    }

    public abstract static class TextDirectionHeuristicBase implements CharSequenceMatcher {

        public final TextDirectionAlgorithm algorithm;

        public TextDirectionHeuristicBase(TextDirectionAlgorithm textDirectionAlgorithm) {
            this.algorithm = textDirectionAlgorithm;
        }

        @Override
        public boolean isRtl(CharSequence charSequence, int i, int i2) {
            // The span must satisfy i >= 0, i2 >= 0 and i + i2 <= length. Written as length - i2 <
            // i, the last test cannot overflow, whereas i + i2 can.
            if (charSequence == null || i < 0 || i2 < 0 || charSequence.length() - i2 < i) {
                throw new IllegalArgumentException();
            } else if (this.algorithm == null) {
                return defaultIsRtl();
            } else {
                return doCheck(charSequence, i, i2);
            }
        }

        public final boolean doCheck(CharSequence charSequence, int i, int i2) {
            int a = this.algorithm.checkRtl(charSequence, i, i2);
            // 0 means RTL and 1 means LTR; any other value, including 2 for undecided, falls back
            // to defaultIsRtl.
            if (a == 0) {
                return true;
            }
            if (a != 1) {
                return defaultIsRtl();
            }
            return false;
        }

        public abstract boolean defaultIsRtl();
    }

    static {
        FirstStrongAlgorithm firstStrongAlgorithm = FirstStrongAlgorithm.INSTANCE;
        FIRST_STRONG_LTR = new TextDirectionHeuristicImpl(firstStrongAlgorithm, false);
        FIRST_STRONG_RTL = new TextDirectionHeuristicImpl(firstStrongAlgorithm, true);
        // ANY_RTL_LTR is true if any strong RTL character appears, and false if only LTR
        // characters appear or if no strong character appears at all.
        ANY_RTL_LTR = new TextDirectionHeuristicImpl(AnyStrongAlgorithm.RTL_INSTANCE, false);
        LOCALE_DEFAULT = LocaleHeuristic.INSTANCE;
    }

    /**
     * Maps LEFT_TO_RIGHT (0) to 1, RIGHT_TO_LEFT and RIGHT_TO_LEFT_ARABIC (1 and 2) to 0, and
     * every other directionality to 2.
     */
    public static int strongDirection(int i) {
        if (i != 0) {
            if (i != 1 && i != 2) {
                return 2;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Like strongDirection, but it also counts embedding and override codes as strong: LRE and LRO
     * (14 and 15) give 1, while RLE and RLO (16 and 17) break out of the switch to return 0.
     */
    public static int strongDirectionOrFormat(int i) {
        if (i != 0) {
            if (i != 1 && i != 2) {
                switch (i) {
                    case 14:
                    case 15:
                        return 1;
                    case 16:
                    case 17:
                        break;
                    default:
                        return 2;
                }
            }
            return 0;
        }
        return 1;
    }
}
