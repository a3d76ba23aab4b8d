/*
 * Runs the dashboard screen. When its view is created it inflates the layout and a list header
 * row, starts the banner request, wires the views and clicks, and prepares the bundled intro
 * video. On each resume it hides the credit list and the request panel, then fetches the user's
 * credit reports and shows whichever of the two the reply calls for. Both Retrofit requests share
 * the runnable r and the isBannerListReload flag, so the reload prompt repeats whichever request
 * failed most recently. Tapping the header row or the link opens the credit request screen, and
 * tapping a report row opens its PDF.
 */
package com.elrivan.zabingo.pmfbancrof.module.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.adapter.CreditReportListAdapter;
import com.elrivan.zabingo.pmfbancrof.adapter.CustomAdapter;
import com.elrivan.zabingo.pmfbancrof.model.BannerDetails;
import com.elrivan.zabingo.pmfbancrof.model.CreditInfos;
import com.elrivan.zabingo.pmfbancrof.model.Json_Response;
import com.elrivan.zabingo.pmfbancrof.module.main.CommoneWebviewActivity;
import com.elrivan.zabingo.pmfbancrof.module.main.CreditReportFragment;
import com.elrivan.zabingo.pmfbancrof.module.main.ProfileEditFragment;
import com.elrivan.zabingo.pmfbancrof.util.AppConstant;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiInterface;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.github.rtoshiro.view.video.FullscreenVideoView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link DashboardFragment} shows the banners, an intro video and the user's credit reports,
 * and lets the user request a new credit report.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Root layout inflated in onCreateView; initView finds most other views inside it.
	 */
	private View view;
	/**
	 * Inflated without a parent, then added as a non-selectable header of the credit list; it
	 * holds tv_requestcreditreport.
	 */
	private View myHeader;
	private LayoutInflater inflater;
	/**
	 * Replaced by a new list on every successful credit list reply.
	 */
	public ArrayList<CreditInfos> creditInfos;
	public ArrayList<BannerDetails> bannerInfos;

	private TextView tv_requestcreditreport;
	private ListView dashboard_creditdetails_lv;
	private TextView tv_user_name, tv_dashboard_addnew;
	private RelativeLayout rl_dashboard_requestcreditreport;
	private CustomAdapter cadapter;

	private ViewPager viewPager;
	private FullscreenVideoLayout videoLayout;
	Timer timer;
	int page = 0;
	/**
	 * Boxed and null at first; each onFailure sets it just before handing r to the reload prompt,
	 * so r knows which request to repeat.
	 */
	private Boolean isBannerListReload;
	/**
	 * Points at the raw intro resource inside the app package, built from the package name and the
	 * resource id.
	 */
	private String videoUriPath = "android.resource://com.elrivan.zabingo.pmfbancrof/" + R.raw.intro;
	ArrayList<String> listOfSomething1 = new ArrayList<>();

	/**
	 * Creates a new {@link DashboardFragment}.
	 */
	public static DashboardFragment newInstance() {
		DashboardFragment fragment = new DashboardFragment();
		// The bundle is empty; nothing in this class reads arguments back.
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view and myHeader must exist before initView searches them. The banner request can start
		// first because its callback only reaches viewPager after this method has returned.
		view = inflater.inflate(R.layout.fragment_dashboard, container, false);
		myHeader = inflater.inflate(R.layout.row_requestcreditreport, null, false);
		this.inflater = inflater;

		blkbx_banner_list();
		initView();
		setClickListner();
		setvideoplayer();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both stay hidden until the credit reply picks one, so a failed request leaves both
		// hidden.
		dashboard_creditdetails_lv.setVisibility(View.INVISIBLE);
		rl_dashboard_requestcreditreport.setVisibility(View.INVISIBLE);
		blkbx_credit_report_list();
	}

	/**
	 * initialisation of views
	 */
	private void initView() {

		mActivity.tv_header_name.setText("Free Biz Report Dashboard");
		dashboard_creditdetails_lv = (ListView) view.findViewById(R.id.lv_dashboard_creditlistdetails);
		viewPager = (ViewPager) view.findViewById(R.id.vp_banner);
		tv_requestcreditreport = (TextView) myHeader.findViewById(R.id.tv_requestcreditreport);
		// Passing false for isSelectable keeps the header out of item clicks. It still takes
		// position 0, which is why the item listener asks the adapter view for the item instead of
		// indexing creditInfos.
		dashboard_creditdetails_lv.addHeaderView(myHeader, null, false);
		tv_dashboard_addnew = (TextView) view.findViewById(R.id.tv_dashboard_addnew);
		tv_dashboard_addnew.setText(Html.fromHtml("<u><b>CLICK HERE</b></u> to request a credit report."));
		rl_dashboard_requestcreditreport = (RelativeLayout) view.findViewById(R.id.rl_dashboard_requestcreditreport);

		videoLayout = (FullscreenVideoLayout) view.findViewById(R.id.videoview);
		videoLayout.setActivity(mActivity);


	}

	/*Customised videoview setup*/
	public void setvideoplayer() {
		currentvideoStatus(videoLayout);
	}

	public void currentvideoStatus(FullscreenVideoLayout currentVideo) {
		// A URI is set only when the player is not yet in the INITIALIZED state. In both branches,
		// autoplay follows the shared AppConstant.IsInitialised flag, which onClick clears.
		if (videoLayout.getCurrentState() != FullscreenVideoView.State.INITIALIZED) {
			Uri videoUri = Uri.parse(videoUriPath);
			try {
				videoLayout.setVideoURI(videoUri);
				// After any click in this fragment the flag is false, so a later call turns
				// autoplay off.
				if (AppConstant.IsInitialised) {
					currentVideo.setShouldAutoplay(true);
				} else {
					currentVideo.setShouldAutoplay(false);
				}
			} catch (IOException e) {
				// An IOException is only printed, and the player is left without a source.
				e.printStackTrace();
			}
		} else {
			if (AppConstant.IsInitialised) {
				currentVideo.setShouldAutoplay(true);
			} else {
				currentVideo.setShouldAutoplay(false);
			}
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}


	@Override
	public void onPause() {
		super.onPause();
		Log.d("BackgroundState", "OnHomeButton ");
		// Pausing only when playing avoids touching an idle player; leaving fullscreen keeps the
		// player from staying full-screen while the screen is paused.
		if (videoLayout.isPlaying()) {
			videoLayout.pause();
			if (videoLayout.isFullscreen())
				videoLayout.setFullscreen(false);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Usually finds the video already paused by onPause, and then does nothing.
		if (videoLayout.isPlaying()) {
			videoLayout.pause();
			if (videoLayout.isFullscreen())
				videoLayout.setFullscreen(false);
		}

	}


	/**
	 * Setting click listener to user interface.
	 */
	private void setClickListner() {
		tv_requestcreditreport.setOnClickListener(this);
		tv_dashboard_addnew.setOnClickListener(this);

		dashboard_creditdetails_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for the header row, so position 1 maps to the first
				// report.
				CreditInfos info = (CreditInfos) parent.getItemAtPosition(position);
				Util.showLog("VAlue : ", String.valueOf(info.company_name));

				// The drawer list and arrow on the host are hidden for every row tap, even when no
				// PDF opens.
				mActivity.lv_row_menudrawer.setVisibility(View.INVISIBLE);
				mActivity.iv_header_arrow_menudrawer.setVisibility(View.INVISIBLE);

				// An empty pdf_file shows a toast; otherwise the link goes to the web view
				// activity under the "pdfLink" extra.
				if (info.pdf_file.equals("")) {
					Util.showToast(mActivity, "Information not yet available");
				} else {
					Intent intentFirst = new Intent(getContext(), CommoneWebviewActivity.class);
					intentFirst.putExtra("pdfLink", info.pdf_file);
					startActivity(intentFirst);
				}
			}
		});
	}

	/**
	 * For button click actions.
	 *
	 * @param v the clicked view.
	 */

	@Override
	public void onClick(View v) {
		// Cleared for every click, including unknown ids, which turns off video autoplay on the
		// next setup.
		AppConstant.IsInitialised = false;
		switch (v.getId()) {
			case R.id.tv_dashboard_addnew:
				// A repeated tap while the screen tagged "CREDITREPORTFRAGMENT" is visible does
				// not push a second copy.
				if (!mActivity.isCurrentlyVisible("CREDITREPORTFRAGMENT")) {
					mActivity.pushFragments(new CreditReportFragment(), true, "CREDITREPORTFRAGMENT", true);
				}
				break;
			case R.id.tv_requestcreditreport:
				if (!mActivity.isCurrentlyVisible("CREDITREPORTFRAGMENT")) {
					mActivity.pushFragments(new CreditReportFragment(), true, "CREDITREPORTFRAGMENT", true);
				}
				break;

			default:
				Util.showLog("Message", "Tag not found");
				break;
		}

	}

	/**
	 * Push edit profile fragment {@link ProfileEditFragment}.
	 */
	private void pushEditProfileFragment() {
		// Pushed without adding to the back stack (second argument false), and the user info goes
		// in as a Serializable under "userInfo".
		ProfileEditFragment profileEditFragment = new ProfileEditFragment();
		mActivity.pushFragments(profileEditFragment, false, "PROFILEEDITFRAGMMENT", true);
		Bundle args = new Bundle();
		args.putSerializable("userInfo", mActivity.userInfo);
		profileEditFragment.setArguments(args);
	}


	private void blkbx_banner_list() {
		try {
			// The progress HUD appears before the call is queued and is dismissed in both
			// callbacks.
			final KProgressHUD kProgressHUD = Util.showProgressHud(mActivity, "");
			ApiInterface apiService = ApiClient.GetClient(mActivity).create(ApiInterface.class);
			Call<Json_Response> call = apiService.blkbx_all_banner("");
			call.enqueue(new Callback<Json_Response>() {
				@Override
				public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
					Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode() + " - " + response.body().getBannerDetails());
					Util.dismissProgress(kProgressHUD);
					// The code checked is the one inside the JSON body, not the HTTP status. Only
					// 200 builds a new pager adapter; any other code shows the server message.
					if (response.body().getResponseCode() == 200) {
						bannerInfos = new ArrayList<>(Arrays.asList(response.body().getBannerDetails()));
						cadapter = new CustomAdapter(getActivity(), mActivity, bannerInfos);
						viewPager.setAdapter(cadapter);
					} else {
						Util.showToast(mActivity, response.body().getResponseMsg());
					}
				}

				@Override
				public void onFailure(Call<Json_Response> call, Throwable t) {
					// true makes a retry through r fetch the banners again.
					isBannerListReload = true;
					Util.dismissProgress(kProgressHUD);
					Util.ReloadTask(mActivity, "Please reload data", r);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reloadTableView(ArrayList<CreditInfos> creditInfos) {
		// A new adapter is built on each reload instead of updating the old one.
		CreditReportListAdapter creditReportListAdapter = new CreditReportListAdapter(getActivity(), creditInfos);
		dashboard_creditdetails_lv.setAdapter(creditReportListAdapter);
	}

	/* Retries the request that failed last. */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			// The value is unboxed here, which relies on an onFailure having set it first.
			if (isBannerListReload) {
				blkbx_banner_list();
			} else {
				blkbx_credit_report_list();
			}

		}
	};

	private void blkbx_credit_report_list() {
		try {
			final KProgressHUD kProgressHUD = Util.showProgressHud(mActivity, "");
			ApiInterface apiService = ApiClient.GetClient(mActivity).create(ApiInterface.class);
			// The request is keyed by the signed-in user's id from the host activity.
			Call<Json_Response> call = apiService.blkbx_credit_list(mActivity.userInfo.id);
			call.enqueue(new Callback<Json_Response>() {
				@Override
				public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
					Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode() + " - " + response.body().getUserInfo());
					Util.dismissProgress(kProgressHUD);
					// With code 200 and 3 entries, the list shows the header plus 3 rows and the
					// request panel stays hidden. With 200 and an empty array, or with 202, the
					// panel shows instead. Any other code shows a toast and hides both.
					if (response.body().getResponseCode() == 200) {
						creditInfos = new ArrayList<>(Arrays.asList(response.body().getCreditInfos()));
						int creditReportCount = creditInfos.size();
						if (creditReportCount > 0) {
							dashboard_creditdetails_lv.setVisibility(View.VISIBLE);
							rl_dashboard_requestcreditreport.setVisibility(View.INVISIBLE);
							reloadTableView(creditInfos);
						} else {
							dashboard_creditdetails_lv.setVisibility(View.INVISIBLE);
							rl_dashboard_requestcreditreport.setVisibility(View.VISIBLE);
						}
					} else if (response.body().getResponseCode() == 202) {
						dashboard_creditdetails_lv.setVisibility(View.INVISIBLE);
						rl_dashboard_requestcreditreport.setVisibility(View.VISIBLE);
					} else {
						Util.showToast(mActivity, response.body().getResponseMsg());
						dashboard_creditdetails_lv.setVisibility(View.INVISIBLE);
						rl_dashboard_requestcreditreport.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onFailure(Call<Json_Response> call, Throwable t) {
					// false makes a retry through r reload the credit list.
					isBannerListReload = false;
					Util.dismissProgress(kProgressHUD);
					Util.ReloadTask(mActivity, "Please reload data", r);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
