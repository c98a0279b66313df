/*
 * Runs one image post-processing step before display. It applies the configured BitmapProcessor to
 * the bitmap and wraps the result in a ProcessedImage marked with the memory-cache source.
 * Dispatcher then sends it to the configured displayer on the given Handler. All inputs are final
 * fields set once in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

public final class PostProcessRunnable implements Runnable {

        public final ImageRequest imageRequest;
        public final Bitmap bitmap;
        public final DisplayInfo displayInfo;
        public final Handler handler;

        public PostProcessRunnable(ImageRequest imageRequest, Bitmap bitmap, DisplayInfo displayInfo, Handler handler) {
            this.imageRequest = imageRequest;
            this.bitmap = bitmap;
            this.displayInfo = displayInfo;
            this.handler = handler;
        }

        @Override
        public void run() {
            Logger.debug("PostProcess image before displaying [%s]", displayInfo.imageUri);
            BitmapProcessor processor = displayInfo.configuration.getProcessor();
            Bitmap processedBitmap = processor.process(bitmap);
            ProcessedImage processedImage = new ProcessedImage(processedBitmap, displayInfo, imageRequest, MemoryCacheSource.MEMORY_CACHE);
            Dispatcher.dispatch(processedImage, displayInfo.configuration.getDisplayer(), handler, imageRequest);
        }
    }
