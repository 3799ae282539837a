/*
 * Data holder for one VipService entry: an int id and type, logo, name, introduction and content
 * strings, and a float price. No constructor is declared, so the Strings start null and id, type
 * and price start at 0.
 */
package com.melbelio.patient.bean;

public class VipService {
    private int id;
    private String itemsLogo;
    private   String serviceItemName;
    private String serviceItemIntroduction;
    private String serviceItemContent;
    /**
     * price is a float, so a decimal amount such as 0.1 is held as the nearest binary float rather
     * than exactly, and sums of many prices carry that rounding.
     */
    private float price;
    /**
     * type is an int code with no meaning defined in this class.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemsLogo() {
        return itemsLogo;
    }

    public void setItemsLogo(String itemsLogo) {
        this.itemsLogo = itemsLogo;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public String getServiceItemIntroduction() {
        return serviceItemIntroduction;
    }

    public void setServiceItemIntroduction(String serviceItemIntroduction) {
        this.serviceItemIntroduction = serviceItemIntroduction;
    }

    public String getServiceItemContent() {
        return serviceItemContent;
    }

    public void setServiceItemContent(String serviceItemContent) {
        this.serviceItemContent = serviceItemContent;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // price prints through Float.toString, so 19.9f appears as 19.9 and 20f as 20.0.
        return "VipService{" +
                "id=" + id +
                ", itemsLogo='" + itemsLogo + '\'' +
                ", serviceItemName='" + serviceItemName + '\'' +
                ", serviceItemIntroduction='" + serviceItemIntroduction + '\'' +
                ", serviceItemContent='" + serviceItemContent + '\'' +
                ", price=" + price +
                ", type=" + type +
                '}';
    }
}
