package com.telvonia.management.bean;

/**
 * One stock row of the goods editor (not parsed from JSON). A row added on the client has no
 * id until the server stores it.
 */
public class ItemBean {

    private String name;
    private String id;
    private String price;
    private String stock;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
