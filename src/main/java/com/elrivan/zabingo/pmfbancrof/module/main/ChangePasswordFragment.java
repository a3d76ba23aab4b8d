/*
 * Lets the user change their password. A tap on the submit view first checks that the new and
 * confirm fields match, then checks that all three fields pass Util.validateTextField, and only
 * then calls blkbx_changepassword. That method posts the host activity's user id and the three
 * field texts through the Retrofit ApiInterface, with a progress HUD shown while the call is in
 * flight. A response code of 200 shows the server message and pops one fragment; any other code
 * only shows the message, and a network failure offers a reload that runs the same request again.
 * onCreateView must run before any click, since it binds the fields the handler and the request
 * read.
 */
package com.elrivan.zabingo.pmfbancrof.module.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_changepassword_old_password;
    private EditText et_changepassword_new_password;
    private EditText et_changepassword_confirm_password;
    private TextView tv_changepassword_submit;
    private View inflateview;
    private UserInfo userInfo;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changepassword_submit:

                // The match test runs before the field checks, so a mismatch such as "abc" against
                // "abd" is reported even when the old password field is also unfilled.
                if (!et_changepassword_new_password.getText().toString().equals(et_changepassword_confirm_password.getText().toString())) {

                    Util.showToast(mActivity, "New password and confirm password must be same.");

                } else {

                    // All three fields must pass; any one failing gives the same general toast,
                    // with no hint of which field it was.
                    if (Util.validateTextField(et_changepassword_old_password.getText().toString())
                            && Util.validateTextField(et_changepassword_new_password.getText().toString())
                            && Util.validateTextField(et_changepassword_confirm_password.getText().toString())) {
                        blkbx_changepassword();
                    } else {

                        Util.showToast(mActivity, "Provide above information to proceed ");
                    }

                }


                break;

            default:
                Util.showLog("Message", "Tag not found");
                break;
        }

    }


    /**
     * Field text is read when the call is built, so a retry through retryRunnable sends whatever
     * the fields hold at that moment, not the values from the first attempt.
     */
    public void blkbx_changepassword() {
        try {
            final KProgressHUD kProgressHUD = Util.showProgressHud(mActivity, "");
            ApiInterface apiService = ApiClient.GetClient(mActivity).create(ApiInterface.class);

            // The user id comes from the host activity's userInfo, not from the userInfo field
            // that onCreateView reads out of the arguments.
            Call<Json_Response> call = apiService.blkbx_changepassword(mActivity.userInfo.id, et_changepassword_old_password.getText().toString(),

                    et_changepassword_new_password.getText().toString(), et_changepassword_confirm_password.getText().toString());

            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode() + " - " + response.body().getUserInfo());

                    Util.dismissProgress(kProgressHUD);

                    // Success is judged by the responseCode inside the JSON body, not by the HTTP
                    // status code.
                    if (response.body().getResponseCode() == 200) {

                        Util.showToast(mActivity, response.body().getResponseMsg());
                        mActivity.popFragments(mActivity);
                    } else {
                        Util.showToast(mActivity, response.body().getResponseMsg());
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {

                    Util.dismissProgress(kProgressHUD);
                    // The HUD is closed first, then Util.ReloadTask is handed retryRunnable so the
                    // user can repeat the request.
                    Util.ReloadTask(mActivity, "Please reload data", retryRunnable);

                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Kept as a field so the failure callback passes the same retry action to Util.ReloadTask each
     * time.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            blkbx_changepassword();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the host activity's shared header text before this fragment's view is built.
        mActivity.tv_header_name.setText("Password Change");

        inflateview = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Expects the fragment arguments to hold a Serializable under "userInfo" that is a
        // UserInfo; if no arguments were set, getArguments() returns null and this line throws.
        userInfo = (UserInfo) getArguments().getSerializable("userInfo");
        // initview must run before setOnClickListener, which attaches to the submit view that
        // initview binds.
        initview();
        setOnClickListener();

        return inflateview;
    }

    public void initview() {

        et_changepassword_old_password = (EditText) inflateview.findViewById(R.id.et_changepassword_old_password);
        et_changepassword_new_password = (EditText) inflateview.findViewById(R.id.et_changepassword_new_password);
        et_changepassword_confirm_password = (EditText) inflateview.findViewById(R.id.et_changepassword_confirm_password);
        tv_changepassword_submit = (TextView) inflateview.findViewById(R.id.tv_changepassword_submit);
    }

    public void setOnClickListener() {
        tv_changepassword_submit.setOnClickListener(this);

    }


}
