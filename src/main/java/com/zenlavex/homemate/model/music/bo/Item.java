/*
 * Holds one buyable music pack as three text fields with plain accessors. It is Serializable, so
 * Java serialization can write it, and toString prints all three fields.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * A music pack that can be bought: its id, name and price.
 */
public class Item implements Serializable {
    private String id;
    private String name;
    /**
     * The price is kept as text, so nothing here parses it or applies currency rules.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "Item{" + "id=" + id + ", " + "name=" + name + ", " + "price=" + price + "}";
    }
}
