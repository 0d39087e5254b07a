// Stand-in for master.flame.danmaku.danmaku.model.BaseDanmaku of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls: one comment item, its text, look
// and the playback time it appears at.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays at the top, centred. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    /** Space around the text, in pixels. */
    public int padding;
    /** Above 0 the item is shown whatever filters say; no filters are applied here. */
    public byte priority;
    /** Sent live rather than loaded by a parser. */
    public boolean isLive;
    /** In pixels. */
    public float textSize;
    public int textColor;
    /** 0 for no shadow. */
    public int textShadowColor;

    private final int mType;
    private long mTime;

    BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * @param time playback time in milliseconds at which the item appears.
     */
    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }
}
