/*
 * Shows circle search results. Each row gets a title with the first match of the search term
 * colored, a thumbnail and the post content, and tapping a row opens SomeDetailActivity for that
 * post. Line counts are only valid when read on the UI thread, so getView starts a MyOpenTask per
 * bind. That task reads the counts in onPostExecute and caps the title and content lines. The list
 * and search term are replaced together through setNotifyDataSetChanged.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.melbelio.patient.bean.Circle;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 搜索圈子适配器
 */
public class SearchCircleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Circle> list;
    /**
     * Term to color in titles; getView calls indexOf with it, so it should not be null.
     */
    private String search = "";


    public SearchCircleAdapter(Context context, List<Circle> list, String search) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.search = search;
    }

    public void setNotifyDataSetChanged(List<Circle> list, String search) {
        this.list = list;
        this.search = search;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Does no real background work. It defers the line-count check to onPostExecute, which runs on
     * the main thread after doInBackground returns, later than the getView call that set the text.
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
         * AsyncTask.execute must be called from the main thread, which getView runs on. A task
         * instance can be executed only once, so getView creates a new task for each bind.
         */
        public void start() {
            // 需要在主线程执行一次execute
            execute(0);
        }

        /**
         * 在线程池中执行
         */
        @Override
        protected Integer doInBackground(Integer... params) {
            // 必须在UI线程中获取TextView行数,否则行数总是小于1

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            int linecontent = textContent.getLineCount();
            int linetitle = textTitle.getLineCount();

            // A title of two or more lines keeps two title lines and one content line. Otherwise
            // the title gets one line and the content up to two, so the pair takes at most three
            // lines. For example, a one-line title with three-line content ends as 1 + 2.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_searchcircle, parent, false);
            holder = new ViewHolder();
            holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mDivider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = list.get(position).getTitle();
        // indexOf finds only the first occurrence. For title "abcde" and search "cd", num is 2 and
        // end is 4, so "cd" is colored; with no match the title is shown plain.
        int num = title.indexOf(search);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);

        if (num != -1) {
            // 一个变色的span
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff3a4d"));
            // 给匹配的搜索词着色
            int end = num + search.length();
            builder.setSpan(span, num, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mTvTitle.setText(builder);
        // Uses the first small image as the thumbnail, or the circle drawable when there is none.
        // The explicit setImageResource replaces any image left on a recycled row.
        if (list.get(position).getSmallimage().size() > 0) {
            Glide.with(context).load(list.get(position).getSmallimage().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.circle).crossFade().centerCrop().into(holder.mIvPhoto);
        } else {
            holder.mIvPhoto.setImageResource(R.drawable.circle);
        }
        holder.mTvContent.setText(list.get(position).getContent());
        MyOpenTask task = new MyOpenTask(holder.mTvTitle, holder.mTvContent);
        task.start();
        // A new listener is set on each bind, so the captured position matches the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SomeDetailActivity.class);
                intent.putExtra("id", list.get(position).getPostid());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("content", list.get(position).getContent());
                // The url extra is sent only when the post has at least one full-size image.
                if (list.get(position).getImage().size() > 0) {

                    intent.putExtra("url", list.get(position).getImage().get(0));

                }

                context.startActivity(intent);

            }
        });

        return convertView;
    }

    public class ViewHolder {
        ImageView mIvPhoto;
        TextView mTvTitle, mTvContent;
        View mDivider;

    }
}
