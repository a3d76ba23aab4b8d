/*
 * Opens the dashboard screen: it builds on BaseFragmentActivity with a menu icon and no title,
 * colors the status bar, and pushes the dashboard fragment as the first back-stack entry.
 */
package com.elrivan.zabingo.pmfbancrof.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class DashBoardActivity extends BaseFragmentActivity {

    private View view;
    private LayoutInflater inflater;
    FrameLayout dashboard_fl;
    TextView tv_header;
    ImageView iv_header;

    @Override
    protected String getTopBarTitle() {
        return null;
    }

    @Override
    protected int getMenuButtonResourceId() {
        return R.drawable.menu_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(mActivity);
        Util.setStatusBarColor(this,
                R.color.colorDeepBlue);

        // Tagged DASHBOARDFRAGMENT, the name the base menu checks to see whether the dashboard is
        // showing; as the bottom entry, Back never pops it.
        DashboardFragment dashboardFragment = DashboardFragment.newInstance();
        pushFragments(dashboardFragment, true,
                "DASHBOARDFRAGMENT", true);
    }

    @Override
    public void onBackPressed() {
        // Back pops one screen, or sends the app to the background when only the dashboard
        // remains.
        popFragments(DashBoardActivity.this);
    }

    public static void setSlideInDownAnimation(View mTarget) {
        // Slides the view in from the top over one second; being static, any screen can call it.
        YoYo.with(Techniques.SlideInDown).duration(1000L).playOn(mTarget);
    }
}
