/*
 * Tests binding cloud printers from the seller centre, and provides the scan() helper that other
 * tests use to feed a barcode through QrActivity. A printer is bound by hand through Adpt, then
 * NtActivity, or by scanning through Adpt, then QrActivity, then AcActivity. Its copies are set in
 * ScActivity and it is unbound from PnActivity's row menu. Each check of stored state reopens
 * PnActivity with printers().
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.example.q1.mygs.Activity.SdtActiviyTest.settleRequests;
import static com.example.q1.mygs.Activity.SdtActiviyTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PnActivityTest extends AppTest {

    /**
     * Taps the scan button of from, shows the camera a code of the format holding text, upright as
     * the screen shows it, and hands the scanner's answer back to from.
     */
    static void scan(Activity from, int button, BarcodeFormat format, String text) throws Exception {
        // The camera permission is granted before the tap, since the scanner needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(from, button);
        QrActivity qr = next(from, QrActivity.class);
        // The scanner gets a calling activity, so the result it sets has a caller to go to.
        shadowOf(qr).setCallingActivity(new ComponentName(from, from.getClass()));
        SurfaceView surface = qr.findViewById(R.id.qrsur);
        // The shadow surface never creates itself, so each registered callback is told by hand.
        // This lets QrActivity set up qr.camera before a frame is fed in.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The frame is w*h brightness bytes followed by w*h/2 colour bytes, 640*480*3/2 = 460800
        // in all. Filling every byte with 255 gives a white background.
        int w = 640, h = 480;
        // A QR code is drawn 360 by 360 and a linear code 360 by 160, both small enough to fit the
        // 640 by 480 frame.
        BitMatrix code = new MultiFormatWriter().encode(text, format, 360, format == BarcodeFormat.QR_CODE ? 360 : 160);
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Code column x becomes frame row h-1-(60+x) and code row y becomes frame column
                // 140+y. The module (0,0) lands at index 419*640+140, and x=359 lands on row 60,
                // still inside the frame.
                if (code.get(x, y)) {
                    // The upright point (60 + x, 140 + y) of the turned frame.
                    frame[(h - 1 - (60 + x)) * w + 140 + y] = 0;
                }
            }
        }
        // Decoding runs inside the preview callback, so the scanner is already finishing when the
        // call returns.
        shadowOf(qr.camera).invokePreviewCallback(frame);
        assertTrue(qr.isFinishing());
        // Robolectric does not hand results back by itself, so the scanner's result is passed to
        // the caller by hand. It goes with the intent the caller started for a result.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
    }

    static PnActivity printers(Main2Activity main2) throws Exception {
        click(main2, R.id.ptxt);
        PnActivity pn = next(main2, PnActivity.class);
        // Settling the requests lets the printer list load before the caller reads it.
        settleRequests();
        return pn;
    }

    static NtActivity byHand(PnActivity pn) throws Exception {
        click(pn, R.id.add);
        Adpt adpt = next(pn, Adpt.class);
        click(adpt, R.id.acbtn);
        return next(adpt, NtActivity.class);
    }

    /**
     * Printers: none at first; one bound by hand with a brand from the type picker, one by scanning
     * its code; the copies set on one, the other unbound.
     */
    @Test
    public void bindsPrinters() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13640000011");
        PnActivity pn = printers(main2);
        assertTrue(pn.tpre.isShown());
        NtActivity nt = byHand(pn);
        click(nt, R.id.gname);
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        assertEquals(3, types.getCount());
        // The picker's list may have no laid-out children, so the item view for position 1 is
        // built from the adapter.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("易联云打印机", nt.gname.getText().toString());
        type(nt, R.id.gnum, "YL-1001");
        type(nt, R.id.srkey, "key-1");
        click(nt, R.id.bdtn);
        waitFor(nt::isFinishing);
        assertEquals("绑定成功", toast());

        click(pn, R.id.add);
        Adpt adpt = next(pn, Adpt.class);
        assertTrue(adpt.tpname.getText().toString().contains("飞鹅云打印机,易联云打印机,365云打印机"));
        // The scanned text yields the brand and the device number that AcActivity shows once its
        // requests settle.
        scan(adpt, R.id.scbtn, BarcodeFormat.QR_CODE, "1,FE-2002,key-2");
        AcActivity ac = next(adpt, AcActivity.class);
        settleRequests();
        assertEquals("飞鹅云打印机", ac.gname.getText().toString());
        assertEquals("FE-2002", ac.gnum.getText().toString());
        click(ac, R.id.bdtn);
        waitFor(ac::isFinishing);

        PnActivity list = printers(main2);
        String rows = shown(list.list);
        assertTrue(rows, rows.contains("[易联云打印机] [解绑] [YL-1001]") && rows.contains("[飞鹅云打印机] [解绑] [FE-2002]"));
        // mnum opens the copies screen, which starts at 1 for a new printer.
        list.list.getChildAt(0).findViewById(R.id.mnum).performClick();
        ScActivity sc = next(list, ScActivity.class);
        assertEquals("1", sc.cname.getText().toString());
        type(sc, R.id.cname, "2");
        click(sc, R.id.sure);
        waitFor(sc::isFinishing);
        list.list.getChildAt(1).findViewById(R.id.menu).performClick();
        // The row menu's dialog is confirmed; after the request settles, one printer is left in
        // pnItems.
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        settleRequests();
        assertEquals(1, list.pnItems.size());

        PnActivity again = printers(main2);
        assertFalse(shown(again.list).contains("FE-2002"));
        again.list.getChildAt(0).findViewById(R.id.mnum).performClick();
        // The copies entered earlier, 2, are read back from a freshly opened list.
        assertEquals("2", next(again, ScActivity.class).cname.getText().toString());
    }

    /** Refused: no device number, a printer bound twice, a code that is no printer's, no copies. */
    @Test
    public void refusesPrinters() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13640000012");
        PnActivity pn = printers(main2);
        NtActivity nt = byHand(pn);
        // With no device number, binding is refused at once.
        click(nt, R.id.bdtn);
        assertEquals("设备号错误", toast());
        type(nt, R.id.gnum, "FE-3003");
        type(nt, R.id.srkey, "key-3");
        click(nt, R.id.bdtn);
        waitFor(nt::isFinishing);
        NtActivity twice = byHand(pn);
        type(twice, R.id.gnum, "FE-3003");
        type(twice, R.id.srkey, "key-3");
        // Binding the same number a second time is refused only after the request settles, and the
        // form stays open.
        click(twice, R.id.bdtn);
        settleRequests();
        assertEquals("该打印机已绑定", toast());
        assertFalse(twice.isFinishing());

        click(pn, R.id.add);
        Adpt adpt = next(pn, Adpt.class);
        scan(adpt, R.id.scbtn, BarcodeFormat.QR_CODE, "http://example.com/goods");
        AcActivity ac = next(adpt, AcActivity.class);
        settleRequests();
        assertEquals("无法识别该打印机", toast());

        PnActivity list = printers(main2);
        list.list.getChildAt(0).findViewById(R.id.mnum).performClick();
        ScActivity sc = next(list, ScActivity.class);
        // Empty copies are refused at once. A value of 12 is refused only after requests settle.
        type(sc, R.id.cname, "");
        click(sc, R.id.sure);
        assertEquals("关联参数为空", toast());
        type(sc, R.id.cname, "12");
        click(sc, R.id.sure);
        settleRequests();
        assertEquals("联数应为1到9", toast());
    }
}
