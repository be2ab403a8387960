/*
 * Finds PhotoActivity's one ImageView in a root view and assigns it to the activity's imageView
 * field. unbind clears that field and throws IllegalStateException if it is called a second time.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  public PhotoActivity_ViewBinding(PhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.imageView or if that view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
