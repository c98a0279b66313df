/*
 * Chooses, once at construction, between the native engine and the fallback engine, then forwards
 * every create call to the chosen one.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PlatformChooser implements PlatformEngine {

	public final @NotNull PlatformEngine engine;

	public PlatformChooser() {
		if (isNativeSupported()) {
			this.engine = new NativePlatformEngine();
		} else {
			this.engine = new FallbackPlatformEngine();
		}
	}

	/**
	 * Both platform checks must pass for the native engine to be used.
	 */
	public static boolean isNativeSupported() {
		return Platform2.isSupported() && Platform2.isEnabled();
	}

	@Override
	public @NotNull EngineResult create() {
		return engine.create();
	}

}
