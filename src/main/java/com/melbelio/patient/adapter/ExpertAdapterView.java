/*
 * Binds one saved-doctor entry to a row view that the caller supplies. The constructor looks up
 * the name, hospital-and-title and photo views once. setData then fills those views and makes the
 * whole row open the doctor detail screen. The constructor must run before setData, because
 * setData writes into the views it found.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.DoctorDetailActivity;
import com.melbelio.patient.bean.Collection;
import com.melbelio.patient.view.GlideCircleTransform;

public class ExpertAdapterView{

    private Context context;
    private View view;
    private TextView mTvName;
    private TextView mTvPosition;
    private ImageView mIvPhoto;

    public ExpertAdapterView(Context context,View view){
        this.context= context;
        this.view = view;
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvPosition = (TextView) view.findViewById(R.id.tv_content);
        mIvPhoto = (ImageView) view.findViewById(R.id.img_photo);
    }

    /**
     * Each call replaces the row's click listener, so the Collection bound last decides which
     * doctor opens. The photo loads through Glide with the doctor placeholder showing meanwhile,
     * and is then cropped to a circle.
     */
    public void setData(final Collection collection){
        mTvName.setText(collection.getName());
        mTvPosition.setText( collection.getHospital() + "  " + collection.getAppellationid());
        Glide.with(context).load(collection.getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.photo_doctor).centerCrop()
                .crossFade().transform(new GlideCircleTransform(context)).into(mIvPhoto);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DoctorDetailActivity.class);
                intent.putExtra("id",collection.getUserid());
                intent.putExtra("name",collection.getName());
                intent.putExtra("categoryid",collection.getSpecialty());
                intent.putExtra("url",collection.getPhoto());
                context.startActivity(intent);
            }
        });
    }

}
