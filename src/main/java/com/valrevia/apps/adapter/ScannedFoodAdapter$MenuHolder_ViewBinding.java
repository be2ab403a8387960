/*
 * Looks up each view the scanned-food row holder needs from the row's root view by resource id,
 * checks it against the expected widget type and stores it in the matching holder field. The
 * constructor fills all eight fields at once. unbind later nulls the same eight fields and drops
 * the holder reference, which is how a second unbind is detected.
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

public class ScannedFoodAdapter$MenuHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; set to null by unbind.
   */
  private ScannedFoodAdapter.MenuHolder target;

  @UiThread
  public ScannedFoodAdapter$MenuHolder_ViewBinding(ScannedFoodAdapter.MenuHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the row has no view with
    // this id or the view has another type, so every id below must exist in the layout.
    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", ImageView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.ivMinus, "field 'ivMinus'", ImageView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.ivPlus, "field 'ivPlus'", ImageView.class);
    target.llPlusMinus = Utils.findRequiredViewAsType(source, R.id.llPlusMinus, "field 'llPlusMinus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScannedFoodAdapter.MenuHolder target = this.target;
    // The holder is copied to a local before the reference is cleared, so its fields can still be
    // nulled below; a second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFood = null;
    target.txtDesc = null;
    target.txtPoint = null;
    target.txtQuantity = null;
    target.txtTitle = null;
    target.ivMinus = null;
    target.ivPlus = null;
    target.llPlusMinus = null;
  }
}
