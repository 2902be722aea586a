// Stand-in for ijkplayer's ITrackInfo (tv.danmaku.ijk.media:ijkplayer-java, not served by the registry):
// one audio, video or subtitle track of the stream.
package tv.danmaku.ijk.media.player.misc;

/**
 * Declares no methods, unlike ijkplayer's, which gives type, language and format.
 */
public interface ITrackInfo {
}
