/*
 * Shows entertainment videos grouped by category and plays the chosen one. Categories are built
 * from the activity's shared entertainment list into two lists, a ListView and a plain
 * LinearLayout row list. Opening a category fills the video list and runs a chain of size, scroll
 * and rotation animations that squeeze the category column into a strip. Picking a video chooses
 * between the PlayerFragment ('e') and a YouTube player ('y'), swaps the child fragment when the
 * choice changes, and plays the video. Re-picking the selected video goes full screen. Back, left,
 * right and OK keys from the activity leave full screen, close the category, seek or pause.
 */
package com.pelribex.iptv.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.pelribex.iptv.BaseActivity;
import com.pelribex.iptv.BaseFragment;
import com.pelribex.iptv.R;
import com.pelribex.iptv.VideoType;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.EntertainmentCatAdapter;
import com.pelribex.iptv.adapters.EntertainmentVideoAdapter;
import com.pelribex.iptv.data.SharedKit;
import com.pelribex.iptv.helpers.FragmentHelper;
import com.pelribex.iptv.models.entertainment.Entertainment;
import com.pelribex.iptv.utils.YoutubePlayerViewUtils;
import com.pelribex.iptv.widget.ScrollableListView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives YouTube initialization callbacks and activity key events. The open and close animation
 * chains share categoryIsOpen, isCategoryOpenning and isVideoOpenning, and each chain returns at
 * once while either busy flag is set.
 */
public class EntertainmentFragment extends BaseFragment implements YouTubePlayer.OnInitializedListener, MainActivity.OnKeyListener {

    public static final String EXTRA_LIST = "EXTRA_LIST";
    private List<Entertainment> enters;
    private HeaderFragment headerFragment;
    private ViewGroup rootLayout;
    private FrameLayout framePlayer, headerLayout;
    private ListView videoList;
    private ScrollableListView categoryList;
    private LinearLayout categoryList2;
    private ScrollView scrollCategoryList;
    /**
     * True while a category's videos are shown. videoListShowAnimation sets it, and so does the
     * final step of each open or close chain.
     */
    private boolean categoryIsOpen = false;
    private EntertainmentCatAdapter catAdapter;
    private ArrayList<Entertainment> categories;
    private EntertainmentVideoAdapter videoAdapter;
    /**
     * Item height saved when a category opens, so the close chain can shrink the row back to it.
     */
    private int naturalHieghtCatItemView;
    /**
     * Row top inside categoryList saved on open; the ListView close chain scrolls the row back to
     * this offset.
     */
    private int currentTopCategory;
    /**
     * Set for the whole open chain and cleared in its last callback.
     */
    private boolean isCategoryOpenning = false;
    /**
     * Row Y in categoryList2 saved on open; the LinearLayout close chain starts its scroll
     * animation from it.
     */
    private int currentYposition = 0;
    /**
     * ScrollView offset saved on open and restored at the very end of the LinearLayout close
     * chain.
     */
    private int currentScrollPosition = 0;
    /**
     * Row of the opened category; onKeyUp closes a category only when this is non-null.
     */
    View selectedView;
    /**
     * Index in categoryList2 of the opened category; the back key closes
     * categoryList2.getChildAt(openedCategoryIndex).
     */
    int openedCategoryIndex;
    private LinearLayout listsContainer;
    /**
     * Set for the whole close chain, in both close methods, and cleared in its last callback.
     */
    private boolean isVideoOpenning = false;
    private PlayerFragment exoPlayerFragment;
    private FrameLayout youtubeFramePlayer;
    private YouTubePlayerSupportFragmentX youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    /**
     * Holds 'e' or 'y', or the char default before setPlayer first runs. Because of that default,
     * the first setPlayer call with either letter always builds a player.
     */
    char currentPlayer;
    public FragmentHelper mFragmentHelper;

    public static EntertainmentFragment newInstance() {
        return new EntertainmentFragment();
    }

    /**
     * Looks up the views and the header fragment, then starts the entry animations for the lists
     * and the player frame.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView(View view) {
        rootLayout = view.findViewById(R.id.root_enter);
        framePlayer = view.findViewById(R.id.frame_player);
        videoList = view.findViewById(R.id.video_list_enter);
        categoryList = view.findViewById(R.id.category_list_enter);
        scrollCategoryList = view.findViewById(R.id.scroll_category_list_enter);
        categoryList2 = view.findViewById(R.id.category_list_enter2);
        listsContainer = view.findViewById(R.id.lists);
        headerLayout = view.findViewById(R.id.frame_header);
        initFragment();
        listStartAnimation();
        playerStartAnimation();
        new Handler().postDelayed(() -> {
        }, 30);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void viewCreated(View view, Bundle savedInstanceState) {
        // getExtra must run first, because both category builders and initVideoAdapter iterate
        // enters.
        getExtra();
        initCateoAdapter();
        initCateoAdapter2();
        initEvent();
    }

    private void getExtra() {
        // The cast needs the host context to be a BaseActivity; the list comes from its shared
        // object.
        enters = ((BaseActivity) mContext).mSharedObject.getEntertainment();
    }

    /**
     * Looks up the header fragment by tag in the activity's helper; onResume and onDestroy use it
     * only when it is non-null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initFragment() {
        headerFragment = (HeaderFragment) ((BaseActivity) mContext).mFragmentHelper.getFragment("fragment_header");
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initEvent() {

        // The ListView path: the first click opens the tapped category, and any click while one is
        // open runs the close chain on the tapped row.
        categoryList.setOnItemClickListener((parent, selectedView, pos, id) -> {
            if (!categoryIsOpen) {
                // The adapter is filled before the animation starts, so the video list already has
                // rows when the chain fades it in.
                initVideoAdapter(catAdapter.getItem(pos).getCategory());
                categoryAnimClickOpen(selectedView, pos);
                categoryList.clearFocus();
                videoList.requestFocus();
                this.selectedView = selectedView;
                // pos indexes catAdapter, whose order is the first-appearance order of categories
                // in enters.
                openedCategoryIndex = pos;

            } else {
                categoryAnimClickClose(selectedView, pos);
                videoList.clearFocus();
                categoryList.requestFocus();
            }
        });

        // Marks the tapped row with the select colour at once, then plays or goes full screen. On
        // a later pass of the message loop it selects and focuses the row and puts back its normal
        // drawable.
        videoList.setOnItemClickListener((parent, view, position, id) -> {

            view.setBackgroundResource(R.color.enter_vod_select_color);
            selectVideo(position);
            view.post(() -> {
                view.setSelected(true);
                view.requestFocus();
                view.setBackgroundResource(R.drawable.enter_video_item_drawable);
            });

        });
        categoryList.setOnFocusChangeListener((v, hasFocus) -> {
        });
    }

    /**
     * Items are compared by reference to the adapter's current selection. For example, with row 3
     * selected, tapping row 5 moves the selection and plays row 5, while tapping row 3 again only
     * switches to full screen. Links that are not YouTube always force the 'e' player; YouTube
     * links use the stored preference. setPlayer rebuilds the player only when the letter changes.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void selectVideo(int position) {
        Entertainment old = videoAdapter.getSelectedItem();
        Entertainment newItem = videoAdapter.getItem(position);

        if (old != newItem)
            videoAdapter.setSelectedItemPosition(position);

        if (newItem.getLinkType() != VideoType.YOUTUBE)
            setPlayer('e');
        else
            setPlayer(getCurrentPlayer());

        if (old != newItem)
            playVideo(newItem);
        else
            fullScrean(true);
    }

    /**
     * Used by the player's skip control and as the end-of-video callback of both players, so
     * playback advances on its own. With 5 videos, positions 0 to 3 advance and position 4 shows
     * the end_list toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    final void next(){
        int pos = videoAdapter.getSelectedItemPosition();
        if(pos<videoAdapter.getCount() - 1){
            selectVideo( pos+1);
            // Redraws the rows so the highlight follows the new selection.
            videoAdapter.notifyDataSetChanged();
        }else {

            Toast.makeText(mContext,R.string.end_list,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Mirror of next: with the selection at position 0 it only shows the start_list toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    final void prev(){
        int pos = videoAdapter.getSelectedItemPosition();
        if(pos>0){
            selectVideo( pos - 1);
            videoAdapter.notifyDataSetChanged();
        }else {

            Toast.makeText(mContext,R.string.start_list,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null video shows the poster background, and an empty one shows a toast. Otherwise the
     * video goes to whichever player currentPlayer names. Before any player is set, the char
     * default matches neither case, so nothing plays.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void playVideo(Entertainment video) {

        if (video == null) {
            framePlayer.setBackgroundResource(R.drawable.background_movie_poster);
        } else {

            if (!video.isEmpty()) {

                switch (currentPlayer) {
                    case 'e':
                        exoPlay(video);
                        break;

                    case 'y':
                        youtubePlay(video);
                        break;
                }
            } else {
                Toast.makeText(mContext, R.string.not_found_video, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a new adapter holding only the entries whose category string equals cat exactly. It
     * passes the video list's height at the moment of the call.
     */
    private void initVideoAdapter(String cat) {
        ArrayList<Entertainment> list = new ArrayList<>();

        for (Entertainment entertainment : enters)
            if (entertainment.getCategory().equals(cat))
                list.add(entertainment);
        Log.d("AdapterV", "" + list.size());
        videoAdapter = new EntertainmentVideoAdapter(mContext, list, videoList.getHeight());
        videoList.setAdapter(videoAdapter);
    }

    /**
     * Matches on category alone, so callers use it to keep one entry per category.
     */
    private boolean contains(List<Entertainment> list, Entertainment entertainment) {
        for (Entertainment e : list)
            if (e.getCategory().equals(entertainment.getCategory()))
                return true;

        return false;
    }

    /**
     * Keeps the first entry of each category as its representative, in order of first appearance.
     * For example, categories A, B, A, C give representatives A, B, C.
     */
    private void initCateoAdapter() {
        categories = new ArrayList<>();

        for (Entertainment entertainment : enters) {
            if (contains(categories, entertainment))
                continue;

            categories.add(entertainment);
        }

        catAdapter = new EntertainmentCatAdapter(categories);
        categoryList.setAdapter(catAdapter);
    }

    /**
     * Rebuilds the same deduplicated categories, replacing the field, and inflates one clickable
     * row per category into categoryList2. Every row's click handler shares the open and close
     * flags with the ListView path.
     */
    private void initCateoAdapter2() {
        categories = new ArrayList<>();

        for (Entertainment entertainment : enters) {
            if (contains(categories, entertainment))
                continue;

            categories.add(entertainment);
        }
        Log.d("ENTERC", "" + categories.size());

        int i = 0;
        for (Entertainment entertainment : categories) {

            LinearLayout viewItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.enter_category_item, null, false);
            ((TextView) viewItem.findViewById(R.id.name)).setText(entertainment.getCategory());

            // Copies the loop counter into a local so each click lambda keeps its own row index.
            int index = i;

            viewItem.setOnClickListener(clicked -> {

                if (!categoryIsOpen) {
                    initVideoAdapter(entertainment.getCategory());
                    categoryAnimClick2Open(clicked);
                    categoryList2.clearFocus();
                    videoList.requestFocus();
                    selectedView = clicked;
                    openedCategoryIndex = index;

                } else {
                    // Any click while a category is open closes the clicked row, not necessarily
                    // the opened one.
                    categoryAnimClick2Close(clicked);
                    videoList.clearFocus();
                    categoryList.requestFocus();
                }

            });
            categoryList2.addView(viewItem);

            i++;
        }

    }

    /**
     * Opens a ListView category. The row grows to the list's height plus 8 while the list scrolls
     * the row to the top. Then the label turns bold white, the header rotates 90 degrees, and the
     * list's width shrinks to the label's height. Finally the video list is shown and the flags
     * are updated. Returns at once for a null view or while another chain runs.
     */
    private void categoryAnimClickOpen(View selectedView, int pos) {

        if (selectedView == null)
            return;

        if (isCategoryOpenning || isVideoOpenning)
            return;

        isCategoryOpenning = true;
        naturalHieghtCatItemView = selectedView.getHeight();
        currentTopCategory = selectedView.getTop();
        // Scrolling stays off while the category is open; the close chain turns it back on.
        categoryList.setIsScrollable(false);

        LinearLayout itemView = (LinearLayout) selectedView;
        LinearLayout headerView = (LinearLayout) itemView.getChildAt(0);
        TextView textCat = (TextView) headerView.getChildAt(1);

        // Side 0 animates height; the listener is null, so nothing waits on this step.
        changeSizeAnimation(itemView, categoryList.getHeight() + 8, 0, 800, null);
        // Drives the chain: its listener runs only when the scroll offset reaches 0, which is the
        // target here.
        changePositionAnimation(categoryList, selectedView, pos, 0, 800, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textCat.setTextColor(Color.WHITE);
                textCat.setTypeface(null, Typeface.BOLD);
                changerotateAnimation(headerView, 90, 800, new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Side 1 animates width, so the whole column narrows to the height of the
                        // rotated label.
                        changeSizeAnimation(categoryList, textCat.getHeight(), 1, 800, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                videoListShowAnimation(true);
                                categoryIsOpen = true;
                                isCategoryOpenning = false;

                            }
                        });
                    }

                });
                // After the 90-degree turn the header's width lies vertically, so setting it to
                // the row height plus 8 makes the header run the full height of the row.
                changeSizeAnimation(headerView, itemView.getHeight() + 8, 1, 800, null);
            }
        });
    }


    /**
     * LinearLayout version of the open chain. It scrolls categoryList2 itself instead of calling
     * setSelectionFromTop. Once the row reaches the top it hides every other row and resets the
     * scroll to 0, since only the chosen row is left. It then narrows categoryList2's parent
     * instead of the list.
     */
    private void categoryAnimClick2Open(View selectedView) {
        if (selectedView == null)
            return;

        if (isCategoryOpenning || isVideoOpenning)
            return;

        isCategoryOpenning = true;
        naturalHieghtCatItemView = selectedView.getHeight();
        currentTopCategory = selectedView.getTop();

        LinearLayout itemView = (LinearLayout) selectedView;
        LinearLayout headerView = (LinearLayout) itemView.getChildAt(0);
        TextView textCat = (TextView) headerView.getChildAt(1);
        // Position and ScrollView offset are saved before anything moves, so the close chain can
        // return to them.
        currentYposition = (int) selectedView.getY();
        currentScrollPosition = scrollCategoryList.getScrollY();
        // The row grows to the height of the whole lists container, not just the category list.
        changeSizeAnimation(itemView, listsContainer.getHeight() + 8, 0, 800, null);
        Log.d("posCl", categoryList2.getTop() + "  " + scrollCategoryList.getScrollY() + "  " + categoryList2.getScrollY());
        // Scrolls categoryList2 from 0 to the row's Y; the listener fires when that Y is reached.
        changePositionAnimation2(selectedView, 0, 800, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // With the other rows gone the chosen row sits at the top, so the scroll offset
                // set just after must drop to 0.
                cansleOthersCategory(selectedView, true);
                categoryList2.setScrollY(0);
                textCat.setTextColor(Color.WHITE);
                textCat.setTypeface(null, Typeface.BOLD);
                changerotateAnimation(headerView, 90, 800, new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        changeSizeAnimation((View) categoryList2.getParent(), textCat.getHeight(), 1, 800, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                videoListShowAnimation(true);
                                categoryIsOpen = true;
                                isCategoryOpenning = false;

                            }
                        });
                    }

                });
                changeSizeAnimation(headerView, itemView.getHeight() + 8, 1, 800, null);
            }
        });
    }

    /**
     * Reverses categoryAnimClickOpen. It hides the video list, widens the category list back to
     * its parent's parent's width, sets the header to the list width, and rotates it back to 0.
     * Then it shrinks the row to its saved height, scrolls it back to its saved top, and turns
     * scrolling on again.
     */
    private void categoryAnimClickClose(View selectedView, int pos) {

        if (isCategoryOpenning || isVideoOpenning)
            return;

        // Marks a close in progress, so clicks during the chain are ignored.
        isVideoOpenning = true;
        LinearLayout itemView = (LinearLayout) selectedView;

        // getParent returns null for a detached view, so the chained call can throw; the catch
        // leaves pearent null.
        View pearent = null;
        try {
            pearent = (View) selectedView.getParent().getParent();
        } catch (Exception e) {
        }

        if (pearent == null)
            return;


        LinearLayout headerView = (LinearLayout) itemView.getChildAt(0);

        final TextView textCat = (TextView) headerView.getChildAt(1);
        // The label gets a black background for the length of the close; the last callback sets it
        // back to transparent.
        textCat.setBackgroundColor(Color.BLACK);
        // Also sets categoryIsOpen to false right away, before the close animations run.
        videoListShowAnimation(false);

        changeSizeAnimation(categoryList, pearent.getWidth(), 1, 800, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                changeSizeAnimation(headerView, categoryList.getWidth(), 1, 800, null);

                changerotateAnimation(headerView, 0, 800, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        changeSizeAnimation(itemView, naturalHieghtCatItemView, 0, 800, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                textCat.setTextColor(Color.WHITE);
                                textCat.setTypeface(null, Typeface.NORMAL);
                                categoryIsOpen = false;
                                isVideoOpenning = false;
                                textCat.setBackgroundColor(Color.TRANSPARENT);
                            }
                        });


                        // Runs next to the height animation; its listener is null because only a
                        // value of 0 would end it.
                        changePositionAnimation(categoryList, itemView, pos, currentTopCategory, 800, null);
                        categoryList.setIsScrollable(true);

                    }
                });
            }
        });
    }


    /**
     * Reverses categoryAnimClick2Open. It widens categoryList2's parent to the container width,
     * rotates the header back, and shows the other rows again. Then it restores the row's height,
     * animates the scroll, and finally restores the saved ScrollView offset.
     */
    private void categoryAnimClick2Close(View selectedView) {
        if (isCategoryOpenning || isVideoOpenning)
            return;

        isVideoOpenning = true;
        LinearLayout itemView = (LinearLayout) selectedView;

        View pearent = null;
        try {
            pearent = (View) selectedView.getParent().getParent();
        } catch (Exception e) {
        }

        if (pearent == null)
            return;


        LinearLayout headerView = (LinearLayout) itemView.getChildAt(0);

        final TextView textCat = (TextView) headerView.getChildAt(1);
        textCat.setBackgroundColor(Color.BLACK);
        // Hides the video list and sends focus back to categoryList, not categoryList2.
        videoListShowAnimation(false);

        changeSizeAnimation((View) categoryList2.getParent(), listsContainer.getWidth(), 1, 800, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                changeSizeAnimation(headerView, categoryList2.getWidth(), 1, 800, null);

                changerotateAnimation(headerView, 0, 800, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The other rows must be visible again before the row shrinks, so the
                        // row's Y used just after matches its place in the full list.
                        cansleOthersCategory(selectedView, false);
                        changeSizeAnimation(itemView, naturalHieghtCatItemView, 0, 800, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Applied last, once every row is back at its natural size, so the
                                // saved offset points at the same content as before opening.
                                scrollCategoryList.setScrollY(currentScrollPosition);
                                textCat.setTextColor(Color.WHITE);
                                textCat.setTypeface(null, Typeface.NORMAL);
                                categoryIsOpen = false;
                                isVideoOpenning = false;
                                textCat.setBackgroundColor(Color.TRANSPARENT);
                            }
                        });


                        // Scrolls categoryList2 from the saved Y to the row's current Y; no
                        // listener waits on it.
                        changePositionAnimation2(itemView, currentYposition, 800, null);

                    }

                });
            }
        });

    }

    /**
     * Plays the entry animation on the container holding both category lists.
     */
    private void listStartAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.category_list_enter_anim_start);
        listsContainer.startAnimation(animation);

    }

    private void playerStartAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.player_list_enter_anim_start);
        mView.findViewById(R.id.frame_player).startAnimation(animation);
    }

    /**
     * Fades the video list in and gives it focus when the fade ends, or hides it at once and gives
     * focus to categoryList.
     */
    private void videoListShowAnimation(boolean show) {
        // Sets the open flag here too, so the open chain's flag is already true before its last
        // callback assigns it again.
        categoryIsOpen = show;
        if (show) {
            videoList.animate().setDuration(500).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    categoryList.clearFocus();
                    videoList.requestFocus();
                }
            });
            // Visibility is set after the fade starts; the fade runs from the list's current alpha
            // toward 1.
            videoList.setVisibility(View.VISIBLE);

        } else {

            videoList.setVisibility(View.GONE);
            videoList.clearFocus();
            categoryList.requestFocus();
        }
    }

    /**
     * Animates a view's height (side 0) or width (side 1) from its current size to size by
     * rewriting its layout params each frame. The listener is not attached to the animator. It is
     * called by hand on the frame whose value equals size, which the last frame always gives. For
     * example, a 60 px row growing to 508 px calls the listener after about 800 ms. If the view
     * already has that size, the listener fires on the first frame.
     */
    private void changeSizeAnimation(final View view, final int size, int side, int duration, final Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt((side == 0) ? view.getHeight() : view.getWidth(), size);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (side == 0)
                layoutParams.height = value;
            else if (side == 1)
                layoutParams.width = value;

            view.setLayoutParams(layoutParams);

            if (value == size) {

                // Removing the update listener first keeps cancel from leading to a second call of
                // the end listener.
                animator.removeAllUpdateListeners();
                animator.cancel();

                if (listener != null)
                    listener.onAnimationEnd(animator);
            }

        });
        animator.setDuration(duration);
        animator.start();

    }


    /**
     * Scrolls listView so that row pos sits value pixels below the top, moving from the row's
     * current top to size. The listener fires only when the value is 0, so it fires when opening
     * (size 0) but not when closing to a non-zero saved top.
     */
    private void changePositionAnimation(final ListView listView, final View view, final int pos, final int size, int duration, final Animator.AnimatorListener listener) {
        int top = view.getTop();
        if (top == 0)
            top = 1;


        ValueAnimator animator = ValueAnimator.ofInt(top, size);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();

            listView.setSelectionFromTop(pos, value);


            if (value == 0) {
                animator.removeAllUpdateListeners();
                animator.cancel();

                if (listener != null) {
                    listener.onAnimationEnd(animator);

                }
            }

        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Animates categoryList2's own scroll from size up to the view's current Y, and calls the
     * listener when that Y is reached. For example, opening a row at Y 240 scrolls from 0 to 240.
     */
    private void changePositionAnimation2(final View view, final int size, int duration, final Animator.AnimatorListener listener) {
        int top = (int) view.getY();
        if (top == 0)
            top = 1;
        final int top2 = top;
        ValueAnimator animator = ValueAnimator.ofInt(size, top);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            Log.d("CPosition", "" + value);
            categoryList2.setScrollY(value);
            if (value == top2) {

                animator.removeAllUpdateListeners();
                animator.cancel();

                if (listener != null)
                    listener.onAnimationEnd(animator);
            }


        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Hides or shows every row of categoryList2 except the selected one.
     */
    private void cansleOthersCategory(View selectedView, boolean isHide) {

        for (int i = 0; i < categoryList2.getChildCount(); i++) {

            View view = categoryList2.getChildAt(i);
            if (view != selectedView)
                view.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }


    }

    /**
     * Rotates with the view's property animator and forwards the end to the listener.
     */
    private void changerotateAnimation(final View view, int rotation, final int duration, final Animator.AnimatorListener listener) {
        view.animate().rotation(rotation).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // View.animate returns the same animator each time, so the listener is cleared;
                // otherwise it would run again on the view's next animation.
                view.animate().setListener(null);
                if (listener != null)
                    listener.onAnimationEnd(animation);
            }
        });
    }


    /**
     * Full screen is inferred from the lists container being GONE, which only changeVisibility
     * sets.
     */
    private boolean isFull() {
        return listsContainer.getVisibility() == View.GONE;
    }


    /**
     * Shows or hides the header fragment and every panel around the player, leaving only the
     * player frame.
     */
    private void changeVisibility(int visibility) {
        if (visibility == View.VISIBLE) {

            ((BaseActivity) mContext).mFragmentHelper.showFragment("fragment_header");

        } else {
            ((BaseActivity) mContext).mFragmentHelper.hideFragment("fragment_header");

        }

        mView.findViewById(R.id.top_enter).setVisibility(visibility);
        mView.findViewById(R.id.bottom_enter).setVisibility(visibility);
        mView.findViewById(R.id.left_enter).setVisibility(visibility);
        mView.findViewById(R.id.right_enter).setVisibility(visibility);
        mView.findViewById(R.id.lists).setVisibility(visibility);
        mView.findViewById(R.id.midlet_enter).setVisibility(visibility);

    }

    /**
     * The player controller is shown only in full screen. The isFull checks keep repeated calls
     * from toggling the panels again. Leaving full screen returns focus to the video list.
     */
    private void fullScrean(boolean isFull) {


        if (exoPlayerFragment != null)
            exoPlayerFragment.setUseController(isFull);

        if (isFull) {
            if (!this.isFull()) {
                changeVisibility(View.GONE);
                if (exoPlayerFragment != null)
                    exoPlayerFragment.requestFocus(true);
            }
        } else {
            if (this.isFull()) {
                changeVisibility(View.VISIBLE);

                if (exoPlayerFragment != null)
                    exoPlayerFragment.requestFocus(false);

                videoList.requestFocus();

            }
        }
    }


    /**
     * Puts the section title in the header and shows its change-player button, which switches
     * players and saves the choice. Focus goes to the category list 100 ms later.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onResume() {
        super.onResume();
        if (headerFragment != null) {
            headerFragment.setContent(getString(R.string.entertainment));
            headerFragment.changePlayer.setVisibility(View.VISIBLE);
            headerFragment.changePlayer.setOnClickListener(v -> togglePlayer(true));
        }
        categoryList.postDelayed(()->categoryList.requestFocus(View.FOCUS_DOWN),100);
    }

    /**
     * Back first leaves full screen, then closes an open category. Returning true consumes the
     * key; any other case returns false so the activity handles it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFull()) {
                fullScrean(false);
                return true;
            } else if (categoryIsOpen && selectedView != null) {
                // Always closes through categoryList2 by the saved index.
                categoryAnimClick2Close(categoryList2.getChildAt(openedCategoryIndex));
                return true;
            }

        }
        return false;
    }

    /**
     * Only logs the key code; it never consumes the key.
     */
    @Override
    public boolean onKeyDawn(int keyCode, KeyEvent event) {
        Log.d("testplayer", "" + keyCode);
        return false;
    }

    @Override
    public int getCreateViewId() {
        return R.layout.activity_entertainment;
    }


    /**
     * Turns the stored YouTube-default preference into the player letter.
     */
    private char getCurrentPlayer() {
         return SharedKit.isYoutubePlayerDeffault(mContext)?'y':'e';
    }

    /**
     * Stores true only for 'y'.
     */
    private void setCurrentPlayer(char player) {
        SharedKit.setYoutubePlayerDeffault(mContext,player=='y');
    }

    /**
     * With isToggle true the new choice is also saved as the default. Moving to YouTube is refused
     * with a toast when the selected video is not a YouTube link. With no player set yet, neither
     * case runs.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void togglePlayer(boolean isToggle) {
        switch (currentPlayer) {
            case 'e':
                if(isToggle)
                setCurrentPlayer('y');
                Entertainment entertainment = null;
                // getSelectedItem throws when no category has been opened yet, because
                // videoAdapter is still null; the catch skips the link check.
                try {
                    entertainment = videoAdapter.getSelectedItem();
                } catch (Exception e) {
                }

                if (entertainment != null)
                    if (entertainment.getLinkType() != VideoType.YOUTUBE) {
                        TastyToast.makeText(mContext, "Youtube Player Can't play this video ", Toast.LENGTH_SHORT, TastyToast.ERROR).show();
                        return;
                    }


                setPlayer('y');
                break;


            case 'y':

                if(isToggle)
                setCurrentPlayer('e');
                setPlayer('e');
                break;
        }
    }


    /**
     * Stops and removes both player fragments in one transaction and releases the YouTube player.
     * The fields are then nulled so pending callbacks see no player.
     */
    private void clearPlayer() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (exoPlayerFragment != null) {
            exoPlayerFragment.stop();
            transaction.remove(exoPlayerFragment);
        }

        if (youTubePlayer != null) {
            try {
                youTubePlayer.pause();
                youTubePlayer.release();
            } catch (Exception e) {
            }
            youTubePlayer = null;
        }

        if (youTubePlayerFragment != null)
            transaction.remove(youTubePlayerFragment);

        // commit throws IllegalStateException once the fragment state is saved, for example when
        // called from onDestroy; the catch ignores it.
        try {
            transaction.commit();
        } catch (Exception e) {
        }

        exoPlayerFragment = null;
        youTubePlayerFragment = null;
    }


    /**
     * Does nothing when the letter is unchanged; otherwise it tears down the old player before
     * building the new one.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void setPlayer(char player) {


        if (player == currentPlayer)
            return;

        currentPlayer = player;
        clearPlayer();

        switch (player) {


            case 'e':
                Log.d("nit", "EXO");
                initializeExoPlayer();
                break;


            case 'y':

                Log.d("nit", "YOUT");

                initializeYoutubePlayer();

                break;

        }

    }

    /******************exo player **********************/
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initializeExoPlayer() {

        // Adds the PlayerFragment to the player frame. After 30 ms it plays the selected video and
        // wires skip controls, tap-to-full-screen and auto-advance.
        exoPlayerFragment = (PlayerFragment) mChildFragmentHelper.addFragment("fragment_exoplayer", R.id.frame_player);

        new Handler().postDelayed(() -> {

            // clearPlayer may have run during the delay and nulled the field.
            if (exoPlayerFragment == null)
                return;

            try {
                Entertainment entertainment = videoAdapter.getSelectedItem();
                Log.d("nitE", "" + (entertainment != null));
                if (entertainment != null)
                    exoPlay(entertainment);
            } catch (Exception e) {
            }


            exoPlayerFragment.setControllListener(new EntertainmentControlListener(this));

            exoPlayerFragment.setOnClik(v -> {
                if (!isFull())
                    fullScrean(true);
            });

            // Auto-advances when a video ends; at the last item next only shows a toast.
            exoPlayerFragment.setOnVideoEnd(this::next);

        }, 30);

    }

    /**
     * Plays through the PlayerFragment and shows its controller only in full screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void exoPlay(Entertainment entertainment) {
        exoPlayerFragment.play(entertainment);
        exoPlayerFragment.setUseController(isFull());
    }

    /// youtube player
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void youtubePlay(Entertainment entertainment) {
        // Does nothing until initialization has delivered the player; onInitializationSuccess then
        // plays the selected video itself.
        if (youTubePlayer != null)
            try {
                youTubePlayer.loadVideo(entertainment.getLinktube());
            } catch (Exception e) {
            }
    }

    /**
     * Adds a new YouTube fragment to the player frame and starts its asynchronous initialization,
     * which reports back through this class's callbacks.
     */
    private void initializeYoutubePlayer() {


        youTubePlayerFragment = YouTubePlayerSupportFragmentX.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.frame_player, youTubePlayerFragment, "").commit();


        Log.e("tig", "state : " + (youTubePlayerFragment == null));

        if (youTubePlayerFragment == null)
            return;

        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);

        new Handler().postDelayed(() -> {
        }, 1000);
    }

    /**
     * Makes a touch on the YouTube view enter full screen.
     */
    private void initYoutubeView() {



        if (youTubePlayerFragment == null)
            return;

        YoutubePlayerViewUtils.init((YouTubePlayerView) youTubePlayerFragment.getView(), (view, motionEvent) -> {
            if (!isFull()) {
                fullScrean(true);
                youTubePlayerFragment.getView().setFocusable(true);
            }
            // Returning false lets the touch go on to the player as well.
            return false;
        });


    }


    /**
     * Ignores a late result when the fragment was removed or replaced meanwhile. For a fresh
     * player it keeps the player, makes video end call next, plays the selected video and hides
     * the player's own full-screen button.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        Log.d("tigState",""+(youTubePlayerFragment==null));
        if (youTubePlayerFragment == null || !youTubePlayerFragment.isAdded())
            return;

        try {
            initYoutubeView();
        } catch (Exception ex) {
            Log.e("tig", "state : " + ex);
        }

        if (!wasRestored) {
            youTubePlayer = player;
            Log.e("tig", "o");

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

            try {
                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                        Log.d("YPlayBAck", "1");
                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {
                        Log.d("YPlayBAck", "2");
                    }

                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onVideoEnded() {
                        Log.d("YPlayBAck", "3");

                        next();

                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }
                });

                // Throws when no category has been opened yet; the surrounding catch then skips
                // playing and the button setting.
                Entertainment entertainment = videoAdapter.getSelectedItem();

                if (entertainment != null)
                    youtubePlay(entertainment);
                player.setShowFullscreenButton(false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();



    }

    /**
     * Releases both players and hides the header's change-player button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        clearPlayer();

        if (headerFragment != null) headerFragment.changePlayer.setVisibility(View.GONE);

    }

    /**
     * A missing YouTube service starts an install flow that falls back to the 'e' player. A
     * recoverable error shows the library's dialog with request code 1, and anything else shows a
     * long toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        Log.e("tig", "Youtube Player View initialization failed");
        Log.d("tigYoutE", error.name());
        if (error.name().equals("SERVICE_MISSING"))
            YoutubePlayerViewUtils.install(mContext, () -> {
                setPlayer('e');
            });

        else if (error.isUserRecoverableError())
            error.getErrorDialog(mContext, 1).show();


        else
            Toast.makeText(mContext, String.format("There was an error initializing the YouTubePlayer (%1$s)", error.toString()), Toast.LENGTH_LONG).show();


    }

    /**
     * Seeks the YouTube player by one thirtieth of the video per step, and only while 0 < current
     * < duration. For example, with a 600000 ms video at 100000 ms, offset 1 seeks to 120000 and
     * offset -1 to 80000.
     */
    private void incrementYoutubeSeek(int offset) {
        if (youTubePlayer != null) {

            final int currentTime = youTubePlayer.getCurrentTimeMillis();
            final int duration = youTubePlayer.getDurationMillis();


            if (currentTime > 0 && currentTime < duration) {

                final int position = currentTime + offset * (duration / 30);
                youTubePlayer.seekToMillis(position);


                /* Simulate a tap on the player view */
                if (youTubePlayerFragment.getView() instanceof com.google.android.youtube.player.YouTubePlayerView) {
                    youTubePlayerFragment.getView().performClick();

                    youTubePlayerFragment.getView().dispatchTouchEvent(MotionEvent.obtain(50, 50, MotionEvent.ACTION_DOWN, 0, 0, 1));
                    youTubePlayerFragment.getView().dispatchTouchEvent(MotionEvent.obtain(50, 50, MotionEvent.ACTION_UP, 0, 0, 1));

                }


            }

        }
    }

    /**
     * In full screen, left seeks the YouTube player back one step; incrementYoutubeSeek does
     * nothing when no YouTube player exists.
     */
    @Override
    public void onLeftPress() {
        super.onLeftPress();
        Log.d("KEYPRESS", "LEFT");

        if (isFull()) {

            incrementYoutubeSeek(-1);

        }
    }

    /**
     * In full screen, right seeks the YouTube player forward one step.
     */
    @Override
    public void onRightPress() {
        super.onRightPress();
        if (isFull()) {
            Log.d("KEYPRESS", "Right");
            incrementYoutubeSeek(1);

        }
    }

    /**
     * In full screen with a YouTube player, OK toggles between play and pause.
     */
    @Override
    public void onOkPress() {
        super.onOkPress();
        if (youTubePlayer != null && isFull()) {
            if (youTubePlayer.isPlaying())
                youTubePlayer.pause();

            else
                youTubePlayer.play();

        }
    }
}
