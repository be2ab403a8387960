/*
 * Connects the five view fields of a fridge row holder to the views inside one row and later
 * disconnects them. The constructor looks up each view by its id and throws if a required view is
 * absent. unbind sets every field to null, and it may run only once for each binding.
 */
package com.valrevia.apps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class FridgeAdapter$MenuHolder_ViewBinding implements Unbinder {
  private FridgeAdapter.MenuHolder target;

  public FridgeAdapter$MenuHolder_ViewBinding(FridgeAdapter.MenuHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtDesc2 = Utils.findRequiredViewAsType(source, R.id.txtDesc2, "field 'txtDesc2'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.itemBG = Utils.findRequiredViewAsType(source, R.id.item_bg, "field 'itemBG'", ImageView.class);
  }

  @Override
  public void unbind() {
    FridgeAdapter.MenuHolder target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call throws here
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDesc2 = null;
    target.imgStatus = null;
    target.itemBG = null;
  }
}
