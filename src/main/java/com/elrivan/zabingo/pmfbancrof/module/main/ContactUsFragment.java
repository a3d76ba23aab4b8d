/*
 * Collects a name, email, phone number and message and submits them as a contact request. A submit
 * tap runs the checks in a fixed order and stops at the first that fails, showing that check's
 * toast. Only when all checks pass does blkbx_contactus post the four texts through ApiInterface,
 * with a progress HUD shown while the call runs. A response code of 200 shows the server message
 * and calls popFragments backStackCount()-1 times; other codes only show the message. A network
 * failure dismisses the HUD and offers a retry through retryRunnable, which rebuilds the request
 * from the current field text.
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
import com.elrivan.zabingo.pmfbancrof.module.base.BaseFragment;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFragment extends BaseFragment implements View.OnClickListener {
    private View inflateView;
    private TextView tv_contactUs_submit;
    private EditText et_contactUs_name;
    private EditText et_contactUs_email;
    private EditText et_contactUs_phno;
    private EditText et_contactUs_message;

    /**
     * Held as a field so the failure callback passes the same retry action each time; running it
     * calls blkbx_contactus again, which reads the fields afresh.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            blkbx_contactus();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The header text is set on the host activity before this fragment's view is inflated.
        mActivity.tv_header_name.setText("ContactUs for Financing");
        inflateView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // initView binds the submit view before setOnclickListner attaches to it, so these two
        // calls must stay in this order.
        initView();
        setOnclickListner();
        return inflateView;
    }


    private void initView() {
        tv_contactUs_submit = (TextView) inflateView.findViewById(R.id.tv_contactUs_submit);
        et_contactUs_name = (EditText) inflateView.findViewById(R.id.et_contactUs_name);
        et_contactUs_email = (EditText) inflateView.findViewById(R.id.et_contactUs_email);
        et_contactUs_phno = (EditText) inflateView.findViewById(R.id.et_contactUs_phno);
        et_contactUs_message = (EditText) inflateView.findViewById(R.id.et_contactUs_message);
    }


    private void setOnclickListner() {
        tv_contactUs_submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contactUs_submit:
                // Logs the username check result ahead of the checks below; it has no effect on
                // the outcome.
                Util.showLog("Valid", Boolean.toString(Util.isUsernameValid(et_contactUs_name.getText().toString())));

                // The order decides which message the user sees: with a filled name, a bad email
                // and a bad phone, only the email toast appears, because the chain stops at the
                // first failure.
                if (!Util.validateTextField(et_contactUs_name.getText().toString())) {
                    Util.showToast(mActivity, "Please enter your name");
                } else if (!Util.isUsernameValid(et_contactUs_name.getText().toString())) {

                    Util.showToast(mActivity, "Please Enter proper  Name");
                } else if (!Util.validateMail(et_contactUs_email.getText().toString())) {
                    Util.showToast(mActivity, "Please provide valid email id");
                } else if (!Util.isvalidPhoneno(et_contactUs_phno.getText().toString())) {
                    Util.showToast(mActivity, "Please provide valid phone no");
                } else if (!Util.validateTextField(et_contactUs_message.getText().toString())) {
                    Util.showToast(mActivity, "Please Enter your comment");
                } else {
                    blkbx_contactus();
                }
                break;
            default:
                Util.showLog("Message", "Tag not found");
                break;
        }
    }

    /**
     * No user id is sent with this request; the call carries only the four field texts.
     */
    public void blkbx_contactus() {
        try {
            final KProgressHUD kProgressHUD = Util.showProgressHud(mActivity, "");
            ApiInterface apiService = ApiClient.GetClient(mActivity).create(ApiInterface.class);

            Call<Json_Response> call = apiService.blkbx_contactus(et_contactUs_name.getText().toString(), et_contactUs_email.getText().toString(),
                    et_contactUs_phno.getText().toString(), et_contactUs_message.getText().toString());

            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode() + " - " + response.body().getUserInfo());

                    Util.dismissProgress(kProgressHUD);

                    // Success is judged by the responseCode in the body, not by the HTTP status
                    // code.
                    if (response.body().getResponseCode() == 200) {

                        Util.showToast(mActivity, response.body().getResponseMsg());
                        // backStackCount() is read once when the loop starts, giving count-1
                        // calls: a count of 3 runs i=2 and i=1, two pops, while a count of 1 or 0
                        // runs none.
                        for (int i = mActivity.backStackCount() - 1; i > 0; i--) {
                            mActivity.popFragments(mActivity);
                        }
                    } else {
                        Util.showToast(mActivity, response.body().getResponseMsg());
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {

                    Util.dismissProgress(kProgressHUD);
                    // The HUD is dismissed before Util.ReloadTask gets retryRunnable, so a retry
                    // opens its own fresh HUD.
                    Util.ReloadTask(mActivity, "Please reload data", retryRunnable);

                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
