package at.huber.youtubeExtractor;

/**
 * Plain stand-in for YouTubeExtractor's video details (at.huber.youtubeExtractor), not the library. The stand-in
 * extractor reports none, and the app reads none.
 */
public class VideoMeta {
}
