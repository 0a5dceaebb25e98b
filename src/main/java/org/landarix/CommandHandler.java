package org.landarix;

/** A command added by name ("command:addcommand"), run by "command:NAME". */
public interface CommandHandler {
    /**
     * The result goes back to whoever ran the command.
     */
    Object execute();
}
