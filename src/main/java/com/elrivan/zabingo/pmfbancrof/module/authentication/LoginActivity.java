/*
 * Signs a user in against the web service and routes to the registration or password-recovery
 * screens. onCreate binds the views, reads the Firebase token and ANDROID_ID once, and wires click
 * handling. onClick validates the two fields before calling blkbx_signin, which posts email,
 * password, token and device id through Retrofit. A body response code of 200 saves the returned
 * UserInfo under the "LOGIN" preference and opens the dashboard. Any other code shows the server's
 * message, and a transport failure offers a reload that reruns the sign-in through the field r.
 */
package com.elrivan.zabingo.pmfbancrof.module.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.model.Json_Response;
import com.elrivan.zabingo.pmfbancrof.model.UserInfo;
import com.elrivan.zabingo.pmfbancrof.module.base.DashBoardActivity;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiInterface;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity implements View.OnClickListener{

    private ImageView iv_header_arrow_menudrawer,iv_menu_drawer;
    private TextView tv_header_name, tv_login_submit,tv_login_forgotpassword,tv_login_register;
    private EditText et_login_email,et_login_password;
    /**
     * Captured once in initView and reused for every sign-in attempt, including retries through r.
     */
    private String devicetoken, deviceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Util.setStatusBarColor(this, R.color.colorDeepBlue);
        // Keeps the soft keyboard hidden when the window takes focus, so it opens only when the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initView must run before setOnclickListner, since the listeners are attached to the
        // views it looks up.
        initView();
        setOnclickListner();
    }


    //FINDING ID's

    private void initView() {

        tv_header_name = findViewById(R.id.tv_header_name);
        tv_header_name.setText("Login");
        tv_login_submit = findViewById(R.id.tv_login_submit);
        tv_login_forgotpassword = findViewById(R.id.tv_login_forgotpassword);
        tv_login_register = findViewById(R.id.tv_login_register);
        et_login_email = findViewById(R.id.et_login_email);
        et_login_password = findViewById(R.id.et_login_password);

        // Both header icons are made INVISIBLE, not GONE, so they keep their space in the header
        // layout.
        headerImageInvisible();
        devicetoken = FirebaseInstanceId.getInstance().getToken();
        deviceid = Settings.Secure.getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public void headerImageInvisible(){

        iv_header_arrow_menudrawer = findViewById(R.id.iv_header_arrow_menudrawer);
        iv_menu_drawer = findViewById(R.id.iv_menu_drawer);

        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);
        iv_menu_drawer.setVisibility(View.INVISIBLE);
    }

    private void setOnclickListner() {

        tv_login_forgotpassword.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_submit.setOnClickListener(this);

    }
    /**
     * Retry hook handed to Util.ReloadTask on network failure; running it repeats blkbx_signin
     * with whatever the fields hold at that moment.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            blkbx_signin();
        }
    };


    @Override
    public void onClick(View v) {

        Intent intent;
        // The three views registered in setOnclickListner each have a case; any other id falls to
        // default, which just logs.
        switch (v.getId()) {


            case R.id.tv_login_register:
                intent = new Intent(getApplicationContext(), RegisterActivity.class);
                this.startActivity(intent);
                break;

            case R.id.tv_login_forgotpassword:
                intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                this.startActivity(intent);
                break;

            case R.id.tv_login_submit:
                // Both checks must pass before any network call, the email through
                // Util.validateMail and the password through Util.validateTextField; otherwise a
                // single toast covers both fields.
                if (Util.validateMail(et_login_email.getText().toString()) &&
                        Util.validateTextField(et_login_password.getText().toString())) {
                    blkbx_signin();
                }

                else{
                    Util.showToast(LoginActivity.this,"Please provide email id and password to login");
                }
                break;


            default:
                Util.showLog("Message", "Tag not found");
        }

    }



    //    ********************************* retrofit implementation  *********************************



    private void blkbx_signin() {
        try {
            // The progress HUD is shown before the request and dismissed in whichever callback
            // runs, so it covers the whole round trip.
            final KProgressHUD kProgressHUD = Util.showProgressHud(this, "");
            ApiInterface apiService = ApiClient.GetClient(this).create(ApiInterface.class);
            Call<Json_Response> call = apiService.blkbx_signin(et_login_email.getText().toString(),
                    et_login_password.getText().toString(),devicetoken,deviceid);

            // enqueue returns at once and the callbacks run later, so the surrounding try/catch
            // covers only building and queuing the call, not the response handling.
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {

                    Util.showLog("response : ",response.message()+" - "+response.code()+" - "+response.body().getResponseMsg()
                    +" - "+response.body().getResponseCode()+" - "+response.body().getUserInfo());
                    Util.dismissProgress(kProgressHUD);
                    // Success is decided by the response code inside the JSON body, not by the
                    // HTTP status; for example HTTP 200 with a body code of 401 takes the else
                    // branch and shows the body's message.
                    if (response.body().getResponseCode() == 200) {

                        UserInfo userInfo = response.body().getUserInfo();
                        // Stores the returned user under the "LOGIN" key before the dashboard is
                        // started.
                        Util.setLoginPreference(getApplicationContext(), "LOGIN", userInfo);

                        Intent loginIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
                        startActivity(loginIntent);
                    }

                    else {
                        Util.showToast(LoginActivity.this, response.body().getResponseMsg());
                    }

                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    Util.dismissProgress(kProgressHUD);
                    Util.ReloadTask(LoginActivity.this, "Please reload data", r);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
