package com.example.q1.mygs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.q1.mygs.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example: `mvn -B test -Dtest=AppStart` starts the server, launches Welcom, waits for
 * MainActivity's home feed, prints the texts on screen and writes target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void startsOnTheHomeFeed() throws Exception {
        MainActivity main = AppTest.start();
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root, new StringBuilder()).length() > 0);
        long settle = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settle);
        System.out.println("On screen: " + texts(root, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }
}
