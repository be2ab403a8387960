/*
 * The button handlers are wired in onViewReady, and the call button is hidden there at once.
 * phoneCall asks for CALL_PHONE with request code 100 when it is missing.
 * onRequestPermissionsResult calls phoneCall again only for a grant on that code.
 */
package com.valrevia.apps.views.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.valrevia.apps.R;

/**
 * Support screen built on the frag_info layout. The e-mail button opens a chooser of e-mail apps
 * addressed to support. The call button dials directly once CALL_PHONE is granted.
 */
public class Frag_Support extends BaseFragment {

    @BindView(R.id.btnEmail)
    Button btnEmail;
    @BindView(R.id.btnCall)
    Button btnCall;
    @BindView(R.id.textView)
    TextView description;

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_info;
    }


    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The button is hidden but keeps its listener, so it dials again only if something makes
        // it visible.
        btnCall.setVisibility(View.GONE);
        btnCall.setOnClickListener(view -> phoneCall());
        btnEmail.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_SEND);
            // The "message/rfc822" type limits the chooser to apps that handle e-mail messages.
            i.setType("message/rfc822");
            // EXTRA_EMAIL takes an array of recipient addresses, even when there is only one.
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@store.example"});
            startActivity(Intent.createChooser(i, "Send email to support"));
        });
    }

    private void phoneCall() {

        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL dials without the dialer's confirmation step, which is why CALL_PHONE
            // must be granted first.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + "+65 55500000"));
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new
                    String[]{Manifest.permission.CALL_PHONE}, 100);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This requires code 100 and a non-empty result whose first entry is granted. An empty
        // array, from an interrupted request, and a denial both do nothing.
        boolean result = requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (result) {
            phoneCall();
        }
    }


}
