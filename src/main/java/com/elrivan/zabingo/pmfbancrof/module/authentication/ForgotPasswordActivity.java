/*
 * Starts a password reset by sending a typed email address to the server. A tap on submit checks
 * the address with Util.validateMail and then calls blkbx_forgotpassword, which posts the request
 * with Retrofit and handles the reply on a callback. When the body's responseCode is 200,
 * ConfirmPasswordActivity opens with the email as its "Email" extra; other codes show the server
 * message, and a network failure offers a reload that reruns the request through the Runnable r.
 */
package com.elrivan.zabingo.pmfbancrof.module.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.model.Json_Response;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {
    private EditText et_forgotpassword_email;
    TextView tv_forgotpassword_submit;
    private ImageView iv_header_arrow_menudrawer, iv_menu_drawer;
    private TextView tv_header_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Util.setStatusBarColor(ForgotPasswordActivity.this, R.color.colorDeepBlue);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        setOnclickListner();
    }

    /**
     * Looks up the title, submit button and email field, which the click handler and request code
     * use later, so it must run before setOnclickListner.
     */
    private void initView() {
        tv_header_name = (TextView) findViewById(R.id.tv_header_name);
        tv_header_name.setText("Forgot password");
        tv_forgotpassword_submit = (TextView) findViewById(R.id.tv_forgotpassword_submit);
        et_forgotpassword_email = (EditText) findViewById(R.id.et_forgotpassword_email);
        headerImageInvisible();
    }

    /**
     * Hides both shared header icons, since this screen offers neither back-arrow nor drawer
     * navigation.
     */
    public void headerImageInvisible() {
        iv_header_arrow_menudrawer = (ImageView) findViewById(R.id.iv_header_arrow_menudrawer);
        iv_menu_drawer = (ImageView) findViewById(R.id.iv_menu_drawer);
        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);
        iv_menu_drawer.setVisibility(View.INVISIBLE);
    }

    private void setOnclickListner() {
        tv_forgotpassword_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgotpassword_submit:
                // The request starts only when Util.validateMail accepts the text; otherwise a
                // toast asks for an email and nothing is sent.
                if (Util.validateMail(et_forgotpassword_email.getText().toString())) {
                    blkbx_forgotpassword();
                } else {
                    Util.showToast(ForgotPasswordActivity.this, "Please provide email id ");
                }
                break;
            default:
                Util.showLog("Message", "Tag not found");
        }

    }

    /**
     * Called from the click handler and again from the reload Runnable; each run shows its own
     * progress dialog and reads the email field afresh.
     */
    private void blkbx_forgotpassword() {
        try {
            final KProgressHUD kProgressHUD = Util.showProgressHud(ForgotPasswordActivity.this, "");
            ApiInterface apiService =
                    ApiClient.GetClient(ForgotPasswordActivity.this).create(ApiInterface.class);
            Call<Json_Response> call = apiService.blkbx_forgotpassword(et_forgotpassword_email.getText().toString());
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {

                    // Runs outside the try around enqueue, so a null body throws here, before the
                    // progress dialog is dismissed.
                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());

                    Util.dismissProgress(kProgressHUD);
                    // Success is taken from the responseCode in the body, not from the HTTP
                    // status.
                    if (response.body().getResponseCode() == 200) {
                        Intent forgotpasswordIntent = new Intent(getApplicationContext(), ConfirmPasswordActivity.class);
                        forgotpasswordIntent.putExtra("Email", et_forgotpassword_email.getText().toString());
                        startActivity(forgotpasswordIntent);
                    } else {
                        Util.showToast(ForgotPasswordActivity.this, response.body().getResponseMsg());
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    Util.dismissProgress(kProgressHUD);
                    // Util.ReloadTask is given the Runnable r, which reruns blkbx_forgotpassword
                    // if the user chooses to reload.
                    Util.ReloadTask(ForgotPasswordActivity.this, "Please reload data", r);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field initializer so it is ready before any request callback can pass it to
     * ReloadTask.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            blkbx_forgotpassword();

        }
    };

}
