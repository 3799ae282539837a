/*
 * Lists Circle posts, filling title and introdu text, a thumbnail from the first getSmallimage()
 * entry, and a divider on every row but the last. Tapping a row starts SomeDetailActivity with
 * extras id, title and content. When the post has at least one getImage() entry, a url extra is
 * added from the first one.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

/**
 * The user's own posts: thumbnail, title and summary in the search row's layout; a tap opens the post.
 */
public class MyPostAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Circle> list;

    public MyPostAdapter(Context context, List<Circle> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public void setNotifyDataSetChanged(List<Circle> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_searchcircle, parent, false);
        }
        final Circle circle = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(circle.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(circle.getIntrodu());
        ImageView photo = (ImageView) convertView.findViewById(R.id.img_photo);
        // Both branches set the image because rows are recycled, so a reused row never keeps the
        // previous post's thumbnail. getSmallimage() has to return a non-null list.
        if (circle.getSmallimage().size() > 0) {
            Glide.with(context).load(circle.getSmallimage().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.circle).centerCrop().into(photo);
        } else {
            photo.setImageResource(R.drawable.circle);
        }
        // Hides the divider only on the final row. For example, with 3 posts, position 2 hides it
        // while 0 and 1 show it. It is set on every bind because a recycled row may have been last
        // before.
        convertView.findViewById(R.id.divider).setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SomeDetailActivity.class);
                // The detail screen reads these extras by the keys id, title, content and url.
                intent.putExtra("id", circle.getPostid());
                intent.putExtra("title", circle.getTitle());
                intent.putExtra("content", circle.getIntrodu());
                // With no full-size images the url extra is not put at all, so the started
                // activity finds no value under that key.
                if (circle.getImage().size() > 0) {
                    intent.putExtra("url", circle.getImage().get(0));
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
