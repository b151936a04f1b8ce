package com.taltevo.android.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;

/**
 * Loads images into views with Volley, each load tagged with the view's screen.
 */
public class RequestManager {

    /**
     * Shows the default image, then the url's image once it has loaded.
     */
    public static void applyPortrait(final ImageView view, int defaultResId, String url) {
        view.setImageResource(defaultResId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                view.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RestRequestManager.addRequest(request, view.getContext());
    }

    public static void cancelAll(Object tag) {
        RestRequestManager.cancelAll(tag);
    }
}
