/*
 * A mutable holder for an event's name, its routing type and attached metadata text, which a
 * sender can fill in steps through the setters.
 */
package com.bralanor.pgeventbus.event;

/**
 * Names an event and the type of the module it goes to; metaData is free JSON text the sender
 * attaches. The same class names a callback: a reply goes to the module of its callback's type.
 */
public class EventInfo {
    private String name;
    private String type;
    private String metaData;

    /**
     * Leaves all three fields null, which lets Gson build the object before filling it.
     */
    public EventInfo() {
    }

    public EventInfo(String name) {
        // The type stays null, so an event posted with only a name reaches no module.
        this(name, null, null);
    }

    public EventInfo(String name, String type) {
        this(name, type, null);
    }

    public EventInfo(String name, String type, String metaData) {
        this.name = name;
        this.type = type;
        this.metaData = metaData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }
}
