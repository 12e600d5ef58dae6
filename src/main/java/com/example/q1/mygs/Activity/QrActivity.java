package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Scans a QR code or barcode in the back camera's preview, decoded with ZXing. Started for a
 * result (printer and goods screens), it answers the text as "barCode". Started from the home
 * page, it gives the text to a new MainActivity as "dastr", the link that MFrament opens.
 */
public class QrActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    ImageView qrback;
    Camera camera;
    final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        qrback = findViewById(R.id.qrback);
        qrback.setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.qrsur)).getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.qrback) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            BToast.showText(this, "无法打开相机", false);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes one preview frame, turned upright as the portrait screen shows it (the frame's first
     * width*height bytes are its brightness). A frame without a code waits for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] upright = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                upright[x * h + h - 1 - y] = data[y * w + x];
            }
        }
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(upright, h, w, 0, 0, h, w, false)))).getText();
        } catch (NotFoundException e) {
            return;
        }
        camera.setPreviewCallback(null);
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("barCode", text));
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("dastr", text)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
