/*
 * Binds Act_FoodQRScanner's annotated fields to their views and routes pay-button clicks to
 * onClickPay, then undoes both in unbind. The two-argument constructor does the work; the
 * one-argument form uses the activity window's decor view as the root.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class Act_FoodQRScanner_ViewBinding implements Unbinder {
  private Act_FoodQRScanner target;

  private View view2131361996;

  public Act_FoodQRScanner_ViewBinding(Act_FoodQRScanner target) {
    this(target, target.getWindow()
      .getDecorView());
  }

  public Act_FoodQRScanner_ViewBinding(final Act_FoodQRScanner target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or if the view found has the wrong
    // type.
    target.mydecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'mydecoderview'", DecoratedBarcodeView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClickPay'");
    target.btnPay = Utils.castView(view, R.id.btnPay, "field 'btnPay'", Button.class);
    view2131361996 = view;
    // The debouncing listener collapses rapid repeat taps, so a quick double tap calls onClickPay
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay();
      }
    });
  }

  @Override
  public void unbind() {
    Act_FoodQRScanner target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mydecoderview = null;
    target.txtTotal = null;
    target.recyclerview = null;
    target.btnPay = null;

    // Removes the click listener so the button no longer refers to the activity.
    view2131361996.setOnClickListener(null);
    view2131361996 = null;
  }
}
