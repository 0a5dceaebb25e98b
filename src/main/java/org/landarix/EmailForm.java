package org.landarix;

import unnamed.Link;
import unnamed.ParameterList;
import unnamed.TextField;

/** A mail to write: to, subject and body; the send link has the phone open it as a mailto: url. */
public class EmailForm extends Page {
    public EmailForm(final String to, final String subject) {
        // Fields appear in this order, each under its label from the language texts.
        final TextField toField = this.addField("email.to", to);
        final TextField subjectField = this.addField("email.subject", subject);
        final TextField bodyField = this.addField("email.body", null);
        this.addLink(Settings.getInstance().getText("email.send"), null).setListener(new LinkListener() {
            public void linkActivated(final Link link) {
                final ParameterList parameters = new ParameterList();
                // Subject and body are encoded as parameters; the address goes into the url as
                // typed.
                parameters.put("subject", subjectField.getText());
                parameters.put("body", bodyField.getText());
                // Built when the link is activated, from what the fields hold then.
                new UrlLoader(Midlet.instance, "mailto:" + toField.getText() + "?" + parameters.encode()).start();
            }
        });
    }
}
