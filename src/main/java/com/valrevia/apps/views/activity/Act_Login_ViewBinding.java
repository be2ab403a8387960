/*
 * Wires Act_Login's views into its fields and hooks its clickable views to the activity's single
 * click handler. The constructor looks up each id under the source view, casts it to the field's
 * type and assigns it to the target. For each clickable view it installs a debouncing listener and
 * also keeps a plain View reference. unbind uses those references to detach the listeners after it
 * has nulled every field on the target. A binding can be unbound only once.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.valrevia.apps.R;

/**
 * Binds the sign-in and sign-up panels of Act_Login. The six clickable views all route to one
 * onClick, which switches on the view id.
 */
public class Act_Login_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a second unbind sees null and throws.
   */
  private Act_Login target;

  /**
   * These six references are kept apart from the target's typed fields so that unbind can still
   * reach the views after those fields are nulled.
   */
  private View tvSignInView;

  private View tvSignUpView;

  private View btnSignUpView;

  private View txtForgotView;

  private View tvSignUpTermsView;

  private View btnSignInView;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  public Act_Login_ViewBinding(Act_Login target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Login_ViewBinding(final Act_Login target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: found, cast into the field, remembered, then given a
    // listener.
    View view;
    // findRequiredView throws if the id is missing from the layout; castView and
    // findRequiredViewAsType throw if the view has another type.
    view = Utils.findRequiredView(source, R.id.sign_in_tv, "field 'tvSignIn' and method 'onClick'");
    target.tvSignIn = Utils.castView(view, R.id.sign_in_tv, "field 'tvSignIn'", TextView.class);
    tvSignInView = view;
    // Butterknife's debouncing listeners share one enabled flag that a click turns off until a
    // task posted to the main thread turns it back on. A quick second tap on any of these views
    // before that task runs is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is forwarded, so the activity tells the six sources apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_tv, "field 'tvSignUp' and method 'onClick'");
    target.tvSignUp = Utils.castView(view, R.id.sign_up_tv, "field 'tvSignUp'", TextView.class);
    tvSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and type-checked in one call.
    target.llSignUp = Utils.findRequiredViewAsType(source, R.id.llSignUp, "field 'llSignUp'", LinearLayout.class);
    target.llSignIn = Utils.findRequiredViewAsType(source, R.id.llSignIn, "field 'llSignIn'", LinearLayout.class);
    target.ivSignUp = Utils.findRequiredViewAsType(source, R.id.sign_up_triangle_iv, "field 'ivSignUp'", ImageView.class);
    target.ivSignIn = Utils.findRequiredViewAsType(source, R.id.sign_in_triangle_iv, "field 'ivSignIn'", ImageView.class);
    target.etSignUpFullName = Utils.findRequiredViewAsType(source, R.id.etSignUpFullName, "field 'etSignUpFullName'", EditText.class);
    target.etSignUpEmail = Utils.findRequiredViewAsType(source, R.id.etSignUpEmail, "field 'etSignUpEmail'", EditText.class);
    target.etSignUpCode = Utils.findRequiredViewAsType(source, R.id.etSignUpCode, "field 'etSignUpCode'", EditText.class);
    target.etSignUpMobileNo = Utils.findRequiredViewAsType(source, R.id.etSignUpMobileNo, "field 'etSignUpMobileNo'", EditText.class);
    target.etSignUpPassword = Utils.findRequiredViewAsType(source, R.id.etSignUpPassword, "field 'etSignUpPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onClick'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The country code picker comes from the com.hbb20 library and is bound like any other view.
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'countryCodePicker'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.txtForgot, "field 'txtForgot' and method 'onClick'");
    target.txtForgot = Utils.castView(view, R.id.txtForgot, "field 'txtForgot'", TextView.class);
    txtForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignUpTerms, "field 'tvSignUpTerms' and method 'onClick'");
    target.tvSignUpTerms = Utils.castView(view, R.id.tvSignUpTerms, "field 'tvSignUpTerms'", TextView.class);
    tvSignUpTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'onClick'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sign-in email and password fields are bound last; no listener is attached to them.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.edtPass, "field 'edtPass'", EditText.class);
  }

  @Override
  public void unbind() {
    Act_Login target = this.target;
    // Calling unbind twice is rejected here instead of failing later on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above already applies if anything
    // below throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tvSignIn = null;
    target.tvSignUp = null;
    target.llSignUp = null;
    target.llSignIn = null;
    target.ivSignUp = null;
    target.ivSignIn = null;
    target.etSignUpFullName = null;
    target.etSignUpEmail = null;
    target.etSignUpCode = null;
    target.etSignUpMobileNo = null;
    target.etSignUpPassword = null;
    target.btnSignUp = null;
    target.countryCodePicker = null;
    target.txtForgot = null;
    target.tvSignUpTerms = null;
    target.ivLogo = null;
    target.btnSignIn = null;
    target.edtEmail = null;
    target.edtPass = null;

    // Detaches the listeners so the views no longer refer to the activity.
    tvSignInView.setOnClickListener(null);
    tvSignInView = null;
    tvSignUpView.setOnClickListener(null);
    tvSignUpView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    txtForgotView.setOnClickListener(null);
    txtForgotView = null;
    tvSignUpTermsView.setOnClickListener(null);
    tvSignUpTermsView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
  }
}
