/*
 * Declares lifecycle and thread-binding hooks, a Runnable wrapper, a time source and an event
 * receiver for implementations to provide.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for time, event and thread handling.
 */
public interface ThreadCallbacks {
     void onCreate();

     void onDestroy();

     void onThreadBound(@NotNull Thread thread);

    void onResume();

     void onPause();

    @NotNull
     Runnable wrapRunnable(@NotNull Runnable runnable);

    long currentTime();

    void onEvent(@NotNull Object event, long time);
}
