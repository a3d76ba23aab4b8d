/*
 * A Picasso load callback that hides the given loading indicator when the image load ends. It
 * hides the indicator in the same way whether the load succeeded or failed.
 */
package com.elrivan.zabingo.pmfbancrof.util;

import android.view.View;

import com.squareup.picasso.Callback;
import com.wang.avi.AVLoadingIndicatorView;

public class ImageLoadedCallback  implements Callback {

    AVLoadingIndicatorView progressBar;
    public ImageLoadedCallback(AVLoadingIndicatorView progBar){
        progressBar = progBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {

        progressBar.setVisibility(View.GONE);
    }

}
