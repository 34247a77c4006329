package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.DoctorSlotsModel;

import java.util.ArrayList;

/**
 * One group per DoctorSlotsModel, whose header shows day and date. Each group has exactly one
 * child: a grid holding all of that day's time slots.
 */
public class BookingExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<DoctorSlotsModel> mDataset;

    public BookingExpandableListAdapter(Context context, ArrayList<DoctorSlotsModel> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public int getGroupCount() {
        return mDataset.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, because the whole slot list is drawn as a single grid rather than one
        // row per slot.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataset.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the entire slot list, which matches the single child per group.
        return mDataset.get(groupPosition).getTimeSlots();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable when the dataset changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.elv_booking_parent, null);
        }

        TextView day_tv = convertView.findViewById(R.id.tv_day);
        day_tv.setText(mDataset.get(groupPosition).getDay()+" "+mDataset.get(groupPosition).getDate());

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.elv_booking_child, null);
        }

        RecyclerView grid= convertView.findViewById(R.id.gv_slots);
        // A new layout manager and slot adapter are set on every call, even for a recycled
        // convertView. There are four slots per row, so 10 slots give 3 rows.
        grid.setLayoutManager(new GridLayoutManager(context,4));

        grid.setAdapter(new SlotGridAdapter(context,mDataset.get(groupPosition).getTimeSlots()));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
