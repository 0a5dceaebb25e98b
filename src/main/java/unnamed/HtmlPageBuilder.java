/*
 * Turns a stream of markup tokens into a Page of UI components, and adjusts the secure flag passed
 * on when connecting. parseDocument pulls tokens from the tokenizer one at a time. Each recognised
 * start tag appends a component to the page's children in document order: text, an image
 * slideshow, a separator, a link, an input, a list, a marquee or embedded content. Per-call state
 * links the tokens: one Actions object is handed to every link, checkbox, radio and select, a
 * table maps group names to radio groups, and an open select gathers option tags until its end tag
 * places it on the page. Attribute values for field text, checked states and embedded content are
 * resolved through the Midlet instance before use.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.landarix.Actions;
import org.landarix.Container;
import org.landarix.Midlet;
import org.landarix.NamedItem;
import org.landarix.Page;

/**
 * Subclass of ElementFactory that adds markup-driven page construction; it is final, so it cannot
 * be subclassed further.
 */
public final class HtmlPageBuilder extends ElementFactory
{
    /**
     * Forces a secure connection when the caller asked for one or when the first data element,
     * after processArg, equals "secure". With an empty data array the mode is null and the
     * caller's flag passes through unchanged. For example, secure false with data[0] resolving to
     * "secure" calls super.connect with true.
     */
    public final Component connect(String verb, Object[] data, boolean secure) {
        String mode = data.length > 0 ? Midlet.instance.processArg(data[0]) : null;
        return super.connect(verb, data, secure || "secure".equals(mode));
    }
    
    /**
     * Reads tokens until the end-of-document token and returns the page built so far. Any
     * exception while parsing is printed and ends the loop early, so the caller still receives a
     * page holding every component added before the failure. A null tokenizer is rejected up front
     * instead of yielding an empty page.
     */
    public final Component parseDocument(HtmlTokenizer doc, Object[] arg) {
        if (doc == null) {
            throw new IllegalArgumentException("null input");
        }
        
        Page page = new Page();
        // One Actions instance is shared by every link, checkbox, radio and select built in this
        // call.
        Actions actions = new Actions();
        // Maps group names to RadioGroup objects, so radio inputs with the same group attribute in
        // this one document share a group.
        Hashtable radioGroups = new Hashtable();
        // Holds the select whose end tag has not been seen yet; option tags attach to it, and the
        // end tag moves it onto the page.
        NamedItem select = null;
        
        boolean end = false;
        try {
            do {
                switch(doc.nextToken()) {
                    case 1: // end of document
                        end = true;
                        break;
                        
                    case 2: // start tag
                        // Attribute names map to values, and a repeated name keeps only its later
                        // value. The img, iframe and widget branches read the tokenizer's
                        // attributes directly instead, so each repeated name there is processed in
                        // turn.
                        Hashtable attributes = parseAttributes(doc);
                        
                        if ("p".equals(doc.getTagName())) {
                            String style = (String) attributes.get("class");
                            
                            String text;
                            // A paragraph with no text adds nothing, even when it has a class.
                            if ((text = doc.getText()) != null) {
                                page.addStyle(text, style);
                            }
                            
                        } else if ("img".equals(doc.getTagName())) {
                            
                            ImageFrame[] frames = null;
                            // Interval used when the attribute is missing or is not a valid
                            // integer.
                            int interval = 1000;
                            
                            for (int i = 0; i < doc.getAttributeCount(); i ++) {
                                String attr = doc.getAttributeName(i);
                                
                                if ("src".equals(attr)) {
                                    // The source list is split on ';' with one frame per entry.
                                    // For example, "a.png;b.png" yields a two-slot frame array,
                                    // and each path is resolved through processArg before loading.
                                    String[] src = Midlet.instance.split(doc.getAttributeValue(i), ';');
                                    
                                    if (src != null) {
                                        frames = new ImageFrame[src.length];
                                        
                                        for (int f = 0; f < frames.length; f ++) {
                                            
                                            InputStream input = null;
                                            try {
                                                Resource image = new Resource(Midlet.instance.processArg(src[f]));
                                                // A resource that cannot be opened stops loading of
                                                // the remaining sources, and their slots in the
                                                // frame array stay unset.
                                                if ((input = image.open()) == null) { break; }
                                                
                                                frames[f] = new ImageFrame(Image.createImage(input));
                                                
                                            } catch(Exception ex) {
                                                // A failed lookup or decode is reported and loading
                                                // moves on to the next source, so one bad image does
                                                // not abort the others.
                                                System.out.println("Image not found: " + src[f]);
                                            } finally {
                                                // The stream is closed whether decoding succeeded or
                                                // not; a failure to close is only printed.
                                                if (input != null) {
                                                    try {
                                                        input.close();
                                                    } catch(Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    
                                } else if ("interval".equals(attr)) {
                                    try {
                                        // An unparsable interval keeps the previous value, so the
                                        // default of 1000 survives a bad attribute.
                                        interval = Integer.parseInt(doc.getAttributeValue(i));
                                    } catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            
                            // The slideshow is added only when a src attribute produced a frame
                            // array; an img with only an interval adds nothing.
                            if (frames != null) {
                                ImageSlideshow slideshow = new ImageSlideshow(frames, interval);
                                page.getChildren().add(slideshow);
                            }

                        } else if ("hr".equals(doc.getTagName())) {
                            // An hr tag becomes a separator built with the argument 2.
                            Separator separator = new Separator(2);
                            page.getChildren().add(separator);

                        } else if ("a".equals(doc.getTagName())) {
                            String target = (String) attributes.get("href");
                            String style = (String) attributes.get("class");
                            
                            // The tag's text becomes the link text and href becomes its target.
                            // The link shares the page-wide Actions, so activating it goes through
                            // the same handler as the other controls.
                            Link link = page.addLink(doc.getText(), style);
                            link.setActions(actions);
                            link.setTarget(target);
                            
                        } else if ("input".equals(doc.getTagName())) {
                            String type = (String) attributes.get("type");
                            String onclick = (String) attributes.get("onclick");
                            String name = (String) attributes.get("name");
                            String value = (String) attributes.get("value");
                            String group = (String) attributes.get("group");
                            String checked = (String) attributes.get("checked");
                            
                            NamedItem input = null;
                            if ("text".equals(type) || "password".equals(type)) {
                                String filter = (String) attributes.get("filter");
                                String filtermode = (String) attributes.get("filtermode");
                                
                                TextField text = new TextField();
                                // A missing value becomes an empty string; a present one is passed
                                // through processArg first.
                                text.setText(value == null ? "" : Midlet.instance.processArg(value));
                                text.setPassword("password".equals(type));
                                
                                // Every layout the Midlet reports is registered on the field.
                                for (int i = 0; i < Midlet.instance.getLayouts().length; i ++) {
                                    text.addLayout(Midlet.instance.getLayouts()[i]);
                                }

                                InputFilter inputFilter = null;
                                
                                // The numeric and alphabetic modes fix direction 0 whatever the
                                // current layout. number-en passes true to NumberFilter and plain
                                // number passes false.
                                if ("number".equals(filtermode) || "number-en".equals(filtermode)) {
                                    inputFilter = new NumberFilter("number-en".equals(filtermode));
                                    text.setDirection(0);
                                    
                                } else if ("alphabetic-en".equals(filtermode)) {
                                    inputFilter = new AlphabeticFilter(this);
                                    text.setDirection(0);
                                    
                                } else {
                                    // The filter attribute applies only when filtermode is none of
                                    // the three named modes.
                                    if (filter != null) {
                                        inputFilter = new FilterPattern(this, filter);
                                    }
                                    
                                    /**
                                     * Set input direction for non-digit textfields
                                     */
                                    
                                    String layout = (String) Midlet.instance.doCommand("layout");

                                    // The current layout from the "layout" command picks the
                                    // direction: fa and ar give 1, en gives 0, and any other value
                                    // leaves the field's direction as it was.
                                    if ("fa".equals(layout)) {
                                        text.setDirection(1);
                                        
                                    } else if ("ar".equals(layout)) {
                                        text.setDirection(1);
                                        
                                    } else if ("en".equals(layout)) {
                                        text.setDirection(0);
                                    }
                                }
                                
                                if (inputFilter != null) {
                                    text.setFilter(inputFilter);
                                }
                                input = new NamedItem(text, name);
                                
                                // Any pending page content is marked and flushed before the field
                                // is appended at the end of this branch, so the field comes after
                                // whatever the page was holding.
                                if (page.hasPending()) {
                                    page.setPending(true);
                                    page.flush();
                                }
                                
                            } else if ("checkbox".equals(type) || "radio".equals(type)) {
                                RadioOption radio;
                                
                                // Inputs without a group attribute all share the "default" group.
                                if (group == null) {
                                    group = "default";
                                }
                                
                                // The group is looked up or created for checkboxes too, but only
                                // radio options receive it. Checkboxes are built with a null
                                // group, so they toggle independently.
                                RadioGroup radioGroup = (RadioGroup) radioGroups.get(group);
                                
                                if (radioGroup == null) {
                                    radioGroup = new RadioGroup();
                                    radioGroups.put(group, radioGroup);
                                }

                                boolean selected = false;
                                Object[] results;
                                // The checked attribute is evaluated as an action and counts only
                                // when its first result is the string "true"; an empty result or
                                // any other value leaves the option unselected.
                                if (checked != null && (results = Midlet.instance.processAction(checked)).length > 0 && "true".equals(results[0])) {
                                    selected = true;
                                }
                                
                                radio = new RadioOption(value, selected,
                                    ("radio".equals(type) ? radioGroup : null), 2);
                                    
                                input = new NamedItem(radio, name);
                                input.getComponent().setActions(actions);
                                
                                if (onclick != null) {
                                    input.getComponent().setOnClick(onclick);
                                }
                            }
                            
                            // Types other than text, password, checkbox and radio produce no item.
                            // This break leaves the switch, not the token loop, so nothing is
                            // added and parsing continues.
                            if (input == null) { break; }
                            page.getChildren().add(input);

                        } else if ("select".equals(doc.getTagName())) {
                            // A new select start replaces any select still open, and only the
                            // current one is added when an end tag arrives.
                            select = new NamedItem(new SelectList(), (String) attributes.get("name"));
                            select.setActions(actions);
                            
                            String onchange;
                            if ((onchange = (String) attributes.get("onchange")) != null) {
                                select.setOnChange(onchange);
                            }
                            
                        } else if ("option".equals(doc.getTagName())) {
                            
                            // Options that appear outside a select are ignored.
                            if (select != null) {
                                SelectOption option = new SelectOption(this, doc.getText(),
                                    (String) attributes.get("value"));
                                
                                String sel = (String) attributes.get("selected");
                                
                                Object[] results;
                                // Uses the same rule as checked inputs: selected only when the
                                // first result of the evaluated action is "true".
                                boolean selected = sel != null && (results = Midlet.instance.processAction(sel)).length > 0 && "true".equals(results[0]);
                                
                                SelectList list = (SelectList) select.getComponent();
                                list.add(option);
                                
                                if (selected) {
                                    // Selecting the option just added means the last option marked
                                    // selected wins. For example, with the first and third of
                                    // three options marked, index 2 ends up selected.
                                    list.setSelectedIndex(list.size() - 1);
                                }
                            }
                            
                        } else if ("marque".equals(doc.getTagName())) {
                            // The marque tag's text becomes a Marquee added in document order.
                            Marquee marquee = new Marquee(doc.getText());
                            page.getChildren().add(marquee);
                            
                        } else if ("iframe".equals(doc.getTagName())) {
                            
                            for (int i = 0; i < doc.getAttributeCount(); i ++) {
                                String attr = doc.getAttributeName(i);
                                String value = doc.getAttributeValue(i);
                                
                                if ("src".equals(attr)) {
                                    try {
                                        Object child;
                                        // The src is run as an action and only its first result is
                                        // used. A null result skips to the next attribute, and an
                                        // empty result array throws and is caught below.
                                        if ((child = Midlet.instance.processAction(value, false)[0]) == null) { continue; }
                                        
                                        if (child instanceof Container) {
                                            // For a container result, its children are copied one
                                            // by one into this page rather than nesting the page
                                            // itself.
                                            Page pg = (Page) child;
                                            int sz = pg.getChildren().size();
                                            
                                            for (int j = 0; j < sz; j ++) {
                                                // Every child of the page is added in order.
                                                page.getChildren().add(pg.getChildren().get(j));
                                            }
                                            
                                        } else if (child instanceof Component) {
                                            page.getChildren().add((Component) child);
                                        }
                                    } catch(Exception ex) {
                                        // A failure while embedding one source is printed and only
                                        // that source is skipped; the rest of the document still
                                        // parses.
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            
                        } else if ("widget".equals(doc.getTagName())) {
                            
                            for (int i = 0; i < doc.getAttributeCount(); i ++) {
                                String attr = doc.getAttributeName(i);
                                String value = doc.getAttributeValue(i);
                                
                                Component child;
                                if ("command".equals(attr)) {
                                    // Empty or null results from the command are skipped. A Page
                                    // result has its children spliced into this page, and any
                                    // other component is added as it is.
                                    Object[] results = Midlet.instance.processAction(value, false);
                                    if (results.length == 0 || (child = (Component) results[0]) == null) { continue; }
                                    
                                    if (child instanceof Page) {
                                        ComponentList sub = ((Page) child).getChildren();
                                        
                                        for (int j = 0; j < sub.size(); j ++) {
                                            page.getChildren().add(sub.get(j));
                                        }
                                        
                                    } else {
                                        page.getChildren().add(child);
                                    }
                                }
                            }
                        }
                        // Ends the start-tag case whichever tag branch ran, including tags with no
                        // branch.
                        break;
                        
                    case 3: // end tag
                        // Only select end tags are acted on; all other end tags are ignored.
                        if ("select".equals(doc.getTagName())) {
                            if (select != null) {
                                // The select is placed at its end tag's position, after any
                                // components emitted between its start and end tags.
                                page.getChildren().add(select);
                                select = null;
                            }
                        }
                }
            } while(!end);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        
        return page;
    }
    
    /**
     * Copies each attribute of the current tag into a new table keyed by attribute name.
     */
    private static Hashtable parseAttributes(HtmlTokenizer doc) {
        Hashtable attributes = new Hashtable();
        
        for (int i = 0; i < doc.getAttributeCount(); i ++) {
            attributes.put(doc.getAttributeName(i), doc.getAttributeValue(i));
        }
        
        return attributes;
    }
}
