// Stand-in for master.flame.danmaku.danmaku.parser.BaseDanmakuParser of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls: turns a source into the items a
// DanmakuView starts with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    private IDanmakus mDanmakus;

    protected abstract IDanmakus parse();

    /** Parses once and keeps the result. */
    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
