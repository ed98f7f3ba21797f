/*
 * Shows recorded items from the database in a vertical list, keeping only those with state 1 whose
 * file, named by the record id, exists under the RecordingManager.PATH external files directory.
 * initView creates the adapter over the shared recordes list, then prperList refills that list and
 * refreshes the adapter. onOpen swaps in the player fragment and hands it the chosen record.
 * onDelete asks for confirmation, then removes the file, the database row and the list entry. The
 * msg view is the empty-list notice.
 */
package com.pelribex.iptv.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.adapters.RecordedAdapter;
import com.pelribex.iptv.helpers.DataBaseHelper;
import com.pelribex.iptv.helpers.RecordingManager;
import com.pelribex.iptv.models.channel.Record;
import com.pelribex.iptv.utils.DialogTools;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class RecordsFragment extends BaseFragment implements  RecordedAdapter.InteractListener  {
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    List<Record> recordes = new ArrayList<>();
    RecordedAdapter recordedAdapter;
    @BindView(R.id.records_msg)
    TextView msg;
    PlayerFragment playerFragment;
    public RecordsFragment() {
        // Required empty public constructor
    }

    @Override
    public int getCreateViewId() {
        return R.layout.fragment_records;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        ((BaseActivity) mContext).mFragmentHelper.showFragment("fragment_header");
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView(View mView) {
        RecyclerView recyclerView = mView.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The adapter must exist before prperList runs, because prperList ends with
        // recordedAdapter.notifyDataSetChanged().
        recordedAdapter = new RecordedAdapter(recordes , this);
        recyclerView.setAdapter(recordedAdapter);
        prperList();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    void prperList(){
        // Clearing first lets prperList be called again without duplicating rows.
        recordes.clear();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getContext());
        // Keep only finished records whose file still exists on disk
        for (Record r : dataBaseHelper.getRecords()){
            // For a record with id 42 the checked path is "<external files dir>/42"; both this
            // check and state 1 must hold for the record to be listed.
            if(
                    new File(getContext().getExternalFilesDir(RecordingManager.PATH).getAbsolutePath()+ "/"+r.getId()).exists() &&
                            r.getState()==1) {
                recordes.add(r);
            }
        }
        recordedAdapter.notifyDataSetChanged();
        // The notice is shown for an empty list and hidden otherwise, so a refill that finds
        // records removes an earlier notice.
        if (recordes.size()<1){
            msg.setVisibility(View.VISIBLE);
        }else {
            msg.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onOpen(int position) {
        ((BaseActivity) mContext).mFragmentHelper.hideFragment("fragment_header");
        // replaceFragment returns the fragment it put into frame_content, kept in playerFragment
        // so onDestroy can stop it.
        playerFragment = (PlayerFragment) ((BaseActivity) mContext).mFragmentHelper.replaceFragment("fragment_exoplayer", R.id.frame_content);
        // play is posted 100 ms later on a Handler for the current thread, instead of being called
        // straight after replaceFragment.
        new Handler().postDelayed(() -> {
            playerFragment.play(recordes.get(position));
        }, 100);


    }

    @Override
    public void onDelete(int position) {
        // The deletion runs only in the confirm callback; position is the value captured when the
        // dialog was opened.
        DialogTools.getSingleton().showAlertMsg(mContext, "Delete Record ?", (dialog, which) -> {
            // The file removed here is the one at the record's url, which getRecords builds from
            // the id, the same file prperList checks.
            String filepath = recordes.get(position).getUrl();
            File file = new File(filepath);
            if (file.exists()){
                file.delete();
            }
            // The database row goes too, then the list in memory.
            new DataBaseHelper(mContext).deleteRecord(recordes.get(position));
            // remove(int) drops the entry by index, the same index used for the file and the
            // database row above.
            recordes.remove(position);
            recordedAdapter.notifyDataSetChanged();
            // Here the notice is only ever shown, once the last record has been deleted.
            if (recordes.size()<1){
                msg.setVisibility(View.VISIBLE);
            }
        }, null);
    }

    /**
     * The MIME type is guessed from the file name only, e.g. "clip.mp4" gives a "video/..." type
     * and returns true, while a name with no known extension gives null and returns false.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) mContext).mFragmentHelper.showFragment("fragment_header");
        // On each resume the header is shown again and, if the activity has it, given the
        // recordings title.
        HeaderFragment headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");
        if (headerFragment != null)
            headerFragment.setContent(getString(R.string.recordings_title));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A player is stopped only if onOpen created one during this fragment's life.
        if (playerFragment!=null)
            playerFragment.stop();
    }
}
