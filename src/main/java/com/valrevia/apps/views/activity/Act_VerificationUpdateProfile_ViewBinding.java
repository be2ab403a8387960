/*
 * Binds the verification screen's PIN entry field and three clickable views onto an
 * Act_VerificationUpdateProfile, and sends every click to the activity's single onClick method,
 * which gets the clicked view to tell them apart. The constructor finds each view in the given
 * root, stores it on the activity and keeps its own reference to the clickable ones. unbind later
 * uses those references to remove the listeners and clears the activity's fields, and it may run
 * only once.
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

public class Act_VerificationUpdateProfile_ViewBinding implements Unbinder {
  private Act_VerificationUpdateProfile target;

  private View view2131296410;

  private View view2131296485;

  private View view2131296533;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public Act_VerificationUpdateProfile_ViewBinding(Act_VerificationUpdateProfile target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_VerificationUpdateProfile_ViewBinding(final Act_VerificationUpdateProfile target,
      View source) {
    this.target = target;

    View view;
    target.txtVerificationCode = Utils.findRequiredViewAsType(source, R.id.txtVerificationCode, "field 'txtVerificationCode'", PinEntryView.class);
    // findRequiredView throws, naming this field and method, if the id is missing from the layout.
    // castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btnSubmitVerificationCode, "field 'btnSubmitVerificationCode' and method 'onClick'");
    target.btnSubmitVerificationCode = Utils.castView(view, R.id.btnSubmitVerificationCode, "field 'btnSubmitVerificationCode'", Button.class);
    view2131296410 = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSendAgain, "field 'txtSendAgain' and method 'onClick'");
    target.txtSendAgain = Utils.castView(view, R.id.txtSendAgain, "field 'txtSendAgain'", Button.class);
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtVerifyThroughEmail, "field 'txtVerifyThroughEmail' and method 'onClick'");
    target.txtVerifyThroughEmail = Utils.castView(view, R.id.txtVerifyThroughEmail, "field 'txtVerifyThroughEmail'", TextView.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Act_VerificationUpdateProfile target = this.target;
    // The first call nulls target, so a second call ends here with an exception instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVerificationCode = null;
    target.btnSubmitVerificationCode = null;
    target.txtSendAgain = null;
    target.txtVerifyThroughEmail = null;

    // Listeners are removed through the kept view references because the activity's own fields
    // were set to null just above.
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
  }
}
