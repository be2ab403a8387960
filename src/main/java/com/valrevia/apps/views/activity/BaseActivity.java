/*
 * Base for the app's screens on top of BenihActivity, providing action-bar helpers, up-arrow
 * handling, snackbars, keyboard hiding and MaterialDialog wrappers. Three fields each hold the
 * latest progress, message or custom-view dialog, and the matching dismiss method acts only on
 * that latest one. A typical flow calls showProgress while work runs, then a
 * changeProgressToDialog variant, which dismisses the progress before showing the result. Dialogs
 * built with autoDismiss(false) stay open after a button press until a callback or a dismiss
 * method closes them.
 */
package com.valrevia.apps.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrevia.apps.R;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.util.GsonUtil;
import com.google.android.material.snackbar.Snackbar;

import id.zelory.benih.ui.BenihActivity;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public abstract class BaseActivity extends BenihActivity {
  private MaterialDialog dialog;
  private MaterialDialog progress;
  private MaterialDialog customDialog;

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void showHomeButton() {
    // getSupportActionBar is used without a null check, so the screen's theme or layout must
    // provide an action bar.
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  public void showHomeButton(int drawable) {
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // drawable is a drawable resource id that replaces the default up-arrow icon.
    getSupportActionBar().setHomeAsUpIndicator(drawable);
  }

  protected void setTitle(String title) {
    getSupportActionBar().setTitle(title);
  }

  protected void setSubTitle(String title) {
    getSupportActionBar().setSubtitle(title);
  }

  protected void gotoActivity(Class klass) {
    startActivity(new Intent(this, klass));
  }

  protected void showProgress(String title) {
    // Closes any earlier progress dialog first so repeated calls never stack spinners.
    // progress(true, 0) makes the bar indeterminate.
    if (progress != null) progress.dismiss();
    progress = new MaterialDialog.Builder(this).title(title)
        .content(getString(R.string.please_wait))
        .progress(true, 0)
        .show();
  }

  protected void dismissProgress() {
    if (progress != null) progress.dismiss();
  }

  protected void changeProgressToDialog(String title, String message) {
    dismissProgress();
    // This result dialog is not kept in a field, so dissmissDialog cannot close it. Its own
    // buttons close it.
    new MaterialDialog.Builder(this).title(title)
        .content(message)
        .positiveText(R.string.dlg_btn_ok)
        .onPositive((dialog1, which) -> dialog1.dismiss())
        .negativeText(R.string.dlg_btn_cancel)
        .onNegative((dialog12, which) -> dialog12.dismiss())
        .show();
  }

  protected void changeProgressToDialogOK(String title, String message) {
    dismissProgress();
    new MaterialDialog.Builder(this).title(title)
        .content(message)
        .positiveText(R.string.dlg_btn_ok)
        .onPositive((dialog1, which) -> dialog1.dismiss())
        .show();
  }

  protected void changeProgressToDialog(String title, String message, String positive,
      String negative, final Onclick onclick) {
    // With autoDismiss off, each button runs the caller's callback first and only then dismisses,
    // so onOK or onCANCEL still sees the dialog open. onclick must not be null.
    dismissProgress();
    new MaterialDialog.Builder(this).title(title)
        .content(message)
        .autoDismiss(false)
        .positiveText(positive)
        .onPositive((dialog1, which) -> {
          onclick.onOK();
          dialog1.dismiss();
        })
        .negativeText(negative)
        .onNegative((dialog12, which) -> {
          onclick.onCANCEL();
          dialog12.dismiss();
        })
        .show();
  }

  protected void showCustomDialog(String title, View view, String positive, String negative,
      final OnClickSingle onclick) {
    // The positive button only calls onOK and leaves the dialog open. The caller closes it with
    // dismissCustomDialog, while the negative button closes it directly.
    customDialog = new MaterialDialog.Builder(this).title(title)
        .customView(view, true)
        .autoDismiss(false)
        .positiveText(positive)
        .onPositive((dialog, which) -> onclick.onOK())
        .negativeText(negative)
        .onNegative((dialog, which) -> dialog.dismiss())
        .show();
  }

  protected void showDialog(String title, String message, String positive, String negative,
      final Onclick onclick) {
    // message is parsed as HTML. Neither button closes this dialog, so the callbacks must call
    // dissmissDialog. The field keeps only the most recently shown dialog.
    dialog = new MaterialDialog.Builder(this).title(title)
        .content(Html.fromHtml(message))
        .autoDismiss(false)
        .positiveText(positive)
        .onPositive((dialog1, which) -> onclick.onOK())
        .negativeText(negative)
        .onNegative((dialog12, which) -> onclick.onCANCEL())
        .show();
  }

  protected void showDialogPositive(String title, String message, String positive,
      final Onclick onclick) {
    // Shares the dialog field with showDialog, so dissmissDialog closes whichever of the two was
    // shown last.
    dialog = new MaterialDialog.Builder(this).title(title)
        .content(Html.fromHtml(message))
        .autoDismiss(false)
        .positiveText(positive)
        .onPositive((dialog1, which) -> onclick.onOK())
        .show();
  }

  protected void dissmissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public void dismissCustomDialog() {
    if (customDialog != null) customDialog.dismiss();
  }

  public void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View focus = getCurrentFocus();
    // Nothing to hide when no view has focus
    if (focus == null) return;
    // The soft keyboard is hidden by window token, which is taken from the currently focused view.
    imm.hideSoftInputFromWindow(focus.getWindowToken(),
        0);
  }

  public void showSnackbar(View view, String message) {
    Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
        .show();
  }

  /**
   * Shows the message of a failed call's JSON reply, or a generic text when there is no reply or
   * it does not parse.
   */
  public void showServerError(View view, Throwable e) {
    // Only a RetrofitError carries an HTTP reply. Any other throwable goes straight to the generic
    // text.
    if (e instanceof RetrofitError) {
      try {
        // Reads the raw body bytes, so the body must be a TypedByteArray. A null response, another
        // body type or a reply that does not parse as SimpleResponse all throw here and are caught
        // below.
        String json = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
        showSnackbar(view, GsonUtil.getGson().fromJson(json, SimpleResponse.class).getMessage());
        return;
      } catch (Exception ignored) {
        // falls through to the generic text
      }
    }
    showSnackbar(view, "Something went wrong. Please try again later.");
  }

  /**
   * Two-button callback used by showDialog, showDialogPositive and the changeProgressToDialog
   * variant with custom labels. The method called tells which button was pressed.
   */
  public interface Onclick {
    void onCANCEL();

    void onOK();
  }

  public interface OnClickSingle {
    void onOK();
  }
}
