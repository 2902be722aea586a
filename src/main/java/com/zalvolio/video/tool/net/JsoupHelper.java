/*
 * Static lookups that scrape scripts chain together: search or searchGroup picks elements by a CSS
 * selector, and getValue reads one string from an element. A null element passes through as null,
 * an empty list or an empty string instead of throwing.
 */
package com.zalvolio.video.tool.net;

import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Path queries over jsoup elements for the scrape scripts. A path is a CSS selector; an empty path
 * means the element itself.
 */
public class JsoupHelper {

    /**
     * The first element under root that the path selects, or null.
     */
    public static Element search(Element root, String path) {
        if (root == null) return null;
        // A path of only spaces also counts as empty.
        if (path == null || path.trim().isEmpty()) return root;
        return root.selectFirst(path);
    }

    /**
     * Every element under root that the path selects, in document order.
     */
    public static List<Element> searchGroup(Element root, String path) {
        if (root == null) return Collections.emptyList();
        // The empty and single-element lists cannot be changed, while the selector result is a
        // fresh ArrayList, so callers must not modify what they get.
        if (path == null || path.trim().isEmpty()) return Collections.singletonList(root);
        return new ArrayList<>(root.select(path));
    }

    /**
     * Reads one value of the element: "text", "html", "ownText", "data" (script text) or an
     * attribute name (jsoup's "abs:" prefix gives an absolute URL). Never null.
     */
    public static String getValue(Element element, String rule) {
        if (element == null || rule == null) return "";
        switch (rule) {
            case "text":
                return element.text();
            case "html":
                return element.html();
            case "ownText":
                return element.ownText();
            case "data":
                return element.data();
            default:
                // Any other rule is read as an attribute name, and a missing attribute reads as an
                // empty string; for example, abs:href resolves a relative link against the page's
                // base URL.
                return element.attr(rule);
        }
    }
}
