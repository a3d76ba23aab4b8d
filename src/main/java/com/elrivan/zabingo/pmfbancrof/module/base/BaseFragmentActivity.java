/*
 * Hosts every dashboard screen in one activity: it inflates the shared dashboard layout, wires up
 * the header menu button, the pop-up menu list and two social links, then swaps fragments in and
 * out of the fl_dashboard container. Subclasses supply the header icon through abstract hooks that
 * run from onCreate and again on each onResume. Menu picks, pushes and back presses all go through
 * the fragment manager's back stack, where each entry is named with the same tag as its fragment,
 * so tag lookups and tagged pops agree. The drawer list and its arrow are always shown or hidden
 * together.
 */
package com.elrivan.zabingo.pmfbancrof.module.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.adapter.MenuDrawerAdapter;
import com.elrivan.zabingo.pmfbancrof.model.UserInfo;
import com.elrivan.zabingo.pmfbancrof.module.authentication.LoginActivity;
import com.elrivan.zabingo.pmfbancrof.module.main.CommoneWebviewActivity;
import com.elrivan.zabingo.pmfbancrof.module.main.ContactUsFragment;
import com.elrivan.zabingo.pmfbancrof.module.main.ProfileEditFragment;
import com.elrivan.zabingo.pmfbancrof.util.AppConstant;
import com.elrivan.zabingo.pmfbancrof.util.Util;

import java.util.ArrayList;

/*
 * This is base fragment activity. 
 * It contains header and menu drawer utility.
 * Provide utility methods like push,pop,clear methods
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
        View.OnClickListener {

    private View view;
    /**
     * Points at this same instance, set in onCreate; the menu handlers call the stack helpers
     * through it.
     */
    public BaseFragmentActivity mActivity;
    public ImageView iv_menu_drawer, iv_header_arrow_menudrawer, iv_facebook,
            iv_linkdin;
    public TextView tv_header_name;
    public ListView lv_row_menudrawer, lv_dashboard_creditlistdetails;
    // No-op default so the menu button works without a registered listener
    private OnHeaderClickListener mOnHeaderClickListener = new OnHeaderClickListener() {
        @Override
        public void onMenuButtonClicked() {
        }
    };
    public PMFBanCrofApplication mContext;
    /**
     * Item list handed to MenuDrawerAdapter when the drawer is built in onCreate.
     */
    ArrayList<String> values = new ArrayList<String>();
    public UserInfo userInfo;

    /**
     * Interface to send header click to inherited activity
     */
    public interface OnHeaderClickListener {
        /**
         * Called on a header menu click, before the drawer's visibility flips.
         */
        public void onMenuButtonClicked();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setHeaderUtility and setMenuDrawerAdapter, because both
        // look views up with findViewById and would otherwise get null.
        setContentView(R.layout.activity_dash_board);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The cast requires PMFBanCrofApplication to be the application class; any other class
        // throws ClassCastException here.
        mContext = (PMFBanCrofApplication) getApplicationContext();
        mActivity = this;

        // Only a non-null saved login replaces userInfo, so it stays null when no login preference
        // exists and the profile screen then receives null.
        if (Util.getLoginPreference(getApplicationContext(), "LOGIN",
                "") != null) {
            userInfo = Util
                    .getLoginPreference(getApplicationContext(),
                            "LOGIN", "");
        }

        setHeaderUtility();
        setMenuDrawerAdapter();

        initView();
    }

    private void initView() {

    }

    /**
     * Declare here your layout like here listView and set the layout files to fill listview
     */


    private void setMenuDrawerAdapter() {

        lv_row_menudrawer = (ListView) findViewById(R.id.lv_row_menudrawer);
        iv_header_arrow_menudrawer = (ImageView) findViewById(R.id.iv_header_arrow_menudrawer);
        iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        iv_linkdin = (ImageView) findViewById(R.id.iv_linkdin);

        MenuDrawerAdapter menuDrawerAdapter = new MenuDrawerAdapter(this, mContext, values);
        lv_row_menudrawer.setAdapter(menuDrawerAdapter);

        // The drawer starts closed; the header icon click in onClick is the only place here that
        // opens it.
        lv_row_menudrawer.setVisibility(View.INVISIBLE);
        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);

        /**
         * ListView item onItemClick listener
         */
        lv_row_menudrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                // Row position maps straight to the cases in setMenuDrawerClick, so adapter order
                // must be 0 dashboard, 1 contact us, 2 profile edit, 3 logout.
                setMenuDrawerClick(position);

            }
        });
        iv_facebook.setOnClickListener(this);
        iv_linkdin.setOnClickListener(this);
    }

    /**
     * Call setHeaderUtility(), when comes from another Activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the header icon on each resume; on first launch this runs right after the same
        // call in onCreate.
        setHeaderUtility();
    }

    /**
     * set the menu drawable click positions, which is done by replace() method inside the pushFragment()
     */

    public void setMenuDrawerClick(final int pos) {
        switch (pos) {
            case 0:
                InvisibleHeaderMenu();
                // If the dashboard is not showing, this pops every entry above the bottom one, the
                // dashboard, as the forms do after a sent request.
                if (!isCurrentlyVisible("DASHBOARDFRAGMENT")) {
                    // backStackCount is read once, so for example with 3 entries i runs 2 then 1
                    // and two pops are queued, leaving only the bottom entry.
                    for (int i = backStackCount() - 1; i > 0; i--) {
                        mActivity.popFragments(BaseFragmentActivity.this);
                    }
                }
                break;
            case 1:
                AppConstant.IsInitialised = false;
                final ContactUsFragment contactUsFragment = new ContactUsFragment();
                InvisibleHeaderMenu();
                // Pushing only when this screen isn't already showing keeps repeated taps from
                // stacking duplicate entries.
                if (!isCurrentlyVisible("CONTACTUSFRAGMENT")) {
                    mActivity.pushFragments(contactUsFragment, true,
                            "CONTACTUSFRAGMENT", true);
                }
                break;
            case 2:
                AppConstant.IsInitialised = false;
                final ProfileEditFragment profileEditFragment = new ProfileEditFragment();
                InvisibleHeaderMenu();
                if (!isCurrentlyVisible("PROFILEEDITFRAGMMENT")) {
                    mActivity.pushFragments(profileEditFragment, true,
                            "PROFILEEDITFRAGMMENT", true);

                    final Bundle args = new Bundle();
                    // The saved login goes under the key "userInfo" and may be null when none was
                    // stored.
                    args.putSerializable("userInfo", mActivity.userInfo);
                    profileEditFragment.setArguments(args);
                }
                break;
            case 3:
                // Logout deletes the saved login, finishes this activity and starts LoginActivity
                // in its place.
                Util.removePreference(mContext, "LOGIN");
                finish();
                Intent maintIntent = new Intent(BaseFragmentActivity.this,
                        LoginActivity.class);
                startActivity(maintIntent);
                break;

            default:
                break;
        }

    }

    public void setCreditListDetails(final int pos) {
        // Opens CommoneWebviewActivity whatever pos is.
        Intent maintIntent = new Intent(BaseFragmentActivity.this, CommoneWebviewActivity.class);
        startActivity(maintIntent);
    }

    public void InvisibleHeaderMenu() {
        lv_row_menudrawer.setVisibility(View.INVISIBLE);
        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);
    }

    /**
     * set the header utility
     */
    private void setHeaderUtility() {
        iv_menu_drawer = (ImageView) findViewById(R.id.iv_menu_drawer);
        tv_header_name = (TextView) findViewById(R.id.tv_header_name);
        // override method from the child class for header title
        getTopBarTitle();
        // override method for image
        int iconRes = getMenuButtonResourceId();
        // -1 means no menu button: the icon is hidden and gets no click listener here, so its
        // clicks don't reach onClick.
        if (iconRes != -1) {
            iv_menu_drawer.setImageResource(iconRes);
            iv_menu_drawer.setVisibility(View.VISIBLE);
            iv_menu_drawer.setOnClickListener(BaseFragmentActivity.this);
        } else {
            iv_menu_drawer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Override this method to set header
     *
     * @return
     */
    protected abstract String getTopBarTitle();

    /**
     * Override this method to provide icon for drawer menu
     *
     * @return
     */
    protected abstract int getMenuButtonResourceId();

    public void setOnHeaderClickListener(
            final OnHeaderClickListener onHeaderClickListener) {
        // Replaces the no-op default; passing null has the same effect as
        // removeOnHeaderClickListener.
        mOnHeaderClickListener = onHeaderClickListener;

    }

    public void removeOnHeaderClickListener() {
        // With a null listener the header icon click does nothing at all, not even toggling the
        // drawer.
        mOnHeaderClickListener = null;
    }

    /**
     * Header icon menu drawer click
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_menu_drawer:
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onMenuButtonClicked();
                    // Toggles: an open drawer closes and a closed one opens, list and arrow
                    // together.
                    if (isMenuDrawerOpen()) {
                        lv_row_menudrawer.setVisibility(View.INVISIBLE);
                        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);
                    } else {
                        iv_header_arrow_menudrawer.setVisibility(View.VISIBLE);
                        lv_row_menudrawer.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.iv_facebook:
                AppConstant.IsInitialised = false;
                ShareButtonPress("Facebook");
                break;

            case R.id.iv_linkdin:
                AppConstant.IsInitialised = false;
                ShareButtonPress("Linkdin");
                break;


            default:
                // Any other view that uses this listener lands here and is only logged.
                Log.e("message", "Id not found");
                break;
        }

    }

    public void ShareButtonPress(String buttontype) {
        // Matching is exact and case-sensitive; any other label opens nothing.
        if (buttontype.equals("Facebook")) {
            // ACTION_VIEW on a web URI lets the system choose a browser or app to show the page.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-company-page/"));
            mActivity.startActivity(browserIntent);
        } else if (buttontype.equals("Linkdin")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/example-company-page/"));
            mActivity.startActivity(browserIntent);
        }
    }

    public boolean isMenuDrawerOpen() {
        boolean isMenuOpen = false;
        try {
            // Only VISIBLE counts as open; INVISIBLE or GONE read as closed, and an exception such
            // as a null list before the drawer is set up also yields false.
            if (lv_row_menudrawer.getVisibility() == View.VISIBLE) {
                isMenuOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMenuOpen;
    }

    /**
     * Set header text
     */
    public void setHeaderText(final boolean isHeaderVisible, final String headerTitle) {

    }

    /**
     * @param fragment2Push
     * @param shouldAnimate
     * @param shouldAdd     A transaction can then be added to the back stack, an
     *                      unordered stack of transactions. When the user presses Back, any
     *                      transactions on the back stack are reversed in order to reveal the
     *                      previous state.
     */
    public void pushFragments(final Fragment fragment2Push,
                              final boolean shouldAnimate, final String Tag, final boolean shouldAdd) {

        // Every push closes the drawer first so the menu doesn't cover the new screen.
        lv_row_menudrawer.setVisibility(View.INVISIBLE);
        iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // replace takes out whatever fragment the container holds and adds the new one under
            // Tag.
            ft.replace(R.id.fl_dashboard, fragment2Push, Tag);

            // The back-stack entry gets the same name as the fragment tag, which popFragmentsByTag
            // and clearBackStackByTag look up; with shouldAdd false, Back can't undo this replace.
            if (shouldAdd)
                ft.addToBackStack(Tag);
            // commit runs later on the main thread; called after state is saved it throws
            // IllegalStateException, which the catch only logs, so the push is lost.
            ft.commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFragmentbyTag(String TAG_FRAGMENT) {
        try {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(TAG_FRAGMENT);

            // A missing tag does nothing; the removal is not added to the back stack.
            if (fragment != null) {
                // Remove it
                getSupportFragmentManager().beginTransaction().remove(fragment)
                        .commit();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Use this method to pop fragment out of stack, be careful with parents
     * back stack
     *
     * @param activity2
     */
    public void popFragments(final Activity activity2) {
        try {
            // With one entry left, the dashboard, Back sends the task to the background instead of
            // popping it, so the container isn't emptied this way.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();

            } else {
                // move app to background
                moveTaskToBack(true);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public int backStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    public void popFragmentsByTag(String Tag) {
        try {
            // Pops the named entry and everything above it; with one entry or none the activity
            // finishes instead.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack(Tag,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Util.showLog("count back stack :", String.valueOf(backStackCount()));

            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Checking fragment is already available in stack or not
     */
    public boolean isAlreadyAdded(String TAG) {

        // True when a fragment with this tag is held by the manager, whether or not it is on
        // screen.
        Fragment fragment = getFragmentByTAG(TAG);
        if (fragment != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCurrentlyVisible(String TAG) {
        boolean isVisible = false;
        Fragment fragment = getFragmentByTAG(TAG);
        if (fragment != null) {
            try {
                // Fragment.isVisible needs the fragment added, not hidden and with its view
                // attached and shown, so one already replaced or popped reads false.
                isVisible = fragment.isVisible();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isVisible = false;
        }
        return isVisible;
    }

    public Fragment getFragmentByTAG(String TAG) {
        // Returns null both when no fragment has the tag and when the lookup throws.
        Fragment fragment = null;
        try {
            FragmentManager manager = getSupportFragmentManager();
            fragment = manager.findFragmentByTag(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Removes all fragments from the stack.
     */
    public void clearBackStack() {
        try {
            // A null name with the inclusive flag pops every entry, the bottom one too, so the
            // dashboard is removed as well.
            getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the fragments from the stack back to the first one named with the
     * specified tag
     */
    public void clearBackStackByTag(String tag) {
        try {
            // If no entry has this name, nothing is popped.
            getSupportFragmentManager().popBackStack(tag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * request for attention from the user
     *
     * @param activity
     * @param msg
     */
    public void showDailog(final Activity activity, final String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // Not cancelable, so the dialog closes only through Yes or No.
        alert.setCancelable(false);
        alert.setMessage(msg);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                // Yes only moves the task to the background; the activity is not finished.
                if (activity != null)
                    moveTaskToBack(true);
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = alert.create();
        alert11.show();
    }

}
