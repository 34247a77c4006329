/*
 * Lists services as checkbox rows and keeps the user's choice in the shared
 * SearchFragment.services string. That string is a run of ids, each followed by a comma. Binding
 * reads the string to set each checkbox, and each click edits it, so a recycled row shows the
 * selection of the service it now holds.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.fragments.SearchFragment;
import com.belvinor.forma.model.ServicesModel;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private ArrayList<ServicesModel> mDataset=new ArrayList<>();
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mCheckbox;
        public TextView tv_service;
        public ViewHolder(View v) {
            super(v);
            mCheckbox= v.findViewById(R.id.search_checkBox);
            tv_service= v.findViewById(R.id.tv_service);
        }
    }

    public SearchAdapter(Context context, ArrayList<ServicesModel> myDataset) {
        mDataset=myDataset;
        this.context=context;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
       holder.tv_service.setText(mDataset.get(position).getName());
        // A recycled row shows whether its own service is selected.
        holder.mCheckbox.setChecked(("," + SearchFragment.services).contains("," + mDataset.get(position).getId() + ","));


        holder.mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs on every click, before either branch, and drops the leading "0"
                // placeholder from the shared string.
                SearchFragment.services=SearchFragment.services.replaceFirst("^0","");
                // CompoundButton toggles its state before it calls the click listener, so
                // isChecked here is the state the user just chose.
                if (holder.mCheckbox.isChecked()){

                    // Ticking id 5 when services is "3," gives "3,5,". The id is appended without
                    // checking whether it is already present.
                    SearchFragment.services+=mDataset.get(position).getId()+",";
                    Log.d("checkboxes","ccccc"+ SearchFragment.services);
                }else {
                    // Unticking removes the whole id and its comma: with a comma put in front, ",1,"
                    // matches id 1 only, so unticking 1 leaves "11,".
                    SearchFragment.services=("," + SearchFragment.services).replace(","+mDataset.get(position).getId()+",",",").substring(1);
                    Log.d("checkboxes","nnnnn"+ SearchFragment.services);
                }
            }
        });





    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }



}
