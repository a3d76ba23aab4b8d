/*
 * Builds one shared Retrofit instance for the API and the Gson instance that decodes every
 * Json_Response. GetClient checks connectivity first. When a connection is available, it builds an
 * OkHttp client with logging, an interceptor for HTTP error statuses and 60-second timeouts, and
 * creates Retrofit only on the first connected call, caching it in a static field. Every response
 * body passes through ArrayObjectDualityDeserializer, which fills the banner, credit or user
 * fields depending on the JSON shape of response_data.
 */
package com.elrivan.zabingo.pmfbancrof.webservice;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.elrivan.zabingo.pmfbancrof.model.BannerDetails;
import com.elrivan.zabingo.pmfbancrof.model.CreditInfos;
import com.elrivan.zabingo.pmfbancrof.model.Json_Response;
import com.elrivan.zabingo.pmfbancrof.model.UserInfo;
import com.elrivan.zabingo.pmfbancrof.util.UrlConstant;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * This stays null until the first call made while a connection is available. If that first
     * call happens offline, GetClient returns null, so callers must handle a null client.
     */
    private static Retrofit retrofit = null;
    /**
     * The Retrofit converter and the deserializer's nested parsing share this Gson instance.
     * Banner, credit and user models are not Json_Response, so the registered adapter is not
     * triggered again on them.
     */
    static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Json_Response.class, new ArrayObjectDualityDeserializer())
            .create();

    public static Retrofit GetClient(Activity mActivity) {
        if (Util.isMobileInternetOn(mActivity)) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Request bodies carry passwords and headers carry the API key, so only request lines are logged
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // A new client is built on every connected call, but only the one passed to the first
            // Retrofit build is used. Later calls return the cached instance.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    // An HTTP error status leaves no parsed body, so it fails the call and each
                    // request's onFailure closes the HUD and offers the reload prompt.
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            // isSuccessful covers status codes 200 to 299. Closing the response
                            // releases the connection before the exception is thrown. For example,
                            // a 404 with the message "Not Found" becomes IOException("404 Not
                            // Found").
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException(response.code() + " " + response.message());
                            }
                            return response;
                        }
                    })
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            if (retrofit == null) {
                // The system property pmfbancrof.base_url points the app at another server
                retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("pmfbancrof.base_url", UrlConstant.BASE_URL))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(client)
                        .build();
            }
        } else {
            // After this toast the method still returns any Retrofit instance cached earlier, so a
            // call can still be attempted and will then fail through onFailure.
            Util.showToast(mActivity, "No Internet Connection");
        }

        return retrofit;
    }

    /**
     * Turns the server's envelope into one Json_Response. The response_data field is decoded into
     * whichever model matches its JSON shape.
     */
    public static class ArrayObjectDualityDeserializer implements JsonDeserializer<Json_Response> {
        @Override
        public Json_Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Json_Response jsonResponse = new Json_Response();
            JsonObject jobject = json.getAsJsonObject();

            // Both fields are read without checks, so every response must contain a numeric
            // response_code and a response_msg. If either is missing, get returns null and parsing
            // throws.
            jsonResponse.setResponseCode(jobject.get("response_code").getAsInt());
            jsonResponse.setResponseMsg(jobject.get("response_msg").getAsString());

            // An array is decoded twice, once as banners and once as credit infos. A
            // JsonSyntaxException in one attempt leaves only that field unset, so the caller reads
            // the getter that fits its request.
            if (jobject.get("response_data").isJsonArray()) {
                try {
                    BannerDetails[] bannerDetails = gson.fromJson(jobject.get("response_data"), BannerDetails[].class);
                    jsonResponse.setBannerDetails(bannerDetails);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                try {
                    CreditInfos[] creditInfos = gson.fromJson(jobject.get("response_data"), CreditInfos[].class);
                    jsonResponse.setCreditInfos(creditInfos);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


            } else if (jobject.get("response_data").isJsonObject()) {

                // An object in response_data is decoded as user info, and a parse failure leaves
                // it unset.
                try {
                    UserInfo userInfo = gson.fromJson(jobject.get("response_data"), UserInfo.class);
                    jsonResponse.setUserInfo(userInfo);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            } else if (jobject.get("response_data").isJsonNull()) {

            }
            // When response_data is null or a primitive value, only the code and message are
            // filled in.
            return jsonResponse;
        }
    }

    /**
     * Wraps plain text as a request body whose media type is multipart/form-data. For example,
     * "abc" becomes a body containing the bytes of "abc".
     */
    @NonNull
    public static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }
}
