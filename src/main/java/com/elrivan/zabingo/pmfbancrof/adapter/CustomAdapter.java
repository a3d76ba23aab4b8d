/*
 * Feeds BannerDetails items to a ViewPager as swipeable pages, each built from swipe_layout with
 * an image and a loading indicator. instantiateItem inflates the page, starts an asynchronous
 * Picasso load of the banner image, adds the page to the container and returns the page view
 * itself as the page key. A tap on a page opens the banner link in whatever app handles
 * ACTION_VIEW, and destroyItem removes the page again. The adapter reads the public bannerInfos
 * list directly, so the pager sees changes to it only through getCount and instantiateItem.
 */
package com.elrivan.zabingo.pmfbancrof.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.model.BannerDetails;
import com.elrivan.zabingo.pmfbancrof.util.ImageLoadedCallback;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class CustomAdapter extends PagerAdapter {
    public ArrayList<BannerDetails> bannerInfos;
    private LayoutInflater inflater;
    private Context ctx;
    private Activity mActivity;

    public CustomAdapter(Context ctx, Activity mActivity, ArrayList<BannerDetails> listvalue) {
        this.ctx = ctx;
        this.mActivity = mActivity;
        this.bannerInfos = listvalue;
    }

    /**
     * Gives zero pages for a null list or if reading the size throws.
     */
    @Override
    public int getCount() {
        int count = 0;
        try {
            if (bannerInfos != null) {
                count = bannerInfos.size();
            } else {
                count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view as its key, so a page and its key
        // are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Captured as final so the click listener and image callback below still refer to this
        // page's banner after the method returns.
        final BannerDetails bannerDetails = bannerInfos.get(position);
        Util.showLog("bannerInfos : ", bannerDetails + "");
        Log.e("1", "prepare cell for pageview");
        // The inflater is fetched again on each page; the field only keeps the latest one.
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.swipe_layout, container, false);
        ImageView imgVw = (ImageView) v.findViewById(R.id.iv_logo);
        final AVLoadingIndicatorView pb_loader = (AVLoadingIndicatorView) v.findViewById(R.id.pb_loader);


        // The loader hides once the image loads or fails. With a null or empty image no load
        // starts and the loader keeps its layout state.
        if (!TextUtils.isEmpty(bannerDetails.image)) {
            Picasso.with(mActivity)
                    .load(bannerDetails.image)
                    .into(imgVw, new ImageLoadedCallback(pb_loader) {
                        public void onSuccess() {
                            Log.e("1", "*******************loader off***********************");
                            pb_loader.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            super.onError();
                            pb_loader.setVisibility(View.GONE);
                        }


                    });
        }
        // The page must be attached to the container here because the pager only adds what
        // instantiateItem returns as a key, not the view itself.
        container.addView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a null link shows the toast at once; a non-null link, even the default
                    // empty string, is parsed and started, and any exception from parsing or
                    // starting the activity falls to the catch and shows the same toast.
                    if (bannerDetails.link != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(bannerDetails.link));
                        mActivity.startActivity(browserIntent);
                    } else {
                        Util.showToast(ctx, "Url is empty.");
                    }
                } catch (Exception e) {
                    Util.showToast(ctx, "Url is empty.");
                    e.printStackTrace();
                }
            }
        });
        return v;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the key produced by instantiateItem is the page view, so removing
        // it detaches exactly the page that was added.
        container.removeView((View) object);
        container.invalidate();
    }


}
