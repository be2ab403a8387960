/*
 * Connects Act_DeleteAccountForm's annotated fields and its onClick method to views in its layout.
 * The constructor looks each view up by id, assigns it to the matching field and wires the
 * button's clicks through a debouncing listener. unbind later clears those fields and removes the
 * listener, and each instance can be unbound once.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_DeleteAccountForm_ViewBinding implements Unbinder {
  private Act_DeleteAccountForm target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View btnDeleteAccountView;

  public Act_DeleteAccountForm_ViewBinding(Act_DeleteAccountForm target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Act_DeleteAccountForm_ViewBinding(final Act_DeleteAccountForm target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.rlDeleteAccount, "field 'container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDeleteAccount, "field 'btnDeleteAccount' and method 'onClick'");
    target.btnDeleteAccount = Utils.castView(view, R.id.btnDeleteAccount, "field 'btnDeleteAccount'", Button.class);
    btnDeleteAccountView = view;
    // DebouncingOnClickListener ignores clicks that arrive while a previous one is still being
    // handled, so a quick double tap yields a single onClick and a single delete attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cbDeleteAccount = Utils.findRequiredViewAsType(source, R.id.cbDeleteAccount, "field 'cbDeleteAccount'", CheckBox.class);
    target.tvDeleteWarning = Utils.findRequiredViewAsType(source, R.id.tvDeleteWarning, "field 'tvDeleteWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    Act_DeleteAccountForm target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.btnDeleteAccount = null;
    target.cbDeleteAccount = null;
    target.tvDeleteWarning = null;

    btnDeleteAccountView.setOnClickListener(null);
    btnDeleteAccountView = null;
  }
}
