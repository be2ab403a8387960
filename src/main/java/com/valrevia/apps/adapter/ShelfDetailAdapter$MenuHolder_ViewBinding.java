/*
 * Binds the shelf detail row holder's fields to views found by resource id, checking each view's
 * type, and nulls them again on unbind. Some fields are looked up under ids that differ from their
 * names, such as txtPlus under ivPlus and txtAddToCart under ivAddToCart. This matches the
 * holder's annotations.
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

public class ShelfDetailAdapter$MenuHolder_ViewBinding implements Unbinder {
  private ShelfDetailAdapter.MenuHolder target;

  @UiThread
  public ShelfDetailAdapter$MenuHolder_ViewBinding(ShelfDetailAdapter.MenuHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view is of
    // another type.
    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtMinus = Utils.findRequiredViewAsType(source, R.id.txtMinus, "field 'txtMinus'", ImageView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtPlus = Utils.findRequiredViewAsType(source, R.id.ivPlus, "field 'txtPlus'", ImageView.class);
    target.txtAddToCart = Utils.findRequiredViewAsType(source, R.id.ivAddToCart, "field 'txtAddToCart'", ImageView.class);
    target.llPlusMinus = Utils.findRequiredViewAsType(source, R.id.ivMinus, "field 'llPlusMinus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfDetailAdapter.MenuHolder target = this.target;
    // A cleared target means unbind already ran, so the second call throws instead of silently
    // doing nothing.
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
