/*
 * Reads the whole stream into one string up front, then hands out tokens by moving a position
 * through it. Comments are skipped, a tag yields its lower-cased name and its attributes, and the
 * text up to the next '<' yields a text token. A start or end tag also peeks at the text after it
 * without using it up, so that text comes back again as its own token. The attribute lists are
 * cleared at each call, so they only describe the latest token.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Splits an HTML-like document into tokens: 1 end, 2 start tag, 3 end tag, 4 text. */
public class HtmlTokenizer {
    private final String doc;
    private int pos;
    private String tagName;
    private String text;
    private final Vector names = new Vector();
    private final Vector values = new Vector();

    public HtmlTokenizer(final InputStream in) throws IOException {
        final StringBuffer sb = new StringBuffer();
        final LineReader reader = new LineReader(in);
        String line;
        // Each line read gets a '\n' appended, so the built text ends with a newline.
        while ((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
        }
        this.doc = sb.toString();
    }

    public int nextToken() {
        this.names.removeAllElements();
        this.values.removeAllElements();
        if (this.doc.startsWith("<!--", this.pos)) {
            final int end = this.doc.indexOf("-->", this.pos);
            // An unclosed comment skips to the end, so the call returns 1.
            this.pos = end < 0 ? this.doc.length() : end + 3;
            return this.nextToken();
        }
        if (this.pos >= this.doc.length()) {
            return 1;
        }
        if (this.doc.charAt(this.pos) != '<') {
            this.text = this.readText();
            return 4;
        }
        int end = this.doc.indexOf('>', this.pos);
        if (end < 0) {
            end = this.doc.length();
        }
        final String tag = this.doc.substring(this.pos + 1, end);
        this.pos = end + 1;
        final boolean closing = tag.startsWith("/");
        int i = closing ? 1 : 0;
        // The name stops at whitespace or '/', so "<BR/>" gives "br" and "</P>" gives "p".
        while (i < tag.length() && " \t\r\n/".indexOf(tag.charAt(i)) < 0) {
            ++i;
        }
        this.tagName = tag.substring(closing ? 1 : 0, i).toLowerCase();
        this.parseAttributes(tag, i);
        final String following = this.readText();
        this.text = following.trim().length() > 0 ? following.trim() : null;
        // Moves back so that the peeked text is returned again. Example: "<b> hi </b>" gives a
        // start tag with text "hi", then a text token " hi ", then an end tag.
        this.pos -= following.length();
        return closing ? 3 : 2;
    }

    private void parseAttributes(final String tag, int i) {
        while (i < tag.length()) {
            while (i < tag.length() && " \t\r\n/".indexOf(tag.charAt(i)) >= 0) {
                ++i;
            }
            final int start = i;
            while (i < tag.length() && " \t\r\n=/".indexOf(tag.charAt(i)) < 0) {
                ++i;
            }
            // A stray '=' or any other empty name ends attribute parsing for this tag.
            if (i == start) {
                break;
            }
            final String name = tag.substring(start, i).toLowerCase();
            // An attribute without '=' keeps this empty value, as in "<input checked>".
            String value = "";
            if (i < tag.length() && tag.charAt(i) == '=') {
                ++i;
                final char quote = i < tag.length() ? tag.charAt(i) : ' ';
                int end;
                if (quote == '"' || quote == '\'') {
                    end = tag.indexOf(quote, i + 1);
                    end = end < 0 ? tag.length() : end;
                    value = tag.substring(i + 1, end);
                    i = end + 1;
                }
                else {
                    // An unquoted value runs up to the next whitespace or to the end of the tag.
                    end = i;
                    while (end < tag.length() && " \t\r\n".indexOf(tag.charAt(end)) < 0) {
                        ++end;
                    }
                    value = tag.substring(i, end);
                    i = end;
                }
            }
            this.names.addElement(name);
            this.values.addElement(HtmlTokenizer.decode(value));
        }
    }

    private String readText() {
        int end = this.doc.indexOf('<', this.pos);
        if (end < 0) {
            end = this.doc.length();
        }
        final String raw = this.doc.substring(this.pos, end);
        this.pos = end;
        return raw;
    }

    private static String decode(String s) {
        s = StringUtil.replace(s, "&lt;", "<");
        s = StringUtil.replace(s, "&gt;", ">");
        s = StringUtil.replace(s, "&quot;", "\"");
        // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return StringUtil.replace(s, "&amp;", "&");
    }

    public String getTagName() {
        return this.tagName;
    }

    public int getAttributeCount() {
        return this.names.size();
    }

    public String getAttributeName(final int i) {
        return (String)this.names.elementAt(i);
    }

    public String getAttributeValue(final int i) {
        return (String)this.values.elementAt(i);
    }

    // at a start tag, the text that follows it; at a text token, that text
    public String getText() {
        // Attribute values are decoded once while parsing; the text is decoded again on each call.
        return this.text == null ? null : HtmlTokenizer.decode(this.text);
    }
}
