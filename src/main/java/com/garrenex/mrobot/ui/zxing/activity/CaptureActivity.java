/*
 * Scans QR codes from the camera preview. onResume opens and configures the camera and arms a
 * one-shot preview callback. The preview starts once both the camera and the surface exist,
 * whichever of onResume and surfaceCreated comes last. Each frame goes to the decode thread's
 * handler, which posts success or failure back to the main-thread resultHandler. A failure re-arms
 * the one-shot callback, so only one frame is decoded at a time; onPause releases the camera and
 * onDestroy stops the decode thread.
 */
package com.garrenex.mrobot.ui.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner. Preview frames of the back camera are decoded one at a time on a background thread;
 * the first decoded text is returned to the caller as the String extra "result" with RESULT_OK.
 */
public class CaptureActivity extends BasicActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    @ViewInject(R.id.preview_view)
    private SurfaceView surfaceView;
    @ViewInject(R.id.btn_cancel_scan)
    private Button cancelBtn;

    /**
     * Null while paused or when opening failed. resultHandler checks it, so a failure message that
     * arrives after release does nothing.
     */
    private Camera camera;
    /** Preview frame size, in pixels; frames are NV21, whose first width*height bytes are Y. */
    private int frameWidth;
    private int frameHeight;
    /**
     * Set by the surface callbacks; together with camera, it decides which of onResume and
     * surfaceCreated starts the preview.
     */
    private boolean hasSurface;
    /**
     * True only between a successful startPreview and onPause, so stopPreview is called only on a
     * running preview.
     */
    private boolean previewing;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    /** Receives R.id.decode_succeeded / R.id.decode_failed from the decode thread. */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                // Returning the text ends the scan; after a success no further frame is requested.
                Intent data = new Intent();
                data.putExtra("result", (String) msg.obj);
                setResult(RESULT_OK, data);
                finish();
            } else if (msg.what == R.id.decode_failed && camera != null) {
                // Ask for the next frame.
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera);
    }

    @Override
    protected void init() {
        super.init();
        surfaceView.getHolder().addCallback(this);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // The reader lives inside this handler, so only the decode thread ever uses it.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            private final QRCodeReader reader = new QRCodeReader();

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    // arg1 and arg2 carry the frame width and height that were current when the
                    // frame was posted.
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2, reader);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // The camera is in use elsewhere or the permission was refused.
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        // getParameters returns a copy, so the focus mode takes effect only after setParameters.
        // The preview size is read from that same copy.
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        Camera.Size size = parameters.getPreviewSize();
        frameWidth = size.width;
        frameHeight = size.height;
        // This rotates only what is shown. Preview frames keep the sensor's size, which is why the
        // decoder uses frameWidth and frameHeight unrotated.
        camera.setDisplayOrientation(90);
        // Armed before the preview starts, so the first frame is delivered.
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Clears any armed callback so that no frame arrives during release.
            camera.setPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (decodeThread != null) {
            // Ends the decode looper; any messages still queued there are dropped.
            decodeThread.quit();
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            // Without a preview display the scanner cannot work, so the screen closes without
            // setting a result.
            finish();
        }
    }

    /** Runs on the camera's thread (the main thread here): hands the frame to the decoder. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            decodeHandler.obtainMessage(R.id.decode, frameWidth, frameHeight, data).sendToTarget();
        }
    }

    /** Runs on the decode thread. Only the luminance (Y) plane of the frame is used. */
    private void decode(byte[] data, int width, int height, QRCodeReader reader) {
        String text = null;
        try {
            // The crop arguments 0, 0, width, height take the whole frame, and false means no
            // horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException e) {
            // No QR code in this frame.
        } finally {
            // Reset in finally so that state from this frame never carries over to the next,
            // whether or not it decoded.
            reader.reset();
        }
        if (text != null) {
            resultHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
        } else {
            // This reply is what re-arms the one-shot callback on the main thread.
            resultHandler.sendEmptyMessage(R.id.decode_failed);
        }
    }
}
