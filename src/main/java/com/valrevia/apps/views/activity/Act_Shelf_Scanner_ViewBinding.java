/*
 * Binds Act_Shelf_Scanner's root layout and barcode view by id and sets both back to null on
 * unbind.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class Act_Shelf_Scanner_ViewBinding implements Unbinder {
    private Act_Shelf_Scanner target;

    public Act_Shelf_Scanner_ViewBinding(Act_Shelf_Scanner target) {
        this(target, target.getWindow().getDecorView());
    }

    public Act_Shelf_Scanner_ViewBinding(Act_Shelf_Scanner target, View source) {
        this.target = target;

        // Both views are required; a missing or mistyped view throws when the activity binds.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'rootView'", FrameLayout.class);
        target.mydecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'mydecoderview'", DecoratedBarcodeView.class);
    }

    @Override
    public void unbind() {
        Act_Shelf_Scanner target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.mydecoderview = null;
    }
}
