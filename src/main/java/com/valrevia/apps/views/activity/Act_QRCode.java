/*
 * Shows a QR code for the string passed in EXTRA_CONTENT, and closes on a tap of the container.
 * ZXing's QRCodeWriter encodes the string into a 512 by 512 bit matrix, which is copied pixel by
 * pixel into a bitmap and set on the img_qr image. Without the extra nothing is drawn, and an
 * encoding failure is only logged.
 */
package com.valrevia.apps.views.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class Act_QRCode extends BaseActivity {

    /**
     * Intent extra key under which callers pass the text to encode.
     */
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";

    @BindView(R.id.rl_qr)
    RelativeLayout container;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        container.setOnClickListener(view -> finish());
        String data = null;
        if (getIntent() != null) {
            data = getIntent().getStringExtra(EXTRA_CONTENT);
        }
        if (data != null) {
            QRCodeWriter writer = new QRCodeWriter();
            try {
                final int WIDTH = 512;
                final int HEIGHT = 512;
                // The loops below read the matrix's own width and height rather than the
                // constants.
                BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();

                // RGB_565 has no alpha channel, which is enough for pixels that are only black or
                // white.
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                ((ImageView) findViewById(R.id.img_qr)).setImageBitmap(bmp);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_qrcode;
    }
}
