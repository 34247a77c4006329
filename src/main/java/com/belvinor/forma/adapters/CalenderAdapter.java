package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.ClassesModel;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists classes. The adapter is also a click listener that keeps at most one highlighted view.
 */
public class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<ClassesModel> mDataset;
    /**
     * Static, so every CalenderAdapter instance shares it, and the most recently constructed
     * adapter sets it.
     */
    private static Context context;
    private static final String IMAGE_BASEURL = "http://images.gymapp.example";
    private String day;
    /**
     * The last clicked view, shared by all instances. It is null before any click.
     */
    private static View current;
    private boolean is_calender;
    private String class_name;

    public CalenderAdapter(Context context, ArrayList<ClassesModel> myDataset,String day,String class_name,boolean is_calender) {
        mDataset = myDataset;
        this.context = context;
        this.day=day;
        this.class_name=class_name;
        this.is_calender=is_calender;
    }

    /**
     * Resets the previous selection to a white background, then gives v the circle background and
     * remembers it. Before any click there is no previous selection; the failure is ignored and
     * only the new view changes.
     */
    @Override
    public void onClick(View v) {
        try{
        ((TextView)current).setBackgroundColor(context.getResources().getColor(R.color.white));}
        catch (Exception e){}
        v.setBackground(context.getDrawable(R.drawable.small_circle_bg));
        current=v;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public CalenderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calender_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null day means class_name is fixed and each row shows its own day. Otherwise each row
        // shows its own class name with the fixed day.
        if (day==null)
            holder.tv_class_title.setText(class_name +" / "+ mDataset.get(position).getDay());
        else
            holder.tv_class_title.setText(mDataset.get(position).getClassName()+" / "+ day);

        holder.tv_date.setText(mDataset.get(position).getClassDate());
        holder.tv_time.setText(mDataset.get(position).getStartTime()+" to "+mDataset.get(position).getEndTime());

        holder.tv_trainer.setText(mDataset.get(position).getTrainerName());

        Log.d("calenderAdapter","hereeeeee"+position);

        Log.d("calenderAdapter","position"+position);

        String photo;
            // is_calender picks the trainer photo; otherwise the class image is used. Either way
            // it is appended to the base host.
            if (is_calender) {
                photo = mDataset.get(position).getTrainer_img();
                Log.d("photo", "photo " + photo);
            }else{
                photo = mDataset.get(position).getClassimg();
                Log.d("photo", "photo " + photo);
            }
                try {
                    Picasso.with(context).load(IMAGE_BASEURL + photo).placeholder(R.drawable.temp)
                            .error(R.drawable.temp).into(holder.trainer_iv);
                } catch (Exception e) {
                }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null dataset shows an empty list instead of failing.
        if(mDataset!=null)
            return mDataset.size();
        else
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView tv_class_title;
        public TextView tv_date;
        public RecyclerView rv_classes;
        public TextView tv_trainer;

        public TextView tv_time;
        public RoundedImgView trainer_iv;

        /**
         * Static: each new holder overwrites it, so it always points to the most recently inflated
         * item view.
         */
        public static View root;



        public ViewHolder(View v) {
            super(v);
            tv_class_title = v.findViewById(R.id.tv_class_title);
            tv_trainer= v.findViewById(R.id.tv_trainer);
            tv_time= v.findViewById(R.id.tv_time);
            tv_date= v.findViewById(R.id.tv_date);
            rv_classes= v.findViewById(R.id.rv_classes);
            trainer_iv= v.findViewById(R.id.iv_trainer);

            root = v;

        }
    }
}
