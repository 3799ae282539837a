/*
 * Data holder for one Zixun item: title, content, a separate imgtextcontent, a date string, and
 * the ids imgtextid, userid and progressid. It also holds four lists: smallimage and image hold
 * strings, while height and width hold Integers. No constructor is declared, so the Strings and
 * lists start null and the ints start at 0. Setters store the caller's list references as they
 * are.
 */
package com.melbelio.patient.bean;

import java.util.List;

public class Zixun {
    /**
     * smallimage :
     * content : 非常棒的东东，第九届保健品健康节在人民大会堂召开
     * title : 第九届保健品健康节在人民大会堂召开
     * height : [1105]
     * imgtextid : 2
     * width : [650]
     * userid : 14
     * image :
     * imgtextcontent :
     * date : 2017-06-18
     * progressid : 3
     */

    private String content;
    private String title;
    private int imgtextid;
    private int userid;
    private String imgtextcontent;
    private String date;
    private int progressid;
    /**
     * The four lists are independent fields; this class neither checks that they have the same
     * length nor links their entries by index.
     */
    private List<String> smallimage;
    /**
     * height and width hold boxed Integers, so unboxing a null element to int throws
     * NullPointerException.
     */
    private List<Integer> height;
    private List<Integer> width;
    private List<String> image;

    public void setSmallimage(List<String> smallimage) {
        this.smallimage = smallimage;
    }

    public List<String> getSmallimage() {
        return smallimage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHeight(List<Integer> height) {
        this.height = height;
    }

    public List<Integer> getHeight() {
        return height;
    }

    public void setImgtextid(int imgtextid) {
        this.imgtextid = imgtextid;
    }

    public int getImgtextid() {
        return imgtextid;
    }

    public void setWidth(List<Integer> width) {
        this.width = width;
    }

    public List<Integer> getWidth() {
        return width;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getUserid() {
        return userid;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImgtextcontent(String imgtextcontent) {
        this.imgtextcontent = imgtextcontent;
    }

    public String getImgtextcontent() {
        return imgtextcontent;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setProgressid(int progressid) {
        this.progressid = progressid;
    }

    public int getProgressid() {
        return progressid;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so a width list holding 650 prints as [650], and
        // a null list prints as null.
        return "Zixun{" +
                "smallimage=" + smallimage +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", height=" + height +
                ", imgtextid=" + imgtextid +
                ", width=" + width +
                ", userid=" + userid +
                ", image=" + image +
                ", imgtextcontent='" + imgtextcontent + '\'' +
                ", date='" + date + '\'' +
                ", progressid=" + progressid +
                '}';
    }
}
