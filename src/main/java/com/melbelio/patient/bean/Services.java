/*
 * Data holder for one Services entry: icon, introdu and name strings plus an int servicesid and an
 * int count.
 */
package com.melbelio.patient.bean;

public class Services {
    private String icon;
    private String introdu;
    private String name;
    private int servicesid;
    private int count;

    /**
     * Only the three Strings are set, to empty strings; servicesid and count keep the int default
     * 0, so a fresh Services reports count 0.
     */
    public Services() {
        icon = "";
        introdu = "";
        name = "";
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntrodu() {
        return introdu;
    }

    public void setIntrodu(String introdu) {
        this.introdu = introdu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getServicesid() {
        return servicesid;
    }

    public void setServicesid(int servicesid) {
        this.servicesid = servicesid;
    }

    public int getCount() {
        return count;
    }

    /**
     * count is stored as given; nothing here keeps it non-negative.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "Services{" +
                "icon='" + icon + '\'' +
                ", introdu='" + introdu + '\'' +
                ", name='" + name + '\'' +
                ", servicesid=" + servicesid +
                ", count=" + count +
                '}';
    }
}
