/*
 * Gives fragments shared helpers for MaterialDialog progress and message dialogs, hiding the
 * keyboard, and snackbars. Three dialog references are kept: the progress dialog, the dialog used
 * by showDialog and showDialogPositive, and the custom-view dialog. Each reference is replaced by
 * the next show of its kind and closed by its own dismiss method. The changeProgressToDialog
 * variants close the current progress dialog and then show a new dialog that is not stored.
 * Dialogs built with autoDismiss(false) stay open after a button tap unless a handler or the
 * caller closes them.
 */
package com.valrevia.apps.views.fragment;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrevia.apps.R;
import com.google.android.material.snackbar.Snackbar;

import id.zelory.benih.ui.fragment.BenihFragment;

public abstract class BaseFragment extends BenihFragment {

    private MaterialDialog progress;
    private MaterialDialog dialog;
    private MaterialDialog customDialog;

    public BaseFragment() {

    }

    /**
     * Shows an indeterminate spinner with the given title and a fixed "please wait" body. Each
     * call replaces the stored reference, so dismissProgress reaches only the most recent one.
     */
    protected void showProgress(String title) {
        progress = new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(getString(R.string.please_wait))
                .progress(true, 0)
                .show();
    }

    /**
     * Does nothing if no progress dialog was ever shown. Calling it twice dismisses the same
     * instance again.
     */
    protected void dismissProgress() {
        if (progress != null)
            progress.dismiss();
    }

    /**
     * Both buttons only close the dialog, and neither tap is reported to the caller.
     */
    protected void changeProgressToDialog(String title, String content) {
        dismissProgress();
        new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .positiveText(R.string.dlg_btn_ok)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                })
                .negativeText(R.string.dlg_btn_cancel)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    protected void changeProgressToDialogOK(String title, String content) {
        dismissProgress();
        new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .positiveText(R.string.dlg_btn_ok)
                .onPositive((dlg, which) -> {
                    dlg.dismiss();
                })
                .show();
    }

    /**
     * With autoDismiss off, each handler runs the caller's callback first and then closes the
     * dialog. The callback therefore still sees the dialog open.
     */
    protected void changeProgressToDialog(String title,
                                          String content,
                                          String text_pos,
                                          String text_neg,
                                          Onclick click) {
        dismissProgress();
        new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .autoDismiss(false)
                .positiveText(text_pos)
                .onPositive((dlg, which) -> {
                    click.onOK();
                    dlg.dismiss();
                })
                .negativeText(text_neg)
                .onNegative((dlg, which) -> {
                    click.onCANCEL();
                    dlg.dismiss();
                })
                .show();
    }

    /**
     * The positive button only calls onOK and leaves the dialog open. The caller closes it through
     * dismissCustomDialog, for example after checking the custom view's input. The negative button
     * closes it directly. The second customView argument asks the library to wrap the view in a
     * scroll view.
     */
    protected void showCustomDialog(String title, View v,
                                    String text_pos,
                                    String text_neg,
                                    OnClickSingle click) {
        customDialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .customView(v, true)
                .autoDismiss(false)
                .positiveText(text_pos)
                .onPositive((dlg, which) -> {
                    click.onOK();
                })
                .negativeText(text_neg)
                .onNegative((dlg, which) -> {
                    dlg.dismiss();
                })
                .show();
    }

    /**
     * The content is parsed as HTML, so markup such as <b> renders as formatting. Neither button
     * closes this dialog; the callbacks or the caller must call dismissDialog.
     */
    protected void showDialog(String title,
                              String content,
                              String text_pos,
                              String text_neg,
                              Onclick click) {
        dialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(Html.fromHtml(content))
                .autoDismiss(false)
                .positiveText(text_pos)
                .onPositive((dlg, which) -> {
                    click.onOK();
                })
                .negativeText(text_neg)
                .onNegative((dlg, which) -> {
                    click.onCANCEL();
                })
                .show();
    }

    /**
     * Shows a single button that stays open after a tap and shares the dialog reference with
     * showDialog.
     */
    protected void showDialogPositive(String title,
                              String content,
                              String text_pos,
                              Onclick click) {
        dialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(Html.fromHtml(content))
                .autoDismiss(false)
                .positiveText(text_pos)
                .onPositive((dlg, which) -> {
                    click.onOK();
                })
                .show();
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismissCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Receives the two button taps of the two-button dialogs.
     */
    public interface Onclick {
        void onOK();

        void onCANCEL();
    }

    public interface OnClickSingle{
        void onOK();
    }


    /**
     * When no view has focus, a null window token is passed to the input method manager. Flag 0
     * means no extra hide options.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null : getActivity()
                        .getCurrentFocus().getWindowToken(),
                0);
    }

    /**
     * Skips the snackbar when the anchor view is null or the text is null or empty. This makes it
     * possible to pass a server message that may be missing.
     */
    public void showSnackbar(View v, String text) {
        if(v != null && text  != null && !text.isEmpty()) {
            Snackbar.make(v, text, Snackbar.LENGTH_SHORT).show();
        }
    }


}
