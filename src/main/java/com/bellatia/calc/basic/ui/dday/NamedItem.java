/*
 * Named list entry with an id, a display name and a pinned flag.
 */
package com.bellatia.calc.basic.ui.dday;

public final class NamedItem {
    public boolean pinned = false;
    public String id;
    public String name;

    public NamedItem(final String id, final String name) {
        this.id = id;
        this.name = name;
    }
}
