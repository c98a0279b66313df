package unnamed;

/** Names of the generated R colours used by the screens. */
public final class Colors {
    public static final int associated_meter = R.color.associated_meter;
    public static final int multi_phase_meter = R.color.multi_phase_meter;
    public static final int single_phase_meter = R.color.single_phase_meter;
}
