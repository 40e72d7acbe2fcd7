package net.calvivik.appswitch.crawl;

/**
 * Holder class to make {@code CategoryCrawler} a singleton
 */
final class CrawlerHolder {
    /**
     * Created once, when this holder class is first accessed.
     */
    static CategoryCrawler INSTANCE = new CategoryCrawler();
}
