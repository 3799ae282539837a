/*
 * Fills a ListView with one row per Consult record and turns each row's state into text, images
 * and tap actions. getView inflates a row or reuses a recycled one through a ViewHolder, fills the
 * content and date, and lays out zero to three attached images. It then picks the title, reply
 * line, avatar, action label and click handlers from the consult's type and status. All of this
 * reads the shared list field, which setNotifyDataSetChanged replaces and which click handlers
 * read again by position at tap time. Taps open an image viewer, a detail screen, a chat screen or
 * a payment screen, or start a voice or video call whose hang-up reports back and moves the
 * consult to status 2.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.BChaoDetailActivity;
import com.melbelio.patient.activity.PayActivity;
import com.melbelio.patient.activity.PhotoDetailViewpagerActivity;
import com.melbelio.patient.bean.Consult;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.chat.ChatActivity;
import com.melbelio.patient.http.AnswerRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.ACache;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.DensityUtils;
import com.melbelio.patient.videoutil2.CallListener;
import com.melbelio.patient.videoutil2.CallPhone;
import com.melbelio.patient.view.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Each bind must set the visibility, text and listener of every widget the branches touch, because
 * a recycled convertView still carries whatever the previous consult left on it.
 */
public class MyConsultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backing data for getCount, getView and every click handler; it must not be null, since
     * getCount calls size() on it, and it is only ever reassigned, never copied.
     */
    private List<Consult> list;
    /**
     * Used for inflation, dp conversion, colours, Glide requests and starting every activity
     * launched from a row.
     */
    private Context context;
    public MyConsultAdapter(Context context, List<Consult> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps the list reference before notifying, so the ListView's re-query of getCount and rebind
     * of visible rows sees the new data; handlers already attached read the field at tap time and
     * so see the new list at the same position.
     */
    public void setNotifyDataSetChanged(List<Consult> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows and getView is never
        // called.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Passing parent with attachToRoot false lets the row inflate with layout params from the
        // list without being added to it, since the ListView adds the returned view itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_consult, parent, false);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mTvReply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.mImgBig = (ImageView) convertView.findViewById(R.id.img_big);
            holder.mImg1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.mImg2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.mImg3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.mLlImg = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.mTvPlay = (TextView) convertView.findViewById(R.id.tv_play);
            // The holder rides on the view as its tag, so later binds of a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);
            // The layout is scaled once, when the view is first inflated; recycled views keep the
            // sizes set then.
            AutoUtils.autoSize(convertView);
        } else {
            // A recycled view is only ever one this method inflated, so its tag is always a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvContent.setText(list.get(position).getContent());
        // The raw date is turned into display text by DateUtils.getStandardDate before it is
        // shown.
        holder.mTvTime.setText(DateUtils.getStandardDate(list.get(position).getDate()));
        // The image count selects one of four layouts: 0 hides both image areas, 1 uses the single
        // large image, 2 and 3 use the thumbnail strip. Counts above 3 match no branch and leave
        // the layout as the recycled view had it.
        if (list.get(position).getImage().size() == 0) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.GONE);
        }
        if (list.get(position).getImage().size() == 1) {
            // The single image's layout params are edited in place and set back on the view, so
            // the size set here also drives the Glide override below.
            ViewGroup.LayoutParams para = holder.mImgBig.getLayoutParams();
            // The cap on the large image's width is 240dp converted to pixels for this screen's
            // density.
            int defaultWidth = DensityUtils.dip2px(context, 240);
            // getWidth and getHeight are read at index 0 in step with getImage, so each must hold
            // at least one entry when there is exactly one image.
            int width = list.get(position).getWidth().get(0);
            int height = list.get(position).getHeight().get(0);
            // Wider images are scaled down to the cap and keep their aspect ratio. For example, if
            // the cap comes to 720px, a 1080x1920 image gets height 1920*720/1080 = 1280 and width
            // 720.
            if (width > defaultWidth) {
                // Multiplying before dividing keeps integer precision; dividing first would
                // truncate defaultWidth/width to 0 whenever the image is wider than the cap.
                para.height = height * (defaultWidth) / width;
                para.width = defaultWidth;
                holder.mImgBig.setLayoutParams(para);
            } else {
                // An image no wider than the cap is shown at its own pixel size, with no
                // upscaling.
                para.height = height;
                para.width = width;
                holder.mImgBig.setLayoutParams(para);
            }
            // The visibility is set explicitly, because a recycled view may have had the large
            // image hidden by a row with no images or with several.
            holder.mImgBig.setVisibility(View.VISIBLE);
            holder.mLlImg.setVisibility(View.GONE);
            // Glide decodes at the exact laid-out size through override, and SOURCE caches the
            // original download on disk.
            Glide.with(context).load(list.get(position).getImage().get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).override(para.width, para.height).centerCrop().crossFade().into(holder.mImgBig);
            // Tapping the large image opens the photo viewer on the first entry of this consult's
            // image list.
            holder.mImgBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                    // The whole image list goes to the viewer, and "num" gives the index of the
                    // page to open at.
                    intent.putStringArrayListExtra("list", list.get(position).getImage());
                    intent.putExtra("num", 0);
                    context.startActivity(intent);
                }
            });
        }
        // With two images the strip shows the first two thumbnails and hides the third slot.
        if (list.get(position).getImage().size() == 2) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getImage().get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.mImg1);
            Glide.with(context).load(list.get(position).getImage().get(1)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.mImg2);
            // The third slot is hidden so that a three-image row recycled into this view does not
            // keep its old thumbnail.
            holder.mImg3.setVisibility(View.GONE);
            // Each thumbnail opens the viewer at its own index, 0 here and 1 for the second.
            holder.mImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", list.get(position).getImage());
                    intent.putExtra("num", 0);
                    context.startActivity(intent);
                }
            });
            holder.mImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", list.get(position).getImage());
                    intent.putExtra("num", 1);
                    context.startActivity(intent);
                }
            });
        }
        // With three images all thumbnail slots are filled, and each opens the viewer at index 0,
        // 1 or 2.
        if (list.get(position).getImage().size() == 3) {
            holder.mImgBig.setVisibility(View.GONE);
            holder.mLlImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getImage().get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.mImg1);
            Glide.with(context).load(list.get(position).getImage().get(1)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.mImg2);
            Glide.with(context).load(list.get(position).getImage().get(2)).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.mImg3);
            // The third slot must be made visible again, because a two-image row bound to this
            // view earlier will have hidden it.
            holder.mImg3.setVisibility(View.VISIBLE);
            holder.mImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", list.get(position).getImage());
                    intent.putExtra("num", 0);
                    context.startActivity(intent);
                }
            });
            holder.mImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", list.get(position).getImage());
                    intent.putExtra("num", 1);
                    context.startActivity(intent);
                }
            });
            holder.mImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoDetailViewpagerActivity.class);
                    intent.putStringArrayListExtra("list", list.get(position).getImage());
                    intent.putExtra("num", 2);
                    context.startActivity(intent);
                }
            });
        }

        // Type 1 has no title or action label. Whether it is pending depends on getAnswerstatus
        // rather than getStatus, and its content uses textcolor1 while the other types use
        // textcolor2.
        if (1 == list.get(position).getType()) {
            holder.mTvPlay.setVisibility(View.GONE);
            holder.mTvTitle.setVisibility(View.GONE);
            holder.mTvContent.setTextColor(context.getResources().getColor(R.color.textcolor1));
            // An answer status of 1 means still waiting: the reply line shows a waiting-for-expert
            // message and the row does nothing when tapped.
            if (1 == list.get(position).getAnswerstatus()) {
                holder.mTvReply.setText("等待专家处理");
                holder.mImgPhoto.setVisibility(View.GONE);
                // A no-op listener replaces any handler left on a recycled row, so tapping this
                // row cannot open another consult's screen.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            } else {
                holder.mImgPhoto.setVisibility(View.GONE);
                // The fixed sender label is coloured blue (#0068ac) through a foreground span, and
                // the plain "replied to you" text follows it.
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0068ac"));
                String hint1 = "远程妇产助手";
                SpannableString highlightSpan = new SpannableString(hint1);
                // With EXCLUSIVE_EXCLUSIVE the span does not grow over text appended at its end,
                // so only the label is blue.
                highlightSpan.setSpan(blueSpan, 0, hint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is cleared before appending, since append on a recycled view would
                // otherwise add to the old reply text.
                holder.mTvReply.setText("");
                holder.mTvReply.append(highlightSpan);
                holder.mTvReply.append("回复了您");
                holder.mTvReply.setMovementMethod(LinkMovementMethod.getInstance());
                // Once answered, tapping the row opens the detail screen with the whole consult as
                // an extra. The putExtra call only compiles if Consult is Serializable or
                // Parcelable.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BChaoDetailActivity.class);
                        intent.putExtra("consult", list.get(position));
                        context.startActivity(intent);
                    }
                });
            }
        }


        // Type 2 has a title and goes through separate status checks (0 to 7); only one can match,
        // and a status outside that range leaves the reply line and listeners as the recycled view
        // had them.
        if (2 == list.get(position).getType()) {
            holder.mTvPlay.setVisibility(View.GONE);
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(list.get(position).getTitle());
            holder.mTvContent.setTextColor(context.getResources().getColor(R.color.textcolor2));
            // Status 0 is waiting: a waiting message, no avatar, and a no-op tap.
            if (list.get(position).getStatus() == 0) {
                holder.mTvReply.setText("等待专家处理");
                holder.mImgPhoto.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 1 means an expert has taken the consult: their round avatar is shown, their
            // name appears in blue before an "answering for you" message, and tapping the row
            // opens chat.
            if (1 == list.get(position).getStatus()) {
                // Glide shows the placeholder until the photo loads, then crops it to a circle
                // through GlideCircleTransform; ALL caches both the source and the transformed
                // result.
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);

                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0068ac"));
                // The expert's name is the highlighted part; the span covers its full length, from
                // 0 to hint1.length().
                String hint1 = list.get(position).getName();
                SpannableString highlightSpan = new SpannableString(hint1);
                highlightSpan.setSpan(blueSpan, 0, hint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTvReply.setText("");
                holder.mTvReply.append(highlightSpan);
                holder.mTvReply.append("正在为您解答");
                holder.mTvReply.setMovementMethod(LinkMovementMethod.getInstance());
                // The avatar is made visible here, because every other status branch hides it on
                // shared recycled views.
                holder.mImgPhoto.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before chat opens, the expert's name, user id and photo are stored in
                        // ACache under the prefixed user id.
                        ACache aCache = ACache.get(context);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setName(list.get(position).getName());
                        userInfo.setUserid(list.get(position).getPuserid());
                        userInfo.setPhoto(list.get(position).getPhoto());
                        // The cache key and the "userId" extra below are built with the same
                        // prefix and puserid, so they are equal strings.
                        aCache.put("yzx_hx_" + list.get(position).getPuserid(), userInfo);
                        Intent intent2 = new Intent(context, ChatActivity.class);
                        intent2.putExtra("userId", "yzx_hx_" + list.get(position).getPuserid());
                        intent2.putExtra("name", list.get(position).getName());
                        context.startActivity(intent2);
                    }
                });
            }
            // Status 3 is awaiting payment: the reply line asks for payment within 30 minutes, and
            // only the "tap to pay" label acts.
            if (3 == list.get(position).getStatus()) {
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.VISIBLE);
                holder.mTvPlay.setText("点此支付");
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0068ac"));
                holder.mTvReply.setText("请在30分钟内完成支付，");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PayActivity gets the price narrowed to int, the order, and a type code;
                        // the code is 1 for consult type 2, 2 for type 4 and 3 for type 5.
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("price", (int) list.get(position).getPrice());
                        intent.putExtra("order", list.get(position).getOrder());
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    }
                });
                // The row itself is given a no-op handler, so only the visible pay label starts
                // payment.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 2 is finished. An answer status of 1 shows a refund-pending message; any
            // other value shows a consultation-complete message.
            if (2 == list.get(position).getStatus()) {
                //已解答
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                if (1 == list.get(position).getAnswerstatus()) {
                    holder.mTvReply.setText("专家不方便解答，退款即将到账。");
                } else {
                    holder.mTvReply.setText("问诊完成。");
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 5 is an unpaid order that expired and was cancelled, and neither the label
            // nor the row responds to taps.
            if (5 == list.get(position).getStatus()) {
                //过期未支付
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);

                holder.mTvReply.setText("超时未支付成功，已取消。");
                // The label is hidden here, but its listener is still reset so that a pay handler
                // from a recycled row is dropped.
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }

            // Status 6 is an expert who never acted, with the refund still pending; both listeners
            // are reset to no-ops.
            if (6 == list.get(position).getStatus()) {
                //医生超时未处理。
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);

                holder.mTvReply.setText("专家超时未处理，退款即将到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 4 is a refund the expert started, already paid back; the view state matches
            // status 6 apart from the message.
            if (4 == list.get(position).getStatus()) {
                //医生主动退款

                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);

                holder.mTvReply.setText("专家不方便解答，退款已到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 7 is an expert who never acted, with the refund already paid back.
            if (7 == list.get(position).getStatus()) {
                //医生超时未处理已到账
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);

                holder.mTvReply.setText("专家超时未处理，退款已到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
        }
        // Type 4 follows the same status scheme as type 2, but at status 1 it offers a scheduled
        // voice call instead of chat, and at status 3 it pays with code 2.
        if (4 == list.get(position).getType()) {
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(list.get(position).getTitle());
            holder.mTvContent.setTextColor(context.getResources().getColor(R.color.textcolor2));
            // Status 0 hides the action label here, because type 4, unlike types 1 and 2, does not
            // reset it before the status checks.
            if (list.get(position).getStatus() == 0) {
                holder.mTvPlay.setVisibility(View.GONE);
                holder.mTvReply.setText("等待专家处理");
                holder.mImgPhoto.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 1 shows a "tap to call" label, and the reply line names the call time
            // formatted by DateUtils.getString3.
            if (1 == list.get(position).getStatus()) {
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.VISIBLE);
                holder.mTvPlay.setText("点此通话");
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);
                holder.mTvReply.setText("请于" + DateUtils.getString3(list.get(position).getTime()) + "通话，");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The call targets the same prefixed user id used for chat and passes the
                        // expert's name and photo, with a listener for when the call ends.
                        CallPhone.callVoIPAction(context, "yzx_hx_" + list.get(position).getPuserid(), list.get(position).getName(), list.get(position).getPhoto(), new CallListener() {
                            @Override
                            public void onHangUp() {
                                // When the call hangs up, AnswerRequest reports it with the
                                // expert's user id and the consult's type id.
                                AnswerRequest.request(new HttpResult() {
                                    @Override
                                    public void onSuccess(Object object, String tag) {
                                        // On success the consult moves to status 2 in memory, and
                                        // notifyDataSetChanged rebinds the row into the finished
                                        // state without reloading the list.
                                        list.get(position).setStatus(2);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                }, list.get(position).getPuserid(), list.get(position).getTypeid());
                            }
                        });
                    }
                });
                // The row does nothing when tapped; only the call label acts.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }

            // Status 3 for type 4 sends payment type code 2.
            if (3 == list.get(position).getStatus()) {
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.VISIBLE);
                holder.mTvPlay.setText("点此支付");
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);
                holder.mTvReply.setText("请在30分钟内完成支付，");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("price", (int) list.get(position).getPrice());
                        intent.putExtra("order", list.get(position).getOrder());
                        intent.putExtra("type", 2);
                        context.startActivity(intent);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }

            // Status 2 for type 4 uses the same answer status split as type 2: 1 means a refund is
            // pending, anything else means complete.
            if (2 == list.get(position).getStatus()) {
                //已解答
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                if (1 == list.get(position).getAnswerstatus()) {
                    holder.mTvReply.setText("专家不方便解答，退款即将到账。");
                } else {
                    holder.mTvReply.setText("问诊完成。");
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 5 for type 4 is an expired unpaid order; both listeners become no-ops.
            if (5 == list.get(position).getStatus()) {
                //过期未支付
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                holder.mTvReply.setText("超时未支付成功，已取消");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }

            // Status 6 for type 4: the expert did not act and the refund is pending.
            if (6 == list.get(position).getStatus()) {
                //医生超时未处理。
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);

                holder.mTvReply.setText("专家超时未处理，退款即将到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 4 for type 4: the expert declined and the refund has arrived.
            if (4 == list.get(position).getStatus()) {
                //医生主动退款
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);

                holder.mTvReply.setText("专家不方便解答，退款已到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 7 for type 4: the expert did not act and the refund has arrived.
            if (7 == list.get(position).getStatus()) {
                //医生超时未处理已到账
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                holder.mTvReply.setText("专家超时未处理，退款已到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
        }


        // Type 5 is the video variant. At status 1 it starts a video call, and at status 3 it pays
        // with code 3; otherwise it follows type 4.
        if (5 == list.get(position).getType()) {
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(list.get(position).getTitle());
            holder.mTvContent.setTextColor(context.getResources().getColor(R.color.textcolor2));
            if (list.get(position).getStatus() == 0) {
                holder.mTvPlay.setVisibility(View.GONE);
                holder.mTvReply.setText("等待专家处理");
                holder.mImgPhoto.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 1 shows a "tap for video" label and the scheduled time from
            // DateUtils.getString3.
            if (1 == list.get(position).getStatus()) {
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.VISIBLE);
                holder.mTvPlay.setText("点此视频");
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);

                holder.mTvReply.setText("");
                holder.mTvReply.setText("请于" + DateUtils.getString3(list.get(position).getTime()) + "视频，");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A video call is started with the same prefixed id, name and photo as the
                        // voice call.
                        CallPhone.callVoIPVideoAction(context, "yzx_hx_" + list.get(position).getPuserid(), list.get(position).getName(), list.get(position).getPhoto(), new CallListener() {
                            @Override
                            public void onHangUp() {
                                // Hang-up is reported the same way as for voice calls, and success
                                // moves the consult to status 2 and refreshes the list.
                                AnswerRequest.request(new HttpResult() {
                                    @Override
                                    public void onSuccess(Object object, String tag) {
                                        list.get(position).setStatus(2);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                }, list.get(position).getPuserid(), list.get(position).getTypeid());
                            }
                        });
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 2 for type 5: the answer status chooses between the refund-pending and
            // complete messages.
            if (2 == list.get(position).getStatus()) {
                //已解答
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);
                if (1 == list.get(position).getAnswerstatus()) {
                    holder.mTvReply.setText("专家不方便解答，退款即将到账。");
                } else {
                    holder.mTvReply.setText("问诊完成。");
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }

            // Status 3 for type 5 sends payment type code 3; only the label acts.
            if (3 == list.get(position).getStatus()) {
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.VISIBLE);
                holder.mTvPlay.setText("点此支付");
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);
                holder.mTvReply.setText("请在30分钟内完成支付，");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("price", (int) list.get(position).getPrice());
                        intent.putExtra("order", list.get(position).getOrder());
                        intent.putExtra("type", 3);
                        context.startActivity(intent);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }

            // Status 5 for type 5: the order expired unpaid, and the label and row are both inert.
            if (5 == list.get(position).getStatus()) {
                //过期未支付
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                Glide.with(context)
                        .load(list.get(position).getPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(holder.mImgPhoto);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0068ac"));
                holder.mTvReply.setText("超时未支付成功，已取消");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }

            // Status 6 for type 5: the expert did not act and the refund is pending.
            if (6 == list.get(position).getStatus()) {
                //医生超时未处理。
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);

                holder.mTvReply.setText("专家超时未处理，退款即将到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 4 for type 5: the expert declined and the refund has arrived.
            if (4 == list.get(position).getStatus()) {
                //医生主动退款
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                holder.mTvReply.setText("专家不方便解答，退款已到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
            // Status 7 for type 5: the expert did not act and the refund has arrived.
            if (7 == list.get(position).getStatus()) {
                //医生超时未处理已到账
                holder.mImgPhoto.setVisibility(View.GONE);
                holder.mTvPlay.setVisibility(View.GONE);
                holder.mTvReply.setText("专家超时未处理，退款已到账。");
                holder.mTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ;
                    }
                });
            }
        }

        // The same view is returned whether it was inflated or recycled, now bound to this
        // position.
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation and reached through the view's tag on
     * later binds; fields are read and written directly by getView.
     */
    public class ViewHolder {
        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvContent;
        TextView mTvReply;
        ImageView mImgBig;
        ImageView mImg1;
        ImageView mImg2;
        ImageView mImg3;
        LinearLayout mLlImg;
        ImageView mImgPhoto;
        TextView mTvPlay;
    }


}
