/*
 * Robolectric tests of filling the car form by recognizing a licence photo picked from the album.
 * picture builds the photo as a real image followed by key=value text lines, recognize hands it
 * back as the picker's result, and each test waits for the asynchronous fill or toast. VIN, text
 * and recognize are also used by CdActivityTest.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CarActivityOcrTest extends AppTest {
    /**
     * The VIN put on the licence; fillsACarFromItsLicence expects it to produce the model details
     * checked there.
     */
    static final String VIN = "LSVAM4180J2184421";

    /** A photo of a card: a picture whose file carries the card's text as key=value lines. */
    static File picture(File file, String... lines) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Begins with a real PNG from the app's resources, so the file is still an image.
            out.write(Files.readAllBytes(new File("src/main/res/mipmap/addimg.png").toPath()));
            // The text lines follow the image bytes, each on its own line, with a newline before
            // the first.
            out.write(("\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Me page, publish, car: the licence photo is picked from the album and recognized. */
    static CarActivity recognize(MainActivity main, String... licence) throws Exception {
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.carimg);
        CarActivity car = next(wre, CarActivity.class);
        click(car, R.id.pic);
        // The photo button opens a popup, and its album entry starts the picker whose result is
        // supplied below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        File photo = picture(File.createTempFile("licence", ".png"), licence);
        Intent picked = new Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        // -1 is Activity.RESULT_OK; the selection extra carries the photo path the way the picker
        // returns it.
        shadowOf(car).receiveResult(shadowOf(car).getNextStartedActivityForResult().intent, -1, picked);
        return car;
    }

    /** The licence gives the plate, VIN and registration date; the VIN gives the model. */
    @Test
    public void fillsACarFromItsLicence() throws Exception {
        CarActivity car = recognize(signIn("13660000001"), "license_no=京A36601", "vin=" + VIN, "register_date=2018-03-09");
        // Recognition is asynchronous; the VIN appearing in its field marks it done.
        waitFor(() -> text(car, R.id.etmj).equals(VIN));
        assertEquals("京A36601", text(car, R.id.cnum));
        // None of these values are in the licence lines; model, body type, gearbox, drive,
        // emission class and displacement all come from the VIN.
        assertEquals("朗逸 1.6L 自动舒适版", text(car, R.id.carname));
        assertEquals("三厢轿车", text(car, R.id.cartype));
        assertEquals("2018-03-09", text(car, R.id.cardtim));
        assertEquals("6档 自动", text(car, R.id.gear));
        assertEquals("前置前驱", text(car, R.id.drivtype));
        assertEquals("国V", text(car, R.id.start));
        assertEquals("1.6", text(car, R.id.renum));
    }

    /** A photo that is no licence, and a licence whose VIN names no known vehicle, fill nothing. */
    @Test
    public void refusesUnreadableLicences() throws Exception {
        MainActivity main = signIn("13660000007");
        // Lines with no licence keys leave every field empty.
        CarActivity none = recognize(main, "note=hello");
        waitFor(() -> "未识别到行驶证".equals(toast()));
        assertEquals("", text(none, R.id.cnum));

        // The plate is readable but the VIN is unknown, so the VIN field also stays empty.
        CarActivity unknown = recognize(main, "license_no=京A36607", "vin=LZZ9Z9990K0000001");
        waitFor(() -> "未找到该车型".equals(toast()));
        assertEquals("", text(unknown, R.id.etmj));
    }
}
