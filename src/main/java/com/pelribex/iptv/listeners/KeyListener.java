package com.pelribex.iptv.listeners;

import android.content.Context;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelribex.iptv.interfaces.RemoteControllPressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the remote's keys (MainActivity.dispatchKeyEvent, on key up) to the
 * RemoteControllPressListener callbacks of the fragments that are showing: the activity's
 * fragments and their child fragments, visible ones, children before their parent.
 * <p>
 * Back, menu, up and down go to one fragment after the other until one consumes the key. The other
 * keys go to every showing fragment; colour keys, EPG, info, record, play, previous/next,
 * rewind/forward and digits are then consumed, while OK, left and right are not, so that the
 * focused view still gets its click and the arrows their default handling.
 */
public class KeyListener {
    /**
     * Static and replaced whenever a call brings a different context.
     */
    private static KeyListener instance;
    private final Context mContext;

    private KeyListener(Context context) {
        mContext = context;
    }

    /**
     * One listener per activity: a call with another context makes a new one.
     */
    public static synchronized KeyListener getInstance(Context context) {
        // Identity comparison: a new activity instance always gets its own listener.
        if (instance == null || instance.mContext != context) {
            instance = new KeyListener(context);
        }
        return instance;
    }

    /**
     * This lets first() take any of the boolean callbacks as a method reference.
     */
    private interface Press {
        boolean on(RemoteControllPressListener listener);
    }

    /**
     * Returns true when a showing fragment consumed the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any other context, such as the application context, has no fragments to route to, so the
        // key stays unhandled.
        if (!(mContext instanceof FragmentActivity)) return false;
        List<RemoteControllPressListener> listeners = new ArrayList<>();
        // Collected afresh on every key, so fragments shown or hidden since the last key are taken
        // into account.
        collect(((FragmentActivity) mContext).getSupportFragmentManager(), listeners);
        // With no showing listener, every key falls through to the activity's default handling.
        if (listeners.isEmpty()) return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // first() stops at the first listener that returns true. Since children come
                // first, an open child screen gets Back before its parent.
                return first(listeners, RemoteControllPressListener::onBackPress);
            case KeyEvent.KEYCODE_MENU:
                return first(listeners, RemoteControllPressListener::onMenuePress);
            case KeyEvent.KEYCODE_DPAD_UP:
                return first(listeners, RemoteControllPressListener::onUpPress);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return first(listeners, RemoteControllPressListener::onDownPress);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                for (RemoteControllPressListener l : listeners) l.onLeftPress();
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                for (RemoteControllPressListener l : listeners) l.onRightPress();
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            // ENTER and NUMPAD_ENTER count as the centre key, so keyboards behave like remotes.
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                for (RemoteControllPressListener l : listeners) l.onOkPress();
                return false;
            case KeyEvent.KEYCODE_PROG_RED:
                for (RemoteControllPressListener l : listeners) l.onRedPress();
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                for (RemoteControllPressListener l : listeners) l.onGreenPress();
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                for (RemoteControllPressListener l : listeners) l.onYellowPress();
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:
                for (RemoteControllPressListener l : listeners) l.onBluePress();
                return true;
            case KeyEvent.KEYCODE_GUIDE:
                for (RemoteControllPressListener l : listeners) l.onEpgPress();
                return true;
            case KeyEvent.KEYCODE_INFO:
                for (RemoteControllPressListener l : listeners) l.onInfoPress();
                return true;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                for (RemoteControllPressListener l : listeners) l.onRecordPress();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // Play, pause and play/pause all end in the same callback, so listeners cannot tell
            // them apart.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                for (RemoteControllPressListener l : listeners) l.onPlayPress();
                return true;
            // Channel down pairs with previous, and channel up pairs with next.
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                for (RemoteControllPressListener l : listeners) l.onPreviousPress();
                return true;
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                for (RemoteControllPressListener l : listeners) l.onNextPress();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                for (RemoteControllPressListener l : listeners) l.onRewindPress();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                for (RemoteControllPressListener l : listeners) l.onForwardPress();
                return true;
            default:
                // Number keys from both the top row and the numeric keypad arrive here. Any other
                // key leaves the default branch unconsumed.
                char digit = digit(keyCode);
                if (digit == 0) return false;
                for (RemoteControllPressListener l : listeners) l.onDigitPress(digit);
                return true;
        }
    }

    /**
     * The digit of a number key as a character ('0'..'9'), or 0 for any other key.
     */
    private static char digit(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The key codes run in order, so KEYCODE_7 is KEYCODE_0 + 7, which gives '0' + 7 =
            // '7'. The keypad range works the same way.
            return (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return (char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        }
        // This is the NUL character, not '0', so the caller can tell "no digit" apart from the
        // zero key.
        return 0;
    }

    private static boolean first(List<RemoteControllPressListener> listeners, Press press) {
        for (RemoteControllPressListener l : listeners) {
            if (press.on(l)) return true;
        }
        return false;
    }

    private static void collect(FragmentManager fragmentManager, List<RemoteControllPressListener> out) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Null entries are skipped. A fragment that is not visible is skipped together with
            // all of its children.
            if (fragment == null || !fragment.isVisible()) continue;
            // Recursing before adding puts children ahead of their parent, so the innermost screen
            // gets the first chance at Back, menu, up and down.
            collect(fragment.getChildFragmentManager(), out);
            if (fragment instanceof RemoteControllPressListener) {
                out.add((RemoteControllPressListener) fragment);
            }
        }
    }
}
