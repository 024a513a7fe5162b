/*
 * Mutable holder for a single ObjectItem, which is null until set; toString embeds the item's own
 * toString.
 */
package com.zenlavex.homemate.model.voice;

public class ObjectMessage {
    private ObjectItem item;

    public ObjectItem getItem() {
        return item;
    }

    public void setItem(ObjectItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "ObjectMessage{" +
                "item=" + item +
                '}';
    }
}
