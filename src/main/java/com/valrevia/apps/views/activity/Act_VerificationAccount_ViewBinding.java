/*
 * Connects the verification screen's PIN entry view and its three clickable views to the
 * activity's fields, and sends clicks on all three to the single onClick, which tells them apart
 * by view id. Each clickable view is also kept in a field of its own so unbind can detach its
 * listener. Unbind nulls the activity's fields first, then removes the listeners, and throws if
 * called a second time.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

import me.philio.pinentry.PinEntryView;

public class Act_VerificationAccount_ViewBinding implements Unbinder {
  private Act_VerificationAccount target;

  /**
   * One field per clickable view, used only by unbind to remove that view's listener.
   */
  private View submitVerificationView;

  private View sendAgainView;

  private View verifyEmailView;

  public Act_VerificationAccount_ViewBinding(Act_VerificationAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_VerificationAccount_ViewBinding(final Act_VerificationAccount target, View source) {
    this.target = target;

    View view;
    // Fails with an IllegalStateException at construction if the layout lacks this id or holds a
    // view that is not a PinEntryView.
    target.txtVerificationCode = Utils.findRequiredViewAsType(source, R.id.txtVerificationCode, "field 'txtVerificationCode'", PinEntryView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitVerificationCode, "field 'btnSubmitVerificationCode' and method 'onClick'");
    target.btnSubmitVerificationCode = Utils.castView(view, R.id.btnSubmitVerificationCode, "field 'btnSubmitVerificationCode'", Button.class);
    submitVerificationView = view;
    // Each debouncing listener ignores repeat clicks arriving before the main thread has handled
    // the first, so one tap cannot request a code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSendAgain, "field 'txtSendAgain' and method 'onClick'");
    // Cast to Button, so the layout view behind txtSendAgain must be a Button or a subclass
    // despite its name.
    target.txtSendAgain = Utils.castView(view, R.id.txtSendAgain, "field 'txtSendAgain'", Button.class);
    sendAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtVerifyThroughEmail, "field 'txtVerifyThroughEmail' and method 'onClick'");
    // Unlike the other two clickable views, this one only needs to be a TextView.
    target.txtVerifyThroughEmail = Utils.castView(view, R.id.txtVerifyThroughEmail, "field 'txtVerifyThroughEmail'", TextView.class);
    verifyEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    Act_VerificationAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVerificationCode = null;
    target.btnSubmitVerificationCode = null;
    target.txtSendAgain = null;
    target.txtVerifyThroughEmail = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    submitVerificationView.setOnClickListener(null);
    submitVerificationView = null;
    sendAgainView.setOnClickListener(null);
    sendAgainView = null;
    verifyEmailView.setOnClickListener(null);
    verifyEmailView = null;
  }
}
