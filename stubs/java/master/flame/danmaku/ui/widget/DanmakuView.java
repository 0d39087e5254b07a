// Stand-in for master.flame.danmaku.ui.widget.DanmakuView of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls: a view over which comment items
// scroll from right to left, each appearing at its playback time on the first free line.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    /** Time an item takes to cross the view at scroll speed factor 1. */
    private static final long SCROLL_DURATION = 3800;
    private static final float SHADOW_RADIUS = 3f;

    /** An item on screen. */
    private static class Item {
        final BaseDanmaku danmaku;
        final int line;
        final float width;
        /** Playback time it came on screen at the right edge. */
        final long shownAt;

        Item(BaseDanmaku danmaku, int line, float width, long shownAt) {
            this.danmaku = danmaku;
            this.line = line;
            this.width = width;
            this.shownAt = shownAt;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    /** Items not yet on screen; added from any thread. */
    private final List<BaseDanmaku> mWaiting = new ArrayList<>();
    private final List<Item> mShowing = new ArrayList<>();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mDanmakuContext;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mStartTime;
    private long mPausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Takes the parser's items and the settings, then reports prepared() on the main thread.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mDanmakuContext = context;
        IDanmakus danmakus = parser.getDanmakus();
        if (danmakus != null) {
            synchronized (mWaiting) {
                mWaiting.addAll(danmakus.getCollection());
            }
        }
        mPrepared = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    /** Items are drawn straight onto the canvas each frame; there is no cache to turn on. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** Starts the clock at 0. */
    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPausedAt = SystemClock.uptimeMillis();
            mPaused = true;
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mStartTime += SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            postInvalidateOnAnimation();
        }
    }

    /** Drops every item and stops; the view must be prepared again to show more. */
    public void release() {
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        synchronized (mWaiting) {
            mWaiting.clear();
        }
        mShowing.clear();
        invalidate();
    }

    /** @return playback time in milliseconds, 0 before start. */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mStartTime;
    }

    /** Can be called from any thread. */
    public void addDanmaku(BaseDanmaku item) {
        synchronized (mWaiting) {
            mWaiting.add(item);
        }
        postInvalidate();
    }

    private long getScrollDuration() {
        return (long) (SCROLL_DURATION / mDanmakuContext.getScrollSpeedFactor());
    }

    /** Needs the item's style applied to the paint. */
    private float getLineHeight(BaseDanmaku danmaku) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return Math.max(metrics.descent - metrics.ascent, mPaint.getTextSize()) + 2 * danmaku.padding;
    }

    /** Left edge of an item at the given time. */
    private float getX(Item item, long time) {
        float progress = (float) (time - item.shownAt) / getScrollDuration();
        return getWidth() - progress * (getWidth() + item.width);
    }

    private void applyStyle(BaseDanmaku danmaku) {
        mPaint.setTextSize(danmaku.textSize * mDanmakuContext.getScaleTextSize());
        mPaint.setColor(danmaku.textColor);
        if (danmaku.textShadowColor != 0) {
            mPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, danmaku.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mDanmakuContext == null) {
            return;
        }
        long now = getCurrentTime();
        boolean hadItems = !mShowing.isEmpty();
        showDueItems(now);
        for (Iterator<Item> it = mShowing.iterator(); it.hasNext(); ) {
            Item item = it.next();
            float x = getX(item, now);
            if (x + item.width < 0) {
                it.remove();
                continue;
            }
            BaseDanmaku danmaku = item.danmaku;
            applyStyle(danmaku);
            float baseline = item.line * getLineHeight(danmaku) + danmaku.padding - mPaint.getFontMetrics().ascent;
            canvas.drawText(danmaku.text, 0, danmaku.text.length(), x + danmaku.padding, baseline, mPaint);
        }
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        boolean waiting;
        synchronized (mWaiting) {
            waiting = !mWaiting.isEmpty();
        }
        if (!mShowing.isEmpty() || waiting) {
            if (!mPaused) {
                postInvalidateOnAnimation();
            }
        } else if (hadItems && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    /**
     * Puts the items whose time has come on a line. An item finding no line it can use is
     * dropped, as is one whose text is on screen while duplicate merging is on.
     */
    private void showDueItems(long now) {
        List<BaseDanmaku> due = new ArrayList<>();
        synchronized (mWaiting) {
            for (Iterator<BaseDanmaku> it = mWaiting.iterator(); it.hasNext(); ) {
                BaseDanmaku danmaku = it.next();
                if (danmaku.getTime() <= now) {
                    due.add(danmaku);
                    it.remove();
                }
            }
        }
        for (BaseDanmaku danmaku : due) {
            if (danmaku.text == null || (mDanmakuContext.isDuplicateMergingEnabled() && isShowing(danmaku.text))) {
                continue;
            }
            applyStyle(danmaku);
            float width = mPaint.measureText(danmaku.text, 0, danmaku.text.length()) + 2 * danmaku.padding;
            int line = findLine(danmaku, width, now);
            if (line >= 0) {
                mShowing.add(new Item(danmaku, line, width, now));
                if (mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }
        }
    }

    private boolean isShowing(CharSequence text) {
        for (Item item : mShowing) {
            if (text.toString().contentEquals(item.danmaku.text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first line whose last item has fully entered and will have left before a new item of
     * the given width reaches the left edge; without overlap prevention, else the line whose
     * last item entered first. -1 when no line may be used.
     */
    private int findLine(BaseDanmaku danmaku, float width, long now) {
        int lines = (int) (getHeight() / getLineHeight(danmaku));
        int maxLines = mDanmakuContext.getMaximumLines(danmaku.getType());
        if (maxLines > 0) {
            lines = Math.min(lines, maxLines);
        }
        lines = Math.max(lines, 1);
        Item[] lastOnLine = new Item[lines];
        for (Item item : mShowing) {
            if (item.line < lines && (lastOnLine[item.line] == null
                    || item.shownAt > lastOnLine[item.line].shownAt)) {
                lastOnLine[item.line] = item;
            }
        }
        long duration = getScrollDuration();
        int oldest = 0;
        for (int line = 0; line < lines; line++) {
            Item last = lastOnLine[line];
            if (last == null) {
                return line;
            }
            long lastLeaves = last.shownAt + duration;
            boolean entered = getX(last, now) + last.width <= getWidth();
            boolean notCaught = (float) (lastLeaves - now) / duration * (getWidth() + width) <= getWidth();
            if (entered && notCaught) {
                return line;
            }
            if (last.shownAt < lastOnLine[oldest].shownAt) {
                oldest = line;
            }
        }
        return mDanmakuContext.isPreventOverlapping(danmaku.getType()) ? -1 : oldest;
    }
}
