/*
 * Tests the OCR capture screen on Robolectric's shadow camera. Setup registers a back camera and
 * grants the camera permission. Opening the screen fires the preview surface's callbacks to start
 * the camera, and the test then pushes NV21 frames it builds itself through the shadow camera's
 * preview callback. Each frame is text drawn in the app's Roboto font on white and converted to
 * brightness, and the test polls until AppUtils.getScannedText equals the lines joined by
 * newlines. Buttons are found by label: the first Save swaps the preview for an editable field,
 * and the second finishes with the text in the scanned_text extra.
 */
package com.lanmenex.my.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanmenex.my.surveys.common.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

/** The OCR screen on the shadow camera, fed NV21 frames of printed words that the test makes. */
@RunWith(RobolectricTestRunner.class)
public class OCRActivityTest {
    /**
     * Set by open and used by closeTheScreen and recreate; it always refers to the latest screen
     * opened.
     */
    private ActivityController<OCRActivity> controller;

    @Before
    public void giveTheDeviceABackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as facing back, so the screen has a back camera to open.
        ShadowCamera.addCameraInfo(0, info);
        // Granted in advance, so the screen starts its camera without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void closeTheScreen() {
        // Runs the screen's remaining lifecycle; aNewScreenThatReadsNothingReturnsNoText also
        // calls it directly before a second open replaces controller.
        controller.pause().stop().destroy();
    }

    /** Opens a screen and lets the system create the preview's surface, which starts the camera. */
    private OCRActivity open() {
        controller = Robolectric.buildActivity(OCRActivity.class).setup();
        ViewGroup preview = controller.get().findViewById(R.id.preview);
        // The preview's first child is taken to be the SurfaceView; its fake holder holds the
        // callbacks the screen registered.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Robolectric never makes a real surface, so surfaceCreated is called by hand on each
            // registered callback.
            callback.surfaceCreated(holder);
        }
        return controller.get();
    }

    /** Shows the camera a frame of the given lines, in NV21, and waits until the screen reads them. */
    private void showTheCamera(String... lines) throws Exception {
        // Reads the private camera through the screen's cameraSource field and that object's
        // camera field, so renaming either field breaks this helper.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "cameraSource"), "camera");
        // The frame has to match the preview size the camera was set to, so its dimensions come
        // from the camera parameters.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The font is read by a path relative to the working directory, so tests must run from the
        // module folder; 48-point glyphs give the recognizer large letters.
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("src/main/assets/font/roboto_regular.ttf")).deriveFont(48f));
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at y=120 and sit 80 px apart, so two lines are drawn at 120 and 200.
            g.drawString(lines[i], 40, 120 + 80 * i);
        }
        g.dispose();
        // NV21: a brightness byte a pixel, then one V,U pair for each 2x2 pixels (grey: 128)
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Only the first width*height bytes are rewritten below, so the V,U half keeps this value.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int p = image.getRGB(x, y);
                // Brightness is 0.299 R + 0.587 G + 0.114 B in integer thousandths: white gives
                // 255*1000/1000 = 255, black gives 0.
                nv21[y * size.width + x] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
            }
        }
        // Delivers the frame to the preview callback the screen installed, as if the camera had
        // captured it.
        shadowOf(camera).invokePreviewCallback(nv21);
        String expected = String.join("\n", lines);
        // Up to 300 polls 50 ms apart, about 15 seconds, idling the main looper each time so work
        // posted to it can run.
        for (int i = 0; i < 300 && !expected.equals(AppUtils.getScannedText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The scanned text is held in AppUtils for the whole app, so only this frame's joined
        // lines count as a match.
        assertEquals(expected, AppUtils.getScannedText());
    }

    /**
     * A depth-first search for the first Button whose label equals the text; with no match it
     * returns null, and press then throws NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(Activity activity, String label) {
        button(activity.findViewById(android.R.id.content), label).performClick();
    }

    /** The text a finished screen returns; it finishes with RESULT_OK whether saved or cancelled. */
    private static String result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("scanned_text");
    }

    @Test
    public void showsAndReturnsTheWordsOfTheLatestFrame() throws Exception {
        OCRActivity activity = open();
        showTheCamera("HELLO WORLD");
        // The second frame replaces the first, so only its two lines are expected after Save.
        showTheCamera("PRINTED WORDS", "ON TWO LINES");
        EditText text = activity.findViewById(R.id.et_scanned_text);

        // The first Save leaves capture mode, hiding the preview and showing the scanned lines in
        // the editable field.
        press(activity, "Save");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.preview).getVisibility());
        assertEquals("PRINTED WORDS\nON TWO LINES", text.getText().toString());

        press(activity, "Save");
        assertEquals("PRINTED WORDS\nON TWO LINES", result(activity));
    }

    @Test
    public void cancelReturnsAnEmptyText() throws Exception {
        OCRActivity activity = open();
        showTheCamera("HELLO WORLD");

        press(activity, "Cancel");
        // Cancel also finishes with RESULT_OK, but the extra holds an empty string.
        assertEquals("", result(activity));
    }

    @Test
    public void aNewScreenThatReadsNothingReturnsNoText() throws Exception {
        open();
        showTheCamera("HELLO WORLD");
        // The first screen read text and then closed; the second reads nothing, so it must not
        // return that earlier text.
        closeTheScreen();

        OCRActivity activity = open();
        press(activity, "Save");
        press(activity, "Save");
        assertEquals("", result(activity));
    }

    @Test
    public void anEditSurvivesATurn() throws Exception {
        OCRActivity activity = open();
        showTheCamera("HELLO WORLD");
        press(activity, "Save");
        ((EditText) activity.findViewById(R.id.et_scanned_text)).setText("HELLO THERE");

        // recreate rebuilds the activity as a rotation would, so the edited text has to come back
        // from saved state.
        OCRActivity turned = controller.recreate().get();
        assertEquals("HELLO THERE", ((EditText) turned.findViewById(R.id.et_scanned_text)).getText().toString());
        press(turned, "Save");
        assertEquals("HELLO THERE", result(turned));
    }
}
