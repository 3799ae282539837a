/*
 * Shows a list of Prescription records, each row giving the patient name, the time the
 * prescription was issued, the doctor, a diagnosis line and the prescribed items. The diagnosis
 * label and an extra cardtype line depend on the record's type. The items arrive as a JSON array
 * string and are expanded into numbered multi-line text while the row is bound. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.melbelio.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Prescription;
import com.melbelio.patient.util.DateUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PrescriptionListViewAdapter extends BaseAdapter {
    private List<Prescription> list;
    private Context context;

    public void setNotifyDataSetChanged(List<Prescription> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public PrescriptionListViewAdapter(Context context, List<Prescription> list) {
        this.context = context;
        this.list = list;
    }

    @Override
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with no parent means the layout is built without a ViewGroup to attach to.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_prescription, null);

            viewHolder.textName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.textZhenDuan = (TextView) convertView.findViewById(R.id.tv_zhenduan);
            viewHolder.textZhengXing = (TextView) convertView.findViewById(R.id.tv_zhengxing);


            viewHolder.textTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.textPrescription = (TextView) convertView.findViewById(R.id.tv_prescription);
            viewHolder.textDoctor = (TextView) convertView.findViewById(R.id.tv_doctor);

            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置内容
        viewHolder.textName.setText("姓        名:"+list.get(position).getUsername());
        viewHolder.textTime.setText("开方时间:"+ DateUtils.getString5(list.get(position).getDate()));
        viewHolder.textDoctor.setText("开方医生:"+list.get(position).getDoctorname());

        // Type 1 uses one diagnosis label and hides the cardtype line, and every other type uses a
        // different label and shows cardtype. Both branches set text and visibility because rows
        // are recycled.
        if (1==list.get(position).getType()){
            viewHolder.textZhenDuan.setText("初步诊断:"+list.get(position).getDiagnosis());
            viewHolder.textZhengXing.setText("");
            viewHolder.textZhengXing.setVisibility(View.GONE);
        }else{
            viewHolder.textZhenDuan.setText("临床诊断:"+list.get(position).getDiagnosis());
            viewHolder.textZhengXing.setText("证        型:"+list.get(position).getCardtype());
            viewHolder.textZhengXing.setVisibility(View.VISIBLE);
        }


        // Each array element must have string fields name, dose, usage, using and rules, and each
        // becomes three lines. Two elements give "1、A\nd1   u1\nus1   r1\n2、B\nd2   u2\nus2   r2",
        // with a newline between items but none after the last. An empty array gives empty text.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            JSONArray jsonArray = new JSONArray(list.get(position).getPrescription());
            for (int i = 0; i < jsonArray.length(); i++) {
                final String name = jsonArray.getJSONObject(i).getString("name");
                final String dose = jsonArray.getJSONObject(i).getString("dose");
                final String usage = jsonArray.getJSONObject(i).getString("usage");
                final String using = jsonArray.getJSONObject(i).getString("using");
                final String rules = jsonArray.getJSONObject(i).getString("rules");

                if (i == jsonArray.length() - 1) {
                    stringBuffer.append((i+1) + "、" + name + "\n" + dose + "   " + usage + "\n" + using + "   " + rules);
                } else {
                    stringBuffer.append((i+1) + "、" + name + "\n" + dose + "   " + usage + "\n" + using + "   " + rules + "\n");
                }
            }
        } catch (JSONException e) {
            // A malformed string or a missing key ends up here. The field then shows whatever
            // items were appended before the failure, which is empty text if parsing fails at the
            // start.
            e.printStackTrace();
        }
        viewHolder.textPrescription.setText(stringBuffer.toString());
        return convertView;
    }

    class ViewHolder {
        TextView textName;
        TextView textZhenDuan;
        TextView textZhengXing;

        TextView textPrescription;
        TextView textTime;
        TextView textDoctor;

    }
}
