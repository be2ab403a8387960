/*
 * Runs the combined sign-in and sign-up screen. Tab labels switch between two form panels, button
 * clicks go to LoginPresenter, and its callbacks store the session and move on. A successful login
 * saves the token with either a customer or a user record, starts GCM registration and opens
 * Act_Main in a new task. A sign-up success or an unverified-account error opens
 * Act_VerificationAccount with the entered credentials, and a user who already has a saved token
 * is sent straight to Act_Main.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.gcm.GcmIntentService;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.presenter.LoginPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.hbb20.CountryCodePicker;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_Login extends BaseActivity implements LoginPresenter.View {
  private LoginPresenter loginPresenter;
  @BindView(R.id.sign_in_tv)
  TextView tvSignIn;
  @BindView(R.id.sign_up_tv)
  TextView tvSignUp;
  @BindView(R.id.llSignUp)
  LinearLayout llSignUp;
  @BindView(R.id.llSignIn)
  LinearLayout llSignIn;
  @BindView(R.id.sign_up_triangle_iv)
  ImageView ivSignUp;
  @BindView(R.id.sign_in_triangle_iv)
  ImageView ivSignIn;
  @BindView(R.id.etSignUpFullName)
  EditText etSignUpFullName;
  @BindView(R.id.etSignUpEmail)
  EditText etSignUpEmail;
  @BindView(R.id.etSignUpCode)
  EditText etSignUpCode;
  @BindView(R.id.etSignUpMobileNo)
  EditText etSignUpMobileNo;
  @BindView(R.id.etSignUpPassword)
  EditText etSignUpPassword;
  @BindView(R.id.btnSignUp)
  Button btnSignUp;
  @BindView(R.id.ccp)
  CountryCodePicker countryCodePicker;
  @BindView(R.id.txtForgot)
  TextView txtForgot;
  @BindView(R.id.tvSignUpTerms)
  TextView tvSignUpTerms;
  @BindView(R.id.img_logo)
  ImageView ivLogo;

  @BindView(R.id.btnSignIn)
  Button btnSignIn;
  @BindView(R.id.edtEmail)
  EditText edtEmail;
  @BindView(R.id.edtPass)
  EditText edtPass;

  @Override
  protected void onViewReady(Bundle savedInstanceState) {
    // Links the picker to the mobile number field, so getFullNumberWithPlus combines the chosen
    // country code with that number.
    countryCodePicker.registerCarrierNumberEditText(etSignUpMobileNo);
    btnSignUp.setEnabled(true);
    // The code field is hidden and sign-up is left enabled, so the sign-up button does not wait on
    // a code.
    etSignUpCode.setVisibility(View.GONE);
    setupRegister();
  }

  @Override
  protected int getResourceLayout() {
    return R.layout.act_login;
  }

  @OnClick({R.id.btnSignUp, R.id.sign_in_tv, R.id.sign_up_tv, R.id.tvSignUpTerms, R.id.txtForgot, R.id.btnSignIn})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnSignIn: {
        // Empty fields are still sent as empty strings; only a null Editable stops the request.
        if (edtEmail.getText() == null || edtPass.getText() == null) {
          return;
        }
        loginPresenter.doLogin(edtEmail.getText()
          .toString(), edtPass.getText()
          .toString());
        break;
      }
      case R.id.btnSignUp:
        // The phone is passed as the picker's full number with a plus sign and country code, not
        // as the raw field text.
        loginPresenter.doSignup(etSignUpFullName.getText()
          .toString(), etSignUpEmail.getText()
          .toString(), etSignUpPassword.getText()
          .toString(), countryCodePicker.getFullNumberWithPlus());
        break;
      case R.id.sign_in_tv:
        llSignIn.setVisibility(View.VISIBLE);
        llSignUp.setVisibility(View.GONE);
        ivSignUp.setVisibility(View.INVISIBLE);
        ivSignIn.setVisibility(View.VISIBLE);
        break;
      case R.id.sign_up_tv:
        llSignUp.setVisibility(View.VISIBLE);
        llSignIn.setVisibility(View.GONE);
        ivSignUp.setVisibility(View.VISIBLE);
        ivSignIn.setVisibility(View.INVISIBLE);
        break;
      case R.id.tvSignUpTerms:
        Intent webviewIntent = new Intent(this, WebviewActivity.class);
        webviewIntent.putExtra(WebviewActivity.EXTRA_TITLE, "Terms of Service");

        webviewIntent.putExtra(WebviewActivity.EXTRA_URL, "https://www.fridgeapp.example/terms-of-service/");
        startActivity(webviewIntent);
        break;
      case R.id.txtForgot:
        startActivity(new Intent(this, Act_ResetPassword.class));
        break;
    }

  }

  private void setupRegister() {
    // With a saved token the user is sent to Act_Main and this activity finishes; the presenter is
    // still created below in either case.
    if (LocalDataManager.getToken() != null) {
      Intent intent = new Intent(this, Act_Main.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      finish();
      startActivity(intent);
    }
    loginPresenter = new LoginPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Check if the device is running Android 4.4 KITKAT (or higher)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Full-screen layout drawn behind the system bars
      Window w = getWindow();
      // FLAG_FULLSCREEN hides the status bar, and LAYOUT_STABLE keeps the content insets fixed as
      // the bars show or hide.
      w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      w.getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On Lollipop and later the status bar colour is cleared so the background shows through it.
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
  }

  @Override
  public void showLoading() {
    showProgress("Sign in");
  }

  @Override
  public void dismissLoading() {
    dismissProgress();
  }

  @Override
  public void loginResponse(LoginResponse loginResponse) {
    // Customer and user are stored mutually exclusively: whichever one is present is saved with
    // the token and the other is cleared. If neither is present nothing is saved, yet GCM
    // registration and navigation below still run.
    if (loginResponse.getData()
      .getCustomer() != null) {
      LocalDataManager.saveCustomer(loginResponse.getData()
        .getCustomer());
      LocalDataManager.saveToken(loginResponse.getData()
        .getToken());
      LocalDataManager.saveUser(null);
    }
    else if (loginResponse.getData()
      .getUser() != null) {
      LocalDataManager.saveCustomer(null);
      LocalDataManager.saveToken(loginResponse.getData()
        .getToken());
      LocalDataManager.saveUser(loginResponse.getData()
        .getUser());
    }
    registerGCM();
    Intent intent = new Intent(this, Act_Main.class);
    // NEW_TASK with CLEAR_TASK removes this screen and anything beneath it, so Back from Act_Main
    // does not return to login.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  private void registerGCM() {

    Intent intent = new Intent(this, GcmIntentService.class);
    // The "register" value under "key" tells GcmIntentService which action to take.
    intent.putExtra("key", "register");
    // Start IntentService to register this application with GCM.
    startService(intent);
  }

  @Override
  public void showError(final Throwable e) {
    if (e instanceof RetrofitError) {
      try {

        // The error body is parsed as a LoginResponse to get the server's message. Any failure
        // here, such as no response or unparseable JSON, lands in the catch and shows the generic
        // text.
        String errorResponse = new String(((TypedByteArray) ((RetrofitError) e).getResponse()
          .getBody()).getBytes());
        LoginResponse response = GsonUtil.getGson()
          .fromJson(errorResponse, LoginResponse.class);
        showSnackbar(btnSignIn, response.getMessage());
        final String email = edtEmail.getText()
          .toString();
        final String pass = edtPass.getText()
          .toString();
        // The message is compared ignoring case. For this message the typed email and password are
        // captured first and handed to the verification screen after a 500 ms delay.
        if (response.getMessage()
          .equalsIgnoreCase("Please verify your account")) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              Intent intent = new Intent(Act_Login.this, Act_VerificationAccount.class);
              intent.putExtra("email", email);
              intent.putExtra("password", pass);
              startActivity(intent);
            }
          }, 500);
        }
      }
      catch (Exception e1) {
        showSnackbar(btnSignIn, "Something went wrong. Please try again later.");
      }
    }
    else {
      showSnackbar(btnSignIn, "Something went wrong. Please try again later.");
    }
  }

  @Override
  public void signupResponse(LoginResponse loginResponse) {
    // Shows the message from the response's data, then opens verification with the email, full
    // phone number and password read back from the sign-up fields.
    showSnackbar(etSignUpFullName, loginResponse.getData()
      .getMessage());
    Intent intent = new Intent(this, Act_VerificationAccount.class);
    intent.putExtra("email", etSignUpEmail.getText()
      .toString());
    intent.putExtra("mobileNo", countryCodePicker.getFullNumberWithPlus());
    intent.putExtra("password", etSignUpPassword.getText()
      .toString());
    startActivity(intent);
  }
}
