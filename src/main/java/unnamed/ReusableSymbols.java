package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ReusableSymbols {
    /**
     * Single shared instances, so each symbol name maps to exactly one object.
     */
    public static final NamedSymbol UNDEFINED = new NamedSymbol("UNDEFINED");
    @NotNull
    public static final NamedSymbol REUSABLE_CLAIMED = new NamedSymbol("REUSABLE_CLAIMED");

    public static final NamedSymbol getUndefined() {
        return UNDEFINED;
    }

}
