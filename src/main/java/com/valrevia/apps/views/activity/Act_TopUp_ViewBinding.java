/*
 * Binds Act_TopUp's view fields to layout views by id and sends clicks on both buttons to the
 * activity's onClick. The single-argument constructor searches the activity window's decor view.
 * Binding fails if a required id is missing or the view has another type. unbind reverses
 * everything and may run only once.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_TopUp_ViewBinding implements Unbinder {
  private Act_TopUp target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131361989;

  private View view2131361991;

  public Act_TopUp_ViewBinding(Act_TopUp target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_TopUp_ViewBinding(final Act_TopUp target, View source) {
    this.target = target;

    View view;
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.editTopup = Utils.findRequiredViewAsType(source, R.id.editTopup, "field 'editTopup'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAddCard, "field 'btnAddCard' and method 'onClick'");
    target.btnAddCard = Utils.castView(view, R.id.btnAddCard, "field 'btnAddCard'", ImageView.class);
    view2131361989 = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled. The
    // switch in onClick then tells the two buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    view2131361991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtCc = Utils.findRequiredViewAsType(source, R.id.txtCc, "field 'txtCc'", TextView.class);
    target.tvTopup = Utils.findRequiredViewAsType(source, R.id.topup_desc, "field 'tvTopup'", TextView.class);
  }

  @Override
  public void unbind() {
    Act_TopUp target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPoint = null;
    target.editTopup = null;
    target.btnAddCard = null;
    target.btnConfirm = null;
    target.txtCc = null;
    target.tvTopup = null;

    // Removing the listeners stops the views from keeping this binding and its activity
    // referenced.
    view2131361989.setOnClickListener(null);
    view2131361989 = null;
    view2131361991.setOnClickListener(null);
    view2131361991 = null;
  }
}
