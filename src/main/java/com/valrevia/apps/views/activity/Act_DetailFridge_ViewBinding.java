/*
 * Binds the activity's view fields from a root view by id and sends clicks on the scan button to
 * Act_DetailFridge.onClick. unbind undoes both the field assignments and the click listener.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class Act_DetailFridge_ViewBinding implements Unbinder {
  private Act_DetailFridge target;

  private View btnScanView;

  public Act_DetailFridge_ViewBinding(Act_DetailFridge target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Act_DetailFridge_ViewBinding(final Act_DetailFridge target, View source) {
    this.target = target;

    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txtBalance, "field 'txtBalance'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // Any missing id or wrong view type makes these lookups throw, with the quoted field name in
    // the message.
    view = Utils.findRequiredView(source, R.id.btnScan, "field 'btnScan' and method 'onClick'");
    target.btnScan = Utils.castView(view, R.id.btnScan, "field 'btnScan'", Button.class);
    btnScanView = view;
    // DebouncingOnClickListener ignores a click that comes right after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    Act_DetailFridge target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBalance = null;
    target.recyclerview = null;
    target.viewPager = null;
    target.btnScan = null;

    // Removes the listener so the button no longer holds a reference back to the activity.
    btnScanView.setOnClickListener(null);
    btnScanView = null;
  }
}
