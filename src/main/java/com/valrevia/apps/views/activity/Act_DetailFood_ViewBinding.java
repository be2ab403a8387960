/*
 * Assigns each of Act_DetailFood's annotated view fields from its layout and clears them again on
 * unbind. The two-argument constructor looks every id up under source and casts the view to the
 * field's type. The one-argument form uses the activity window's decor view as source, so the
 * content view must be set before binding. unbind nulls all ten fields so the activity stops
 * holding its views, and it may run only once per instance.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class Act_DetailFood_ViewBinding implements Unbinder {
  private Act_DetailFood target;

  public Act_DetailFood_ViewBinding(Act_DetailFood target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_DetailFood_ViewBinding(Act_DetailFood target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout or the view has another type, so a layout change that breaks a field
    // fails at bind time.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", RoundedImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtMerchant = Utils.findRequiredViewAsType(source, R.id.txtMerchant, "field 'txtMerchant'", TextView.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txtCategory, "field 'txtCategory'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Act_DetailFood target = this.target;
    // Clearing target before the fields makes a second call throw rather than silently succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.txtTitle = null;
    target.txtMerchant = null;
    target.txtCategory = null;
    target.txtDesc = null;
    target.txtPoint = null;
    target.recyclerView = null;
  }
}
