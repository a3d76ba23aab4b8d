/*
 * Gives each fragment typed references to its hosting BaseFragmentActivity and the application
 * object, set in onCreate; both casts throw if the host differs.
 */
package com.elrivan.zabingo.pmfbancrof.module.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	public PMFBanCrofApplication mContext;
	public BaseFragmentActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (BaseFragmentActivity) getActivity();
		mContext = (PMFBanCrofApplication) mActivity.getApplicationContext();
	}
}
