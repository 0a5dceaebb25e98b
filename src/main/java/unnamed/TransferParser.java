package unnamed;

import org.landarix.Midlet;

/** The document's text is an action; gives the component that action gives. */
public class TransferParser extends ElementFactory {
    public Component parseDocument(final HtmlTokenizer doc, final Object[] data) {
        // Trimmed so that a trailing newline in the file is not part of the action. Null when the
        // first result is not a Component.
        final Object[] result = Midlet.instance.processAction(TextParser.readText(doc).trim(), false);
        return result.length > 0 && result[0] instanceof Component ? (Component)result[0] : null;
    }
}
