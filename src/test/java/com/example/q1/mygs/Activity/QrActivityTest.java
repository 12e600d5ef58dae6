/*
 * Checks that the home screen's scanner reads a goods link from a camera frame and opens that
 * goods. A blank frame leaves the scanner open. A frame holding a QR code restarts MainActivity,
 * which then starts GdActivity with the goods id.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class QrActivityTest extends AppTest {

    /** Home, scan: a camera frame with a goods link restarts MainActivity, which opens that goods. */
    @Test
    public void scansAGoodsLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start();
        click(main, R.id.scmg);
        QrActivity qr = next(main, QrActivity.class);
        SurfaceView surface = qr.findViewById(R.id.qrsur);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // A frame of all zero bytes carries no code, so the scanner must keep running.
        shadowOf(qr.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(qr.isFinishing());

        // The 300 by 300 code is drawn unturned at column 170 and row 90. Its centre, 170+150=320
        // and 90+150=240, is the centre of the 640 by 480 frame.
        BitMatrix code = new QRCodeWriter().encode("goods?2", BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        shadowOf(qr.camera).invokePreviewCallback(frame);
        MainActivity again = next(qr, MainActivity.class);
        // MainActivity opens the goods after it starts, so the test waits until it has started
        // something before reading the intent.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent goods = shadowOf(again).getNextStartedActivity();
        assertEquals(GdActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("gid"));
    }
}
