package com.belvinor.forma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.CalenderModel;

import java.util.ArrayList;

/**
 * One group per CalenderModel, with a header showing day and month. Each group has one child per
 * class in that model's list.
 */
public class CalenderListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<CalenderModel> mDataset;

    public CalenderListAdapter(Context context,ArrayList<CalenderModel> mDataset) {
        this._context = context;
        this.mDataset=mDataset;
    }

    @Override
    public int getGroupCount() {
        return mDataset.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getClasses() must not be null for any group. An empty list gives a header with no
        // children.
        return mDataset.get(groupPosition).getClasses().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataset.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataset.get(groupPosition).getClasses().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group. hasStableIds below reports false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent. A recycled convertView keeps its old text, so both fields
            // are set again on every call.
            convertView = infalInflater.inflate(R.layout.calender_list_header, null);
        }

        TextView day = convertView.findViewById(R.id.tv_day);
        TextView date= convertView.findViewById(R.id.tv_date);

        day.setText(mDataset.get(groupPosition).getDay());
        // The tv_date field shows the month value.
        date.setText(mDataset.get(groupPosition).getMonth());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.calender_list_item, null);
        }

        TextView time = convertView.findViewById(R.id.tv_time);
        TextView trainer_name = convertView.findViewById(R.id.tv_trainer);
        TextView class_name= convertView.findViewById(R.id.tv_class_title);

        // Only the start time is shown for each class, unlike the start-to-end range in
        // CalenderAdapter.
        time.setText(mDataset.get(groupPosition).getClasses().get(childPosition).getStartTime());
        trainer_name.setText(mDataset.get(groupPosition).getClasses().get(childPosition).getTrainerName());
        class_name.setText(mDataset.get(groupPosition).getClasses().get(childPosition).getClassName());

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
