/*
 * Binds one Collection to an already inflated view: the title, the introduction and the first
 * small image inside its view_post2 section. A tap anywhere on the view opens SomeDetailActivity.
 * setData sets the texts and then runs MyOpenTask, whose background step returns at once. The
 * line-count check therefore happens in onPostExecute on the UI thread, where the maximum line
 * counts for the title and the content are chosen.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.SomeDetailActivity;
import com.melbelio.patient.bean.Collection;

public class CircleAdapterView {

    private View view;
    private Context context;
    private View postView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvPhoto2;

    /**
     * The view must contain view_post2 holding tv_title, tv_content and img_photo2; the child
     * views are looked up once and reused by every setData call.
     */
    public CircleAdapterView(final Context context, View view) {
        this.context=context;
        this.view=view;
        postView=view.findViewById(R.id.view_post2);
        mTvTitle=(TextView)postView.findViewById(R.id.tv_title);
        mTvContent=(TextView)postView.findViewById(R.id.tv_content);
        mIvPhoto2=(ImageView)postView.findViewById(R.id.img_photo2);
    }

    public void setData(final Collection collection){
        mTvTitle.setText(collection.getTitle());
        mTvContent.setText(collection.getIntrodu());
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once; a second execute throws IllegalStateException.
        new MyOpenTask(mTvTitle,mTvContent).execute(0);
        // With no small image, the placeholder drawable is set directly, so a reused view does not
        // keep an earlier picture.
        if(collection.getSmallimage().size()>0) {
            Glide.with(context).load(collection.getSmallimage().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.circle)
                    .centerCrop()
                    .crossFade()
                    .into(mIvPhoto2);
        }else{
            mIvPhoto2.setImageResource(R.drawable.circle);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SomeDetailActivity.class);
                intent.putExtra("id",collection.getPostid());
                intent.putExtra("title", collection.getTitle());
                intent.putExtra("content", collection.getIntrodu());
                // Uses the full-size image list, not the small one shown above, and omits "url"
                // when that list is empty.
                if(collection.getImage().size()>0)
                    intent.putExtra("url", collection.getImage().get(0));
                context.startActivity(intent);
            }
        });
    }
    /**
     * 文字排版完成后，根据标题和内容的行数调整最大显示行数
     */
    private class MyOpenTask extends AsyncTask<Integer,Integer,Integer> {

        private TextView textContent;
        private TextView textTitle;

        public MyOpenTask (TextView textTitle,TextView textContent) {
            this.textContent = textContent;
            this.textTitle = textTitle;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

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
            // getLineCount returns 0 until the TextView has been laid out. For example, a two-line
            // title gives the title 2 lines and the content 1, while a one-line title with
            // three-line content gives 1 and 2.
            int linecontent =textContent.getLineCount();
            int linetitle =textTitle.getLineCount();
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


}
