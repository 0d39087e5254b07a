// Stand-in for master.flame.danmaku.danmaku.model.android.Danmakus of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls: a list of items.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    @Override
    public boolean addItem(BaseDanmaku item) {
        return mItems.add(item);
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return mItems;
    }
}
