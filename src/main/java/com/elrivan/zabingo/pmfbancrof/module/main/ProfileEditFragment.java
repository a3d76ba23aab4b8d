/*
 * Shows the user's profile in the shared registration layout, switched to edit mode, and sends the
 * edited values to the edit-profile web call. onCreateView reads the UserInfo from the fragment
 * arguments, then binds the views, wires the clicks and fills the fields, in that order, because
 * each step needs the views found before it. A submit click validates the fields and calls
 * blkbx_registration, which posts them through Retrofit. On a 200 code in the body, it copies them
 * into the activity's shared userInfo and pops back. A failed call offers a reload that runs the
 * same request again through r.
 */
package com.elrivan.zabingo.pmfbancrof.module.main;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.model.Json_Response;
import com.elrivan.zabingo.pmfbancrof.model.UserInfo;
import com.elrivan.zabingo.pmfbancrof.module.base.BaseFragment;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, and onClick dispatches by view id.
 */
public class ProfileEditFragment extends BaseFragment implements View.OnClickListener {


    private View inflateView;

    TextView tv_register_submit;
    String Deviceid;

    private Spinner spinner_businessdetails;

    private LinearLayout ll_edit_profile_view;
    private TextView tv_edit_profile_change_password;
    private TextView tv_edit_profile_submit;
    /**
     * Order matters: setUserDetails picks the spinner position by matching the stored business
     * detail against this array, and the chosen text is what gets sent to the server.
     */
    private String[] spinner_item = {"New Credit Report", "Credit Report History", "Business Financing Services"};
    EditText edt_full_name, edt_company_name, edt_email, edt_phno, edt_password;
    TextView tv_registration_text_password;
    LinearLayout ll_password_view;


    private UserInfo userInfo;
    /**
     * Overwritten with the spinner's selected text before use, first in setOnclickListner and
     * again just before each request, so this initial value is never sent.
     */
    String business_details = "CreditReport";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity.tv_header_name.setText("Edit Profile");

        inflateView = inflater.inflate(R.layout.view_registration_profile, container, false);
        // Requires arguments holding a serializable UserInfo under "userInfo". Without any
        // arguments getArguments() returns null and this line throws.
        userInfo = (UserInfo) getArguments().getSerializable("userInfo");
        initView();
        setOnclickListner();
        setUserDetails(userInfo);
        return inflateView;
    }


    public void initView() {
        tv_register_submit = (TextView) inflateView.findViewById(R.id.tv_register_submit);
        ll_edit_profile_view = (LinearLayout) inflateView.findViewById(R.id.ll_edit_profile_view);
        tv_edit_profile_change_password = (TextView) inflateView.findViewById(R.id.tv_edit_profile_change_password);
        tv_edit_profile_submit = (TextView) inflateView.findViewById(R.id.tv_edit_profile_submit);
        edt_full_name = (EditText) inflateView.findViewById(R.id.edt_full_name);
        edt_company_name = (EditText) inflateView.findViewById(R.id.edt_company_name);
        edt_email = (EditText) inflateView.findViewById(R.id.edt_email);
        edt_phno = (EditText) inflateView.findViewById(R.id.edt_phno);
        tv_registration_text_password = (TextView) inflateView.findViewById(R.id.tv_registration_text_password);

        tv_register_submit = (TextView) inflateView.findViewById(R.id.tv_register_submit);

        edt_full_name = (EditText) inflateView.findViewById(R.id.edt_full_name);
        edt_company_name = (EditText) inflateView.findViewById(R.id.edt_company_name);
        edt_email = (EditText) inflateView.findViewById(R.id.edt_email);
        edt_phno = (EditText) inflateView.findViewById(R.id.edt_phno);
        tv_registration_text_password = (TextView) inflateView.findViewById(R.id.tv_registration_text_password);

        ll_password_view = (LinearLayout) inflateView.findViewById(R.id.ll_password_view);


        // The layout is shared with registration, so the password label, the register button and
        // the password inputs are hidden or removed, and the edit-profile controls are shown.
        tv_registration_text_password.setVisibility(View.INVISIBLE);
        spinner_businessdetails = (Spinner) inflateView.findViewById(R.id.spinner_businessdetails);
        edt_password = (EditText) inflateView.findViewById(R.id.edt_password);

        tv_register_submit.setVisibility(View.INVISIBLE);
        ll_edit_profile_view.setVisibility(View.VISIBLE);
        // Clearing this container takes the password inputs off the screen, so password changes go
        // through ChangePasswordFragment instead.
        if (ll_password_view.getChildCount() > 0)
            ll_password_view.removeAllViews();

        initspinner();

    }

    private void initspinner() {
        // Once the adapter is set, position 0 is selected until setUserDetails changes it.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, spinner_item);
        spinner_businessdetails.setAdapter(spinnerAdapter);
    }

    public void setOnclickListner() {
        tv_edit_profile_change_password.setOnClickListener(this);
        tv_edit_profile_submit.setOnClickListener(this);
        // Runs before setUserDetails, so this reads position 0, "New Credit Report"; the actual
        // choice is read again in blkbx_registration.
        business_details = spinner_businessdetails.getSelectedItem().toString();
    }

    private void setUserDetails(UserInfo userInfo) {
        edt_full_name.setText(userInfo.name);
        edt_company_name.setText(userInfo.company_name);
        edt_email.setText(userInfo.email);
        edt_phno.setText(userInfo.phone);
        // Selects the item whose text equals the stored business detail, and with no match the
        // spinner stays on position 0. business_detail must be non-null, since equals is called on
        // it.
        for (int i = 0; i < spinner_item.length; i++) {
            if (userInfo.business_detail.equals(spinner_item[i])) {
                spinner_businessdetails.setSelection(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_profile_change_password:


                // Opens the password screen on the back stack and hands it the activity's
                // userInfo, not the copy read from this fragment's arguments.
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                mActivity.pushFragments(changePasswordFragment, true, "PASSWORDCHANGEFRAGMENT", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", mActivity.userInfo);
                changePasswordFragment.setArguments(bundle);
                Util.showLog("Message", "Tag not found");
                break;


            case R.id.tv_edit_profile_submit:

                // Checks run in this order: email, company name, full name, phone. The first one
                // that fails shows its toast and stops; the request goes out only when all of them
                // pass.
                if (!Util.validateMail(edt_email.getText().toString())) {
                    Util.showToast(mActivity, "Please provide valid email id ");
                } else if (!Util.validateTextField(edt_company_name.getText().toString())) {
                    Util.showToast(mActivity, "Please provide valid company name ");
                } else if (!Util.isUsernameValid(edt_full_name.getText().toString())) {
                    Util.showToast(mActivity, "Please provide valid name  ");
                } else if (!Util.isvalidPhoneno(edt_phno.getText().toString())) {
                    Util.showToast(mActivity, "Please provide valid phone number ");
                } else {
                    blkbx_registration();
                }
                break;

            default:
                Util.showLog("Message", "Tag not found");
                break;
        }
    }

    /**
     * Retry hook for the reload prompt. It runs the whole request again, so it picks up whatever
     * the fields hold at that moment.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            blkbx_registration();
        }
    };

    private void blkbx_registration() {

        try {
            // The HUD is dismissed in both onResponse and onFailure.
            final KProgressHUD kProgressHUD = Util.showProgressHud(mActivity, "");
            final ApiInterface apiService = ApiClient.GetClient(mActivity).create(ApiInterface.class);
            Deviceid = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Take the business detail currently chosen in the spinner
            business_details = spinner_businessdetails.getSelectedItem().toString();
            // Sends the edited fields and the selected business detail, along with the device's
            // ANDROID_ID, fixed literal values and the id from the activity's userInfo.
            Call<Json_Response> call = apiService.blkbx_editprofile(edt_full_name.getText().toString(), edt_email.getText().toString(), edt_phno.getText().toString(), edt_company_name.getText().toString(), business_details, Deviceid, "1234566", "Android", "edit", mActivity.userInfo.id);
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {

                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());
                    Util.dismissProgress(kProgressHUD);

                    // Success is judged by the code inside the body, not by the HTTP status. The
                    // body is already dereferenced by the log line above.
                    if (response.body().getResponseCode() == 200) {
                        Util.showToast(mActivity, response.body().getResponseMsg());
                        // Writes the edited values into the activity's shared userInfo so other
                        // screens see them without a refetch, then pops this fragment.
                        mActivity.userInfo.name = edt_full_name.getText().toString();
                        mActivity.userInfo.company_name = edt_company_name.getText().toString();
                        mActivity.userInfo.email = edt_email.getText().toString();
                        mActivity.userInfo.phone = edt_phno.getText().toString();
                        mActivity.userInfo.business_detail = business_details;
                        mActivity.popFragments(mActivity);

                    } else {
                        // Any other code shows the server's message and leaves the form as
                        // entered.
                        Util.showToast(mActivity, response.body().getResponseMsg());
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    Util.dismissProgress(kProgressHUD);
                    // Called on transport failure and HTTP errors; the reload prompt retries through r.
                    Util.ReloadTask(mActivity, "Please reload data",r);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are only printed, and no
            // toast appears.
            e.printStackTrace();
        }
    }

}
