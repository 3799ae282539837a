/*
 * Binds each Comment to a reused row: the name, a formatted date, the text turned into small emoji
 * spans, and a circular Glide avatar with a placeholder. The tap and long-press listeners are both
 * replaced on every bind so they carry the current comment and position. Both go through reply,
 * which does nothing until a ReplyListener is set.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Comment;
import com.melbelio.patient.emoji.EmojiUtils;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.view.GlideCircleTransform;

import java.util.List;

/**
 * Comments of a post or doctor: avatar, name, time and text (a reply starts with "回复 name:").
 * A tap or a long press hands the comment to the ReplyListener (reply, or copy and delete).
 */
public class CommentListViewAdapter extends BaseAdapter {

    public interface ReplyListener {
        /**
         * Receives the comment author's user id and name, the comment id, the raw content without
         * any reply prefix, whether it was a long press, and the row position.
         */
        void reply(int id, String name, int commentid, String content, boolean isLong, int position);
    }

    private LayoutInflater inflater;
    private Context context;
    private List<Comment> list;
    private ReplyListener replyListener;

    public CommentListViewAdapter(Context context, List<Comment> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setNotifyDataSetChanged(List<Comment> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_comment, parent, false);
        }
        final Comment comment = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getName());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(DateUtils.getStandardDate(comment.getDate()));
        // A puserid of 0 marks a top-level comment; any other value adds the replied-to name, so
        // pname "X" with content "ok" gives "回复 X:ok".
        String text = comment.getPuserid() == 0 ? comment.getContent() : "回复 " + comment.getPname() + ":" + comment.getContent();
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(EmojiUtils.getExpressionStringSmall(context, text));
        // The placeholder shows while loading, so a recycled row does not keep the previous avatar
        // on screen. DiskCacheStrategy.ALL caches both the source and the transformed image on
        // disk.
        Glide.with(context).load(comment.getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.photo_defaul).transform(new GlideCircleTransform(context))
                .into((ImageView) convertView.findViewById(R.id.img_photo));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(comment, false, position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                reply(comment, true, position);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire for it.
                return true;
            }
        });
        return convertView;
    }

    private void reply(Comment comment, boolean isLong, int position) {
        if (replyListener != null) {
            replyListener.reply(comment.getUserid(), comment.getName(), comment.getCommentid(), comment.getContent(), isLong, position);
        }
    }
}
