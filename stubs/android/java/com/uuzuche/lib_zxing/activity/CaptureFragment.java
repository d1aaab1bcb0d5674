/*
 * Stand-in for the QR code library (com.uuzuche.lib_zxing.activity): the capture screen as a
 * support Fragment. The camera is a device, so this is a plain stand-in with no camera and no
 * decoding of its own: it shows the layout given by CodeUtils.setFragmentArgs (an empty frame
 * when none) and keeps the AnalyzeCallback; a scan result is played by calling
 * getAnalyzeCallback().onAnalyzeSuccess(bitmap, text) or onAnalyzeFailed().
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback mAnalyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId == 0) {
            return new FrameLayout(inflater.getContext());
        }
        return inflater.inflate(layoutId, container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return mAnalyzeCallback;
    }
}
