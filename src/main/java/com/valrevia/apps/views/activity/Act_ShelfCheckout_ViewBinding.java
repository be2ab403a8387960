/*
 * Binds Act_ShelfCheckout's four @BindView fields to their layout views by id and sets them back
 * to null on unbind.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class Act_ShelfCheckout_ViewBinding implements Unbinder {
    private Act_ShelfCheckout target;

    public Act_ShelfCheckout_ViewBinding(Act_ShelfCheckout target) {
        // Looks views up in the whole window, so it has to run after the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public Act_ShelfCheckout_ViewBinding(Act_ShelfCheckout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or a view has the wrong type, and
        // names the field in the message.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
        target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
        target.txtCheckout = Utils.findRequiredViewAsType(source, R.id.txtCheckout, "field 'txtCheckout'", TextView.class);
        target.comment_et = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'comment_et'", TextView.class);
    }

    @Override
    public void unbind() {
        Act_ShelfCheckout target = this.target;
        // unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.txtTotal = null;
        target.txtCheckout = null;
        target.comment_et = null;
    }
}
