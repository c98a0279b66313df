package unnamed;

import android.opengl.GLES10;

/**
 * Calculates sample sizes for bitmap loading.
 *
 * <p>Determines power-of-2 or regular sample sizes based on target size,
 * image size, and scale mode. Also handles GPU texture limits.
 *
 */
public final class SampleSizeCalculator {

    /**
     * Set once, when the class is first loaded. Both dimensions hold the same value, which is
     * never below 2048.
     */
    public static Size maxTextureSize;

    static {
        int[] maxTextureSize = new int[1];
        // The limit is read on whichever thread first loads this class.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Use at least 2048, also when the driver reports a smaller limit or 0.
        int fallbackMaxSize = Math.max(maxTextureSize[0], 2048);
        SampleSizeCalculator.maxTextureSize = new Size(fallbackMaxSize, fallbackMaxSize);
    }

    /**
     * Calculates the sample size for loading.
     *
     * @param imageSize  Original image size.
     * @param targetSize Target size.
     * @param scaleMode  How the image should be scaled.
     * @param isPowerOfTwo If true, returns power-of-2 sample size.
     * @return The sample size to use (>= 1).
     */
    public static int calculateSampleSize(Size imageSize,
                                          Size targetSize,
                                          ScaleMode scaleMode,
                                          boolean isPowerOfTwo) {
        // Example for a 4000x3000 image and a 1000x1000 target: FIT_INSIDE gives 2 with power-of-2
        // sampling and 4 without; CROP gives 2 and 3.
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        int sampleSize = 1;
        switch (scaleMode) {
            case FIT_INSIDE:
                if (isPowerOfTwo) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Double the sample size until both halved dimensions fit within the target.
                    while ((halfWidth / sampleSize) > targetWidth || (halfHeight / sampleSize) > targetHeight) {
                        sampleSize *= 2;
                    }
                } else {
                    // Integer division truncates, and a target width or height of zero throws
                    // ArithmeticException here.
                    sampleSize = Math.max(width / targetWidth, height / targetHeight);
                }
                break;

            case CROP:
                if (isPowerOfTwo) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Double the sample size while both halved dimensions still exceed the target.
                    while (((halfWidth / sampleSize) > targetWidth) && ((halfHeight / sampleSize) > targetHeight)) {
                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = Math.min(width / targetWidth, height / targetHeight);
                }
                break;

        }
        // Truncation yields 0 when the image is smaller than the target, so the result is clamped
        // to 1.
        sampleSize = sampleSize < 1 ? 1 : sampleSize;
        // The texture limit can raise the sample size further, whatever the scale mode.
        sampleSize = adjustSampleSize(width, height, sampleSize, isPowerOfTwo);
        return sampleSize;
    }

    /**
     * Calculates the scale factor to apply after loading.
     *
     * @param imageSize  Original image size.
     * @param targetSize Target size.
     * @param scaleMode  How the image should be scaled.
     * @param isPowerOfTwo If true, calculation accounts for sampling.
     * @return The scale factor (1.0 means no scaling needed).
     */
    public static float calculateScaleFactor(Size imageSize,
                                             Size targetSize,
                                             ScaleMode scaleMode,
                                             boolean isPowerOfTwo) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        // This is float division, so a zero target gives infinity here rather than throwing.
        float widthPercent = width / (float) targetWidth;
        float heightPercent = height / (float) targetHeight;
        int scaledWidth;
        int scaledHeight;
        // FIT_INSIDE matches the relatively larger side so that both sides fit; CROP matches the
        // relatively smaller side so that the other overflows. Example: 4000x3000 into 1000x1000
        // with FIT_INSIDE gives 1000x750 and a factor of 0.25.
        if ((scaleMode == ScaleMode.FIT_INSIDE && widthPercent >= heightPercent)
                || (scaleMode == ScaleMode.CROP && widthPercent < heightPercent)) {
            scaledWidth = targetWidth;
            scaledHeight = (int) (height / widthPercent);
        } else {
            scaledWidth = (int) (width / heightPercent);
            scaledHeight = targetHeight;
        }

        // Scale only when the scaled size is smaller in both dimensions, or, with
        // power-of-2 sampling, when it differs in both dimensions.
        boolean willScale = !isPowerOfTwo && scaledWidth < width && scaledHeight < height;
        boolean alreadyScaled = isPowerOfTwo && scaledWidth != width && scaledHeight != height;
        // The factor is relative to the original width, not to any sampled width.
        float scaleFactor = (willScale || alreadyScaled) ? scaledWidth / (float) width : 1f;
        return scaleFactor;
    }

    /**
     * Calculates the smallest sample size that keeps the image within texture limits.
     *
     * @param imageSize The image size.
     * @return The sample size.
     */
    public static int calculateMaxSampleSize(Size imageSize) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();

        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();
        // Example: a 5000x3000 image with a 2048 limit gives max(ceil(2.44), ceil(1.46)) = 3. The
        // result is not clamped, so a zero-size image gives 0.
        return Math.max((int) Math.ceil(width / (float) maxWidth),
                (int) Math.ceil(height / (float) maxHeight));
    }

    /**
     * Raises sampleSize until width and height, divided by it, fit the texture limit. sampleSize
     * must be at least 1, since 0 throws on division. Example with width 5000, limit 2048 and a
     * start of 1: power-of-2 steps go 1, 2, 4; otherwise 1, 2, 3.
     */
    public static int adjustSampleSize(int width,
                                       int height,
                                       int sampleSize,
                                       boolean isPowerOfTwo) {
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();
        // Increase the sample size until the image fits within the max texture size.
        while (true) {
            if ((width / sampleSize) > maxWidth || (height / sampleSize) > maxHeight) {
                sampleSize = isPowerOfTwo ? sampleSize * 2 : sampleSize + 1;
            } else {
                break;
            }
        }
        return sampleSize;
    }

    /**
     * Resolves target size from viewport, using fallback for unspecified dimensions.
     *
     * @param viewport   The viewport constraints.
     * @param targetSize Fallback target size for unspecified dimensions.
     * @return The resolved size.
     */
    public static Size resolveTargetSize(ImageViewport viewport, Size targetSize) {
        int viewportWidth = viewport.getWidth();
        // Each dimension falls back on its own when the viewport reports zero or less.
        int targetWidth = viewportWidth <= 0 ? targetSize.getWidth() : viewportWidth;
        int viewportHeight = viewport.getHeight();
        int targetHeight = viewportHeight <= 0 ? targetSize.getHeight() : viewportHeight;
        return new Size(targetWidth, targetHeight);
    }
}
