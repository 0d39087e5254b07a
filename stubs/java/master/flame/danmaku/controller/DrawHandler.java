// Stand-in for master.flame.danmaku.controller.DrawHandler of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls: holds the callback a DanmakuView
// reports its playback to.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** prepare finished: the view can start. */
        void prepared();

        /** Called on every frame with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** An item came on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item left the screen and none is waiting. */
        void drawingFinished();
    }

    private DrawHandler() {
    }
}
