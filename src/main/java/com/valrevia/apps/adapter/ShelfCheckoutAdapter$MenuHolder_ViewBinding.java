/*
 * Connects the shelf checkout row holder to its views. The constructor looks up nine views by
 * resource id, checks each against the expected widget type and assigns it to the matching holder
 * field. unbind reverses this by nulling every field, and it may run only once per binding object.
 */
package com.valrevia.apps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class ShelfCheckoutAdapter$MenuHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null after unbind, which marks the binding as cleared.
   */
  private ShelfCheckoutAdapter.MenuHolder target;

  @UiThread
  public ShelfCheckoutAdapter$MenuHolder_ViewBinding(ShelfCheckoutAdapter.MenuHolder target,
      View source) {
    this.target = target;

    // Throws, with the field name in the message, if the row layout lacks this id or the view
    // found has a different type.
    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtMinus = Utils.findRequiredViewAsType(source, R.id.txtMinus, "field 'txtMinus'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtPlus = Utils.findRequiredViewAsType(source, R.id.txtPlus, "field 'txtPlus'", TextView.class);
    target.txtAddToCart = Utils.findRequiredViewAsType(source, R.id.txtAddToCart, "field 'txtAddToCart'", TextView.class);
    target.llPlusMinus = Utils.findRequiredViewAsType(source, R.id.llPlusMinus, "field 'llPlusMinus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfCheckoutAdapter.MenuHolder target = this.target;
    // Copying the holder to a local first lets its fields be cleared after the reference is
    // dropped; a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFood = null;
    target.txtTitle = null;
    target.txtPoint = null;
    target.txtDesc = null;
    target.txtMinus = null;
    target.txtQuantity = null;
    target.txtPlus = null;
    target.txtAddToCart = null;
    target.llPlusMinus = null;
  }
}
