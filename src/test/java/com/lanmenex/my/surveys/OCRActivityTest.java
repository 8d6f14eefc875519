package com.lanmenex.my.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.plugins.ocr.CameraSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The OCR screen with the camera stand-in pointed at a rendered image of printed words. */
@RunWith(RobolectricTestRunner.class)
public class OCRActivityTest {
    private ActivityController<OCRActivity> controller;

    @Before
    public void pointTheCameraAtPrintedWords() throws Exception {
        BufferedImage image = new BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("src/main/assets/font/roboto_regular.ttf")).deriveFont(56f));
        g.drawString("HELLO WORLD", 40, 100);
        g.dispose();
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty(CameraSource.IMAGE_PROPERTY, file.getPath());
        AppUtils.setScannedText("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void closeTheScreen() {
        controller.pause().stop().destroy();
        System.clearProperty(CameraSource.IMAGE_PROPERTY);
    }

    private OCRActivity scan() throws Exception {
        controller = Robolectric.buildActivity(OCRActivity.class).setup();
        for (int i = 0; i < 300 && !AppUtils.getScannedText().contains("WORLD"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("HELLO WORLD", AppUtils.getScannedText());
        return controller.get();
    }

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

    @Test
    public void showsAndReturnsTheWordsItReads() throws Exception {
        OCRActivity activity = scan();
        View root = activity.findViewById(android.R.id.content);
        EditText text = activity.findViewById(R.id.et_scanned_text);

        button(root, "Save").performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.preview).getVisibility());
        assertEquals("HELLO WORLD", text.getText().toString());

        button(root, "Save").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HELLO WORLD", shadowOf(activity).getResultIntent().getStringExtra("scanned_text"));
    }

    @Test
    public void cancelReturnsAnEmptyText() throws Exception {
        OCRActivity activity = scan();

        button(activity.findViewById(android.R.id.content), "Cancel").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("scanned_text"));
    }
}
