/*
 * Opens the url through Resource after the MIDlet's processArg rewrites it, wraps the stream in a
 * DecodingInputStream for secure requests, and hands an HtmlTokenizer over it to the subclass's
 * parseDocument.
 */
package unnamed;

import java.io.InputStream;

import org.landarix.Midlet;

/** Builds a component from a document. */
public abstract class ElementFactory {
    public Component create(final String url, final String[] params, final boolean secure) {
        return this.connect(url, params, secure);
    }

    public Component connect(final String url, final Object[] data, final boolean secure) {
        InputStream in = null;
        try {
            in = new Resource(Midlet.instance.processArg(url)).openStream();
            if (secure) {
                in = new DecodingInputStream(in);
            }
            return this.parseDocument(new HtmlTokenizer(in), data);
        }
        catch (java.io.IOException ex) {
            ex.printStackTrace();
            // An IOException is printed and gives null; the stream is closed in every case, and
            // errors while closing are ignored.
            return null;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (Exception ex) {}
        }
    }

    public abstract Component parseDocument(HtmlTokenizer doc, Object[] data);
}
