package app.base.common.link;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * A search query read as a possible product link: isUrl when it is an http(s) address, else value
 * keeps the text for the pattern tests. Text that is no valid URI (e.g. with spaces) throws.
 */
public final class ParsedQuery {

    /** A bare web address such as "shop.example/item/1". */
    public static final Pattern URL_PATTERN = Pattern.compile("^(www\\.)?[\\w-]+(\\.[\\w-]+)*\\.[a-zA-Z]{2,}(:\\d+)?(/\\S*)?$");
    /** An address that carries an item id parameter. */
    public static final Pattern ID_PATTERN = Pattern.compile("[?&](item_)?id=\\w+");

    public final boolean isUrl;
    public final String value;

    public ParsedQuery(String query) throws URISyntaxException {
        String text = query.trim();
        URI uri = new URI(text);
        String scheme = uri.getScheme();
        this.isUrl = uri.getHost() != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        this.value = text;
    }
}
