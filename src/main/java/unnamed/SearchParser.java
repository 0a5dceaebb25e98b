/*
 * Scans a parsed document's tokens and adds a Link to a new Page for each "a" tag whose text
 * contains the term, taking the target from href and the style from class. All links share one
 * Actions object.
 */
package unnamed;

import org.landarix.Actions;
import org.landarix.Midlet;
import org.landarix.Page;

/** A page with the links of the document whose text holds the term (params[0]); every link with none. */
public class SearchParser extends ElementFactory {
    public Component parseDocument(final HtmlTokenizer doc, final Object[] data) {
        // With no data the term is null and every link with text is kept.
        final String term = data.length > 0 ? Midlet.instance.processArg(data[0]) : null;
        final Page page = new Page();
        final Actions actions = new Actions();
        int token;
        // Stops when nextToken returns 1; only tokens of kind 2 named "a" are used.
        while ((token = doc.nextToken()) != 1) {
            final String text = doc.getText();
            // The match is a case-sensitive substring test; tokens without text are skipped.
            if (token == 2 && "a".equals(doc.getTagName()) && text != null && (term == null || text.indexOf(term) >= 0)) {
                String target = null;
                String style = null;
                // A repeated attribute keeps its last value; with no href the target stays null.
                for (int i = 0; i < doc.getAttributeCount(); ++i) {
                    if ("href".equals(doc.getAttributeName(i))) {
                        target = doc.getAttributeValue(i);
                    }
                    else if ("class".equals(doc.getAttributeName(i))) {
                        style = doc.getAttributeValue(i);
                    }
                }
                final Link link = page.addLink(text, style);
                link.setActions(actions);
                link.setTarget(target);
            }
        }
        return page;
    }
}
