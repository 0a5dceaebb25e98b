package org.landarix;

import unnamed.Link;
import unnamed.TextField;

/** A container of paragraphs and links. */
public class Page extends Container {
    // a paragraph: a link with no target
    public void addStyle(final String text, final String style) {
        this.addLink(text, style);
    }

    public Link addLink(final String text, final String style) {
        // Appended after everything added before; the style may be null.
        final Link link = new Link(text, style);
        this.getChildren().add(link);
        return link;
    }

    // a label from the language texts, then a text field typed through the MIDlet's layouts
    protected TextField addField(final String label, final String value) {
        // The label is a paragraph above the field.
        this.addStyle(Settings.getInstance().getText(label), null);
        final TextField field = new TextField();
        // A null value starts the field empty.
        field.setText(value == null ? "" : value);
        // Layouts are read afresh on each pass; with none set the field gets no layout.
        for (int i = 0; Midlet.instance.getLayouts() != null && i < Midlet.instance.getLayouts().length; ++i) {
            field.addLayout(Midlet.instance.getLayouts()[i]);
        }
        this.getChildren().add(field);
        return field;
    }
}
