/*
 * Stand-in for the QR code library (com.uuzuche.lib_zxing.activity): the camera and the decoder
 * are a device and are not here, so this decodes nothing of its own. setFragmentArgs puts the
 * layout id that the CaptureFragment shows into its arguments; AnalyzeCallback is what a decoded
 * (or failed) scan reports to, called by whoever plays the scanner (see CaptureFragment).
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class CodeUtils {

    public static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }
}
