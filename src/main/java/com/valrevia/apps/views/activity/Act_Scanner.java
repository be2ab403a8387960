/*
 * Opens a camera barcode scanner and returns the first decoded text to the caller. onViewReady
 * limits decoding to QR, UPC-A, UPC-E and UPC EAN extension formats, starts continuous decoding
 * with the callback, and wires a torch toggle. onResume and onPause resume and pause the barcode
 * view with the activity. The callback puts the text under the "result" extra with RESULT_OK and
 * then leaves the screen.
 */
package com.valrevia.apps.views.activity;

import android.app.Activity;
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

public class Act_Scanner extends BaseActivity {

    @BindView(R.id.root_fl)
    FrameLayout rootView;
    @BindView(R.id.qrdecoderview)
    DecoratedBarcodeView mydecoderview;

    private boolean isTorchOn = false;
    /**
     * The last text passed on. Continuous decoding reports the same code repeatedly, and a repeat
     * of this text is ignored.
     */
    private String lastText = "";

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if(result.getText() == null || result.getText().equals(lastText)) {
                // Prevent duplicate scans
                return;
            }

            lastText = result.getText();
            /* QR code result comes here */
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", result.getText());
            setResult(Activity.RESULT_OK, resultIntent);
            // Leaves through onBackPressed after setResult, so the caller receives RESULT_OK with
            // the text.
            onBackPressed();
        }
    };
    @Override
    protected int getResourceLayout() {
        return R.layout.act_scanner;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Scanner");
        showHomeButton();

        List<BarcodeFormat> barCodeFormats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);
        mydecoderview.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(barCodeFormats));
        // Applies any scanner settings carried in the launching intent.
        mydecoderview.initializeFromIntent(getIntent());
        mydecoderview.decodeContinuous(callback);

        mydecoderview.getStatusView().setVisibility(View.GONE);

        ImageView torchView = rootView.findViewById(R.id.torch);
        torchView.setOnClickListener(view -> {
            // isTorchOn tracks the torch state locally; the toggle does not ask the camera whether
            // the torch is on.
            if(!isTorchOn) {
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
        mydecoderview.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.pause();
    }
}
