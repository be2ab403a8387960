/*
 * Connects Frag_Topup to its inflated layout: it looks up each annotated view, stores it in the
 * fragment's fields and routes the five clickable views to Frag_Topup.onClick. The constructor
 * does all the binding, and a missing id or a wrong view type throws right away. unbind undoes the
 * binding once, and a second call throws IllegalStateException.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Topup_ViewBinding implements Unbinder {
  private Frag_Topup target;

  /**
   * References to the clickable views are kept so that unbind can detach their listeners after the
   * fragment fields have been cleared.
   */
  private View btnConfirmClickView;
  private View btnSGD20ClickView;
  private View btnSGD35ClickView;
  private View btnSGD50ClickView;
  private View btnSGD100ClickView;

  public Frag_Topup_ViewBinding(Frag_Topup target, View source) {
    this.target = target;

    View view;
    target.editTopup = Utils.findRequiredViewAsType(source, R.id.editTopup, "field 'editTopup'", EditText.class);
    // The description string appears in the exception message if the layout has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmClickView = view;
    // The debouncing listener drops rapid repeat clicks before it passes the view to onClick,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSGD20, "field 'btnSGD20' and method 'onClick'");
    target.btnSGD20 = Utils.castView(view, R.id.btnSGD20, "field 'btnSGD20'", TextView.class);
    btnSGD20ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSGD35, "field 'btnSGD35' and method 'onClick'");
    target.btnSGD35 = Utils.castView(view, R.id.btnSGD35, "field 'btnSGD35'", TextView.class);
    btnSGD35ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSGD50, "field 'btnSGD50' and method 'onClick'");
    target.btnSGD50 = Utils.castView(view, R.id.btnSGD50, "field 'btnSGD50'", TextView.class);
    btnSGD50ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSGD100, "field 'btnSGD100' and method 'onClick'");
    target.btnSGD100 = Utils.castView(view, R.id.btnSGD100, "field 'btnSGD100'", TextView.class);
    btnSGD100ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopup = Utils.findRequiredViewAsType(source, R.id.topup_desc, "field 'tvTopup'", TextView.class);
  }

  @Override
  public void unbind() {
    Frag_Topup target = this.target;
    // A null target means the bindings were already cleared. Calling unbind twice is treated as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so that the fragment no longer holds views from a destroyed
    // layout.
    target.editTopup = null;
    target.btnConfirm = null;
    target.btnSGD20 = null;
    target.btnSGD35 = null;
    target.btnSGD50 = null;
    target.btnSGD100 = null;
    target.tvTopup = null;

    // Removing the listeners releases the anonymous listeners, which hold the target, from the
    // views.
    this.btnConfirmClickView.setOnClickListener(null);
    this.btnConfirmClickView = null;
    this.btnSGD20ClickView.setOnClickListener(null);
    this.btnSGD20ClickView = null;
    this.btnSGD35ClickView.setOnClickListener(null);
    this.btnSGD35ClickView = null;
    this.btnSGD50ClickView.setOnClickListener(null);
    this.btnSGD50ClickView = null;
    this.btnSGD100ClickView.setOnClickListener(null);
    this.btnSGD100ClickView = null;
  }
}
