package com.melbelio.patient.emoji;

/**
 * One emoji of the panel: its code such as "[微笑]" and its picture (type 0: a drawable; type 1: a file).
 */
public class Emoji {
    private String character;
    private int drawableId;
    private int type;
    private String filePath;

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Nothing here sets type or filePath, so an emoji built through these setters stays type 0
     * with a null file path.
     */
    public int getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }
}
