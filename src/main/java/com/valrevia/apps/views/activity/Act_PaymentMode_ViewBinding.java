/*
 * Connects Act_PaymentMode to its layout. The constructor looks up the two check icons, the two
 * option rows and the plan text by id, assigns them to the activity's fields, and routes clicks on
 * the rows and the plan text to the activity's onClick. The one-argument constructor searches the
 * window's decor view. unbind clears the fields and the listeners; a second call throws
 * IllegalStateException.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_PaymentMode_ViewBinding implements Unbinder {
  private Act_PaymentMode target;

  /**
   * These references are kept so that unbind can detach the click listeners set on these views.
   */
  private View lytPayAsYouGoView;
  private View lytAutoReloadView;
  private View chooseTopUpPlanView;

  public Act_PaymentMode_ViewBinding(Act_PaymentMode target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_PaymentMode_ViewBinding(final Act_PaymentMode target, View source) {
    this.target = target;

    View view;
    target.checkPayAsYouGo = Utils.findRequiredViewAsType(source, R.id.checkPayAsYouGo, "field 'checkPayAsYouGo'", ImageView.class);
    // findRequiredView throws if the id is absent from the layout, and includes this description
    // in the message.
    view = Utils.findRequiredView(source, R.id.lytPayAsYouGo, "field 'lytPayAsYouGo' and method 'onClick'");
    target.lytPayAsYouGo = Utils.castView(view, R.id.lytPayAsYouGo, "field 'lytPayAsYouGo'", LinearLayout.class);
    lytPayAsYouGoView = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkAutoReload = Utils.findRequiredViewAsType(source, R.id.checkAutoReload, "field 'checkAutoReload'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lytAutoReload, "field 'lytAutoReload' and method 'onClick'");
    target.lytAutoReload = Utils.castView(view, R.id.lytAutoReload, "field 'lytAutoReload'", LinearLayout.class);
    lytAutoReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTopUpPlanTv, "field 'chooseTopUpPlanTv' and method 'onClick'");
    target.chooseTopUpPlanTv = Utils.castView(view, R.id.chooseTopUpPlanTv, "field 'chooseTopUpPlanTv'", TextView.class);
    chooseTopUpPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Act_PaymentMode target = this.target;
    // Guards against a second unbind, because the target and view references have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkPayAsYouGo = null;
    target.lytPayAsYouGo = null;
    target.checkAutoReload = null;
    target.lytAutoReload = null;
    target.chooseTopUpPlanTv = null;

    lytPayAsYouGoView.setOnClickListener(null);
    lytPayAsYouGoView = null;
    lytAutoReloadView.setOnClickListener(null);
    lytAutoReloadView = null;
    chooseTopUpPlanView.setOnClickListener(null);
    chooseTopUpPlanView = null;
  }
}
