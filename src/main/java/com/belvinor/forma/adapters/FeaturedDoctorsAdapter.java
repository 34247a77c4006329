/*
 * Fills a list of ActivityTrainerModel rows with name, title, seen and like counts, and a photo
 * loaded through Picasso. Tapping the CV text, the CV icon or the row sends a "seen" update
 * through apis.updateTrainerLikeSeen; the icon and the row also open
 * FeaturedTrainerProfileActivity with the model. The book button opens FeaturedDoctorBookActivity
 * with the model's id. A like tap needs a "login_id" in shared preferences, otherwise it opens
 * LoginActivity. When logged in, it disables the heart, records the tapped row and sends "like" or
 * "dislike", and the response updates that row's icon, model flag and count. The pref and status
 * fields are shared by all rows: pref is reloaded on every bind and status is overwritten by every
 * response.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.forma.FeaturedDoctorBookActivity;
import com.belvinor.forma.FeaturedTrainerProfileActivity;
import com.belvinor.forma.LoginActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ActivityTrainerModel;
import com.belvinor.forma.model.Status;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists featured doctors. Each row can open the profile, start a booking, or send like and seen
 * updates.
 */
public class FeaturedDoctorsAdapter extends RecyclerView.Adapter<FeaturedDoctorsAdapter.ViewHolder>
{
    /**
     * Each photo URL is this base followed directly by the model's getImgResized value.
     */
    private final static String IMAGE_BASEURL = "http://adminhome.example";
    private ArrayList<ActivityTrainerModel> mDataset;
    private final Context context;
    /**
     * Assigned in onBindViewHolder and read by the click listeners when a tap happens, not when
     * the row is bound.
     */
    private SharedPreferences pref;
    private apis api;
    /**
     * Holds the body of whichever seen or like response arrived last.
     */
    private Status status;
    /**
     * tappedHolder and tappedPosition hold the row of the latest like tap. updateTrainerLike copies
     * them for its own request, so with two requests pending each result lands on its own row.
     */
    private ViewHolder tappedHolder;
    private int tappedPosition;
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public TextView name;
        public TextView tv_cv;
        public ImageView trainer_img;
        public TextView tv_cv_ic;
        public LinearLayout btn_book;
        public TextView tv_likes;
        public TextView tv_seen;
        public ImageView iv_like;
        public View root;
        public ViewHolder(View inflatedView)
        {
            super(inflatedView);
            title = inflatedView.findViewById(R.id.tv_title);
            name = inflatedView.findViewById(R.id.tv_name);
            tv_cv=inflatedView.findViewById(R.id.tv_cv);
            trainer_img = inflatedView.findViewById(R.id.iv_photo);
            tv_cv_ic=inflatedView.findViewById(R.id.tv_cv_ic);
            btn_book = inflatedView.findViewById(R.id.btn_book);
            tv_likes=inflatedView.findViewById(R.id.tv_likes);
            tv_seen=inflatedView.findViewById(R.id.tv_seen);
            iv_like=inflatedView.findViewById(R.id.iv_like);
            root=inflatedView;
        }
    }

    public FeaturedDoctorsAdapter(Context context, ArrayList<ActivityTrainerModel> mDataset)
    {
        this.mDataset=mDataset;
        this.context=context;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_doctor_item, parent, false);
        ViewHolder vh = new ViewHolder(inflateView);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        holder.name.setText(mDataset.get(position).getTrainerName());
        holder.title.setText(mDataset.get(position).getTrainer_title());
        // getSeen and getLikes are shown as they are. The like handler later parses tv_likes back
        // into an int to change it.
        holder.tv_seen.setText(mDataset.get(position).getSeen());
        holder.tv_likes.setText(mDataset.get(position).getLikes());
        pref =context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Liked rows show featured_heart_ic and the others show fav_selected_ic. The like response
        // sets the same pair of drawables.
        if(mDataset.get(position).islike()){
            holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
        }else{
            holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
        }
        holder.tv_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id may be null when nobody is logged in. It is passed on unchanged,
                // unlike the like handler, which checks it first.
                updateTrainerSeen(pref.getString("login_id",null), mDataset.get(position).getId());
            }
        });
        holder.tv_cv_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTrainerSeen(pref.getString("login_id",null), mDataset.get(position).getId());
                Intent intent=new Intent(context, FeaturedTrainerProfileActivity.class);
                intent.putExtra("doctor",mDataset.get(position));
                context.startActivity(intent);
            }
        });
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pref.getString("login_id",null) !=null){
                    // The heart stays unclickable until updateTrainerLike's response or failure
                    // callback turns it back on, which blocks a second request for the same row.
                    holder.iv_like.setClickable(false);
                    tappedHolder=holder;
                    tappedPosition=position;
                    // The model's current flag chooses the request: a row not yet liked sends
                    // "like", a liked row sends "dislike".
                    if(!mDataset.get(position).islike()) {
                        updateTrainerLike("like",pref.getString("login_id",null), mDataset.get(position).getId());
                    }else{
                        updateTrainerLike("dislike",pref.getString("login_id",null), mDataset.get(position).getId());
                    }
                }
                else {
                    Intent intent=new Intent(context, LoginActivity.class);
                    intent.putExtra("back",true);
                    context.startActivity(intent);
                }
            }
        });
        // Picasso shows R.drawable.temp while loading and on a load error. Any exception thrown
        // while starting the load is caught and ignored, so binding carries on.
        try {

            Picasso.with(context).load(IMAGE_BASEURL + mDataset.get(position).getImgResized()).placeholder(R.drawable.temp).error(R.drawable.temp).into(holder.trainer_img);
        }catch (Exception e){}
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTrainerSeen(pref.getString("login_id",null), mDataset.get(position).getId());
                Intent intent=new Intent(context, FeaturedTrainerProfileActivity.class);
                intent.putExtra("doctor",mDataset.get(position));
                context.startActivity(intent);
            }
        });
        holder.btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, FeaturedDoctorBookActivity.class);
                intent.putExtra("id",mDataset.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    // Return the size of the dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Sends a "seen" update and only stores the response in status; no view or model is changed,
     * and a failure is only logged.
     */
    private void updateTrainerSeen(String userId,String trainerId){
        // A fresh apis instance is created from connection.connect() on every call.
        api= connection.connect().create(apis.class);
        Log.d("Dev1","Problem " +api);
        Call<Status> call = api.updateTrainerLikeSeen("updateTrainerLikeSeen","seen",userId,trainerId);
        Log.d("Dev2","Problem " +call);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response)
            {
                Log.d("Activities retrofit", "Test Result " +response.toString());
                status=response.body();
            }
            @Override
            public void onFailure(Call<Status> call, Throwable t)
            {
                Log.d("Activities retrofit", "Test Result : failed");
            }
        });
    }

    private void updateTrainerLike(final String type, String userId, String trainerId){
        // Copied before the request is queued so the callback updates the row that was tapped,
        // even if a later tap changes the fields.
        final ViewHolder holder = this.tappedHolder;
        final int position = this.tappedPosition;
        api= connection.connect().create(apis.class);
        Log.d("Dev1","Problem " +api);
        Call<Status> call = api.updateTrainerLikeSeen("updateTrainerLikeSeen",type,userId,trainerId);
        Log.d("Dev2","Problem " +userId);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response)
            {
                Log.d("Activities retrofit", "Test Result " +response.toString());
                status=response.body();
                // Re-enabled before the status is checked, so the heart can be tapped again even
                // when the server rejects the change.
                holder.iv_like.setClickable(true);
                // Only a non-null body whose status is "1" counts as success; any other result
                // leaves the icon, model and count as they were.
                if(status != null && status.getStatus().equals("1")){
                    if(type=="like"){
                        holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
                        int likes=0;
                        // The count is read back from the view. For example "12" becomes "13", and
                        // empty text counts as 0, so it becomes "1".
                        if(holder.tv_likes.getText()!=null && !holder.tv_likes.getText().toString().isEmpty())
                            likes=Integer.parseInt(holder.tv_likes.getText().toString());
                        // Updating the model flag means a rebind shows the new icon and the next
                        // tap sends the opposite request.
                        mDataset.get(position).setIslike(true);
                        holder.tv_likes.setText(String.valueOf(likes+1));
                    }else {
                        holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
                        // For a dislike the shown count goes down by one, for example "13" becomes
                        // "12".
                        int likes=Integer.parseInt(holder.tv_likes.getText().toString());
                        mDataset.get(position).setIslike(false);
                        holder.tv_likes.setText(String.valueOf(likes-1));
                    }
                }
            }
            @Override
            public void onFailure(Call<Status> call, Throwable t)
            {
                Log.d("Activities retrofit", "Test Result : failed");
                // On failure only the heart is re-enabled; the icon, model flag and count keep
                // their previous values.
                holder.iv_like.setClickable(true);
            }
        });
    }

}
