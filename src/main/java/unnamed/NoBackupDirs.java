/*
 * Returns the app's no-backup files directory from the given Context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class NoBackupDirs {
  public static File getNoBackupDir(Context context) {
    return context.getNoBackupFilesDir();
  }
}
