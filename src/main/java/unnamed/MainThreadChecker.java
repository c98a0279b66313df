/*
 * Singleton ThreadChecker whose own check compares a thread id with the id of the thread that owns
 * Android's main Looper; isOnThread, isMainThreadNow and isMainThreadFor hand this instance to
 * ThreadCheckDefaults.
 */
package unnamed;

import android.os.Looper;

import org.jetbrains.annotations.ApiStatus;

/** Checks threads against the Android main thread. */
@ApiStatus.Internal
public final class MainThreadChecker implements ThreadChecker {
  public static final MainThreadChecker INSTANCE = new MainThreadChecker();

  public static MainThreadChecker getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean isOnThread(Thread thread) {
    return ThreadCheckDefaults.isOnThread(this, thread);
  }

  @Override
  public boolean isMainThreadId(long id) {
    return Looper.getMainLooper().getThread().getId() == id;
  }

  public boolean isMainThreadNow() {
    return ThreadCheckDefaults.isMainThreadNow(this);
  }

  public boolean isMainThreadFor(ThreadCheckTarget checkTarget) {
    return ThreadCheckDefaults.isMainThreadFor(this, checkTarget);
  }
}
