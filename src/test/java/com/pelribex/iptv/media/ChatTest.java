package com.pelribex.iptv.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.iptv.R;
import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;
import com.pelribex.iptv.adapters.ChatsAdapter;
import com.pelribex.iptv.helpers.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * C1: the chat from the home menu, against the panel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class ChatTest {
    /**
     * Milliseconds in a day.
     */
    private static final int DAY = 86400000;
    private MainActivity a;

    @Before
    public void openChat() {
        // Each test starts with the chat opened from the home menu.
        a = TestApp.launchActive();
        a.findViewById(R.id.enter).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment"));
        open();
    }

    @Test
    public void readAndSendMessages() {
        // The distributor's first two messages, two days apart, each under its day's heading.
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Headings show the local date as dd-MM-yyyy: the first message two days ago, the second
        // 90 minutes ago. Within 90 minutes after midnight, the second heading shows the day
        // before.
        assertEquals(Arrays.asList(day.format(new Date(System.currentTimeMillis() - 2L * DAY)), "Welcome! Write here if you need help.",
                day.format(new Date(System.currentTimeMillis() - 90 * 60000)), "Your subscription details are in the settings."),
                rows().subList(0, 4));

        // A message shows at once as waiting, then as sent when the panel has taken it.
        ((EditText) a.findViewById(R.id.msg)).setText("Hello, é ✓");
        a.findViewById(R.id.send_msg).performClick();
        // The row is added before the panel answers, with the waiting icon.
        assertEquals(R.drawable.ic_wating, lastStatusIcon());
        TestApp.waitFor(() -> lastStatusIcon() == R.drawable.ic_check_send);

        // Opened again, the chat lists it from the panel as the user's message (Base64 on the wire, plain text there).
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Waits until the chat is gone, so open() below adds a new one that loads from the panel.
        TestApp.waitFor(() -> TestApp.shown(a, "MenuFragment") && !TestApp.shown(a, "ChatFragment"));
        open();
        List<String> rows = rows();
        assertEquals("Hello, é ✓", rows.get(rows.size() - 1));
        // View type 1 is the user's own message; -1 is a day heading (see rows()).
        assertEquals(1, list().getAdapter().getItemViewType(rows.size() - 1));
    }

    @Test
    public void aMessageThePanelRefusesIsTakenBack() {
        int before = list().getAdapter().getItemCount();
        // The panel answers only active accounts: another user code is refused.
        new PreferencesHelper(a).setPreferencesValue("code", "not-an-active-code");
        ((EditText) a.findViewById(R.id.msg)).setText("Lost");
        a.findViewById(R.id.send_msg).performClick();
        // The row appears at once, before the panel's answer; the refusal then removes it.
        assertEquals(before + 1, list().getAdapter().getItemCount());
        TestApp.waitFor(() -> list().getAdapter().getItemCount() == before);
    }

    // C1 (issue 23): a message taken back from the middle of the list is reported at its own row.
    @Test
    public void aMessageTakenBackFromTheMiddleLeavesItsOwnRow() {
        ChatsAdapter adapter = (ChatsAdapter) list().getAdapter();
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        // Row 0 is the first day's heading, row 1 its message.
        adapter.remove(adapter.getItemAtPosition(0));
        // Exactly one removal, reported at row 1, where the message sits below its heading.
        assertEquals(Arrays.asList(1), removed);
    }

    private void open() {
        a.findViewById(R.id.button_chat).performClick();
        TestApp.waitFor(() -> TestApp.shown(a, "ChatFragment"));
    }

    private RecyclerView list() {
        return a.findViewById(R.id.list_chat);
    }

    /** Each row's text as the list shows it: a day's heading or a message. */
    @SuppressWarnings("unchecked")
    private List<String> rows() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per row, bound off screen, so every row is read and not only those
            // laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(a), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Rows of view type -1 are headings, with their text in list_item_chat_info; all other
            // rows use list_item_chat_msg.
            TextView text = holder.itemView.findViewById(adapter.getItemViewType(i) == -1 ? R.id.list_item_chat_info : R.id.list_item_chat_msg);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private int lastStatusIcon() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(a), adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        ImageView status = holder.itemView.findViewById(R.id.list_item_chat_status);
        // The resource the icon was created from, compared against R.drawable ids.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }
}
