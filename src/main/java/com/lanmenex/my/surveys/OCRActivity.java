/*
 * Full-screen camera capture that recognises text and hands it back to the caller as the
 * "scanned_text" result extra. onCreate builds the camera source if the camera permission is held,
 * or asks for it and builds the source once it is granted. onResume starts the preview and onPause
 * stops it. A pinch zooms the camera when the gesture ends. The first save press switches from the
 * live preview to an editable field filled with AppUtils.getScannedText, a second press returns
 * that text, retry goes back to scanning, and cancel returns an empty string. The scanning flag is
 * saved across recreation so the edit view can be restored.
 */
package com.lanmenex.my.surveys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextRecognizer;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.plugins.ocr.CameraSource;
import com.lanmenex.my.surveys.plugins.ocr.CameraSourcePreview;
import com.lanmenex.my.surveys.plugins.ocr.GraphicOverlay;
import com.lanmenex.my.surveys.plugins.ocr.OcrDetectorProcessor;
import com.lanmenex.my.surveys.plugins.ocr.OcrGraphic;

import java.io.IOException;

public class OCRActivity extends AppCompatActivity
{
    private CameraSource cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay<OcrGraphic> graphicOverlay;
    /**
     * True while the live preview is shown; false once save has switched to the editable text,
     * which changes what the next save press does.
     */
    private boolean isScanning = true;
    private EditText textField;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private Context context;
    private boolean isTablet;

    /**
     * Only builds the camera source; the preview starts later in startCameraSource, which returns
     * without starting anything while cameraSource is still null.
     */
    @SuppressLint("InlinedApi")
    private void startCamera(boolean useFlash)
    {
        Context context = getApplicationContext();
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        textRecognizer.setProcessor(new OcrDetectorProcessor(graphicOverlay));
        // A recogniser that is not operational may still be getting its native files;
        // registerReceiver with a null receiver returns the sticky low-storage broadcast if one is
        // active, and low storage can be why those files are missing.
        if(!textRecognizer.isOperational())
        {
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;
            if(hasLowStorage)
            {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
            }
        }

        // Asks for the back camera at 1280x1024 and 2 frames per second with continuous focus. The
        // torch is on only when the caller passed UseFlash; otherwise the flash mode is null.
        cameraSource = new CameraSource.Builder(getApplicationContext(), textRecognizer)
                                       .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                                       .setRequestedPreviewSize(1280, 1024)
                .setRequestedFps(2.0f)
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .build();
    }
    private void requestCameraPermission()
    {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When the platform says a rationale should be shown, the request is made only after the
        // user taps the snackbar action. Otherwise it is made at once.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
        {
            final Activity thisActivity = this;

            View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                // Request code 2 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(thisActivity, permissions, 2);
                }
            };

            Snackbar.make(graphicOverlay, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, clickListener).show();
            return;
        }

        ActivityCompat.requestPermissions(this, permissions, 2);
    }

    private void startCameraSource()
    {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

        // A Play services problem shows the platform's error dialog under request code 9001, and
        // the code still goes on to try the preview.
        if(code != ConnectionResult.SUCCESS)
        {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dialog.show();
        }

        if(cameraSource != null)
        {
            try
            {
                // A failed start releases the camera and clears the field, so later calls skip the
                // preview until a new source is built.
                preview.start(cameraSource, graphicOverlay);
            }
            catch (IOException e) {
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        this.context = this;
        this.isTablet = AppUtils.isTablet(context);

        // Phones are locked to portrait; tablets keep free rotation.
        if(!this.isTablet)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        preview = (CameraSourcePreview)findViewById(R.id.preview);
        graphicOverlay = (GraphicOverlay<OcrGraphic>)findViewById(R.id.graphicOverlay);
        textField = (EditText)findViewById(R.id.et_scanned_text);
        RelativeLayout textContainer = (RelativeLayout)findViewById(R.id.scanned_text_container);

        Intent intent = getIntent();
        // UseFlash defaults to false when the caller did not set it; the same extra is read again
        // after a permission grant.
        boolean useFlash = intent.getBooleanExtra("UseFlash", false);

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if(cameraPermission == PackageManager.PERMISSION_GRANTED)
        {
            startCamera(useFlash);
        }
        else {
            requestCameraPermission();
        }

        gestureDetector = new GestureDetector(this, new TapListener());
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        Snackbar.make(graphicOverlay, getString(R.string.ocr_capture_msg), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Both detectors are called before combining the results, so each sees every event;
        // folding the calls into one short-circuit expression would starve the second detector.
        boolean scaleHandled = scaleDetector.onTouchEvent(event);
        boolean gestureHandled = gestureDetector.onTouchEvent(event);
        return scaleHandled || gestureHandled || super.onTouchEvent(event);
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Returning false keeps the detector measuring from the span at the start of the
            // pinch, so the factor read in onScaleEnd covers the whole gesture: fingers going from
            // 200 to 300 pixels apart give 1.5.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // Returning true is needed for the detector to go on reporting this pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            // No camera yet while the permission is pending or after a failed start
            if(cameraSource != null)
            {
                cameraSource.doZoom(detector.getScaleFactor());
            }
        }
    }

    private boolean handleTap(float x, float y)
    {
        // Always false, so taps are left to the default listener.
        return false;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event)
        {
            return handleTap(event.getRawX(), event.getRawY()) || super.onSingleTapConfirmed(event);
        }
    }

    /**
     * Two-step button: the first press freezes the text and shows it for editing, the second
     * returns the edited text with RESULT_OK and closes.
     */
    public void save(View view)
    {
        if(isScanning)
        {
            isScanning = false;
            textField.setText(AppUtils.getScannedText());
            preview.setVisibility(View.GONE);
            textField.setVisibility(View.VISIBLE);
        }
        else
        {
            Intent data = new Intent();
            data.putExtra("scanned_text", textField.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Cancelling also reports RESULT_OK, so callers tell it apart only by the empty
     * "scanned_text".
     */
    public void onCancel(View view)
    {
        Intent data = new Intent();
        data.putExtra("scanned_text", "");
        setResult(RESULT_OK, data);
        finish();
    }

    public void onRetryClick(View view)
    {
        isScanning = true;
        preview.setVisibility(View.VISIBLE);
        textField.setVisibility(View.GONE);
        // Hides the keyboard that may still be open from editing the text field.
        InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, pairing with the stop in onPause; release
        // happens only in onDestroy.
        startCameraSource();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(preview != null)
        {
            preview.stop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(preview != null)
        {
            preview.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array is treated as a denial, the same as a refusal.
        if(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            Intent intent = getIntent();
            boolean useFlash = intent.getBooleanExtra("UseFlash", false);
            startCamera(useFlash);
            return;
        }

        // Without the camera the screen has no use, so confirming the dialog closes the activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Multitracker sample").setMessage(R.string.no_camera_permission).setPositiveButton(R.string.ok,listener).show();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        // The text is not read from the bundle; it is taken again from AppUtils.getScannedText,
        // and only the mode flag comes from the saved state.
        boolean wasScanning = state.getBoolean("isScanning");
        isScanning = wasScanning;
        if(state != null && !wasScanning)
        {
            textField.setText(AppUtils.getScannedText());
            preview.setVisibility(View.GONE);
            textField.setVisibility(View.VISIBLE);
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written after the superclass call; onRestoreInstanceState reads this key to choose
        // between preview and edit mode.
        outState.putBoolean("isScanning", isScanning);
    }
}
