/*
 * Builds the rows of a list of ReplyComment entries, each with an upper part showing the other
 * user's name, round avatar, time and the reply text, and a lower part summarising the post it
 * belongs to. getView fills a recycled or new row from the bean at that position and picks the
 * comment line's layout by the bean's type. It then starts a MyOpenTask that later caps the title
 * and intro line counts. Tapping a row opens SomeDetailActivity for that post. The type-1 line
 * embeds a ShuoMClickableSpan for the other user's name.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.SomeDetailActivity;
import com.melbelio.patient.bean.ReplyComment;
import com.melbelio.patient.emoji.EmojiUtils;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyReplyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference and replaced whole by setNotifyDataSetChanged; getView and the row click
     * listener both index into whichever list is current when they run, so the list must not be
     * null.
     */
    private List<ReplyComment> list;
    private Context context;


    public MyReplyAdapter(Context context, List<ReplyComment> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps in the new list and tells attached views to rebind, so getCount and later getView
     * calls read the new contents.
     */
    public void setNotifyDataSetChanged(List<ReplyComment> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Always returns null; rows are read straight from list by position, and getItemId likewise
     * returns 0 for every row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // reuse that holder, so every bind below has to overwrite any state an earlier row may
        // have left.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_myreply, parent, false);
            holder = new ViewHolder();
            holder.viewUser = convertView.findViewById(R.id.view_user);
            holder.viewPost = convertView.findViewById(R.id.view_post);

            // Both sections contain a view with id tv_content, so lookups are scoped to viewUser
            // or viewPost to get the right one.
            holder.mIvPhoto = (ImageView) holder.viewUser.findViewById(R.id.img_photo);
            holder.mTvCommentContent = (TextView) holder.viewUser.findViewById(R.id.tv_content);
            holder.mTvTime = (TextView) holder.viewUser.findViewById(R.id.tv_date);
            holder.mTvName = (TextView) holder.viewUser.findViewById(R.id.tv_name);

            holder.mTvContent = (TextView) holder.viewPost.findViewById(R.id.tv_content);
            holder.mIvPostPhoto = (ImageView) holder.viewPost.findViewById(R.id.img_photo2);
            holder.mTvTitle = (TextView) holder.viewPost.findViewById(R.id.tv_title);

            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The raw comment is written first because the emoji span on the next line is built from
        // the view's current text rather than from the bean.
        holder.mTvCommentContent.setText(list.get(position).getCommentcontent());
        SpannableString contentSpan = EmojiUtils.getExpressionString(context, holder.mTvCommentContent.getText().toString(), 20);

        // Types 1, 2 and 3 each rebuild the comment line as a grey prefix plus the emoji content,
        // and only type 1 inserts the other user's name between them. For any other type the plain
        // text set above stays, and name and avatar keep what the recycled row last showed.
        if (1 == list.get(position).getType()) {
            ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#b5b5b5"));
            final String hint1 = "您回复了";
            SpannableString prefixSpan = new SpannableString(hint1);
            prefixSpan.setSpan(greySpan, 0, hint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            final String hint2 = list.get(position).getPname();
            SpannableString nameSpan = new SpannableString(list.get(position).getPname());
            // The span receives the other user's id but its constructor keeps nothing, and its
            // onClick is empty, so the name is only recoloured.
            ShuoMClickableSpan nameClickSpan = new ShuoMClickableSpan(context, list.get(position).getPuserid());

            nameSpan.setSpan(nameClickSpan, 0, hint2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.mTvCommentContent.setText("");
            holder.mTvCommentContent.append(prefixSpan);
            holder.mTvCommentContent.append(nameSpan);
            holder.mTvCommentContent.append(" : ");
            holder.mTvCommentContent.append(contentSpan);
            // LinkMovementMethod is what delivers touches to ClickableSpan; without it the span
            // could not receive taps.
            holder.mTvCommentContent.setMovementMethod(LinkMovementMethod.getInstance());

            holder.mTvName.setText(list.get(position).getName());
            // Loads the avatar into a circle with the default photo as placeholder; the same chain
            // repeats in each type branch.
            Glide
                    .with(context)
                    .load(list.get(position).getPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.photo_defaul)
                    .centerCrop()
                    .crossFade()
                    .transform(new GlideCircleTransform(context))
                    .into(holder.mIvPhoto);
        }

        if (2 == list.get(position).getType()) {
            final String hint1 = "回复您:";
            ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#b5b5b5"));
            SpannableString prefixSpan = new SpannableString(hint1);
            prefixSpan.setSpan(greySpan, 0, hint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mTvCommentContent.setText("");
            holder.mTvCommentContent.append(prefixSpan);
            holder.mTvCommentContent.append(contentSpan);
            holder.mTvCommentContent.setMovementMethod(LinkMovementMethod.getInstance());

            holder.mTvName.setText(list.get(position).getName());
            Glide
                    .with(context)
                    .load(list.get(position).getPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.photo_defaul)
                    .centerCrop()
                    .crossFade()
                    .transform(new GlideCircleTransform(context))
                    .into(holder.mIvPhoto);
        }

        if (3 == list.get(position).getType()) {
            final String hint1 = "评论您:";
            ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#b5b5b5"));
            SpannableString prefixSpan = new SpannableString(hint1);
            prefixSpan.setSpan(greySpan, 0, hint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mTvCommentContent.setText("");
            holder.mTvCommentContent.append(prefixSpan);
            holder.mTvCommentContent.append(contentSpan);
            holder.mTvCommentContent.setMovementMethod(LinkMovementMethod.getInstance());

            holder.mTvName.setText(list.get(position).getName());
            Glide
                    .with(context)
                    .load(list.get(position).getPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.photo_defaul)
                    .centerCrop()
                    .crossFade()
                    .transform(new GlideCircleTransform(context))
                    .into(holder.mIvPhoto);
        }

        holder.mTvTime.setText(DateUtils.getStandardDate(list.get(position).getDate()));
        holder.mTvContent.setText(list.get(position).getIntrodu());
        holder.mTvTitle.setText(list.get(position).getTitle());
        // A new task starts on every bind; its result comes back on the main thread, and only then
        // are the title and intro line limits set.
        new MyOpenTask(holder.mTvTitle, holder.mTvContent).execute(0);

        // Only the first image is shown, and getImage must not be null. The else branch is needed
        // so a recycled row does not keep the previous post's picture.
        if (list.get(position).getImage().size() > 0) {
            Glide
                    .with(context)
                    .load(list.get(position).getImage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.circle)
                    .centerCrop()
                    .crossFade()
                    .into(holder.mIvPostPhoto);
        } else {
            holder.mIvPostPhoto.setImageResource(R.drawable.circle);
        }
        // Opens the post detail with id, title and intro; the url extra is added only when the
        // post has at least one image.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SomeDetailActivity.class);
                intent.putExtra("id", list.get(position).getPostid());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("content", list.get(position).getIntrodu());
                if (list.get(position).getImage().size() > 0) {
                    intent.putExtra("url", list.get(position).getImage().get(0));
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    public class ViewHolder {

        View viewUser;
        View viewPost;

        ImageView mIvPostPhoto;
        TextView mTvContent;
        TextView mTvTitle;

        ImageView mIvPhoto;
        TextView mTvName;
        TextView mTvCommentContent;
        TextView mTvTime;


    }

    /**
     * Carries no real background work: it only delays the line-count check until onPostExecute
     * runs later on the main thread. getLineCount returns 0 before a TextView has a layout, and
     * that falls into the single-line branches.
     */
    private class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {

        private TextView textContent;
        private TextView textTitle;

        public MyOpenTask(TextView textTitle, TextView textContent) {
            this.textContent = textContent;
            this.textTitle = textTitle;
        }


        @Override
        protected void onCancelled() {

            super.onCancelled();
        }


        /**
         * Starts the task with an argument of 0, which doInBackground ignores.
         */
        public void start() {
            execute(0);
        }


        @Override
        protected Integer doInBackground(Integer... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A title of two or more lines is capped at 2 and the intro at 1; otherwise the title
            // gets 1 and the intro up to 2. For example, a 3-line title and a 5-line intro show as
            // 2 + 1, and a 1-line title with a 4-line intro shows as 1 + 2.
            int linecontent = textContent.getLineCount();
            int linetitle = textTitle.getLineCount();

            if (linetitle >= 2) {
                textTitle.setMaxLines(2);
                textContent.setMaxLines(1);
            } else {
                textTitle.setMaxLines(1);
                if (linecontent >= 2) {
                    textContent.setMaxLines(2);
                } else {
                    textContent.setMaxLines(1);
                }
            }
        }
    }


    //@用户的点击事件
    public class ShuoMClickableSpan extends ClickableSpan {
        public ShuoMClickableSpan(Context context, int puserid) {
        }

        @Override
        public void onClick(View widget) {
        }

        /**
         * Overriding without calling super drops the default link styling, so the name keeps only
         * this colour and has no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#34598e"));//设置画笔颜色
        }
    }

}
