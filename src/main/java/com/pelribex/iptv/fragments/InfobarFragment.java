/*
 * Shows an info bar for the selected channel: number, name, language and category line, logo,
 * local clocks, and the title, description and duration of the programme airing now. setContents
 * reads the channel from the activity's ApplicationHelper and fills the views, then calls
 * getEpgContent. getEpgContent uses the list cached in mSharedObject under the channel's epg key,
 * or otherwise requests it through mRequestManager. Either way, getCurrentShow picks the entry
 * whose time window contains now, and setInUI displays it.
 */
package com.pelribex.iptv.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.channel.Channel;
import com.pelribex.iptv.models.epg.Epg;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class InfobarFragment extends BaseFragment {
    @BindView(R.id.infobar_channel_number)
    TextView infobarChannelNumber;
    @BindView(R.id.infobar_channel_logo)
    ImageView infobarChannelLogo;
    @BindView(R.id.infobar_channel_name)
    TextView infobarChannelName;
    @BindView(R.id.infobar_language_category)
    TextView infobarLanguageCategory;
    @BindView(R.id.title_epg_tv)
    TextView infobarTitleShow;
    @BindView(R.id.desc_epg_tv)
    TextView infobarDescShow;
    @BindView(R.id.duration_epg_tv)
    TextView infobarDurationShow;
    @BindView(R.id.infobar_time)
    TextClock infobarTime;
    @BindView(R.id.infobar_day)
    TextClock infobarDay;
    @BindView(R.id.infobar_date)
    TextClock infobarDate;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public InfobarFragment() {
        // required
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_infobar;
    }

    @Override
    public void initView(View v) {
        ((BaseActivity) mContext).mApplicationHelper.isVodDetail_SeriesDetail = false;
        tag = "fragment_infobar";
        mView = v;

    }

    /**
     * Any exception while filling, such as a missing selected channel, is printed, and the
     * remaining steps are skipped.
     */
    public void setContents() {
        try {
            // The device's zone id, which TextClock takes as it is.
            String name = TimeZone.getDefault().getID();
            if(infobarDay != null) {
                infobarDay.setTimeZone(name);
            }
            if(infobarDate != null) {
                infobarDate.setTimeZone(name);
            }
            if(infobarTime != null) {
                infobarTime.setTimeZone(name);
            }
            Channel channel = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel();
            infobarChannelNumber.setText(String.valueOf(channel.getNumber()));
            // The header_text format receives the language first and the category second.
            infobarLanguageCategory.setText(getString(R.string.header_text, channel.getLanguage(), channel.getCategory()));
            infobarChannelName.setText(channel.getName());
            String url = channel.getLogo();
            // Logos load only for a URL that is non-null, non-empty and not "n/A", after trimming.
            // The placeholder shows while loading, on error and when there is no URL.
            if (url != null && !url.equals("") && !url.equals("n/A")) {
                url = url.trim();
                Picasso.with(mContext).load(url).placeholder(R.drawable.ic_channel_icon_placeholder).
                        error(R.drawable.ic_channel_icon_placeholder).into(infobarChannelLogo);
            } else {
                Picasso.with(mContext).load(R.drawable.ic_channel_icon_placeholder).into(infobarChannelLogo);
            }
            getEpgContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getEpgContent() {
        // The channel's epg value is the key into the map returned by getEpgs.
        String epg = ((BaseActivity) mContext).mApplicationHelper.getSelectedChannel().getEpg();
        List<Epg> epgs = ((BaseActivity) mContext).mSharedObject.getEpgs().get(epg);
        // A null list means nothing is cached for this key, so the list is requested instead. This
        // code does not add the fetched list to the cache.
        if (epgs != null) {
            Epg current = getCurrentShow(epgs);
            if (current != null) {
                setInUI(current);
            }
        } else {
            IRequestManagerListener listener = new IRequestManagerListener() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(Object result) {
                    List<Epg> epgs = (List<Epg>) result;
                    Epg current = getCurrentShow(epgs);
                    if (current != null) {
                        setInUI(current);
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onStartError(Throwable e) {

                }

                @Override
                public void onCompleteError(Throwable e) {

                }
            };

            ((BaseActivity) mContext).mRequestManager.getEpgs(epg, listener);
        }
    }

    /**
     * Linear scan that returns the first entry with start_ut <= now <= stop_ut, inclusive at both
     * ends, or null when none matches or the list is empty. Now is in milliseconds, so the bounds
     * are compared as milliseconds. For example, with now = 1000 and entries [0,1000] and
     * [1000,2000], the first entry wins.
     */
    private Epg getCurrentShow(List<Epg> epgs) {
        long current = Calendar.getInstance().getTimeInMillis();
        Epg epg = null;

        for (int i = 0; i < epgs.size(); i++) {
            if (current >= epgs.get(i).start_ut && current <= epgs.get(i).stop_ut) {
                epg = epgs.get(i);
                break;
            }
        }
        return epg;
    }

    /**
     * Title and description are chosen for the context's language. Any failure is swallowed, so
     * some fields may keep earlier text.
     */
    private void setInUI(Epg epg) {
        try {
            infobarTitleShow.setText(epg.getNameByLang(this.getContext()));
            infobarDescShow.setText(epg.getDescByLang(this.getContext()));
            infobarDurationShow.setText(epg.getDuration());
        } catch (Exception e) {
        }
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {

    }
}
