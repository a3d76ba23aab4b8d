/*
 * Sends a credit report request built from a company name, website and message, plus the id and
 * email from the host activity's userInfo. initView, called from onCreateView, sets the header,
 * binds the fields and attaches the click listener. A submit tap checks the company name, then the
 * website with Util.validateUrl, then the message, stopping at the first failure with its toast.
 * The request shows a HUD while in flight; a response code of 200 shows the message and calls
 * popFragments backStackCount()-1 times, other codes only show the message, and a network failure
 * offers a retry.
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

public class CreditReportFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_credit_report_submit;
    private EditText edt_company_name;
    private EditText edt_email;
    private EditText edt_website;
    private EditText edt_message;
    /**
     * Holds the inflated root view, which initView searches for every field, so it must be
     * assigned before initView runs.
     */
    View inflateView;
    /**
     * Re-runs blkbx_credit_request with the current field text when the user accepts the reload
     * offered after a network failure.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            blkbx_credit_request();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_request_credit_report, container, false);
        initView();
        return inflateView;
    }

    private void initView() {
        mActivity.tv_header_name.setText("Request Credit Report");
        tv_credit_report_submit = (TextView) inflateView.findViewById(R.id.tv_credit_report_submit);
        edt_company_name = (EditText) inflateView.findViewById(R.id.edt_company_name);
        edt_email = (EditText) inflateView.findViewById(R.id.edt_email);
        edt_website = (EditText) inflateView.findViewById(R.id.edt_website);
        edt_message = (EditText) inflateView.findViewById(R.id.edt_message);

        tv_credit_report_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_credit_report_submit:

                // edt_email is neither checked here nor sent; the request takes its email from
                // mActivity.userInfo instead.
                if (!Util.validateTextField(edt_company_name.getText().toString())) {
                    Util.showToast(mActivity, "Please enter your company Name");
                } else if (!Util.validateUrl(edt_website.getText().toString())) {
                    Util.showToast(mActivity, "Please provide valid website link");
                } else if (!Util.validateTextField(edt_message.getText().toString())) {
                    Util.showToast(mActivity, "Please Enter additional info");
                } else
                    blkbx_credit_request();


                break;

            default:
                Util.showLog("Message", "Tag not found");
                break;
        }
    }

    private void blkbx_credit_request() {
        try {
            final KProgressHUD kProgressHUD = Util.showProgressHud(mActivity, "");
            ApiInterface apiService = ApiClient.GetClient(mActivity).create(ApiInterface.class);

            // The id and email come from the host activity's userInfo, followed by the company
            // name, website and message texts in that order.
            Call<Json_Response> call = apiService.blkbx_credit_request(mActivity.userInfo.id, mActivity.userInfo.email, edt_company_name.getText().toString(),
                    edt_website.getText().toString(), edt_message.getText().toString());

            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                    // This first log reads only the HTTP message and code; the next one also reads
                    // the parsed body fields.
                    Util.showLog("response : ", response.message() + " - " + response.code());

                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode() + " - " + response.body().getUserInfo());

                    Util.dismissProgress(kProgressHUD);

                    // Success is decided by the responseCode in the body rather than by the HTTP
                    // status code.
                    if (response.body().getResponseCode() == 200) {

                        Util.showToast(mActivity, response.body().getResponseMsg());
                        // The loop runs count-1 times from a single read of backStackCount(); a
                        // count of 2 gives one pop, and a count of 1 gives none.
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
                    // The HUD is closed before the reload prompt, so each retry through
                    // retryRunnable shows its own HUD.
                    Util.ReloadTask(mActivity, "Please reload data", retryRunnable);

                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
