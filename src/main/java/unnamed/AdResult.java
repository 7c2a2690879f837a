/*
 * Holds the text and link of one ad, both set once in its package-private constructor.
 */
package unnamed;

/**
 * One fetched ad: its text and the link its button opens.
 */
public final class AdResult {
    public final String text;
    public final String link;

    AdResult(String text, String link) {
        this.text = text;
        this.link = link;
    }
}
