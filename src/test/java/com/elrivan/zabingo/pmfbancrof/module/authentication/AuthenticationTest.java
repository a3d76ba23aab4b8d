/*
 * Tests the sign-in screens against the mock server: login, register, forgot password and new
 * password, plus logout from the dashboard drawer. Each flow fills a form and submits it. It then
 * checks the form fields the server received, the toast, the stored login and the next screen
 * started. Form tests step through a screen's checks in order and expect no request. Failure tests
 * cover a refused login, a dropped connection with its reload retry, and an HTTP 500 on each form.
 */
package com.elrivan.zabingo.pmfbancrof.module.authentication;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.elrivan.zabingo.pmfbancrof.AppTestBase;
import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.module.base.DashBoardActivity;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticationTest extends AppTestBase {
    /**
     * The id "7" is what the tests read back from the stored login after a successful sign-in.
     */
    private static final String USER_JSON = "{\"id\":\"7\",\"name\":\"Ann Lee\",\"email\":\"ann@example.com\"}";

    /**
     * click settles the looper until the progress HUD is gone, so on return the request and its
     * callback have both run.
     */
    private LoginActivity login(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View screen = login.getWindow().getDecorView();
        type(screen, R.id.et_login_email, email);
        type(screen, R.id.et_login_password, password);
        click(screen, R.id.tv_login_submit);
        return login;
    }

    /**
     * Checking the target class first makes a wrong navigation fail here with a clear message
     * rather than when the screen is built.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void logInStoresTheUserAndOpensTheDashboard() throws Exception {
        reply("auth/login", 200, "Login successful", USER_JSON);
        LoginActivity login = login("ann@example.com", "secret");

        Map<String, String> sent = sent("auth/login");
        assertEquals("ann@example.com", sent.get("email"));
        assertEquals("secret", sent.get("password"));
        // Whatever token the Firebase instance gives under test is the one the login form must
        // carry.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("device_token"));
        // Reading the user back from preferences shows that the reply's data was stored.
        assertEquals("7", Util.getLoginPreference(app, "LOGIN", "").id);
        assertEquals(DashBoardActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Every value passes the register checks, so only the spinner and the server's reply decide
     * the outcome.
     */
    private static void fillRegisterForm(View screen) {
        type(screen, R.id.edt_full_name, "Ann Lee");
        type(screen, R.id.edt_company_name, "Acme");
        type(screen, R.id.edt_email, "ann@example.com");
        type(screen, R.id.edt_phno, "5551234567");
        type(screen, R.id.edt_password, "secret");
        type(screen, R.id.edt_confirm_password, "secret");
    }

    @Test
    public void registerSendsTheFormAndOpensLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        RegisterActivity register = open(RegisterActivity.class, nextStarted(login));
        View screen = register.getWindow().getDecorView();
        fillRegisterForm(screen);
        ((Spinner) register.findViewById(R.id.spinner_businessdetails)).setSelection(2);
        reply("auth/registration", 200, "Registration successful", USER_JSON);
        click(screen, R.id.tv_register_submit);

        Map<String, String> sent = sent("auth/registration");
        assertEquals("Ann Lee", sent.get("name"));
        assertEquals("Acme", sent.get("company_name"));
        assertEquals("secret", sent.get("cpassword"));
        assertEquals("Business Financing Services", sent.get("business_detail"));
        // "add" marks a new registration; the profile screen posts to the same call with "edit".
        assertEquals("add", sent.get("api_type"));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOpensTheConfirmScreenWithTheEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forgotpassword).performClick();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, nextStarted(login));
        type(forgot.getWindow().getDecorView(), R.id.et_forgotpassword_email, "ann@example.com");
        reply("auth/forgot_password", 200, "Code sent", "null");
        click(forgot.getWindow().getDecorView(), R.id.tv_forgotpassword_submit);

        assertEquals("ann@example.com", sent("auth/forgot_password").get("email"));
        Intent confirm = nextStarted(forgot);
        assertEquals(ConfirmPasswordActivity.class.getName(), confirm.getComponent().getClassName());
        // The email travels to the confirm screen as the "Email" extra, and that screen sends it
        // back together with the code.
        assertEquals("ann@example.com", confirm.getStringExtra("Email"));
    }

    @Test
    public void setNewPasswordSendsTheCodeAndOpensLogin() throws Exception {
        Intent intent = new Intent(app, ConfirmPasswordActivity.class).putExtra("Email", "ann@example.com");
        ConfirmPasswordActivity confirm = open(ConfirmPasswordActivity.class, intent);
        View screen = confirm.getWindow().getDecorView();
        type(screen, R.id.et_confirmpassword_securecode, "123456");
        type(screen, R.id.et_confirmpassword_newpassword, "fresh");
        type(screen, R.id.et_confirmpassword_confpassword, "fresh");
        reply("auth/set_new_password", 200, "Password changed", "null");
        click(screen, R.id.tv_confirmpassword_submit);

        Map<String, String> sent = sent("auth/set_new_password");
        assertEquals("ann@example.com", sent.get("email"));
        assertEquals("123456", sent.get("security_key"));
        assertEquals("fresh", sent.get("cpassword"));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() throws Exception {
        DashBoardActivity dashboard = openDashboard();
        ListView drawer = (ListView) dashboard.findViewById(R.id.lv_row_menudrawer);
        // Row 3 is logout in the drawer's title order; it must remove the stored user, finish the
        // dashboard and start login.
        shadowOf(drawer).performItemClick(3);

        assertNull(Util.getLoginPreference(app, "LOGIN", ""));
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    /**
     * Each call builds a new activity, so every form test starts from empty fields.
     */
    private static View screen(Class<? extends android.app.Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
    }

    @Test
    public void loginFormNeedsAnEmailAndAPassword() throws Exception {
        String toast = "Please provide email id and password to login";
        // A malformed email and a valid email without a password give the same toast, and neither
        // sends a request.
        expectToasts(screen(LoginActivity.class), R.id.tv_login_submit, new Object[][]{
                {R.id.et_login_email, "ann@example", toast},
                {R.id.et_login_email, "ann@example.com", toast}});
    }

    @Test
    public void registerFormStopsAtItsFirstBadField() throws Exception {
        // Each step fills the field the previous toast named, so the toasts trace the check order:
        // name, company, email, phone, password, then the match of the two passwords. The trailing
        // spaces are part of the expected text.
        expectToasts(screen(RegisterActivity.class), R.id.tv_register_submit, new Object[][]{
                {0, null, "Please provide valid name  "},
                {R.id.edt_full_name, "Ann Lee", "Please provide valid company name "},
                {R.id.edt_company_name, "Acme", "Please provide valid email id "},
                {R.id.edt_email, "ann@example.com", "Please provide valid phone number "},
                {R.id.edt_phno, "5551234567", "Please provide valid password "},
                {R.id.edt_password, "secret", "Comfirm password does not match "}});
    }

    @Test
    public void forgotPasswordFormNeedsAnEmail() throws Exception {
        expectToasts(screen(ForgotPasswordActivity.class), R.id.tv_forgotpassword_submit, new Object[][]{
                {0, null, "Please provide email id "}});
    }

    @Test
    public void newPasswordFormNeedsMatchingPasswordsAndTheCode() throws Exception {
        // The match is checked before the code: with only the new password typed the mismatch
        // shows, and once both match the missing code gives the general toast.
        expectToasts(screen(ConfirmPasswordActivity.class), R.id.tv_confirmpassword_submit, new Object[][]{
                {R.id.et_confirmpassword_newpassword, "fresh", "New password and confirm password must be same."},
                {R.id.et_confirmpassword_confpassword, "fresh", "Provide above information to proceed "}});
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        // Code 201 counts as a refusal: the server's message is toasted, nothing is stored and no
        // screen starts.
        reply("auth/login", 201, "Invalid email or password", "null");
        LoginActivity login = login("ann@example.com", "wrong");

        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(Util.getLoginPreference(app, "LOGIN", ""));
        assertNull(nextStarted(login));
    }

    @Test
    public void reloadPromptRetriesAfterANetworkFailure() throws Exception {
        // The first request is cut off after it arrives, which brings up the reload prompt instead
        // of navigating.
        dropConnection("auth/login");
        LoginActivity login = login("ann@example.com", "secret");
        AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please reload data", shadowOf(reload).getMessage().toString());
        assertNull(nextStarted(login));

        // The success reply must be in place before the reload click, since the retry is sent at
        // once.
        reply("auth/login", 200, "Login successful", USER_JSON);
        reload.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Two requests: the dropped one and the retry.
        assertEquals(2, received.size());
        assertEquals(DashBoardActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void anHttpErrorOffersTheReloadPromptOnEachForm() throws Exception {
        // A 500 with no JSON body gives the app no parsed reply, so each form takes its failure
        // path.
        for (String call : new String[]{"auth/login", "auth/registration", "auth/forgot_password", "auth/set_new_password"}) {
            serverError(call);
        }
        login("ann@example.com", "secret");
        expectReloadPrompt();

        View register = screen(RegisterActivity.class);
        fillRegisterForm(register);
        click(register, R.id.tv_register_submit);
        expectReloadPrompt();

        View forgot = screen(ForgotPasswordActivity.class);
        type(forgot, R.id.et_forgotpassword_email, "ann@example.com");
        click(forgot, R.id.tv_forgotpassword_submit);
        expectReloadPrompt();

        View confirm = screen(ConfirmPasswordActivity.class);
        type(confirm, R.id.et_confirmpassword_securecode, "123456");
        type(confirm, R.id.et_confirmpassword_newpassword, "fresh");
        type(confirm, R.id.et_confirmpassword_confpassword, "fresh");
        click(confirm, R.id.tv_confirmpassword_submit);
        expectReloadPrompt();
        // Four requests, one per form; none is retried because each prompt is dismissed without
        // pressing reload.
        assertEquals(4, received.size());
    }
}
