package org.landarix;

import unnamed.Link;
import unnamed.ParameterList;
import unnamed.TextField;

/** An SMS to write: number and text; the send link has the phone open it as an sms: url. */
public class SmsForm extends Page {
    public SmsForm(final String number, final String text) {
        final TextField numberField = this.addField("sms.number", number);
        // The number goes into the url as typed; only the text is encoded, as the body.
        final TextField textField = this.addField("sms.text", text);
        this.addLink(Settings.getInstance().getText("sms.send"), null).setListener(new LinkListener() {
            public void linkActivated(final Link link) {
                final ParameterList parameters = new ParameterList();
                parameters.put("body", textField.getText());
                // Built on activation from what the fields hold then.
                new UrlLoader(Midlet.instance, "sms:" + numberField.getText() + "?" + parameters.encode()).start();
            }
        });
    }
}
