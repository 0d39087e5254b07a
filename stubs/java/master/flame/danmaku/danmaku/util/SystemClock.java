// Stand-in for master.flame.danmaku.danmaku.util.SystemClock of DanmakuFlameMaster
// (bilibili/DanmakuFlameMaster), written from the app's calls.
package master.flame.danmaku.danmaku.util;

public class SystemClock {

    private SystemClock() {
    }

    /** Sleeps on the calling thread; an interrupt ends the sleep early and stays set. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
