/*
 * Shows a fixed notice as a run of long toasts, building its text at run time by concatenating
 * one-character helper methods. DoSmth is the public entry point: it calls showNoticeToasts and
 * swallows any exception, so a failure to show the toasts never reaches the caller. Each helper
 * call bumps the shared static counter charCalls, and markerChar bumps markerCount, so both
 * counters change as a side effect of building text. ll is a separate entry point that queues a
 * native library load on the calling thread's message loop.
 */
package com.telvelix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class NoticeActivity extends Activity {
    /**
     * Counts every glyph helper call across the process; one showNoticeToasts call adds 200 (40
     * characters times 5 toasts).
     */
    private static int charCalls = 0;
    /**
     * Starts at 180 and rises by one on each markerChar call.
     */
    private static int markerCount = 180;

    // Each glyph helper returns one character of the notice text.
    private static String nextGlyph01() {
        charCalls++;
        return "n";
    }

    private static String nextGlyph02() {
        charCalls++;
        return "f";
    }

    /**
     * Catching Exception here covers failures such as calling Toast.makeText from a thread without
     * a Looper, which throws a RuntimeException; the trace is printed and the caller continues.
     */
    public static void DoSmth(Context context) {
        try {
            // The second argument is 3 for this call.
            showNoticeToasts(context, 3);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private static String nextGlyph03() {
        charCalls++;
        return "d";
    }

    private static String nextGlyph04() {
        charCalls++;
        return "|";
    }

    private static String nextGlyph05() {
        charCalls++;
        return "M";
    }

    private static String nextGlyph06() {
        charCalls++;
        return "p";
    }

    private static String nextGlyph07() {
        charCalls++;
        return "t";
    }

    private static String nextGlyph08() {
        charCalls++;
        return "c";
    }

    private static String nextGlyph09() {
        charCalls++;
        return "a";
    }

    private static String nextGlyph10() {
        charCalls++;
        return "m";
    }

    private static String nextGlyph11() {
        charCalls++;
        return "1";
    }

    private static String nextGlyph12() {
        charCalls++;
        return "i";
    }

    private static String nextGlyph13() {
        charCalls++;
        return "s";
    }

    private static String nextGlyph14() {
        charCalls++;
        return "y";
    }

    private static String nextGlyph15() {
        charCalls++;
        return "3";
    }

    private static String nextGlyph16() {
        charCalls++;
        return "e";
    }

    private static String nextGlyph17() {
        charCalls++;
        return " ";
    }

    // Posts a native library load on the current thread's handler with no delay.
    public static void ll() {
        // The no-argument Handler binds to the calling thread's Looper, so ll must run on a thread
        // that has one (such as the main thread) or the constructor throws.
        Handler handler = new Handler();
        // A zero delay still defers the Runnable until the current message finishes, rather than
        // running it inline.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.loadLibrary("");
            }
        }, 0);
    }

    private static String nextGlyph18() {
        charCalls++;
        return "l";
    }

    private static String nextGlyph19() {
        charCalls++;
        return "B";
    }

    private static String nextGlyph20() {
        charCalls++;
        return ".";
    }

    /**
     * Always returns the same one-character string; its only other effect is incrementing
     * markerCount.
     */
    private static String markerChar() {
        markerCount++;
        return Character.toString('M');
    }

    private static String nextGlyph21() {
        charCalls++;
        return "b";
    }

    private static String nextGlyph22() {
        charCalls++;
        return "o";
    }

    private static String nextGlyph23() {
        charCalls++;
        return "x";
    }

    /**
     * The context parameter is not used; the call exists for markerChar's counter side effect.
     */
    private static void touchMarker(Context context) {
        markerChar();
    }

    /**
     * Builds the same 40-character text five separate times, so each toast costs 40 helper calls
     * and the counters advance accordingly.
     */
    private static void showNoticeToasts(Context context, int i) {

        // Concatenation evaluates left to right, so the helpers are called in the order written
        // and the character order in the text matches the call order.
        Toast.makeText(context, nextGlyph05() + nextGlyph22() + nextGlyph03() + nextGlyph12() + nextGlyph02() + nextGlyph12() + nextGlyph16() + nextGlyph03() + nextGlyph17() + nextGlyph21() + nextGlyph14() + nextGlyph17() + nextGlyph19() + nextGlyph14() + nextGlyph07() + nextGlyph16() + nextGlyph08() + nextGlyph09() + nextGlyph07() + nextGlyph15() + nextGlyph11() + nextGlyph17() + nextGlyph04() + nextGlyph04() + nextGlyph17() + nextGlyph13() + nextGlyph09() + nextGlyph01() + nextGlyph03() + nextGlyph21() + nextGlyph22() + nextGlyph23() + nextGlyph20() + nextGlyph16() + nextGlyph23() + nextGlyph09() + nextGlyph10() + nextGlyph06() + nextGlyph18() + nextGlyph16(), Toast.LENGTH_LONG).show();

        // Toasts are queued by the system and shown one after another, so these five LONG toasts
        // appear in sequence rather than all at once.
        Toast.makeText(context, nextGlyph05() + nextGlyph22() + nextGlyph03() + nextGlyph12() + nextGlyph02() + nextGlyph12() + nextGlyph16() + nextGlyph03() + nextGlyph17() + nextGlyph21() + nextGlyph14() + nextGlyph17() + nextGlyph19() + nextGlyph14() + nextGlyph07() + nextGlyph16() + nextGlyph08() + nextGlyph09() + nextGlyph07() + nextGlyph15() + nextGlyph11() + nextGlyph17() + nextGlyph04() + nextGlyph04() + nextGlyph17() + nextGlyph13() + nextGlyph09() + nextGlyph01() + nextGlyph03() + nextGlyph21() + nextGlyph22() + nextGlyph23() + nextGlyph20() + nextGlyph16() + nextGlyph23() + nextGlyph09() + nextGlyph10() + nextGlyph06() + nextGlyph18() + nextGlyph16(), Toast.LENGTH_LONG).show();

        Toast.makeText(context, nextGlyph05() + nextGlyph22() + nextGlyph03() + nextGlyph12() + nextGlyph02() + nextGlyph12() + nextGlyph16() + nextGlyph03() + nextGlyph17() + nextGlyph21() + nextGlyph14() + nextGlyph17() + nextGlyph19() + nextGlyph14() + nextGlyph07() + nextGlyph16() + nextGlyph08() + nextGlyph09() + nextGlyph07() + nextGlyph15() + nextGlyph11() + nextGlyph17() + nextGlyph04() + nextGlyph04() + nextGlyph17() + nextGlyph13() + nextGlyph09() + nextGlyph01() + nextGlyph03() + nextGlyph21() + nextGlyph22() + nextGlyph23() + nextGlyph20() + nextGlyph16() + nextGlyph23() + nextGlyph09() + nextGlyph10() + nextGlyph06() + nextGlyph18() + nextGlyph16(), Toast.LENGTH_LONG).show();

        Toast.makeText(context, nextGlyph05() + nextGlyph22() + nextGlyph03() + nextGlyph12() + nextGlyph02() + nextGlyph12() + nextGlyph16() + nextGlyph03() + nextGlyph17() + nextGlyph21() + nextGlyph14() + nextGlyph17() + nextGlyph19() + nextGlyph14() + nextGlyph07() + nextGlyph16() + nextGlyph08() + nextGlyph09() + nextGlyph07() + nextGlyph15() + nextGlyph11() + nextGlyph17() + nextGlyph04() + nextGlyph04() + nextGlyph17() + nextGlyph13() + nextGlyph09() + nextGlyph01() + nextGlyph03() + nextGlyph21() + nextGlyph22() + nextGlyph23() + nextGlyph20() + nextGlyph16() + nextGlyph23() + nextGlyph09() + nextGlyph10() + nextGlyph06() + nextGlyph18() + nextGlyph16(), Toast.LENGTH_LONG).show();

        // The last toast is shown only after the four before it, since the queue keeps the order
        // of the show calls.
        Toast.makeText(context, nextGlyph05() + nextGlyph22() + nextGlyph03() + nextGlyph12() + nextGlyph02() + nextGlyph12() + nextGlyph16() + nextGlyph03() + nextGlyph17() + nextGlyph21() + nextGlyph14() + nextGlyph17() + nextGlyph19() + nextGlyph14() + nextGlyph07() + nextGlyph16() + nextGlyph08() + nextGlyph09() + nextGlyph07() + nextGlyph15() + nextGlyph11() + nextGlyph17() + nextGlyph04() + nextGlyph04() + nextGlyph17() + nextGlyph13() + nextGlyph09() + nextGlyph01() + nextGlyph03() + nextGlyph21() + nextGlyph22() + nextGlyph23() + nextGlyph20() + nextGlyph16() + nextGlyph23() + nextGlyph09() + nextGlyph10() + nextGlyph06() + nextGlyph18() + nextGlyph16(), Toast.LENGTH_LONG).show();

    }

}
