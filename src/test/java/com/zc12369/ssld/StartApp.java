/*
 * Builds and starts HomeActivity under Robolectric, then calls the base class's giveFix, settle,
 * advance(1000) and settle again before reading the window. It walks the decor view tree and
 * prints each visible, non-empty text. When the graphics mode property is exactly NATIVE, it also
 * draws the decor view into a bitmap and saves it as a PNG.
 */
package com.zc12369.ssld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc12369.ssld.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric hosts the app (the manifest's Ssld and its launcher,
 * HomeActivity) against the stand-in server, with a location fix near 廊坊. It prints the texts
 * the home screen shows and, in NATIVE graphics mode (x86_64), writes target/home.png.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        giveFix();
        settle();
        advance(1000);
        settle();
        View decor = home.getWindow().getDecorView();
        print(decor);
        // The constant is the receiver of equals, so an unset property gives false and skips the
        // screenshot instead of throwing.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // createBitmap rejects a width or height of zero, so this step needs the decor view to
            // have been laid out already.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the stream fails to open if the
            // target folder does not exist.
            try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
                // PNG is lossless, so Android ignores the quality argument of 100 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/home.png");
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
