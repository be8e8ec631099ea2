/*
 * Getter/setter bean for one product entry, with no checks on the values set.
 */
package com.selsaria.tool.bean;

/**
 * A VIP product: its name (sent back when ordering) and its price in yuan.
 */
public class LibGood {
    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
