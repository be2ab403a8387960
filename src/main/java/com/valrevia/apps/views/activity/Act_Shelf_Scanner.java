/*
 * Runs a continuous camera barcode scan and hands the first new decoded text back to the calling
 * screen as the "result" extra with RESULT_OK, then closes. That is the extra
 * Act_ShelfCheckout.onActivityResult reads. A torch button switches the light on and off, and the
 * camera runs only between onResume and onPause.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Arrays;
import java.util.List;

public class Act_Shelf_Scanner extends BaseActivity {

    @BindView(R.id.qrdecoderview)
    DecoratedBarcodeView mydecoderview;
    @BindView(R.id.root_fl)
    FrameLayout rootView;

    private boolean isTorchOn = false;
    /**
     * Continuous decoding keeps firing while a code stays in view; this holds the last delivered
     * text so a repeat of it is ignored.
     */
    private String lastText = "";

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
                if (result.getText() == null || result.getText().equals(lastText)) {
                    // Prevent duplicate scans
                    return;
                }

                lastText = result.getText();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", result.getText());
                setResult(RESULT_OK, returnIntent);
                // Closes the scanner with the result already set.
                onBackPressed();
        }
    };

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Scanner");
        showHomeButton();
        // Only QR and UPC formats are decoded, so codes in any other format produce no callback.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);
        mydecoderview.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        mydecoderview.initializeFromIntent(getIntent());
        mydecoderview.decodeContinuous(callback);
        mydecoderview.getStatusView().setVisibility(View.GONE);
        ImageView toggleFlashLight = rootView.findViewById(R.id.torch);
        toggleFlashLight.setOnClickListener(v -> {
            // isTorchOn mirrors the torch state, and each tap flips both.
            if (!isTorchOn) {
                mydecoderview.setTorchOn();
                isTorchOn = true;
            } else {
                mydecoderview.setTorchOff();
                isTorchOn = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview and decoding are paused and resumed together with the activity.
        mydecoderview.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.pause();
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_scanner;
    }
}
