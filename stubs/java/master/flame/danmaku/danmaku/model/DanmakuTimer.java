// Stand-in for master.flame.danmaku.danmaku.model.DanmakuTimer of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls: a DanmakuView's playback clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    /** Playback time in milliseconds since the view started, pauses excluded. */
    public long currMillisecond;
}
