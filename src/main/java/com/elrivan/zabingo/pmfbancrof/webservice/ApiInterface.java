/*
 * Declares the server calls that Retrofit turns into an implementation. Every method sends a
 * form-url-encoded POST to a path from UrlConstant, resolved against the base URL that ApiClient
 * configures. Each call carries the same auth header. Each returns a Call<Json_Response> that
 * ApiClient's deserializer decodes, so the JSON shape of response_data decides which of the
 * banner, credit or user getters gets filled.
 */
package com.elrivan.zabingo.pmfbancrof.webservice;

import com.elrivan.zabingo.pmfbancrof.model.Json_Response;
import com.elrivan.zabingo.pmfbancrof.util.UrlConstant;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {
    //login
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.USER_LOGIN)
    Call<Json_Response> blkbx_signin(@Field("email") String email,
                                     @Field("password") String password,
                                     @Field("device_token") String device_token,
                                     @Field("device_id") String device_id);


    //Change Password
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.CHANGE_PASSWORD)
    Call<Json_Response> blkbx_changepassword(@Field("user_id") String user_id,
                                             @Field("password") String password,
                                             @Field("newPassword") String newPassword,
                                             @Field("cPassword") String cPassword);

    //EditProfile
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.USER_REGISTRATION)
    Call<Json_Response> blkbx_editprofile(@Field("name") String user_fullname,
                                          @Field("email") String email,
                                          @Field("phone") String phone,
                                          @Field("company_name") String company_name,
                                          @Field("business_detail") String business_detail,
                                          @Field("device_id") String device_id,
                                          @Field("device_token") String device_token,
                                          @Field("device_type") String device_type,
                                          @Field("api_type") String api_type,
                                          @Field("user_id") String user_id);

    //Registration
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.USER_REGISTRATION)
    Call<Json_Response> blkbx_registration(@Field("name") String name,
                                           @Field("email") String email,
                                           @Field("phone") String phone,
                                           @Field("password") String password,
                                           @Field("cpassword") String cpassword,
                                           @Field("company_name") String company_name,
                                           @Field("business_detail") String business_detail,
                                           @Field("device_id") String device_id,
                                           @Field("device_token") String device_token,
                                           @Field("device_type") String device_type,
                                           @Field("api_type") String api_type,
                                           @Field("user_id") String user_id);

    //forggot password
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.FORGOT_PASSWORD)
    Call<Json_Response> blkbx_forgotpassword(@Field("email") String email);

    //set new Password
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.SET_NEW_PASSWORD)
    Call<Json_Response> blkbx_setnewpassword(@Field("email") String email,
                                             @Field("security_key") String security_key,
                                             @Field("password") String password,
                                             @Field("cpassword") String cpassword);

    /**
     * The banner list comes back as an array in response_data, which the deserializer decodes into
     * BannerDetails.
     */
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.ALL_BANNER)
    Call<Json_Response> blkbx_all_banner(@Field("") String admin_id);

    /**
     * The contact form sends name, email, phone and message. It sends no user_id, so nothing in
     * this call ties it to a logged-in account.
     */
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.CONTACTUS)
    Call<Json_Response> blkbx_contactus(@Field("name") String name,
                                        @Field("email") String email,
                                        @Field("phone") String phone,
                                        @Field("message") String message);

    /**
     * A credit report request ties the user_id to the company's email, name, website and free-text
     * additional info.
     */
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.REQUEST_CREDIT_REPORT)
    Call<Json_Response> blkbx_credit_request(@Field("user_id") String user_id,
                                             @Field("email") String email,
                                             @Field("company_name") String company_name,
                                             @Field("website") String website,
                                             @Field("additional_info") String additional_info);


    /**
     * The user's credit reports come back as an array, which the deserializer decodes into
     * CreditInfos. A banner decode of the same array is also attempted.
     */
    @Headers(UrlConstant.API_AUTH_KEY + UrlConstant.API_AUTH_PASS)
    @FormUrlEncoded
    @POST(UrlConstant.CREDIT_REPORT_LIST)
    Call<Json_Response> blkbx_credit_list(@Field("user_id") String user_id);


}
