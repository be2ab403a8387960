/*
 * Connects a purchased-item row holder's image, description and price fields to the views in the
 * row. The constructor throws if a required view is missing. unbind nulls all three fields, and a
 * second call throws because the target has already been cleared.
 */
package com.valrevia.apps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class PurchasedItemAdapter$MenuHolder_ViewBinding implements Unbinder {
  private PurchasedItemAdapter.MenuHolder target;

  public PurchasedItemAdapter$MenuHolder_ViewBinding(PurchasedItemAdapter.MenuHolder target,
      View source) {
    this.target = target;

    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", ImageView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchasedItemAdapter.MenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFood = null;
    target.txtDesc = null;
    target.txtPoint = null;
  }
}
