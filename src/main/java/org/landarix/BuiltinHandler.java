package org.landarix;

import unnamed.DefaultParser;

/** The parser and command under the empty name; as a command it gives the current page. */
public class BuiltinHandler extends DefaultParser implements CommandHandler {
    /**
     * Running the empty-named command returns the page already showing.
     */
    public Object execute() {
        return Midlet.instance.getPaging().getCurrentPage();
    }
}
