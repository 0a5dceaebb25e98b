package org.landarix;

/** A page of links. */
public class LinkPage extends Page {
}
