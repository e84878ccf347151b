/*
 * Runs per-frame callbacks for listeners on the calling thread. getInstance gives each thread its
 * own scheduler through a ThreadLocal, and the scheduler's FrameTicker walks pendingListeners on
 * each frame, calling onFrame with the frame's uptime. A listener entered in frameTimes is held
 * back until the current uptime passes its stored time, and its entry is then removed. Null slots
 * in the list are pruned after the pass, and only when needsCompaction is set. While any listeners
 * remain, dispatchFrame posts its own Choreographer callback again, so frames keep arriving until
 * the list empties.
 */
package app.frame;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class FrameScheduler {
    /**
     * Holds one scheduler per thread; getInstance fills it lazily.
     */
    public static final ThreadLocal<FrameScheduler> CURRENT_SCHEDULER = new ThreadLocal<>();
    /**
     * Created on demand by dispatchFrame the first time it needs to post a callback, then reused
     * for later posts.
     */
    public ChoreographerLoop choreographerLoop;
    /**
     * Maps a listener to the uptime in milliseconds before which it is not called; listeners with
     * no entry run on every frame.
     */
    public final SimpleArrayMap<FrameListener, Long> frameTimes;
    /**
     * Uptime in milliseconds taken at the start of the latest dispatchFrame and passed to each
     * listener; it is 0 until the first frame.
     */
    public long lastFrameTime;
    /**
     * When true, the next dispatchFrame removes null entries from pendingListeners after its loop
     * and then clears this flag.
     */
    public boolean needsCompaction;
    /**
     * Listeners are called in index order each frame; the list may hold nulls, which are skipped.
     */
    public final ArrayList<FrameListener> pendingListeners;
    public final FrameTicker ticker;

    public static abstract class FrameLoopBase {
        public final FrameTicker ticker;

        public FrameLoopBase(FrameTicker ticker) {
            this.ticker = ticker;
        }
    }

    public interface FrameListener {
        /**
         * Receives the frame time; dispatchFrame ignores the returned value.
         */
        boolean onFrame(long j);
    }

    public static final class ChoreographerLoop extends FrameLoopBase {
        /**
         * Choreographer.getInstance returns the choreographer of the current thread, so the loop
         * belongs to the thread that first needs it.
         */
        public final Choreographer choreographer = Choreographer.getInstance();
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public final void doFrame(long j) {
                // Each Choreographer frame leads back into the ticker; the frame time argument is
                // not used, because dispatchFrame reads uptime itself.
                ChoreographerLoop.this.ticker.dispatchFrame();
            }
        };

        public ChoreographerLoop(FrameTicker ticker) {
            super(ticker);
        }
    }

    public final class FrameTicker {
        public FrameTicker() {
        }

        public final void dispatchFrame() {
            FrameScheduler.this.lastFrameTime = SystemClock.uptimeMillis();
            FrameScheduler frameScheduler = FrameScheduler.this;
            long j = frameScheduler.lastFrameTime;
            // Uptime is read a second time for the delay check, so it can be slightly later than
            // lastFrameTime.
            long uptimeMillis = SystemClock.uptimeMillis();
            // size() is re-read on each iteration, so listeners appended during the pass are also
            // called in this frame.
            for (int i2 = 0; i2 < frameScheduler.pendingListeners.size(); i2++) {
                FrameListener frameListener = frameScheduler.pendingListeners.get(i2);
                if (frameListener != null) {
                    boolean z;
                    // A listener with a future start time is skipped until that time has passed.
                    Long l = frameScheduler.frameTimes.getOrDefault(frameListener, null);
                    if (l == null) {
                        z = true;
                    } else if (l >= uptimeMillis) {
                        z = false;
                    } else {
                        frameScheduler.frameTimes.remove(frameListener);
                        z = true;
                    }
                    if (z) {
                        frameListener.onFrame(j);
                    }
                }
            }
            // Removed listeners leave null slots behind; drop them once the pass is done.
            if (frameScheduler.needsCompaction) {
                int size = frameScheduler.pendingListeners.size();
                // Walks backwards so that each removal does not shift the indexes still to be
                // checked.
                while (--size >= 0) {
                    if (frameScheduler.pendingListeners.get(size) == null) {
                        frameScheduler.pendingListeners.remove(size);
                    }
                }
                frameScheduler.needsCompaction = false;
            }
            // Re-posts only when listeners remain, so an empty list ends the frame loop.
            if (FrameScheduler.this.pendingListeners.size() > 0) {
                FrameScheduler scheduler = FrameScheduler.this;
                if (scheduler.choreographerLoop == null) {
                    scheduler.choreographerLoop = new ChoreographerLoop(scheduler.ticker);
                }
                ChoreographerLoop choreographerLoop = scheduler.choreographerLoop;
                // postFrameCallback fires once per post, which is why dispatchFrame posts again on
                // every frame.
                choreographerLoop.choreographer.postFrameCallback(choreographerLoop.frameCallback);
            }
        }
    }

    public FrameScheduler() {
        this.frameTimes = new SimpleArrayMap<>();
        this.pendingListeners = new ArrayList<>();
        this.ticker = new FrameTicker();
        this.lastFrameTime = 0;
        this.needsCompaction = false;
    }

    public static FrameScheduler getInstance() {
        // The first call on a thread creates that thread's scheduler; later calls on the same
        // thread return it.
        if (CURRENT_SCHEDULER.get() == null) {
            CURRENT_SCHEDULER.set(new FrameScheduler());
        }
        return CURRENT_SCHEDULER.get();
    }
}
