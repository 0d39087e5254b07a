// Stand-in for the danmaku factory of DanmakuFlameMaster (bilibili/DanmakuFlameMaster), reached
// by the app through DanmakuContext.mDanmakuFactory: creates items of the types DanmakuView
// shows.
package master.flame.danmaku.danmaku.model;

public class DanmakuFactory {

    /**
     * @return a new item, or null for a type DanmakuView does not show (only TYPE_SCROLL_RL).
     */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
