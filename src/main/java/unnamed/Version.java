/*
 * An immutable major.minor.patch version that packs its three parts into one int, 8 bits each.
 * That int drives ordering, equality and hashing.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Version implements Comparable<Version> {
    public final int packedValue;
    @NotNull
    public static final Companion Companion;
    @NotNull
    public static final Version DEFAULT;
    public final int major;
    public final int minor;
    public final int patch;

    @Override
    public int compareTo(@NotNull Version other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Packed values lie between 0 and 16,777,215, so the subtraction cannot overflow. For
        // example, 1.2.3 packs to 66051 and 1.3.0 to 66304, so 1.2.3 compares as smaller.
        return this.packedValue - other.packedValue;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Version && this.packedValue == ((Version) other).packedValue;
    }

    @Override
    public int hashCode() {
        return this.packedValue;
    }

    @Override
    @NotNull
    public String toString() {
        return "" + this.major + '.' + this.minor + '.' + this.patch;
    }

    public final int pack(int major, int minor, int patch) {
        // Each part must be 0 to 255 to fit its 8-bit slot; 256 would spill into the next part.
        boolean inRange = major >= 0 && major < 256
                && minor >= 0 && minor < 256
                && patch >= 0 && patch < 256;

        if (!inRange) {
            String message = "Version components are out of range: " + major + '.' + minor + '.' + patch;
            throw new IllegalArgumentException(message.toString());
        } else {
            return (major << 16) + (minor << 8) + patch;
        }
    }

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.packedValue = this.pack(major, minor, patch);
    }

    static {
        Companion = new Companion((DefaultConstructorMarker) null);
        // DEFAULT is built by VersionFactory during class initialization, after Companion is set.
        DEFAULT = VersionFactory.createDefault();
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
