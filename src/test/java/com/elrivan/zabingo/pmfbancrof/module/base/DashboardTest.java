/*
 * Tests the dashboard after login: banner pager, intro video, report list and its PDF viewer, and
 * the request, contact, profile and password forms. It also covers the drawer itself and the
 * social links. Each test opens the dashboard through the base class, which stores a user and
 * fills in default banner and report replies. Tests then move between fragments, checking them by
 * tag, along with sent form fields, toasts and view visibility. The later tests step through each
 * form's checks and the reload prompt for every call.
 */
package com.elrivan.zabingo.pmfbancrof.module.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.AppTestBase;
import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.module.main.CommoneWebviewActivity;
import com.github.rtoshiro.view.video.FullscreenVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {
    /**
     * The space and query characters make the viewer's encoding visible: the WebView URL must hold
     * Uri.encode of this text.
     */
    private static final String PDF = "http://reports.example/r 1.pdf?a=1&b=2";
    /**
     * Two reports; the second has an empty pdf_file, which selects the inactive icon and the "not
     * yet available" toast.
     */
    private static final String REPORTS = "[{\"id\":\"1\",\"company_name\":\"Acme\",\"pdf_file\":\"" + PDF + "\"},"
            + "{\"id\":\"2\",\"company_name\":\"Beta\",\"pdf_file\":\"\"}]";

    private DashBoardActivity dashboard;

    private ListView reports() {
        return (ListView) dashboard.findViewById(R.id.lv_dashboard_creditlistdetails);
    }

    private int visibility(int id) {
        return dashboard.findViewById(id).getVisibility();
    }

    private View screen() {
        return dashboard.getWindow().getDecorView();
    }

    /**
     * Settling after the click lets any request the chosen row starts finish before the test goes
     * on.
     */
    private void drawerRow(int position) throws Exception {
        shadowOf((ListView) dashboard.findViewById(R.id.lv_row_menudrawer)).performItemClick(position);
        settle();
    }

    /**
     * getView with a null convertView inflates a fresh row, so the icon read is the one the
     * adapter chose for that position.
     */
    private int pdfIcon(ListAdapter rows, int position) {
        View row = rows.getView(position, null, reports());
        return shadowOf(((ImageView) row.findViewById(R.id.iv_download)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dashboardShowsBannersVideoAndReports() throws Exception {
        // The launcher icon serves as a real PNG so the banner image can decode; the banner's
        // image URL points back to the mock server.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png"));
        serve("/banner.png", new MockResponse().setBody(new Buffer().write(png)));
        reply("auth/all_banner", 200, "Banners", "[{\"id\":\"1\",\"image\":\"" + server.url("/banner.png")
                + "\",\"link\":\"https://example.com/loans\"}]");
        reply("auth/my_Credit_report", 200, "Reports", REPORTS);
        dashboard = openDashboard();

        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.vp_banner);
        final View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        // The test waits for the loader to be gone so the drawable check below runs after the
        // image request has finished.
        until(() -> page.findViewById(R.id.pb_loader).getVisibility() == View.GONE);
        assertNotNull(((ImageView) page.findViewById(R.id.iv_logo)).getDrawable());
        page.performClick();
        Intent link = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/loans", link.getDataString());

        // The video view keeps its player in a private field; its data source must be the raw
        // intro resource that openDashboard registered with the media player shadow.
        Field player = FullscreenVideoView.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        Uri video = Uri.parse("android.resource://com.elrivan.zabingo.pmfbancrof/" + R.raw.intro);
        assertEquals(DataSource.toDataSource(app, video),
                shadowOf((MediaPlayer) player.get(dashboard.findViewById(R.id.videoview))).getDataSource());

        assertEquals("7", sent("auth/my_Credit_report").get("user_id"));
        assertEquals(View.VISIBLE, visibility(R.id.lv_dashboard_creditlistdetails));
        assertEquals(View.INVISIBLE, visibility(R.id.rl_dashboard_requestcreditreport));
        // The list carries a header view, so its adapter is wrapped: the inner adapter counts only
        // the 2 reports, while the outer one counts 3 with the header.
        ListAdapter rows = ((HeaderViewListAdapter) reports().getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertEquals(R.drawable.icn_pdf_active, pdfIcon(rows, 0));
        assertEquals(R.drawable.icn_pdf_inactive, pdfIcon(rows, 1));
    }

    @Test
    public void bannersWithoutImagesShowAndSwipedAwayPagesLeaveThePager() throws Exception {
        // Three banners, none with a usable image: the first has an empty one, the others no image
        // key.
        reply("auth/all_banner", 200, "Banners", "[{\"id\":\"1\",\"image\":\"\"},{\"id\":\"2\"},{\"id\":\"3\"}]");
        dashboard = openDashboard();
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.vp_banner);
        // ViewPager keeps one page on each side of the current one by default, so at item 0 pages
        // 0 and 1 exist. At item 2 pages 1 and 2 exist, which means page 0 was removed.
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void reportRowOpensItsPdfOrSaysItIsNotReady() throws Exception {
        reply("auth/my_Credit_report", 200, "Reports", REPORTS);
        dashboard = openDashboard();
        // Position 0 is the header, so position 1 is the first report, Acme, whose PDF link goes
        // to the viewer as "pdfLink".
        shadowOf(reports()).performItemClick(1);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PDF, open.getStringExtra("pdfLink"));

        CommoneWebviewActivity viewer = Robolectric.buildActivity(CommoneWebviewActivity.class, open).setup().get();
        // The viewer loads the PDF through the gview wrapper with the link URL-encoded, so "&b=2"
        // stays part of the link rather than becoming part of the wrapper's query.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(PDF),
                shadowOf((WebView) viewer.findViewById(R.id.wv_pdf)).getLastLoadedUrl());
        viewer.findViewById(R.id.iv_share).performClick();
        // Sharing goes through a chooser, so the SEND intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(PDF, share.getStringExtra(Intent.EXTRA_TEXT));

        // Position 2 is Beta, whose empty link gives a toast and starts nothing.
        shadowOf(reports()).performItemClick(2);
        assertEquals("Information not yet available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void requestReportSendsItForTheUserAndRefreshesTheList() throws Exception {
        // Code 202 shows the request panel instead of the list.
        reply("auth/my_Credit_report", 202, "No reports", "[]");
        dashboard = openDashboard();
        assertEquals(View.VISIBLE, visibility(R.id.rl_dashboard_requestcreditreport));
        click(screen(), R.id.tv_dashboard_addnew);
        // The add button swaps in the credit report form, whose fragment tag is checked here.
        assertTrue(dashboard.isCurrentlyVisible("CREDITREPORTFRAGMENT"));

        type(screen(), R.id.edt_company_name, "Beta Corp");
        type(screen(), R.id.edt_website, "https://beta.example.com");
        type(screen(), R.id.edt_message, "Suppliers");
        reply("auth/credit_report_request", 200, "Request received", "null");
        reply("auth/my_Credit_report", 200, "Reports", REPORTS);
        click(screen(), R.id.tv_credit_report_submit);
        // The second settle covers the report list reload that follows a successful request, so
        // the count below sees the new list.
        settle();

        Map<String, String> sent = sent("auth/credit_report_request");
        // user_id and email come from the stored user, not from the form.
        assertEquals("7", sent.get("user_id"));
        assertEquals("ann@example.com", sent.get("email"));
        assertEquals("Beta Corp", sent.get("company_name"));
        assertEquals("https://beta.example.com", sent.get("website"));
        assertEquals("Suppliers", sent.get("additional_info"));
        assertEquals("Request received", ShadowToast.getTextOfLatestToast());
        assertTrue(dashboard.isCurrentlyVisible("DASHBOARDFRAGMENT"));
        assertEquals(View.VISIBLE, visibility(R.id.lv_dashboard_creditlistdetails));
        // Three rows: the 2 reports plus the list header.
        assertEquals(3, reports().getAdapter().getCount());
    }

    @Test
    public void contactUsFromTheDrawerSendsTheMessageAndPopsBack() throws Exception {
        dashboard = openDashboard();
        // Drawer row 1 is contact us in the adapter's title order.
        drawerRow(1);
        assertTrue(dashboard.isCurrentlyVisible("CONTACTUSFRAGMENT"));
        type(screen(), R.id.et_contactUs_name, "Ann Lee");
        type(screen(), R.id.et_contactUs_email, "ann@example.com");
        type(screen(), R.id.et_contactUs_phno, "5551234567");
        type(screen(), R.id.et_contactUs_message, "A loan, please");
        reply("auth/contact_us", 200, "Thank you", "null");
        click(screen(), R.id.tv_contactUs_submit);

        assertEquals("A loan, please", sent("auth/contact_us").get("message"));
        assertEquals("5551234567", sent("auth/contact_us").get("phone"));
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast());
        // A successful send pops back to the dashboard fragment.
        assertTrue(dashboard.isCurrentlyVisible("DASHBOARDFRAGMENT"));
    }

    @Test
    public void editProfileIsPrefilledAndUpdatesTheUser() throws Exception {
        dashboard = openDashboard();
        drawerRow(2);
        assertTrue(dashboard.isCurrentlyVisible("PROFILEEDITFRAGMMENT"));
        // The form is prefilled from the stored user, including the spinner's business detail.
        assertEquals("Acme", ((TextView) dashboard.findViewById(R.id.edt_company_name)).getText().toString());
        assertEquals("Credit Report History",
                ((Spinner) dashboard.findViewById(R.id.spinner_businessdetails)).getSelectedItem());
        type(screen(), R.id.edt_company_name, "3M Company");
        reply("auth/registration", 200, "Profile updated", "null");
        click(screen(), R.id.tv_edit_profile_submit);

        Map<String, String> sent = sent("auth/registration");
        // The profile update uses the registration call with "edit" and the user's id.
        assertEquals("edit", sent.get("api_type"));
        assertEquals("7", sent.get("user_id"));
        assertEquals("Ann Lee", sent.get("name"));
        assertEquals("3M Company", sent.get("company_name"));
        // The dashboard's own copy of the user takes the new company name after the update.
        assertEquals("3M Company", dashboard.userInfo.company_name);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertTrue(dashboard.isCurrentlyVisible("DASHBOARDFRAGMENT"));
    }

    @Test
    public void changePasswordFromProfileEditSendsAndPopsBack() throws Exception {
        dashboard = openDashboard();
        drawerRow(2);
        click(screen(), R.id.tv_edit_profile_change_password);
        assertTrue(dashboard.isCurrentlyVisible("PASSWORDCHANGEFRAGMENT"));
        type(screen(), R.id.et_changepassword_old_password, "secret");
        type(screen(), R.id.et_changepassword_new_password, "fresh");
        type(screen(), R.id.et_changepassword_confirm_password, "fresh");
        reply("auth/change_password", 200, "Password changed", "null");
        click(screen(), R.id.tv_changepassword_submit);

        Map<String, String> sent = sent("auth/change_password");
        assertEquals("7", sent.get("user_id"));
        assertEquals("secret", sent.get("password"));
        // These keys are camel case, unlike "cpassword" in the register and new-password calls.
        assertEquals("fresh", sent.get("newPassword"));
        assertEquals("fresh", sent.get("cPassword"));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Success pops back one step, to profile edit, not to the dashboard.
        assertTrue(dashboard.isCurrentlyVisible("PROFILEEDITFRAGMMENT"));
    }

    @Test
    public void drawerTogglesAndItsRowsAndIconsNavigate() throws Exception {
        dashboard = openDashboard();
        // The menu icon toggles the drawer: the first click shows the list and its arrow, and the
        // second hides the list again.
        click(screen(), R.id.iv_menu_drawer);
        assertEquals(View.VISIBLE, visibility(R.id.lv_row_menudrawer));
        assertEquals(View.VISIBLE, visibility(R.id.iv_header_arrow_menudrawer));
        ListAdapter rows = ((ListView) dashboard.findViewById(R.id.lv_row_menudrawer)).getAdapter();
        // The rows follow MenuDrawerAdapter's order, which the drawer's click handling relies on:
        // 0 home, 1 contact, 2 profile, 3 logout.
        String[] titles = {"HOME", "CONTACT FOR BIZ LOANS", "USER", "LOGOUT"};
        assertEquals(titles.length, rows.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], rows.getItem(i));
        }
        click(screen(), R.id.iv_menu_drawer);
        assertEquals(View.INVISIBLE, visibility(R.id.lv_row_menudrawer));

        // Visiting contact and profile and then row 0 ends on the dashboard fragment.
        drawerRow(1);
        drawerRow(2);
        drawerRow(0);
        assertTrue(dashboard.isCurrentlyVisible("DASHBOARDFRAGMENT"));

        click(screen(), R.id.iv_facebook);
        assertEquals("https://www.facebook.com/example-company-page/", shadowOf(dashboard).getNextStartedActivity().getDataString());
        click(screen(), R.id.iv_linkdin);
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());

        // Back from the dashboard moves the task to the background instead of finishing the
        // activity.
        dashboard.onBackPressed();
        assertTrue(shadowOf(dashboard).isTaskMovedToBack());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void reportListShowsThePanelFor202AndToastsOtherCodes() throws Exception {
        reply("auth/my_Credit_report", 202, "No reports", "[]");
        dashboard = openDashboard();
        assertEquals(View.INVISIBLE, visibility(R.id.lv_dashboard_creditlistdetails));
        assertEquals(View.VISIBLE, visibility(R.id.rl_dashboard_requestcreditreport));

        // A second dashboard is opened because the base class only fills in replies that are not
        // yet set, so this 500 reply with a JSON body replaces the 202 one. Its message is
        // toasted, and both the list and the panel stay hidden.
        reply("auth/my_Credit_report", 500, "Server busy", "null");
        dashboard = openDashboard();
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, visibility(R.id.lv_dashboard_creditlistdetails));
        assertEquals(View.INVISIBLE, visibility(R.id.rl_dashboard_requestcreditreport));
    }

    @Test
    public void reloadPromptRetriesTheFailedReportList() throws Exception {
        reply("auth/all_banner", 200, "Banners", "[]");
        // Banners succeed, so the reload prompt shown comes from the dropped report list call.
        dropConnection("auth/my_Credit_report");
        dashboard = openDashboard();
        AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please reload data", shadowOf(reload).getMessage().toString());

        reply("auth/my_Credit_report", 200, "Reports", REPORTS);
        // The retry request finds the new reply, which fills the list: 2 reports plus the header
        // make 3.
        reload.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, visibility(R.id.lv_dashboard_creditlistdetails));
        assertEquals(3, reports().getAdapter().getCount());
    }

    @Test
    public void creditReportFormStopsAtItsFirstBadField() throws Exception {
        dashboard = openDashboard();
        click(screen(), R.id.tv_requestcreditreport);
        // The checks run in the order company name, website, additional info, and each step fixes
        // the field the previous toast named.
        expectToasts(screen(), R.id.tv_credit_report_submit, new Object[][]{
                {0, null, "Please enter your company Name"},
                {R.id.edt_company_name, "Beta Corp", "Please provide valid website link"},
                {R.id.edt_website, "https://beta.example.com", "Please Enter additional info"}});
    }

    @Test
    public void contactFormStopsAtItsFirstBadField() throws Exception {
        dashboard = openDashboard();
        drawerRow(1);
        expectToasts(screen(), R.id.tv_contactUs_submit, new Object[][]{
                {0, null, "Please enter your name"},
                {R.id.et_contactUs_name, "Ann 3", "Please Enter proper  Name"},
                {R.id.et_contactUs_name, "Ann Lee", "Please provide valid email id"},
                {R.id.et_contactUs_email, "ann@example.com", "Please provide valid phone no"},
                {R.id.et_contactUs_phno, "5551234567", "Please Enter your comment"}});
    }

    @Test
    public void profileFormStopsAtItsFirstBadFieldAndChecksTheName() throws Exception {
        dashboard = openDashboard();
        drawerRow(2);
        // The form starts filled from the stored user, so bad values are typed into four fields
        // first. The toasts show that this form checks email, company, name, then phone, which
        // differs from the register order.
        type(screen(), R.id.edt_email, "ann@");
        type(screen(), R.id.edt_company_name, "");
        type(screen(), R.id.edt_full_name, "4nn");
        type(screen(), R.id.edt_phno, "12");
        expectToasts(screen(), R.id.tv_edit_profile_submit, new Object[][]{
                {0, null, "Please provide valid email id "},
                {R.id.edt_email, "ann@example.com", "Please provide valid company name "},
                {R.id.edt_company_name, "3M Company", "Please provide valid name  "},
                {R.id.edt_full_name, "Ann Lee", "Please provide valid phone number "}});
    }

    @Test
    public void changePasswordFormNeedsMatchingPasswordsAndTheOldOne() throws Exception {
        dashboard = openDashboard();
        drawerRow(2);
        click(screen(), R.id.tv_edit_profile_change_password);
        // The passwords' match is checked before the old password.
        expectToasts(screen(), R.id.tv_changepassword_submit, new Object[][]{
                {R.id.et_changepassword_new_password, "fresh", "New password and confirm password must be same."},
                {R.id.et_changepassword_confirm_password, "fresh", "Provide above information to proceed "}});
    }

    @Test
    public void anHttpErrorOffersTheReloadPromptOnEachScreen() throws Exception {
        // Every call the dashboard makes answers 500 without JSON.
        for (String call : new String[]{"auth/all_banner", "auth/my_Credit_report", "auth/credit_report_request",
                "auth/contact_us", "auth/registration", "auth/change_password"}) {
            serverError(call);
        }
        dashboard = openDashboard();
        // Opening sends the banner and report list calls; only the latest prompt is checked and
        // closed.
        expectReloadPrompt();

        click(screen(), R.id.tv_requestcreditreport);
        type(screen(), R.id.edt_company_name, "Beta Corp");
        type(screen(), R.id.edt_website, "https://beta.example.com");
        type(screen(), R.id.edt_message, "Suppliers");
        click(screen(), R.id.tv_credit_report_submit);
        expectReloadPrompt();

        drawerRow(1);
        type(screen(), R.id.et_contactUs_name, "Ann Lee");
        type(screen(), R.id.et_contactUs_email, "ann@example.com");
        type(screen(), R.id.et_contactUs_phno, "5551234567");
        type(screen(), R.id.et_contactUs_message, "A loan, please");
        click(screen(), R.id.tv_contactUs_submit);
        expectReloadPrompt();

        drawerRow(2);
        // The prefilled profile passes its checks, so submitting alone sends a request.
        click(screen(), R.id.tv_edit_profile_submit);
        expectReloadPrompt();

        click(screen(), R.id.tv_edit_profile_change_password);
        type(screen(), R.id.et_changepassword_old_password, "secret");
        type(screen(), R.id.et_changepassword_new_password, "fresh");
        type(screen(), R.id.et_changepassword_confirm_password, "fresh");
        click(screen(), R.id.tv_changepassword_submit);
        expectReloadPrompt();
        // Six requests: banners, report list, credit request, contact, profile update and password
        // change.
        assertEquals(6, received.size());
    }
}
