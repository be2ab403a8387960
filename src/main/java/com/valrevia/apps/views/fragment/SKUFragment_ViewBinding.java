/*
 * Binds SKUFragment's recycler view from the inflated layout, and throws if the id is missing or
 * the view is not a SuperRecyclerView.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class SKUFragment_ViewBinding implements Unbinder {
  private SKUFragment target;

  public SKUFragment_ViewBinding(SKUFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    SKUFragment target = this.target;
    // A null target means unbind already ran, and a second call throws. Otherwise the fragment's
    // view field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;


  }
}
