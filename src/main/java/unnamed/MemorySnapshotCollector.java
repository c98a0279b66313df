/*
 * Each collect call adds one MemoryReading to the given data: the wall-clock time, the used Java
 * heap and the used native heap, each computed as allocated minus free. prepare does nothing.
 */
package unnamed;

import android.os.Debug;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class MemorySnapshotCollector implements SnapshotCollector {
   public MemorySnapshotCollector() {
   }

   @Override
   public void collect(@NotNull CollectedData data) {
      long timeMillis = System.currentTimeMillis();
      long appMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
      long nativeMem = Debug.getNativeHeapSize() - Debug.getNativeHeapFreeSize();
      data.addMemory(new MemoryReading(timeMillis, appMem, nativeMem));
   }

   @Override
   public void prepare() {
   }
}
