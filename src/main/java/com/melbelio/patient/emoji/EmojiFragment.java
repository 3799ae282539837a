/*
 * Shows one emoji kind as a swipeable set of grid pages, with a row of dot indicators marking the
 * current page. The kind and the shared EditText arrive through initData(EmojiKind, EditText)
 * before the view is built. initNewView then wires an inner ViewPager whose adapter inflates one
 * GridView per page from emojiKind.getPageData. Tapping a cell appends that emoji's span to the
 * EditText, and the delete cell removes text before the cursor. The page count is always
 * recomputed through getPagerCount, so the dots, the pager and the listener agree.
 */
package com.melbelio.patient.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseFragment;
import com.melbelio.patient.util.DensityUtils;

import java.util.List;

public class EmojiFragment extends BaseFragment {

    /**
     * Kept from initView and reused by both adapters to inflate pages and cells.
     */
    private LayoutInflater layoutInflater;
    /**
     * Set by initData. getPagerCount falls back to the kind at the pager's current index if this
     * is null or has no emojis.
     */
    private EmojiKind emojiKind;
    private LinearLayout layoutPageNo;
    private ViewPager viewPager;
    private LinearLayout.LayoutParams pageNoLayoutParams;
    private ViewPagerAdapter viewPagerAdapter;
    private EditText mInput;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        layoutInflater = inflater;
        // Inflated with no parent, so layout params of the root element in the XML are not
        // applied.
        return inflater.inflate(R.layout.emoji_panel_fragment, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNewView() {
        // The 10 is raw pixels, not dp, so dot spacing differs across screen densities.
        pageNoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pageNoLayoutParams.leftMargin = 10;
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager = (ViewPager) view.findViewById(R.id.emoji_panel_fragment_viewpager);
        layoutPageNo = (LinearLayout) view.findViewById(R.id.emoji_panel_fragment_pageno);
        viewPager.setOnPageChangeListener(new ViewPagerChangeListener());
        viewPager.setAdapter(viewPagerAdapter);
        // Runs after the adapter is set, so there is one dot per page and the first is marked
        // current, matching the pager's starting page.
        InitLayoutPageNo();
    }

    private void InitLayoutPageNo() {
        // Clearing first keeps repeated calls from stacking extra dots.
        layoutPageNo.removeAllViews();
        for (int i = 0; i < getPagerCount(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(pageNoLayoutParams);
            if (i == 0) {
                imageView.setImageResource(R.drawable.emoji_page_no_cur);
            } else {
                imageView.setImageResource(R.drawable.emoji_page_no_nor);
            }
            layoutPageNo.addView(imageView);
        }
    }

    private int getPagerCount() {
        // This fallback reads viewPager, so it must not run before initNewView assigns the pager.
        if (emojiKind == null || emojiKind.getEmojis().size() <= 0) {
            emojiKind = EmojiUtils.getEmojiKinds().get(viewPager.getCurrentItem());
        }
        // Float division keeps a partial last page. For example, 45 emojis with a page size of 20
        // give ceil(2.25) = 3 pages, the last holding 5.
        return (int) Math.ceil(emojiKind.getEmojis().size() / (float) EmojiUtils.Config.PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Must be called before the view is built, since getPagerCount and GridViewAdapter both read
     * emojiKind and the click handler writes to mInput.
     */
    public void initData(EmojiKind emojiKind, EditText mInput) {
        this.emojiKind = emojiKind;
        this.mInput = mInput;
    }

    class ViewPagerChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Dot children are indexed like pages, so position picks the selected page's dot; the
            // loop then resets every other dot.
            ImageView iv = (ImageView) layoutPageNo.getChildAt(position);
            iv.setImageResource(R.drawable.emoji_page_no_cur);
            for (int i = 0; i < getPagerCount(); i++) {
                if (position != i) {
                    iv = (ImageView) layoutPageNo.getChildAt(i);
                    iv.setImageResource(R.drawable.emoji_page_no_nor);
                }
            }
        }

    }

    /**
     * Pages are GridViews built on demand. Each is its own key object, which is why
     * isViewFromObject compares by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPagerCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View viewpager, int pager_position, Object view) {
            // Clearing the grid's children before removal drops its cell views along with the
            // page.
            GridView gridView = (GridView) view;
            gridView.removeAllViewsInLayout();
            ((ViewPager) viewpager).removeView((View) view);
        }

        @Override
        public Object instantiateItem(final View viewpager, int pager_position) {
            // Each page gets an adapter for its own slice of emojis, chosen by pager_position.
            final GridView gridView = (GridView) layoutInflater.inflate(R.layout.emoji_panel_fragment_gridview, null);
            gridView.setAdapter(new GridViewAdapter(pager_position));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Emoji emoji = (Emoji) gridView.getAdapter().getItem(position);
                    // The delete button: when the character before the cursor is "]" and a "["
                    // comes before it, the whole bracketed token back to that "[" is removed as one
                    // unit; otherwise a single character is removed.
                    if (emoji.getDrawableId() == R.drawable.theysaid_input_emoji_cancle_selector) {
                        // getSelectionStart is -1 when there is no cursor, so the check below
                        // skips deletion in that case as well as at position 0.
                        int selection = mInput.getSelectionStart();
                        String text = mInput.getText().toString();
                        if (selection > 0) {
                            // For example, with "hi[smile]" and the cursor at 9, the character
                            // before is "]", lastIndexOf finds "[" at 2, and delete(2, 9) leaves
                            // "hi".
                            if ("]".equals(text.substring(selection - 1, selection)) && text.lastIndexOf("[", selection - 1) != -1) {
                                int start = text.lastIndexOf("[", selection - 1);
                                mInput.getText().delete(start, selection);
                                return;
                            }
                            // No bracket token before the cursor, so only one character is
                            // removed.
                            mInput.getText().delete(selection - 1, selection);
                        }
                    }
                    // The delete cell also reaches this step, but a character is appended only
                    // when it is non-empty.
                    if (!TextUtils.isEmpty(emoji.getCharacter())) {
                        SpannableString spannableString = EmojiUtils.addFace(getActivity(), emoji, emoji.getCharacter());
                        mInput.append(spannableString);
                    }
                }
            });
            ((ViewPager) viewpager).addView(gridView);
            return gridView;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state, and restoreState ignores whatever it is given.
            return null;
        }

    }

    /**
     * Backs one grid page: position is the page index and emojis is that page's slice of the kind.
     */
    private class GridViewAdapter extends BaseAdapter {

        public int position;
        private List<Emoji> emojis;
        private RelativeLayout.LayoutParams wrapParams;
        private RelativeLayout.LayoutParams params;

        public GridViewAdapter(int position) {
            this.position = position;
            emojis = emojiKind.getPageData(position);
            wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Fixed 29dp square used for system and offline emojis.
            params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 29), DensityUtils.dip2px(getActivity(), 29));
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Emoji getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {

            // A fresh cell is inflated on each call; the recycled view passed in is overwritten.
            view = layoutInflater.inflate(R.layout.emoji_panel_fragment_gridview_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.emoji_panel_fragment_gridview_item_icon);
            Emoji emoji = getItem(index);
            Bitmap bitmap;
            // A system emoji is a bundled resource and an offline one a file on disk, both shown at
            // a fixed 29dp; any other type keeps its natural size.
            if (emoji.getType() == EmojiUtils.Config.TYPE_SYSTEM) {
                iv.setLayoutParams(params);
                bitmap = BitmapFactory.decodeResource(getResources(), emoji.getDrawableId());
                iv.setImageBitmap(bitmap);
            } else if (EmojiUtils.Config.TYPE_OFF_LINE == emoji.getType()) {
                iv.setLayoutParams(params);
                bitmap = BitmapUtils.decodeFile(emoji.getFilePath());
                iv.setImageBitmap(bitmap);
            } else {
                iv.setLayoutParams(wrapParams);
                iv.setImageResource(emoji.getDrawableId());
            }
            return view;
        }

    }

}
