// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.danmaku.model.android;

/** Cache stuffer for spanned text (text with image spans). */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
