/*
 * Builds the whole user interface the first time the MIDlet starts: splash screen, page list, root
 * widget and the built-in page parsers. After that, everything is driven by a small action
 * language that Settings values, scripts and links all use. processAction splits an action on ';'
 * and passes each part to processLink, which splits it on ':' into a scheme and its arguments. A
 * part is then routed to a form, a URL load, doCommand, or a registered parser whose component
 * PageList shows. Text in {braces} is run as a nested action and replaced by its first result, and
 * a backslash escapes the next character. The archives list, the hash code, the parser and command
 * tables and the layout and keyboard arrays are shared by all of these paths.
 */
package org.landarix;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Keyboard;
import unnamed.Archive;
import unnamed.BitmapFont;
import unnamed.Layout;
import unnamed.TransferParser;
import unnamed.Theme;
import unnamed.SimpleArchive;
import unnamed.LineReader;
import unnamed.Resource;
import unnamed.ElementFactory;
import unnamed.TextField;
import unnamed.HtmlPageBuilder;
import unnamed.Component;
import unnamed.DefaultParser;
import unnamed.Link;
import unnamed.ThemeLoader;
import unnamed.Device;
import unnamed.UrlHandler;
import unnamed.PageList;
import unnamed.DecodingInputStream;
import unnamed.ScreenCanvas;
import unnamed.RootWidget;
import unnamed.TextParser;
import unnamed.SearchParser;
import unnamed.KeyboardFactory;
import unnamed.LayoutFactory;
import unnamed.ParameterList;
import unnamed.DateParser;
import unnamed.StringUtil;
import unnamed.IndexArchive;
import unnamed.UrlArchive;

public class Midlet extends MIDlet {
    /**
     * Set on every startApp call; the register, str_load and str_replace branches of doCommand
     * reach the MIDlet through it.
     */
    public static Midlet instance;
    private ScreenCanvas canvas;
    private PageList paging;
    /**
     * Grows by one entry for each archive added, in the order they were added; getTitle scans in
     * that order, so an earlier archive's title wins.
     */
    private Archive[] archives;
    private RootWidget screen;
    /**
     * Parallel to keyboards by index, and index 0 is the selected entry; selectLayout swaps
     * entries in both arrays together to keep them aligned.
     */
    private Layout[] layouts;
    /**
     * Only built on touch devices, so it stays null elsewhere and every use checks for null first.
     */
    private Keyboard[] keyboards;
    /**
     * Zero means no encoded archive has reported a value yet; once it is nonzero, addResource
     * compares each later archive's value against it.
     */
    private int hashCode;
    /**
     * Maps parser names to ElementFactory instances that are looked up by processLink; addparser
     * can add or replace entries at run time.
     */
    private Hashtable parsers;
    /**
     * Maps extra command names to CommandHandler instances; doCommand consults it only when no
     * built-in command name matches.
     */
    private Hashtable commands;

    public Midlet() {
        // Starts empty rather than null, so the loops and the arraycopy in addResource and
        // getTitle work before any archive is added.
        this.archives = new Archive[0];
        this.hashCode = 0;
        this.parsers = new Hashtable();
        this.commands = new Hashtable();
    }

    public void startApp() {
        Midlet.instance = this;

        // A non-null canvas means setup already ran, so a resume after pauseApp skips straight to
        // making the canvas current again.
        if (this.canvas == null) {
            this.canvas = new MidletCanvas(this);
            final SplashScreen splash = new SplashScreen();
            this.canvas.setSplash(splash);
            Display.getDisplay(this).setCurrent(this.canvas);
            splash.setBounds(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            // The splash is painted before the slower setup below, so something is on screen while
            // the parsers, archives and start action load.
            this.canvas.repaint();
            splash.initialize();
            final Settings settings = Settings.getInstance();
            this.paging = new PageList();
            this.paging.initialize();
            this.screen = new RootWidget(null);
            this.screen.setContent(this.paging);
            this.screen.setBounds(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            this.canvas.setLayer(this.screen, 0);
            // Built-in parsers registered by name; processLink finds them by the second ':' part
            // of an action, and addparser can later replace any of them.
            this.parsers.put("html", new HtmlPageBuilder());
            this.parsers.put("transfer", new TransferParser());
            this.parsers.put("", new DefaultParser());
            this.parsers.put("text", new TextParser());
            this.parsers.put("search", new SearchParser());
            this.parsers.put(new String(new char[]{}), new BuiltinHandler());
            this.commands.put(new String(new char[]{}), new BuiltinHandler());
            Resource.addHandler(new DefaultUrlHandler());
            // The archives setting is a ';'-separated list of "type:path[:flag]" entries. Each
            // entry becomes an addarchive command, so "index:/data" runs addarchive with arguments
            // index and /data, and with no third part it is treated as encoded.
            final String archiveList = settings.get("archives");
            if (archiveList != null && archiveList.length() > 0) {
                final String[] split = this.split(archiveList, ';');
                for (int i = 0; i < split.length; ++i) {
                    this.processAction("command:addarchive:" + split[i]);
                }
            }
            // Clears the hash code after the archives are loaded; setHashCode also writes the zero
            // back into Settings.
            this.setHashCode(0);
            this.processAction(settings.get(new String(new char[]{})));
            final String waitTime = settings.get("logowaittime");
            // A missing logowaittime means zero; a value that is not a number throws
            // NumberFormatException out of startApp.
            splash.hideAfter(waitTime == null ? 0 : Integer.parseInt(waitTime));
            final TextField textField = new TextField();
            textField.configure(1, 96, 0, false);
            this.canvas.setTextField(textField);
            // The start action is expected to show at least one page; without one the MIDlet
            // cannot continue, so startup fails here.
            if (this.paging.getPageCount() == 0) {
                throw new IllegalArgumentException("No page found!");
            }
        }
        // Runs on every start or resume, not only the first one.
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(final boolean unconditional) {
        // Save errors are only printed, so a failed save never stops the MIDlet from being
        // destroyed.
        try {
            Settings.getInstance().save();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void exit() {
        // The optional end action runs before the display is released; any exception it throws is
        // printed and shutdown still continues.
        try {
            final String endAction = Settings.getInstance().get("end");
            if (endAction != null && endAction.length() > 0) {
                this.processAction(endAction);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        Display.getDisplay(this).setCurrent(null);
        this.destroyApp(false);
        this.notifyDestroyed();
    }

    public ScreenCanvas getCanvas() {
        return this.canvas;
    }

    public Object doCommand(final String command) {
        return this.doCommand(command, null);
    }

    /**
     * Central dispatcher for named commands. Arguments arrive raw, and each branch decides whether
     * to expand them with processArg, which resolves escapes and {braces}. Results are strings, a
     * component or null. Branches such as property, register, script and the str_ commands read
     * args[0] without a length check, so they expect at least one argument; when they are called
     * through processAction, the resulting exception is caught there.
     */
    public Object doCommand(final String command, String[] args) {
        if (command == null) {
            throw new IllegalArgumentException("null command");
        }
        // Null becomes an empty array, so the length checks in every branch can run without a null
        // test.
        if (args == null) {
            args = new String[0];
        }
        final Settings settings = Settings.getInstance();
        if ("exit".equals(command)) {
            this.exit();
        }
        else if ("back".equals(command)) {
            this.paging.back(1);
        }
        else if ("".equals(command)) {
            if (args.length > 0) {
                final Object[] array = new Object[args.length];
                for (int i = 0; i < args.length; ++i) {
                    final Object[] results = this.processAction(this.processArg(args[i]));
                    array[i] = results.length > 0 ? results[0] : null;
                }
                return array[0];
            }
        }
        else if ("direction".equals(command)) {
            // "rtl" selects direction 1 and any other value selects 0. The expanded text is stored
            // as given, and with no argument the branch only reads the stored setting back.
            if (args.length > 0) {
                final String arg = this.processArg(args[0]);
                settings.set("direction", arg);
                this.canvas.setDirection("rtl".equals(arg) ? 1 : 0);
            }
            return settings.get("direction");
        }
        else if ("pagedirection".equals(command)) {
            // Changes only the current page's direction, and only when a page exists; the global
            // setting is left untouched.
            if (args.length > 0 && this.paging.getPageCount() > 0) {
                this.paging.getCurrentPage().setDirection(("rtl".equals(this.processArg(args[0])) ? 1 : 0));
            }
        }
        else if ("language".equals(command)) {
            if (args.length > 0) {
                this.setLanguage(this.processArg(args[0]));
            }
            return settings.get("language");
        }
        else if ("layout".equals(command)) {
            // The argument is expanded twice, once for the match and once for the stored value, so
            // any braced action inside it runs twice. The setting is stored only if selectLayout
            // found a match.
            if (args.length > 0 && this.selectLayout(this.processArg(args[0]))) {
                settings.set("layout", this.processArg(args[0]));
            }
            return settings.get("layout");
        }
        else if ("layouts".equals(command)) {
            if (args.length > 0) {
                // Expanded with show false, so braced actions inside the list build their
                // components without showing them. For "en,ar" the split gives two names and one
                // layout per name; "en" is then selected because it is first.
                final String layoutList = this.processArg(args[0], false);
                final String[] split = this.split(layoutList, ',');
                final String keyboardType = (args.length > 1) ? this.processArg(args[1]) : null;
                // Keyboards are built only on touch devices: qwerty ones when no type is given or
                // the type is "qwerty", custom ones for any other type.
                if (Device.getInfo().isTouch()) {
                    if (keyboardType != null && !"qwerty".equals(keyboardType)) {
                        this.keyboards = KeyboardFactory.createCustom(this.canvas, split);
                    }
                    else {
                        this.keyboards = KeyboardFactory.createQwerty(this.canvas, split);
                    }
                }
                this.layouts = LayoutFactory.create(Device.getPlatform(), split);
                settings.set("layouts", layoutList);
                this.selectLayout(split[0]);
            }
            return settings.get("layouts");
        }
        else if ("theme".equals(command)) {
            // Tries each path in order and stops at the first theme that loads. After a load, the
            // widget tree and keyboards are re-themed, the page list takes the root style, and
            // everything is initialized and repainted before "true" is returned.
            for (int j = 0; j < args.length; ++j) {
                try {
                    final String path = this.processArg(args[j]);
                    final Resource resource = new Resource(path);
                    if (new ThemeLoader().load(resource, Theme.getCurrent())) {
                        settings.set("theme", path);
                        this.screen.resetTheme();
                        this.applyTheme(this.screen, Theme.getCurrent());
                        this.paging.setStyle(this.screen.getStyle());
                        this.screen.initialize();
                        this.screen.repaintAll();
                        settings.set("theme", path);
                        return "true";
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return "false";
        }
        else if ("property".equals(command) || "".equals(command)) {
            // With a value, the key is written when it is unset, when there are only two
            // arguments, or when the raw third argument is "true". So "property:k:v:false" only
            // sets a default when k is still missing. A missing key reads back as "" rather than
            // null.
            final String key = this.processArg(args[0]);
            if (args.length > 1) {
                if (settings.get(key) == null || args.length < 3 || "true".equals(args[2])) {
                    settings.set(key, this.processArg(args[1]));
                }
            }
            if (settings.get(key) == null) {
                return "";
            }
            return settings.get(key);
        }
        else if ("bundle".equals(command)) {
            // With two arguments, the raw setting "<second>.<first>" is read, so bundle:title:en
            // reads "en.title"; with one argument, Settings.getText resolves the key.
            if (args.length > 0) {
                final String key = this.processArg(args[0]);
                if (args.length > 1) {
                    return settings.get(this.processArg(args[1]) + "." + key);
                }
                return settings.getText(key);
            }
        }
        else if ("midlet".equals(command)) {
            // Reads the standard MIDlet attributes; any name other than name, vendor or version
            // falls through and returns null.
            if (args.length > 0) {
                final String name = this.processArg(args[0]);
                if ("name".equals(name)) {
                    return this.getAppProperty("MIDlet-Name");
                }
                if ("vendor".equals(name)) {
                    return this.getAppProperty("MIDlet-Vendor");
                }
                if ("version".equals(name)) {
                    return this.getAppProperty("MIDlet-Version");
                }
            }
        }
        else if ("touchsupport".equals(command)) {
            if (Device.getInfo().isTouch()) {
                return "true";
            }
            return "false";
        }
        else if ("register".equals(command)) {
            // Only the "sms" registration type is handled. It collects the app name and version,
            // platform, time zone, touch support and screen size into an encoded parameter list,
            // then shows the SmsRegistration dialog with localized texts; an optional third
            // argument "true" sets its flag.
            if ("sms".equals(this.processArg(args[0]))) {
                final String number = this.processArg(args[1]);
                final String flag = (args.length > 2) ? this.processArg(args[2]) : "false";
                final ParameterList parameters = new ParameterList();
                parameters.put("name", Midlet.instance.getAppProperty("MIDlet-Name"));
                parameters.put("version", Midlet.instance.getAppProperty("MIDlet-Version"));
                parameters.put("platform", Device.getPlatform());
                parameters.put("zone", TimeZone.getDefault().getID());
                parameters.put("touch", Device.getInfo().isTouch() ? "true" : "false");
                parameters.put("screen", Device.getInfo().getScreenSize().toString());
                new SmsRegistration(number, parameters.encode(), settings.getText("register.title"), settings.getText("register.message"), settings.getText("register.success"), settings.getText("register.fail"), "true".equals(flag)).show(this.canvas, this.paging);
            }
        }
        else if ("font".equals(command)) {
            // Memory is collected before a bitmap font is loaded. Each path is tried in turn, and
            // the break keeps only the first that loads. Failures are skipped silently, so if
            // every path fails the previous font setting is returned unchanged.
            System.gc();
            for (int k = 0; k < args.length; ++k) {
                try {
                    final String path = this.processArg(args[k]);
                    final InputStream stream = new Resource(path).openStream();
                    final BitmapFont font = new BitmapFont();
                    try {
                        font.load(stream);
                    }
                    finally {
                        try {
                            stream.close();
                        }
                        catch (Exception ex) {}
                    }
                    this.canvas.setFont(font);
                    if (this.paging != null) {
                        // Pages are invalidated and refreshed so that text is laid out again with
                        // the new glyph sizes.
                        this.paging.invalidate(true);
                        this.paging.refresh();
                    }
                    settings.set("font", path);
                    break;
                }
                catch (Exception ex) {
                    // try the next font
                }
            }
            return settings.get("font");
        }
        else if ("size".equals(command)) {
            final int width = this.canvas.getWidth();
            final int height = this.canvas.getHeight();
            // Uses width plus height: 176x208 gives 384, which is small; 240x320 gives 560, which
            // is medium because the test is strictly above 560; 360x640 gives 1000, which is
            // large.
            if (width + height <= 386) {
                return "small";
            }
            if (width + height > 560) {
                return "large";
            }
            return "medium";
        }
        else if ("size-width".equals(command)) {
            final int width = this.canvas.getWidth();
            // Under 240 pixels is small, 240 to 359 is medium, and 360 or more is large.
            if (width < 240) {
                return "small";
            }
            if (width >= 360) {
                return "large";
            }
            return "medium";
        }
        else if ("size-height".equals(command)) {
            final int height = this.canvas.getHeight();
            // Under 320 pixels is small, 320 to 479 is medium, and 480 or more is large.
            if (height < 320) {
                return "small";
            }
            if (height >= 480) {
                return "large";
            }
            return "medium";
        }
        else if ("ispast".equals(command)) {
            if (args.length > 0) {
                try {
                    // Needs a date part and a time part separated by a space. Without the time
                    // part, dateTime[1] throws, and the catch returns null. Any number that fails
                    // to parse also returns null.
                    final String arg = this.processArg(args[0]);
                    final DateParser dateParser = new DateParser();
                    if (dateParser.getPattern() == null) {
                        throw new IllegalArgumentException("null pattern");
                    }
                    // expected form: year/month/day hour:minute[:second]
                    final String[] dateTime = StringUtil.split(arg, " ");
                    final String[] date = StringUtil.split(dateTime[0], "/");
                    final String[] clock = StringUtil.split(dateTime[1], ":");
                    final int year = Integer.parseInt(date[0]);
                    // The month is written 1-based in the text and shifted to the 0-based value
                    // that Calendar expects.
                    final int month = Integer.parseInt(date[1]) - 1;
                    final int day = Integer.parseInt(date[2]);
                    final int hour = Integer.parseInt(clock[0]);
                    final int minute = Integer.parseInt(clock[1]);
                    dateParser.getCalendar().set(Calendar.YEAR, year);
                    dateParser.getCalendar().set(Calendar.MONTH, month);
                    dateParser.getCalendar().set(Calendar.DAY_OF_MONTH, day);
                    dateParser.getCalendar().set(Calendar.HOUR_OF_DAY, hour);
                    dateParser.getCalendar().set(Calendar.MINUTE, minute);
                    // Seconds are optional; when absent, the calendar keeps whatever second value
                    // DateParser already held.
                    if (clock.length > 2) {
                        final int second = Integer.parseInt(clock[2]);
                        dateParser.getCalendar().set(Calendar.SECOND, second);
                    }
                    final Date time = dateParser.getCalendar().getTime();
                    // Returns "true" only when the given moment is strictly earlier than now.
                    if (new Date().getTime() > time.getTime()) {
                        return "true";
                    }
                    return "false";
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        else if ("addarchive".equals(command)) {
            if (args.length > 1) {
                // Arguments are used raw, not expanded. A missing third argument means encoded,
                // and any third value other than "true" means not encoded.
                this.addResource(args[0], args[1], args.length < 3 || "true".equals(args[2]));
            }
        }
        else if ("".equals(command)) {
            if (args.length > 1) {
                final String first = this.processArg(args[0]);
                final String second = this.processArg(args[1]);
                if (first != null && first.equals(second)) {
                    if (args.length > 2) {
                        return this.processArg(args[2]);
                    }
                    return "true";
                }
                else {
                    if (args.length > 3) {
                        return this.processArg(args[3]);
                    }
                    return "false";
                }
            }
        }
        else if ("larger".equals(command) || "elarger".equals(command)) {
            if (args.length > 1) {
                try {
                    final String first = this.processArg(args[0]);
                    final String second = this.processArg(args[1]);
                    // The "e" forms compare with >= instead of >; a value that is not an integer
                    // makes the result "false" instead of throwing.
                    if (!"larger".equals(command)) {
                        return (Integer.parseInt(first) >= Integer.parseInt(second)) ? "true" : "false";
                    }
                    return (Integer.parseInt(first) > Integer.parseInt(second)) ? "true" : "false";
                }
                catch (Exception ex) {
                    return "false";
                }
            }
        }
        else if ("smaller".equals(command) || "esmaller".equals(command)) {
            if (args.length > 1) {
                try {
                    final String first = this.processArg(args[0]);
                    final String second = this.processArg(args[1]);
                    // The "e" form compares with <= instead of <; a value that is not an integer
                    // gives "false".
                    if (!"smaller".equals(command)) {
                        return (Integer.parseInt(first) <= Integer.parseInt(second)) ? "true" : "false";
                    }
                    return (Integer.parseInt(first) < Integer.parseInt(second)) ? "true" : "false";
                }
                catch (Exception ex) {
                    return "false";
                }
            }
        }
        else if ("and".equals(command)) {
            if (args.length > 1) {
                try {
                    final String first = this.processArg(args[0]);
                    final String second = this.processArg(args[1]);
                    // Only the exact text "true" counts as true; anything else, including "TRUE",
                    // is false.
                    if ("true".equals(first) && "true".equals(second)) {
                        return "true";
                    }
                    return "false";
                }
                catch (Exception ex) {
                    return "false";
                }
            }
        }
        else if ("".equals(command)) {
            if (args.length > 1) {
                try {
                    final String first = this.processArg(args[0]);
                    final String second = this.processArg(args[1]);
                    if ("true".equals(first) || "true".equals(second)) {
                        return "true";
                    }
                    return "false";
                }
                catch (Exception ex) {
                    return "false";
                }
            }
        }
        else if ("add".equals(command)) {
            if (args.length > 1) {
                // Sums every argument and silently skips ones that do not parse, so add:2:x:5
                // gives "7". At least two arguments are needed, and the int total wraps on
                // overflow.
                int sum = 0;
                for (int l = 0; l < args.length; ++l) {
                    try {
                        final String value = this.processArg(args[l]);
                        sum += Integer.parseInt(value);
                    }
                    catch (Exception ex) {}
                }
                return Integer.toString(sum);
            }
        }
        else if ("trace".equals(command)) {
            for (int i = 0; i < args.length; ++i) {
                // Each argument is printed as index and expanded value, followed by an empty line.
                System.out.println(i + ": " + this.processArg(args[i]));
                System.out.println();
            }
        }
        else if ("addparser".equals(command) || "addcommand".equals(command)) {
            if (args.length > 1) {
                try {
                    final String key = this.processArg(args[0]);
                    // The named class is created through its no-argument constructor, and any
                    // existing entry with the same key is replaced. The handler is cast only when
                    // it is used, in processLink for parsers or in the fallback branch below for
                    // commands.
                    final Object handler = Class.forName(this.processArg(args[1])).newInstance();
                    if ("addparser".equals(command)) {
                        this.parsers.put(key, handler);
                    }
                    else {
                        this.commands.put(key, handler);
                    }
                    return "true";
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("Error in " + command + ": " + args[0] + " ,URL: " + args[1]);
                    return "false";
                }
            }
        }
        else if ("addurlhandler".equals(command)) {
            if (args.length > 0) {
                try {
                    final String className = this.processArg(args[0]);
                    // The cast to UrlHandler happens here, so a class of the wrong type fails at
                    // registration and the branch returns "false".
                    Resource.addHandler((UrlHandler)Class.forName(className).newInstance());
                    return "true";
                }
                catch (Exception ex) {
                    System.out.println("Error in " + command + ": " + args[0] + " ,URL: " + (args.length > 1 ? args[1] : null));
                    return "false";
                }
            }
        }
        else if ("script".equals(command)) {
            final Resource resource = new Resource(this.processArg(args[0]));
            InputStream inputStream = null;
            try {
                inputStream = resource.openStream();
                // A second argument "true" wraps the stream for decoding; the wrapper then
                // replaces the variable, so the finally block closes the wrapper.
                if (args.length > 1 && "true".equals(this.processArg(args[1]))) {
                    inputStream = new DecodingInputStream(inputStream);
                }
                final LineReader reader = new LineReader(inputStream);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Empty lines and lines starting with '#' are skipped. Every other line runs
                    // as a full action, and an exception stops the remaining lines.
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        this.processAction(line);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception ex) {}
                }
            }
        }
        else if ("processarg".equals(command)) {
            return this.processArg(args[0]);
        }
        else if ("str_len".equals(command)) {
            return Integer.toString(this.processArg(args[0]).length());
        }
        else if ("str_load".equals(command)) {
            try {
                // Reads the whole resource and decodes it as UTF-8; any failure is printed and
                // gives null.
                return new String(new Resource(instance.processArg(args[0])).readBytes(), "UTF-8");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        else if ("str_encode".equals(command)) {
            // The argument is used raw, so braces in it are escaped rather than evaluated.
            return this.encodeString(args[0]);
        }
        else if ("str_replace".equals(command)) {
            String text = instance.processArg(args[0]);
            // Arguments after the text are taken as search and replacement pairs, applied in order
            // to the result of the previous pair, so an odd count leaves the last search without a
            // partner.
            for (int i = 1; i < args.length; i += 2) {
                text = StringUtil.replace(text, this.processArg(args[i]), this.processArg(args[i + 1]));
            }
            return text;
        }
        else {
            // Registered handlers take no arguments, so args are not passed on; an unknown name is
            // printed and null is returned.
            final CommandHandler handler = (CommandHandler)this.commands.get(command);
            if (handler != null) {
                return handler.execute();
            }
            System.out.println("Command not found: " + command);
        }
        return null;
    }

    private void applyTheme(final Component component, final Theme theme) {
        // Keyboards are not children of the root widget, so they must be themed separately or they
        // keep the old look.
        this.applyThemeTree(component, theme);
        if (this.keyboards != null) {
            for (int i = 0; i < this.keyboards.length; ++i) {
                this.applyThemeTree(this.keyboards[i], theme);
            }
        }
    }

    /**
     * Depth-first walk that sets the theme and invalidates each node; a null enumeration marks a
     * leaf.
     */
    private void applyThemeTree(final Component component, final Theme theme) {
        component.setTheme(theme);
        component.invalidate(false);
        final Enumeration enumeration = component.getChildren();
        while (enumeration != null && enumeration.hasMoreElements()) {
            this.applyThemeTree((Component)enumeration.nextElement(), theme);
        }
    }

    public Archive addResource(final String s) {
        final String[] split;
        // Expects "type:path[:flag]": "simple:/res:false" adds an unencoded simple archive at
        // /res/. Fewer than two parts returns null.
        if ((split = this.split(s, ':')).length > 1) {
            return this.addResource(split[0], split[1], split.length < 3 || "true".equals(split[2]));
        }
        return null;
    }

    public Archive addResource(final String type, String path, final boolean encoded) {
        // A trailing slash is added so "/res" and "/res/" are treated as the same base; an archive
        // with that base already loaded is returned without adding it again.
        if (!path.endsWith("/")) {
            path += "/";
        }
        for (int i = 0; i < this.archives.length; ++i) {
            if (this.archives[i] != null && this.archives[i].getBase().toString().equals(path)) {
                return this.archives[i];
            }
        }
        Archive archive = null;
        try {
            // The decoding stream is attached only for simple and index archives, while a url
            // archive never gets one. An unrecognised type leaves archive null, so nothing is
            // added and null comes back.
            if ("simple".equals(type)) {
                archive = new SimpleArchive(new Resource(path), (encoded ? new DecodingInputStream() : null));
            }
            else if ("index".equals(type)) {
                archive = new IndexArchive(new Resource(path), (encoded ? new DecodingInputStream() : null));
            }
            else if ("url".equals(type)) {
                archive = new UrlArchive(new Resource(path));
            }
            if (encoded) {
                final String value;
                if ((value = archive.getProperty("hashcode")) != null) {
                    final int parseInt = Integer.parseInt(value);
                    // The first encoded archive with a hashcode property fixes the value. If a
                    // later one reports another value, for example 123 followed by 456, an exit
                    // action runs before the new value is stored.
                    if (this.hashCode != 0 && parseInt != this.hashCode) {
                        this.processAction("command:exit");
                    }
                    this.setHashCode(parseInt);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Archive not found: " + path);
        }
        if (archive != null) {
            // The array is grown by copying into a new one, one slot larger, so the order of
            // addition is kept.
            final Archive[] archives = new Archive[this.archives.length + 1];
            System.arraycopy(this.archives, 0, archives, 0, this.archives.length);
            archives[this.archives.length] = archive;
            this.archives = archives;
        }
        return archive;
    }

    public int getHashCode() {
        return this.hashCode;
    }

    /**
     * The value is also written into Settings, so it is saved with the other settings in
     * destroyApp.
     */
    public void setHashCode(final int hashCode) {
        this.hashCode = hashCode;
        Settings.getInstance().set(new String(new char[]{}), Integer.toString(hashCode));
    }

    public String getTitle(final String path) {
        // Asks each archive in order of addition; the first non-null title wins, and null means no
        // archive knows the path.
        for (int i = 0; i < this.archives.length; ++i) {
            if (this.archives[i] != null) {
                final String title;
                if ((title = this.archives[i].getTitle(path)) != null) {
                    return title;
                }
            }
        }
        return null;
    }

    public Archive[] getArchives() {
        return this.archives;
    }

    public PageList getPaging() {
        return this.paging;
    }

    public Layout[] getLayouts() {
        return this.layouts;
    }

    public Keyboard[] getKeyboards() {
        return this.keyboards;
    }

    public String processString(final String s) {
        // Returns the text before the first unescaped NUL, with braced sections kept whole. Empty
        // input gives an empty array from split, so the index throws.
        return this.split(s, '\0')[0];
    }

    /**
     * Prefixes separators, braces and backslashes with a backslash so that split and processArg
     * later treat them as literal text: "a:b{c}" becomes "a\:b\{c\}".
     */
    public String encodeString(final String text) {
        final char[] charArray = text.toCharArray();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < charArray.length; ++i) {
            final char c;
            switch (c = charArray[i]) {
                case ':':
                case ';':
                case '\\':
                case '{':
                case '}': {
                    sb.append("\\");
                    sb.append(c);
                    continue;
                }
                case '\n': {
                    sb.append("");
                    continue;
                }
                default: {
                    sb.append(c);
                    continue;
                }
            }
        }
        return sb.toString();
    }

    public String processArg(final Object arg) {
        return this.processArg(arg, true);
    }

    /**
     * Expands escapes and braced actions. "a{command:add:1:2}b" becomes "a3b", with the nested
     * action run with the same show flag. A braced action with no result adds nothing. A null arg
     * throws in toString.
     */
    public String processArg(final Object arg, final boolean show) {
        final String string = arg.toString();
        final StringBuffer sb = new StringBuffer();
        final char[] charArray = string.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final char c = charArray[i];
            if (isEscaped(charArray, i)) {
                // drop the backslash that was already appended
                sb.setLength(sb.length() - 1);
                if (c == 'n') {
                    sb.append('\n');
                }
                else {
                    sb.append(c);
                }
            }
            else if (c == '{') {
                // a braced part is evaluated as an action and replaced by its result
                final int closingBrace = this.findClosingBrace(charArray, i + 1);
                // With no matching brace, findClosingBrace returns the array length, so the rest
                // of the text is taken as the action.
                final Object[] results = this.processAction(new String(charArray, i + 1, closingBrace - i - 1), show);
                sb.append(results.length > 0 ? results[0] : "");
                i = closingBrace;
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Routes one action by its first ':' part. The scheme itself is expanded first, so a braced
     * expression can pick it at run time. The result is whatever the chosen route returns, often
     * the scheme text.
     */
    private Object processLink(String action, final boolean show) {
        String scheme;
        while (true) {
            final String[] split = this.split(action, ':');
            scheme = this.processArg(split[0], show);
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("")) {
                if (action.startsWith("") && action.indexOf('-') >= 0) {
                    // a numbered range "prefix<from>-<to>" becomes a page of links
                    final int index = action.indexOf('-');
                    // From is taken with the same length as to, ending just before the dash. For
                    // "ab12-15", the dash is at 4 and to is "15", so from starts at 8-7+1=2 and is
                    // "12", and prefix is "ab". Links for 12 through 15 are made, labelled with
                    // the prefix text after its first colon plus the number and targeting prefix
                    // plus number.
                    final String from = action.substring((index << 1) - action.length() + 1, index);
                    final String to = action.substring(index + 1);
                    final String prefix = action.substring(0, index - to.length());
                    final int first = Integer.parseInt(StringUtil.digits(from));
                    final int last = Integer.parseInt(StringUtil.digits(to));
                    final LinkPage linkPage = new LinkPage();
                    final LinkListener listener = new LinkListener();
                    for (int i = first; i <= last; ++i) {
                        final Link link = linkPage.addLink(prefix.substring(prefix.indexOf(':') + 1) + i, "call");
                        link.setTarget(prefix + i);
                        link.setListener(listener);
                    }
                    this.paging.showPage(linkPage);
                }
                else if (action.startsWith("") && action.indexOf(',') >= 0) {
                    final String[] entries = StringUtil.split(action.substring("".length()), ",");
                    final LinkPage linkPage = new LinkPage();
                    final LinkListener listener = new LinkListener();
                    for (int j = 0; j < entries.length; ++j) {
                        final Link link = linkPage.addLink(entries[j], "call");
                        link.setTarget("" + entries[j]);
                        link.setListener(listener);
                    }
                    this.paging.showPage(linkPage);
                }
                else {
                    // The loader is started and the scheme is returned at once, without waiting
                    // for the page.
                    new UrlLoader(this, action).start();
                }
                return scheme;
            }
            if (action.startsWith("email:") || action.startsWith("mailto:")) {
                // The second and third ':' parts, when present, are expanded and prefill the form:
                // "sms:123:hello" opens SmsForm with "123" and "hello".
                final EmailForm emailForm = new EmailForm((split.length > 1) ? this.processArg(split[1]) : null, (split.length > 2) ? this.processArg(split[2]) : null);
                this.paging.showPage(emailForm);
                return scheme;
            }
            if (action.startsWith("sms:")) {
                final SmsForm smsForm = new SmsForm((split.length > 1) ? this.processArg(split[1]) : null, (split.length > 2) ? this.processArg(split[2]) : null);
                this.paging.showPage(smsForm);
                return scheme;
            }
            if (scheme.equals("command") || scheme.equals("")) {
                // For "command:add:1:2", the name "add" is expanded and the raw "1" and "2" are
                // passed on. With only a name, the null array is turned into an empty one by
                // doCommand.
                if (split.length > 1) {
                    String[] array = null;
                    if (split.length > 2) {
                        array = new String[split.length - 2];
                        System.arraycopy(split, 2, array, 0, array.length);
                    }
                    return this.doCommand(this.processArg(split[1]), array);
                }
                return scheme;
            }
            if ("".equals(scheme) || "widget".equals(scheme)) {
                if (split.length > 1) {
                    final String parserName = this.processArg(split[1]);
                    // The URL part is passed raw, and any further parts become parser parameters.
                    final String url = (split.length > 2) ? split[2] : null;
                    String[] parameters = new String[0];
                    if (split.length > 3) {
                        parameters = new String[split.length - 3];
                        System.arraycopy(split, 3, parameters, 0, parameters.length);
                    }
                    final ElementFactory elementFactory;
                    if ((elementFactory = (ElementFactory)this.parsers.get(parserName)) != null) {
                        final Component component;
                        // A component is shown only when show is true, but it is returned either
                        // way, so a braced call can build it without displaying it.
                        if ((component = elementFactory.create(url, parameters, false)) != null && show) {
                            this.paging.showPage(component);
                        }
                        return component;
                    }
                    System.out.println("Parser not found: " + parserName + " ,URL: " + url);
                }
                return scheme;
            }
            if ("html".equals(scheme)) {
                action = "" + action;
                continue;
            }
            // Any scheme not handled above, except property, ends the loop, and the expanded
            // scheme text is returned as the result.
            if (!"".equals(scheme) && !"property".equals(scheme)) {
                break;
            }
            action = "" + action;
        }
        return scheme;
    }

    public Object[] processAction(final String action) {
        return this.processAction(action, true);
    }

    /**
     * Runs each ';' part in order and returns one result per part: "command:back;command:size"
     * gives null and then a size word. Any exception, including a null action, gives an empty
     * array, while effects of parts that already ran stay in place.
     */
    public Object[] processAction(final String action, final boolean show) {
        try {
            if (action == null) {
                throw new IllegalArgumentException("null query");
            }
            final String[] split = this.split(action, ';');
            final Object[] array = new Object[split.length];
            for (int i = 0; i < split.length; ++i) {
                array[i] = this.processLink(split[i], show);
            }
            return array;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error in action: " + action);
            return new Object[0];
        }
    }

    /**
     * Splits on unescaped separators. An escaped separator loses its backslash and stays as text,
     * while other escapes keep their backslash for processArg. "a\;b;c" gives "a;b" and "c", and
     * "a;;b" keeps the empty middle part. A trailing empty part is dropped, so "a;" gives only "a"
     * and "" gives no parts.
     */
    public String[] split(final String text, final char separator) {
        final Vector vector = new Vector();
        final StringBuffer sb = new StringBuffer();
        final char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final char c;
            if (isEscaped(charArray, i)) {
                if (separator == (c = charArray[i])) {
                    sb.setLength(sb.length() - 1);
                }
                sb.append(c);
            }
            else if ((c = charArray[i]) == separator) {
                vector.addElement(sb.toString());
                sb.setLength(0);
            }
            else if (c == '{') {
                // braced parts are kept whole, separators inside them do not split
                final int closingBrace = this.findClosingBrace(charArray, i + 1);
                // The braced section is copied whole, braces included, so separators inside a
                // nested action never split the outer text; min clamps an unclosed brace to the
                // end.
                sb.append(new String(charArray, i, Math.min(closingBrace + 1, charArray.length) - i));
                i = closingBrace;
            }
            else {
                sb.append(c);
            }
        }
        if (sb.length() > 0) {
            vector.addElement(sb.toString());
        }
        final String[] array = new String[vector.size()];
        for (int j = 0; j < vector.size(); ++j) {
            array[j] = (String)vector.elementAt(j);
        }
        return array;
    }

    // a character is escaped when an odd number of backslashes precedes it
    private static boolean isEscaped(final char[] array, int i) {
        boolean escaped = false;
        --i;
        // For "x\\;" the two backslashes cancel out, so the ';' counts as unescaped.
        while (i >= 0 && array[i] == '\\') {
            escaped = !escaped;
            --i;
        }
        return escaped;
    }

    // returns the index of the matching '}', skipping nested braces
    private int findClosingBrace(final char[] array, int n) {
        // n starts just past the opening brace. A nested pair moves n to its inner closing brace,
        // and the loop then steps past it. An unmatched brace anywhere inside makes the result the
        // array length.
        for (; n < array.length; ++n) {
            final char c;
            if ((c = array[n]) == '}' && !isEscaped(array, n)) {
                return n;
            }
            if (c == '{' && !isEscaped(array, n)) {
                n = this.findClosingBrace(array, n + 1);
            }
        }
        return Math.min(n, array.length);
    }

    private void setLanguage(final String language) {
        final Settings settings = Settings.getInstance();
        settings.set("language", language);
        final String languagePath;
        // languagepath is a ';'-separated list of paths that may hold braced actions. By default
        // the single path is "/" followed by the language setting stored just above, so "fr" loads
        // "/fr".
        final String paths = ((languagePath = settings.get("languagepath")) == null) ? "/{command:property:language}" : languagePath;
        final String[] split = this.split(paths, ';');
        for (int i = 0; i < split.length; ++i) {
            final String path = this.processArg(split[i]);
            if (settings.get("language") != null) {
                try {
                    // Each path is loaded into Settings in order; a path that fails is reported
                    // and skipped, and the remaining paths are still tried.
                    settings.load(new Resource(path).openStream());
                }
                catch (Exception ex) {
                    System.out.println("Error in loading language resource: " + path);
                }
            }
        }
        this.canvas.setDirection(("".equals(language) || "".equals(language)) ? 1 : 0);
        // The language name also selects a matching keyboard layout, using the same suffix rule as
        // selectLayout.
        this.selectLayout(language);
    }

    /**
     * Picks the first layout whose name ends the requested name, so "keyboard-ar" matches a layout
     * named "ar". It then swaps that layout with index 0, swapping keyboards at the same indexes.
     * Returns false when there are no layouts, when nothing matches, or when any step throws.
     */
    private boolean selectLayout(final String name) {
        try {
            int i = -1;
            if (this.layouts != null) {
                for (int j = 0; j < this.layouts.length; ++j) {
                    if (name.endsWith(this.layouts[j].getName())) {
                        i = j;
                        break;
                    }
                }
            }
            if (i >= 0) {
                final Layout layout = this.layouts[0];
                this.layouts[0] = this.layouts[i];
                this.layouts[i] = layout;
                if (this.keyboards != null) {
                    final Keyboard keyboard = this.keyboards[0];
                    this.keyboards[0] = this.keyboards[i];
                    this.keyboards[i] = keyboard;
                }
                return true;
            }
        }
        catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * Package-level static access to the root widget, which has no public getter.
     */
    static RootWidget getScreen(final Midlet midlet) {
        return midlet.screen;
    }
}
