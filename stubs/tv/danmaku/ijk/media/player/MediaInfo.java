// Stand-in for ijkplayer's MediaInfo (tv.danmaku.ijk.media:ijkplayer-java, not served by the registry):
// the description a player gives of itself and its stream.
package tv.danmaku.ijk.media.player;

/**
 * Empty, unlike ijkplayer's, which holds player and decoder names.
 */
public class MediaInfo {
}
