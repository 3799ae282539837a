package com.melbelio.patient.emoji;

import com.melbelio.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of emojis shown in the panel, EmojiUtils.Config.PAGE_SIZE a page, each page ending with a delete key.
 */
public class EmojiKind {
    private int type;
    private int drawableId;
    private List<Emoji> emojis = new ArrayList<>();

    public void setType(int type) {
        this.type = type;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    /** The emojis of one page, then the delete key (no character; EmojiFragment knows it by its drawable). */
    public List<Emoji> getPageData(int page) {
        int size = EmojiUtils.Config.PAGE_SIZE;
        int from = Math.min(page * size, emojis.size());
        // The slice is copied because subList() is a view. Adding the delete key to the view would
        // insert it into emojis itself. With 45 emojis and a page size of 20, page 2 holds 5
        // emojis plus the key, and page 3 holds only the key. page must not be negative.
        List<Emoji> data = new ArrayList<>(emojis.subList(from, Math.min(from + size, emojis.size())));
        Emoji delete = new Emoji();
        delete.setDrawableId(R.drawable.theysaid_input_emoji_cancle_selector);
        data.add(delete);
        return data;
    }
}
