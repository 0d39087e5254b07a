// Stand-in for master.flame.danmaku.danmaku.model.IDanmakus of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls: a set of items from a parser.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();
}
