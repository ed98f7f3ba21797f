package at.huber.youtubeExtractor;

/**
 * Plain stand-in for YouTubeExtractor's stream entry (at.huber.youtubeExtractor), not the library. The stand-in
 * extractor finds no stream, so none is ever made; the format is a plain description here.
 */
public class YtFile {
    private final String format;
    private final String url;

    public YtFile(String format, String url) {
        this.format = format;
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }
}
