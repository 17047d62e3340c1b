package com.belvodex.im;

import android.app.Activity;
import android.app.Dialog;

import com.belvodex.im.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start (README): the backend stand-in up, the app's server line pointed at it, the manifest's
 * launcher activity launched; prints the screen that shows and saves it under target/screens/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity shown = driver.launch();
            driver.settle(3000);
            Activity next;
            while ((next = driver.next()) != null) {
                shown = next;
                driver.settle(1000);
            }
            File png = AppDriver.screenshot(shown, new File("target/screens"));
            System.out.println("Screen shown: " + shown.getClass().getName() + " (saved " + png + ")");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog on it: " + dialog.getClass().getName() + " (saved "
                        + AppDriver.screenshot(dialog.getWindow(), "dialog", new File("target/screens")) + ")");
            }
        } finally {
            driver.shutdown();
        }
    }
}
