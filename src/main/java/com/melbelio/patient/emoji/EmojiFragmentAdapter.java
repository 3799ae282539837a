/*
 * Supplies one EmojiFragment per emoji kind to a pager. Each getItem builds a new fragment and
 * injects that kind together with the shared EditText, so every page writes into the same input.
 */
package com.melbelio.patient.emoji;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.EditText;

@SuppressLint("NewApi")
public class EmojiFragmentAdapter extends FragmentStatePagerAdapter {

    private EditText mInput;

    public EmojiFragmentAdapter(FragmentManager fm, EditText input) {
        super(fm);
        mInput = input;
    }

    @Override
    public Fragment getItem(int position) {
        EmojiFragment emojiFragment = new EmojiFragment();
        emojiFragment.initData(EmojiUtils.getEmojiKinds().get(position), mInput);
        return emojiFragment;
    }

    @Override
    public int getCount() {
        return EmojiUtils.getEmojiKinds().size();
    }

}
