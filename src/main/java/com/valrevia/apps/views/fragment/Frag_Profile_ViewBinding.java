/*
 * Binds the profile layout's views into Frag_Profile's fields and sends clicks on nine of them to
 * the fragment's single onClick(View). The constructor looks up each view in source by id and
 * casts it to the field's type. Clickable views are also kept in this class's own fields so that
 * unbind can detach their listeners later. unbind clears every field it set on the target, removes
 * each listener, and may run only once per binding.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Profile_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; a second call sees null and throws.
   */
  private Frag_Profile target;

  /**
   * Each view field keeps a clickable view only so unbind can remove its listener, and the field
   * holds that view until then.
   */
  private View view2131361994;

  private View view2131362292;

  private View view2131362293;

  private View view2131362459;

  private View view2131362457;

  private View view2131362458;

  private View view2131362653;

  private View view2131361989;

  private View view2131362460;

  /**
   * Lookups run in the order written, and the first absent or mistyped id stops construction with
   * an exception whose text is the description string, such as "field 'txtName'".
   */
  public Frag_Profile_ViewBinding(final Frag_Profile target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txtBalance, "field 'txtBalance'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    // findRequiredView and castView are split so the same view can be both stored in the field and
    // given a listener. The description names the field and the method, so a failure points at
    // either.
    view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", Button.class);
    view2131361994 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view, so Frag_Profile.onClick has to branch on its id
        // to know which action to take.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ltyAmount, "field 'ltyAmount' and method 'onClick'");
    target.ltyAmount = Utils.castView(view, R.id.ltyAmount, "field 'ltyAmount'", LinearLayout.class);
    view2131362292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // containerBalance is bound from the cntBalance id; the field name and the id differ.
    target.containerBalance = Utils.findRequiredViewAsType(source, R.id.cntBalance, "field 'containerBalance'", LinearLayout.class);
    target.llPaymentMode = Utils.findRequiredViewAsType(source, R.id.ll_payment_mode, "field 'llPaymentMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ltyPaymentMode, "field 'ltyPaymentMode' and method 'onClick'");
    target.ltyPaymentMode = Utils.castView(view, R.id.ltyPaymentMode, "field 'ltyPaymentMode'", LinearLayout.class);
    view2131362293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.paymentMode = Utils.findRequiredViewAsType(source, R.id.paymentMode, "field 'paymentMode'", TextView.class);
    target.txtCC = Utils.findRequiredViewAsType(source, R.id.txtCC, "field 'txtCC'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlPersonalDetails, "field 'rlPersonalDetails' and method 'onClick'");
    target.rlPersonalDetails = Utils.castView(view, R.id.rlPersonalDetails, "field 'rlPersonalDetails'", RelativeLayout.class);
    view2131362459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeleteAccount, "field 'rlDeleteAccount' and method 'onClick'");
    target.rlDeleteAccount = Utils.castView(view, R.id.rlDeleteAccount, "field 'rlDeleteAccount'", RelativeLayout.class);
    view2131362457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPaymentMode, "field 'rlPaymentMode' and method 'onClick'");
    target.rlPaymentMode = Utils.castView(view, R.id.rlPaymentMode, "field 'rlPaymentMode'", RelativeLayout.class);
    view2131362458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDeleteAccount = Utils.findRequiredViewAsType(source, R.id.llDeleteAccount, "field 'llDeleteAccount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtCredits, "field 'txtCredits' and method 'onClick'");
    target.txtCredits = Utils.castView(view, R.id.txtCredits, "field 'txtCredits'", TextView.class);
    view2131362653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPayment = Utils.findRequiredViewAsType(source, R.id.llPayment, "field 'llPayment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAddCard, "field 'btnAddCard' and method 'onClick'");
    target.btnAddCard = Utils.castView(view, R.id.btnAddCard, "field 'btnAddCard'", ImageView.class);
    view2131361989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCc = Utils.findRequiredViewAsType(source, R.id.llCc, "field 'llCc'", LinearLayout.class);
    // rlQR has a click handler but no field on the fragment, so unbind only detaches its listener.
    view = Utils.findRequiredView(source, R.id.rlQR, "method 'onClick'");
    view2131362460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Frag_Profile target = this.target;
    // Reading target into a local before clearing this.target lets the rest of the method still
    // reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields makes any later use of them after unbind fail fast instead of
    // touching stale views.
    target.txtName = null;
    target.txtBalance = null;
    target.txtAmount = null;
    target.btnLogout = null;
    target.ltyAmount = null;
    target.containerBalance = null;
    target.llPaymentMode = null;
    target.ltyPaymentMode = null;
    target.paymentMode = null;
    target.txtCC = null;
    target.rlPersonalDetails = null;
    target.rlDeleteAccount = null;
    target.rlPaymentMode = null;
    target.llDeleteAccount = null;
    target.txtCredits = null;
    target.llPayment = null;
    target.btnAddCard = null;
    target.llCc = null;

    // Removing listeners drops the anonymous listeners, each of which holds the final target, so
    // the views no longer keep the fragment alive.
    view2131361994.setOnClickListener(null);
    view2131361994 = null;
    view2131362292.setOnClickListener(null);
    view2131362292 = null;
    view2131362293.setOnClickListener(null);
    view2131362293 = null;
    view2131362459.setOnClickListener(null);
    view2131362459 = null;
    view2131362457.setOnClickListener(null);
    view2131362457 = null;
    view2131362458.setOnClickListener(null);
    view2131362458 = null;
    view2131362653.setOnClickListener(null);
    view2131362653 = null;
    view2131361989.setOnClickListener(null);
    view2131361989 = null;
    view2131362460.setOnClickListener(null);
    view2131362460 = null;
  }
}
