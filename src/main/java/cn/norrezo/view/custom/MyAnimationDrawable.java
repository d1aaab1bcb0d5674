/*
 * Copies the frames and durations out of the resource and plays them through a chain of delayed
 * main-thread posts, one post per frame. Each call gets a fresh token stored against its
 * ImageView, and every step first checks that the token is still the view's. A newer call or a
 * finishing activity therefore ends the chain silently. The start callback runs inside the call,
 * before the first frame. The end callback runs from a later post, after the last frame's time.
 */
package cn.norrezo.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays an animation-list drawable on an ImageView frame by frame, each frame for its own duration,
 * so the caller knows when it starts and when it ends (a plain AnimationDrawable does not say).
 * A new animation on the same ImageView replaces the one playing there, whose end then never runs;
 * an animation also stops, without its end, once the view's activity is finishing.
 */
public class MyAnimationDrawable {

    /** Shortest time a frame stays, so a loop restarted from end always waits for the clock. */
    private static final int MIN_FRAME_DURATION = 16;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** The animation now playing on each ImageView. */
    private static final Map<ImageView, Object> sPlaying = new WeakHashMap<>();

    /**
     * Must be called on the main thread, since the first frame is set before this returns. A
     * drawable that is not an animation list plays as one 16 ms frame. With durations 100 and 5,
     * the second frame shows at 100 ms and the end runs at 116 ms, because the 5 is raised to the
     * minimum.
     */
    public static void animateRawManuallyFromXML(int resId, final ImageView imageView, Runnable start, Runnable end) {
        Drawable drawable = imageView.getContext().getResources().getDrawable(resId);
        List<Drawable> frames = new ArrayList<>();
        List<Integer> durations = new ArrayList<>();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                frames.add(animationDrawable.getFrame(i));
                durations.add(animationDrawable.getDuration(i));
            }
        } else if (drawable != null) {
            frames.add(drawable);
            durations.add(MIN_FRAME_DURATION);
        }
        Object token = new Object();
        sPlaying.put(imageView, token);
        if (start != null) {
            start.run();
        }
        if (frames.isEmpty()) {
            // Nothing to show: the end still comes later, never inside this call.
            postNext(imageView, frames, durations, 0, token, end, MIN_FRAME_DURATION);
            return;
        }
        playFrame(imageView, frames, durations, 0, token, end);
    }

    private static void playFrame(ImageView imageView, List<Drawable> frames, List<Integer> durations,
                                  int index, Object token, Runnable end) {
        if (sPlaying.get(imageView) != token || isFinishing(imageView.getContext())) {
            return;
        }
        if (index >= frames.size()) {
            // Removed before end runs, so an end callback that starts a new animation on this view
            // does not have it cleared afterwards.
            sPlaying.remove(imageView);
            if (end != null) {
                end.run();
            }
            return;
        }
        imageView.setImageDrawable(frames.get(index));
        postNext(imageView, frames, durations, index + 1, token, end, durations.get(index));
    }

    private static void postNext(final ImageView imageView, final List<Drawable> frames, final List<Integer> durations,
                                 final int index, final Object token, final Runnable end, int delay) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playFrame(imageView, frames, durations, index, token, end);
            }
        }, Math.max(delay, MIN_FRAME_DURATION));
    }

    private static boolean isFinishing(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
