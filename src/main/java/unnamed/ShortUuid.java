package unnamed;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * A shortened UUID
 */
public final class ShortUuid implements JsonSerializable {
	/**
	 * One shared instance is enough, because value is final.
	 */
	public static final ShortUuid EMPTY = new ShortUuid(new UUID(0L, 0L));

	/**
	 * The shortened UUID.
	 */
	public final @NotNull String value;

	/**
	 * Creates a {@link ShortUuid}.
	 */
	public ShortUuid() {
		this(UUID.randomUUID());
	}

	/**
	 * Creates a {@link ShortUuid} from a {@link UUID}.
	 *
	 * @param uuid The {@link UUID}.
	 */
	public ShortUuid(@NotNull final UUID uuid) {
		// Keeps only the first 16 characters once dashes are removed. Two UUIDs that share those
		// characters give equal ShortUuid values. substring throws if fewer than 16 remain.
		this(HashUtils.normalize(uuid.toString()).replace("-", "").substring(0, 16));
	}

	/**
	 * Creates a {@link ShortUuid}.
	 *
	 * @param value The shortened UUID.
	 */
	public ShortUuid(@NotNull final String value) {
		this.value = Preconditions.requireNonNull(value, "value is required");
	}

	@Override
	public boolean equals(Object object) {
		// Matches only the exact class; the class is final, so this equals an instanceof test.
		return this == object
			   || ((object != null)
			   && (ShortUuid.class == object.getClass())
			   && value.equals(((ShortUuid) object).value));
	}

	@Override
	public int hashCode() { return value.hashCode(); }

	@Override
	public void serialize(@NotNull SerializingWriter writer, @NotNull Logger3 logger) throws IOException {
		writer.value(value);
	}

	@Override
	public String toString() { return value; }

	public static final class ShortUuidDeserializer implements JsonDeserializer<ShortUuid> {
		@Override
		public @NotNull ShortUuid deserialize(@NotNull JsonReader reader, @NotNull Logger3 logger) {
			// The string is taken as is, with no length or format check, unlike the UUID
			// constructor.
			return new ShortUuid(reader.nextString());
		}
	}
}
