package com.pelribex.iptv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.pelribex.iptv.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the panel stand-in, points the app at it, launches MainActivity on a TV
 * screen, sends the remote keys named in -Dkeys (e.g. -Dkeys=DPAD_DOWN,DPAD_CENTER) and saves the screen after the
 * start and after each key as target/screens/NN-name.png. It sets up no account and no label: the guards stand.
 * Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        TestApp.pointAtPanel();
        MainActivity activity = TestApp.launch();
        settle();
        File dir = new File("target/screens");
        dir.mkdirs();
        save(activity, new File(dir, "00-start.png"));
        // With no -Dkeys only 00-start.png is saved; blank entries like the middle of "A,,B" are
        // skipped.
        String keys = System.getProperty("keys", "");
        int n = 0;
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) continue;
            // e.g. "dpad_down" becomes KEYCODE_DPAD_DOWN; an unknown name gives KEYCODE_UNKNOWN.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim().toUpperCase());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            settle();
            // n counts only keys sent, so file numbers have no gaps.
            save(activity, new File(dir, String.format("%02d-%s.png", ++n, key.trim())));
        }
        System.out.println("screens saved in " + dir.getAbsolutePath());
    }

    private static void settle() throws InterruptedException {
        // Fifty rounds with a 20 ms sleep each: at least one second of real time.
        for (int i = 0; i < 50; i++) {
            TestApp.idle(100);
            Thread.sleep(20);
        }
    }

    private static void save(MainActivity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
