/*
 * Shows the logged-in distributor's name, phone and site, read from the host activity's shared
 * login object, and slides those cards and the send button in with one animation. The user can
 * either type a message to send or open chat. A message goes through the activity's request
 * manager: a new listener is installed first, then the message is sent, and the listener reports
 * success with a toast or failure with a dialog plus a toast. The host must be a BaseActivity,
 * because setContent and sendMsg cast the context to it.
 */
package com.pelribex.iptv.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.R;
import com.pelribex.iptv.controllers.ChatControllers;
import com.pelribex.iptv.listeners.interfaces.IRequestManagerListener;
import com.pelribex.iptv.models.login.Login;
import com.sdsmdg.tastytoast.TastyToast;

public class DistributerSettingFragment extends Fragment {


    private TextView distName;
    private TextView distPhone;
    private TextView distSite;

    private CardView distNameLayout;
    private CardView distPhoneLayout;
    private CardView distSiteLayout;

    /**
     * Both are TextViews used as buttons: the send one opens the message dialog and the chat one
     * opens chat through ChatControllers.
     */
    private TextView distSendLayout;
    private TextView distChatLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // All views are looked up before setContent and initEvent run, since both methods read
        // these fields.
        View view = inflater.inflate(R.layout.fragment_distributer_setting, container, false);

        distName = view.findViewById(R.id.dist_name);
        distPhone = view.findViewById(R.id.dist_phone);
        distSite = view.findViewById(R.id.dist_site);

        distNameLayout = view.findViewById(R.id.dist_name_layout);
        distPhoneLayout = view.findViewById(R.id.dist_phone_layout);
        distSiteLayout = view.findViewById(R.id.dist_site_layout);

        distSendLayout = view.findViewById(R.id.dist_send_layout);
        distChatLayout = view.findViewById(R.id.dist_chat_layout);
        setContent();
        initEvent();

        return view;
    }

    private void setContent() {

        // If the shared object holds no login, the three text views keep whatever the layout gave
        // them, and the animation still runs.
        Login login = ((BaseActivity) getContext()).mSharedObject.getLogin();
        if (login != null) {
            distName.setText(login.getName());
            distPhone.setText(login.getPhone());
            distSite.setText(login.getSite());
        }
        // One Animation instance is shared by the four views, so they move together; the chat
        // button is not given it.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.from_down_to_top_animation);
        distNameLayout.setAnimation(animation);
        distPhoneLayout.setAnimation(animation);
        distSiteLayout.setAnimation(animation);
        distSendLayout.setAnimation(animation);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initEvent() {
        distSendLayout.setOnClickListener(v -> {
            createInputDialog();

        });

        distChatLayout.setOnClickListener(v -> ChatControllers.getInstance(getContext()).openFragments());

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void createInputDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogLTR);
        builder.setTitle(R.string.send_msg);

        // The EditText is built in code and is the dialog's whole content, with its text colour
        // set to white.
        final EditText input = new EditText(getContext());
        input.setTextColor(Color.WHITE);
        builder.setView(input);

        // OK sends whatever was typed, including an empty string, and then dismisses; Cancel only
        // dismisses.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            sendMsg(input.getText().toString());
            dialog.cancel();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());

        builder.create().show();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sendMsg(String msg) {

        // A new listener is built for each send and handed to the activity's shared request
        // manager just before sendMessage, so that request's callbacks land here; onBefore,
        // onStartError and onComplete do nothing.
        IRequestManagerListener mListener = new IRequestManagerListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object data) {
                // The result is cast to Login. Null is only logged, and a status other than ACTIVE
                // gives the user no feedback.
                Login login = (Login) data;
                if (login == null) {
                    Log.d("tig", "null ");
                    return;
                } else if (login.getStatus().equals("ACTIVE")) {
                    TastyToast.makeText(getContext(), getString(R.string.success), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);


                }
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onCompleteError(Throwable e) {
                // On failure the exception message is shown in a dialog whose two buttons only
                // close it, then logged, and a no-connection toast is shown whatever the cause
                // was.
                new AlertDialog.Builder(getContext())
                        .setMessage(e.getMessage())
                        .setPositiveButton(R.string.sure, (dialog, which) -> {

                        }).setNegativeButton(R.string.cancel, (dialog, which) -> {

                }).create().show();
                Log.d("tig", "Eror : " + e.getMessage());
                TastyToast.makeText(getContext(), "No Internet connection !!!!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }

            @Override
            public void onStartError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        ((BaseActivity) getContext()).mRequestManager.setmListener(mListener);
        ((BaseActivity) getContext()).mRequestManager.sendMessage(msg, false, true);


    }

}
