package com.elrivan.zabingo.pmfbancrof.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.module.base.PMFBanCrofApplication;
import com.elrivan.zabingo.pmfbancrof.util.AppConstant;

import java.util.ArrayList;

/**
 * Rows of the menu drawer. The titles go into the given list in the positions that
 * BaseFragmentActivity.setMenuDrawerClick reads: 0 home, 1 contact us, 2 profile, 3 logout.
 */
public class MenuDrawerAdapter extends ArrayAdapter<String> {

    public MenuDrawerAdapter(Activity activity, PMFBanCrofApplication mContext, ArrayList<String> values) {
        super(activity, R.layout.row_menudrawer, R.id.tv_row_menudrawer, values);
        addAll(AppConstant.MENU_TITLE_1, AppConstant.MENU_TITLE_2, AppConstant.MENU_TITLE_3,
                AppConstant.MENU_TITLE_4);
    }
}
