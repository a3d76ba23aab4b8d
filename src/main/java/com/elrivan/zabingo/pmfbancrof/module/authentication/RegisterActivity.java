/*
 * Collects sign-up details, checks them locally in a fixed order, and submits them to the
 * registration endpoint. onCreate binds the views, reads the ANDROID_ID and Firebase token once,
 * fills the business-details spinner from spinner_item, and attaches the submit listener. onClick
 * runs the validation chain and calls blkbx_registration only when every check passes; that method
 * posts the form, the spinner choice and the device data through Retrofit. A body code of 200
 * shows the server's message and opens LoginActivity. Other codes show the message, and a
 * transport failure offers a reload that resubmits through r.
 */
package com.elrivan.zabingo.pmfbancrof.module.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.model.Json_Response;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiInterface;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends Activity implements View.OnClickListener{

    EditText edt_email,edt_full_name,edt_company_name,edt_phno, edt_password,edt_confirm_password;
    TextView tv_header_name, tv_register_submit;
    private ImageView iv_header_arrow_menudrawer,iv_menu_drawer;
    private LinearLayout ll_edit_profile_view;
    private String  Deviceid, Devicetoken;
    private Spinner spinner_businessdetails;

    /**
     * Starts as "CreditReport" but is replaced by a spinner label in setOnclickListner and again
     * at submit, so the request carries one of the three strings in spinner_item.
     */
    String business_details = "CreditReport";

    /**
     * These display labels are also the values sent as business details; reordering them changes
     * which label is preselected, since the spinner starts at index 0.
     */
    private String[] spinner_item = {"New Credit Report","Credit Report History",
            "Business Financing Services"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        Util.setStatusBarColor(this, R.color.colorDeepBlue);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initView();
        setOnclickListner();
    }

    private void initView() {

        tv_header_name = findViewById(R.id.tv_header_name);
        tv_header_name.setText("Register");

        tv_register_submit = findViewById(R.id.tv_register_submit);
        ll_edit_profile_view = findViewById(R.id.ll_edit_profile_view);
        // INVISIBLE keeps the container's space in the layout, while the submit button is set
        // VISIBLE for this screen.
        ll_edit_profile_view.setVisibility(View.INVISIBLE);
        tv_register_submit.setVisibility(View.VISIBLE);


        Deviceid = Settings.Secure.getString(RegisterActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Devicetoken = FirebaseInstanceId.getInstance().getToken();

        edt_email = findViewById(R.id.edt_email);
        edt_full_name = findViewById(R.id.edt_full_name);
        edt_company_name = findViewById(R.id.edt_company_name);
        edt_password = findViewById(R.id.edt_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        edt_phno = findViewById(R.id.edt_phno);


        spinner_businessdetails = findViewById(R.id.spinner_businessdetails);


        headerImageInvisible();

        // initspinner has to run before setOnclickListner reads getSelectedItem; without an
        // adapter the spinner has no selected item and the toString call there would throw.
        initspinner();

    }

    private void initspinner() {

        // Once the three labels are set, the spinner selects position 0, so getSelectedItem yields
        // "New Credit Report" until the user picks another.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, spinner_item);
        spinner_businessdetails.setAdapter(spinnerAdapter);

    }


    public void headerImageInvisible(){
        iv_header_arrow_menudrawer = findViewById(R.id.iv_header_arrow_menudrawer);
        iv_menu_drawer = findViewById(R.id.iv_menu_drawer);
        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);
        iv_menu_drawer.setVisibility(View.INVISIBLE);
    }

    private void setOnclickListner() {

        tv_register_submit.setOnClickListener(this);

        // Reads the preselected label at setup; the value actually sent is read again in
        // blkbx_registration.
        business_details =  spinner_businessdetails.getSelectedItem().toString();

    }

    /**
     * Retry hook passed to Util.ReloadTask on network failure; it calls blkbx_registration
     * directly, reading the current field values without repeating onClick's checks.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            blkbx_registration();
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.tv_register_submit:

                // Checks run top to bottom and stop at the first failure, so one toast appears per
                // tap; a bad name together with a bad email reports just the name.
                if(!Util.isUsernameValid(edt_full_name.getText().toString())){

                    Util.showToast(RegisterActivity.this,"Please provide valid name  ");
                }

                else if(!Util.validateTextField(edt_company_name.getText().toString())){
                    Util.showToast(RegisterActivity.this,"Please provide valid company name ");
                }

                else if(!Util.validateMail(edt_email.getText().toString())){
                    Util.showToast(RegisterActivity.this,"Please provide valid email id ");
                }

                else if(!Util.isvalidPhoneno(edt_phno.getText().toString())){
                    Util.showToast(RegisterActivity.this,"Please provide valid phone number ");
                }

                else if(!Util.validateTextField(edt_password.getText().toString())){

                    Util.showToast(RegisterActivity.this,"Please provide valid password ");
                }

                else if(!edt_confirm_password.getText().toString().equals(edt_password.getText().toString())){
                    // The confirmation is compared with plain string equality, so a trailing space
                    // in either field lands here.
                    Util.showToast(RegisterActivity.this,"Comfirm password does not match ");
                }

                else{
                    blkbx_registration();

                }


                break;



            default:
                Util.showLog("Message", "Tag not found");

        }



    }


    //    ********************************* retrofit implementation  *********************************


    private void blkbx_registration() {
        try {
            final KProgressHUD kProgressHUD = Util.showProgressHud(this, "");
            // use the business detail currently chosen in the spinner
            business_details = spinner_businessdetails.getSelectedItem().toString();
            ApiInterface apiService = ApiClient.GetClient(this).create(ApiInterface.class);
            // Arguments are positional: name, email, phone, password, confirmation, company,
            // business details, device id, token, then the fixed strings "Android" and "add" and
            // an empty string.
            Call<Json_Response> call = apiService.blkbx_registration(edt_full_name.getText().toString(),
                    edt_email.getText().toString(),edt_phno.getText().toString(),edt_password.getText().toString(),edt_confirm_password.getText().toString(),
                    edt_company_name.getText().toString(),business_details,Deviceid,Devicetoken,"Android","add","");

            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {

                    Util.showLog("response : ",response.message()+" - "+response.code()+" - "+response.body().getResponseMsg()
                            +" - "+response.body().getResponseCode());
                    Util.dismissProgress(kProgressHUD);
                    // As in sign-in, success is judged by the body's response code; both branches
                    // show the server's message, but only 200 moves on to LoginActivity.
                    if (response.body().getResponseCode() == 200) {

                        Util.showToast(RegisterActivity.this, response.body().getResponseMsg());
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(loginIntent);
                    }

                    else {
                        Util.showToast(RegisterActivity.this, response.body().getResponseMsg());

                    }

                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    // Dismisses the HUD, then offers a reload prompt whose action runs r and so
                    // resubmits the form.
                    Util.dismissProgress(kProgressHUD);
                    Util.ReloadTask(RegisterActivity.this, "Please reload data", r);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
