/*
 * Stand-in for ZBarScannerView of me.dm7.barcodescanner:zbar, whose ZBar decoder is a native
 * library (libiconv, libzbarjni) that can't load on this JVM. Same members the app calls: it opens
 * the camera, takes its preview frames (NV21, luminance first) and hands each one to the served
 * pure-Java decoder ZXing (com.google.zxing:core); a decoded code goes to the ResultHandler on the
 * main thread, as ZBar's view does.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ZBarScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private Camera camera;
    private boolean flash;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFlash(boolean flag) {
        flash = flag;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public void startCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        if (camera != null) {
            setFlash(flash);
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** A preview frame: decoded with ZXing; a code found stops the frames and goes to the handler. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (resultHandler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            com.google.zxing.Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            final ResultHandler handler = resultHandler;
            final Result result = new Result(decoded.getText(), BarcodeFormat.getFormatById(decoded.getBarcodeFormat().name()));
            camera.setPreviewCallback(null);
            new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        }
    }
}
