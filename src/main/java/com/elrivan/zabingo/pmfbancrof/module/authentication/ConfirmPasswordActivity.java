/*
 * Lets a user set a new password after a reset request, sending the email received from
 * ForgotPasswordActivity together with the typed security code and both password fields. onCreate
 * builds the view and wires the submit button; a tap checks the input locally and then calls
 * blkbx_confirmpassword, which posts the request with Retrofit and handles the reply on a
 * callback. A successful reply opens LoginActivity, a failed reply shows the server message, and a
 * network failure offers a reload that reruns the same request through the Runnable r.
 */
package com.elrivan.zabingo.pmfbancrof.module.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class ConfirmPasswordActivity extends Activity implements View.OnClickListener {
    EditText et_confirmpassword_securecode, et_confirmpassword_newpassword, et_confirmpassword_confpassword;
    TextView tv_confirmpassword_submit;
    /**
     * Taken from the "Email" extra; it stays null when the starting intent carries no extras, and
     * that null is then passed to the request.
     */
    String Email;
    private ImageView iv_header_arrow_menudrawer, iv_menu_drawer;
    private TextView tv_header_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);
        // Keeps the soft keyboard hidden when the screen first opens, even though it starts on
        // text fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Util.setStatusBarColor(ConfirmPasswordActivity.this, R.color.colorDeepBlue);
        initView();
        setOnclickListner();
    }

    private void initView() {
        tv_header_name = (TextView) findViewById(R.id.tv_header_name);
        tv_header_name.setText("Confirm Password");
        tv_confirmpassword_submit = (TextView) findViewById(R.id.tv_confirmpassword_submit);

        et_confirmpassword_securecode = (EditText) findViewById(R.id.et_confirmpassword_securecode);
        et_confirmpassword_newpassword = (EditText) findViewById(R.id.et_confirmpassword_newpassword);
        et_confirmpassword_confpassword = (EditText) findViewById(R.id.et_confirmpassword_confpassword);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Email = extras.getString("Email");
        }
        headerImageInvisible();
    }


    /**
     * Hides both header icons; the header layout is shared, and this screen offers neither
     * back-arrow nor drawer navigation.
     */
    public void headerImageInvisible() {
        iv_header_arrow_menudrawer = (ImageView) findViewById(R.id.iv_header_arrow_menudrawer);
        iv_menu_drawer = (ImageView) findViewById(R.id.iv_menu_drawer);
        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);
        iv_menu_drawer.setVisibility(View.INVISIBLE);
    }


    private void setOnclickListner() {
        tv_confirmpassword_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirmpassword_submit:
                // Equality is checked before the fields are validated. For example, new "abc" and
                // confirm "abd" shows the mismatch toast and never validates, while new "abc",
                // confirm "abc" and an empty code passes equality and then reaches the validation
                // step.
                if (et_confirmpassword_newpassword.getText().toString().equals(et_confirmpassword_confpassword.getText().toString())) {
                    if (Util.validateTextField(et_confirmpassword_securecode.getText().toString()) && Util.validateTextField(et_confirmpassword_newpassword.getText().toString()) && Util.validateTextField(et_confirmpassword_confpassword.getText().toString())) {
                        blkbx_confirmpassword();
                    } else {
                        Util.showToast(ConfirmPasswordActivity.this, "Provide above information to proceed ");
                    }
                } else {
                    Util.showToast(ConfirmPasswordActivity.this, "New password and confirm password must be same.");
                }
                break;
            default:
                Util.showLog("Message", "Tag not found");
        }
    }

    /**
     * Public and without arguments so the reload Runnable can call it again; each call reads the
     * current field text, so edits made before a reload are sent.
     */
    public void blkbx_confirmpassword() {
        try {
            final KProgressHUD kProgressHUD = Util.showProgressHud(ConfirmPasswordActivity.this, "");
            ApiInterface apiService =
                    ApiClient.GetClient(ConfirmPasswordActivity.this).create(ApiInterface.class);
            // Arguments go in the order email, security code, new password, confirm password,
            // matching the blkbx_setnewpassword declaration.
            Call<Json_Response> call = apiService.blkbx_setnewpassword(Email, et_confirmpassword_securecode.getText().toString(), et_confirmpassword_newpassword.getText().toString(), et_confirmpassword_confpassword.getText().toString());
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {

                    // The callbacks run after this method returns, so the surrounding try does not
                    // cover them; a null body here would throw before the progress dialog is
                    // dismissed.
                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());

                    Util.dismissProgress(kProgressHUD);
                    // Only responseCode 200 in the body counts as success. On success LoginActivity
                    // opens and this screen stays on the back stack.
                    if (response.body().getResponseCode() == 200) {
                        Util.showToast(ConfirmPasswordActivity.this, response.body().getResponseMsg());
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        Util.showToast(ConfirmPasswordActivity.this, response.body().getResponseMsg());
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    Util.dismissProgress(kProgressHUD);
                    // Hands Util.ReloadTask the Runnable r, which starts the whole request again,
                    // with a new progress dialog, when run.
                    Util.ReloadTask(ConfirmPasswordActivity.this, "Please reload data", r);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Field initializer, so it exists before onCreate and can be passed to ReloadTask from either
     * callback.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            blkbx_confirmpassword();

        }
    };

}
