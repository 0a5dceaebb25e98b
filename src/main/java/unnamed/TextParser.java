/*
 * Builds a page from plain text: readText gathers the tokenizer's text, that text is split on
 * newlines, and each non-blank line becomes one trimmed paragraph in the style from data[0], if
 * there is one.
 */
package unnamed;

import org.landarix.Midlet;
import org.landarix.Page;

/** A page with one paragraph per line of the document's text; params[0], if given, is their style. */
public class TextParser extends ElementFactory {
    public Component parseDocument(final HtmlTokenizer doc, final Object[] data) {
        final String style = data.length > 0 ? Midlet.instance.processArg(data[0]) : null;
        final Page page = new Page();
        final String[] lines = StringUtil.split(TextParser.readText(doc), "\n");
        for (int i = 0; i < lines.length; ++i) {
            if (lines[i].trim().length() > 0) {
                page.addStyle(lines[i].trim(), style);
            }
        }
        return page;
    }

    static String readText(final HtmlTokenizer doc) {
        final StringBuffer sb = new StringBuffer();
        int token;
        // Reads until nextToken returns 1 and keeps only the text of tokens numbered 4;
        // TransferParser reads its action through this too.
        while ((token = doc.nextToken()) != 1) {
            if (token == 4) {
                sb.append(doc.getText());
            }
        }
        return sb.toString();
    }
}
