/*
 * Binds the fragment's rvCreditTransactions field to the RecyclerView with that id under the given
 * root view, and clears the field on unbind. The lookup fails if the view is missing or has
 * another type. A second unbind throws IllegalStateException because the target is cleared on the
 * first call.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Credit_Transactions_ViewBinding implements Unbinder {
  private Frag_Credit_Transactions target;

  public Frag_Credit_Transactions_ViewBinding(Frag_Credit_Transactions target, View source) {
    this.target = target;

    target.rvCreditTransactions = Utils.findRequiredViewAsType(source, R.id.rvCreditTransactions, "field 'rvCreditTransactions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Frag_Credit_Transactions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.rvCreditTransactions = null;
  }
}
