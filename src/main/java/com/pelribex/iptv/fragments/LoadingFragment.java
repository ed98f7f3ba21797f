/*
 * Shows a loading screen with a dot loader and a text line. initView clears the activity's
 * isVodDetail_SeriesDetail flag, keeps the view and sets the "fragment_loading" tag.
 * toggleBackground restyles the view, so it must run after initView.
 */
package com.pelribex.iptv.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bhargavms.dotloader.DotLoader;
import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;

public class LoadingFragment extends BaseFragment {

    public LoadingFragment() {
        //required
    }

    @Override
    public int getCreateViewId() {
        return R.layout.lite_loading_fragment;
    }

    @Override
    public void initView(View v) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        this.mView = v;
        this.tag = "fragment_loading";
        DotLoader loader = mView.findViewById(R.id.dot_loader);

    }

    /**
     * Despite its name, this sets fixed colors on every call: a translucent white box (alpha 0x77)
     * and black text. Repeated calls give the same result.
     */
    public void toggleBackground() {
        mView.findViewById(R.id.loading_box).setBackgroundColor(Color.parseColor("#77ffffff"));
        TextView text = mView.findViewById(R.id.textView);
        text.setTextColor(Color.parseColor("#000000"));

    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }
}
