/*
 * Holds the app's settings as two string tables in one instance, built on first use. Publisher
 * entries come from the jar's /settings resource and from later load calls; user entries are kept
 * as one key=value text in record 1 of the "settings" record store. Reads ask the publisher table
 * first, so a user entry only shows where the publisher has no such key. Writes only touch the
 * user table, and they reach storage only when save is called.
 */
package org.landarix;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import unnamed.LineReader;

/**
 * Two tables of key=value: the publisher's (the jar's /settings and what load adds) and the user's
 * (kept in the record store "settings"). The publisher's answers first.
 */
public class Settings {
    private static Settings instance;
    private final Hashtable publisher = new Hashtable();
    private final Hashtable user = new Hashtable();

    /**
     * Synchronized so that two threads cannot build two instances. A failure while reading is
     * printed, and the instance is kept with whatever was read before it.
     */
    public static synchronized Settings getInstance() {
        if (Settings.instance == null) {
            final Settings settings = new Settings();
            try {
                final InputStream in = Settings.class.getResourceAsStream("/settings");
                if (in != null) {
                    settings.load(in);
                }
                final RecordStore store = RecordStore.openRecordStore("settings", true);
                if (store.getNumRecords() > 0) {
                    new LineReader(new ByteArrayInputStream(store.getRecord(1))).readTable(settings.user);
                }
                store.closeRecordStore();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            Settings.instance = settings;
        }
        return Settings.instance;
    }

    public String get(final String key) {
        final String value = (String)this.publisher.get(key);
        return value != null ? value : (String)this.user.get(key);
    }

    public void set(final String key, final String value) {
        this.user.put(key, value);
    }

    // the key in the current language, else the key itself
    public String getText(final String key) {
        // Example: with language "fr", the key "email.to" is looked up as "fr.email.to"; on a miss
        // the value stored under the bare key is returned, or null if there is none.
        final String text = this.get(this.get("language") + "." + key);
        return text != null ? text : this.get(key);
    }

    public void load(final InputStream in) throws Exception {
        new LineReader(in).readTable(this.publisher);
        in.close();
    }

    public void save() throws Exception {
        final StringBuffer sb = new StringBuffer();
        for (final Enumeration keys = this.user.keys(); keys.hasMoreElements();) {
            final String key = (String)keys.nextElement();
            sb.append(key).append('=').append(this.user.get(key)).append('\n');
        }
        // The whole user table is written as one record, which replaces record 1 or is added to an
        // empty store.
        final byte[] data = sb.toString().getBytes("UTF-8");
        final RecordStore store = RecordStore.openRecordStore("settings", true);
        if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
        }
        else {
            store.addRecord(data, 0, data.length);
        }
        store.closeRecordStore();
    }
}
