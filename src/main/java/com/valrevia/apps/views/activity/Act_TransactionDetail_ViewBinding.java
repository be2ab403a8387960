/*
 * Looks up ten views inside a root view and stores each in the matching field of a
 * transaction-detail activity, then nulls those fields again on unbind. Every lookup happens in
 * the constructor, so each listed id must exist in the layout with the stated widget type. Unbind
 * must come after construction and may run only once per binding. No click listeners are attached
 * here, so unbind only clears fields and has no listeners to detach.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_TransactionDetail_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it is set to null there, which is how a second
   * unbind is detected.
   */
  private Act_TransactionDetail target;

  public Act_TransactionDetail_ViewBinding(Act_TransactionDetail target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Act_TransactionDetail_ViewBinding(Act_TransactionDetail target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // not found or the view is of another class.
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'txtLocation'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    target.feedback_ll = Utils.findRequiredViewAsType(source, R.id.feedback_ll, "field 'feedback_ll'", LinearLayout.class);
    target.comment_et = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'comment_et'", EditText.class);
    target.comment_btn = Utils.findRequiredViewAsType(source, R.id.comment_btn, "field 'comment_btn'", Button.class);
    target.txtTax = Utils.findRequiredViewAsType(source, R.id.txtTax, "field 'txtTax'", TextView.class);
  }

  @Override
  public void unbind() {
    Act_TransactionDetail target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLocation = null;
    target.txtDate = null;
    target.txtTime = null;
    target.txtComment = null;
    target.recyclerview = null;
    target.txtTotal = null;
    target.feedback_ll = null;
    target.comment_et = null;
    target.comment_btn = null;
    target.txtTax = null;
  }
}
