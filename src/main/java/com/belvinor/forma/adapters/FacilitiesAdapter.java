/*
 * Shows a list of facility cards, each with a title, a seen count, a like count, a subtitle and an
 * image that Picasso loads from the media base URL plus the item's image path. Each of the four
 * share icons calls downloadPhoto with a network constant. downloadPhoto reports a "seen" to the
 * server and loads the full image into a Target, whose callback passes the bitmap to
 * SharePhotoOnSM (Facebook goes through shareDialog). The like icon needs a stored login_id: it
 * disables itself, records its row in tappedHolder and tappedPosition, then sends "like" or
 * "dislike" according to the item's flag. The response re-enables the icon. Without a login_id,
 * the tap opens LoginActivity with the extra "back".
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.belvinor.forma.FeaturedFacilitiesActivity;
import com.belvinor.forma.LoginActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.NewsModel;
import com.belvinor.forma.model.Status;
import com.belvinor.forma.share.SharePhotoOnSM;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.ViewHolder> {
    private static final String IMAGE_BASEURL = "http://media.example";
    /**
     * Share targets passed to downloadPhoto. Every value except FACEBOOK goes on to
     * SharePhotoOnSM.shareOnSM as the type.
     */
    private static final int FACEBOOK=1,INSTAGRAM=2,WHATSAPP=3,TWITTER=4;
    private ArrayList<NewsModel> mDataset;
    /**
     * Set in onBindViewHolder, so downloadPhoto and the like listener read it only after at least
     * one row is bound, which always holds when they are reached from a tap.
     */
    private SharedPreferences pref;
    /**
     * tappedPosition and tappedHolder hold the row of the most recent like tap. updateFacilityLike
     * takes them when it sends the request, so each response updates its own row.
     */
    int tappedPosition;
    ViewHolder tappedHolder;
    private apis api;
    /**
     * Holds the body of the most recent response from either the seen request or the like request.
     */
    private Status status;
    // Picasso holds its targets weakly: kept here so the photo still reaches the share.
    private Target target;

    /**
     * Serves as the context for preferences, drawables, the share dialog and starting activities.
     */
    private FeaturedFacilitiesActivity context;

    CallbackManager callbackManager;
    ShareDialog shareDialog;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView activity_img,fb,twitter,insta,whatsapp,iv_like;
        public TextView likes,seen,subtitle;
        public View root;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.activity_title);
            activity_img=v.findViewById(R.id.news_img);
            likes=v.findViewById(R.id.likes);
            seen=v.findViewById(R.id.seen);
            subtitle=v.findViewById(R.id.activity_subtitle);
            fb=v.findViewById(R.id.iv_cv);
            twitter=v.findViewById(R.id.twitter);
            insta=v.findViewById(R.id.insta);
            whatsapp=v.findViewById(R.id.snap);
            iv_like=v.findViewById(R.id.iv_like);
            root=v;
        }


    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public FacilitiesAdapter(ArrayList<NewsModel> myDataset, FeaturedFacilitiesActivity c) {
        mDataset = myDataset;
        context=c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        // create a new view

           View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_item, parent, false);
        // The view is inflated with attachToRoot false, so it carries the parent's default params.
        // These are overwritten here to full width (MATCH_PARENT, -1) and content height.
        ViewGroup.LayoutParams params=v.getLayoutParams();
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        Log.d("SearchFragment","width = "+params.width+params);
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(params);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        pref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        holder.mTextView.setText(mDataset.get(position).getTitle());
        holder.seen.setText(mDataset.get(position).getSeen());
        holder.likes.setText(mDataset.get(position).getLike());
        holder.subtitle.setText(mDataset.get(position).getSubtitle());

        // A true flag shows featured_heart_ic. updateFacilityLike sets the same icons when a
        // request succeeds: heart after a like, fav_selected_ic after a dislike.
        if(mDataset.get(position).getIsLike())
            holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
        else
        holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
        // Recreated on every bind and held in one field, so a Facebook share uses the dialog and
        // callback manager from the latest bind, whatever row was tapped.
        shareDialog = new ShareDialog(context);
        callbackManager = CallbackManager.Factory.create();

        //onClickListeners for sharing
        holder.fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Sharer callback is registered on the shared dialog at each Facebook tap, and
                // the photo load starts first.
                downloadPhoto(position,FACEBOOK);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast.makeText(context, "Success", Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void onCancel() {
                        Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        holder.insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPhoto(position,INSTAGRAM);
            }
        });
        holder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPhoto(position,WHATSAPP);
            }
        });
        holder.twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPhoto(position,TWITTER);
            }
        });


        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null login_id means the user is not logged in. The tap then goes to login and
                // no request is sent.
                if(pref.getString("login_id",null)!=null){
                    // The icon stays unclickable until onResponse or onFailure in
                    // updateFacilityLike re-enables it. A second tap on the same row therefore
                    // cannot send a second request while one is pending.
                    holder.iv_like.setClickable(false);
                    tappedHolder=holder;
                    tappedPosition=position;
                    if(!mDataset.get(position).getIsLike())
                    updateFacilityLike("like",
                            pref.getString("login_id",null),mDataset.get(position).getId());
                    else updateFacilityLike("dislike",
                                pref.getString("login_id",null),mDataset.get(position).getId());
                }
                else{
                    Intent intent=new Intent(context, LoginActivity.class);
                    intent.putExtra("back",true);
                    context.startActivity(intent);}
            }
        });

        try {
            Picasso.with(context)
                    .load(IMAGE_BASEURL + mDataset.get(position).getFacility_img())
                    .placeholder(R.drawable.events_temp)
                    .error(R.drawable.events_temp)
                    .into(holder.activity_img);
        }catch (Exception e){}


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A failed load (no body) shows an empty list.
        return mDataset==null?0:mDataset.size();
    }


    public void downloadPhoto(int position,int type){
        // A seen report is sent on every share tap, before the photo loads, whether or not a
        // login_id is stored.
        updateFacilitySeen(pref.getString("login_id",null),mDataset.get(position).getId());
        target=new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if(type!=FACEBOOK)
                SharePhotoOnSM.shareOnSM(bitmap,context,type);
                else SharePhotoOnSM.shareOnFacebook(bitmap,shareDialog,context);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Toast.makeText(context, "Sorry,Failed to share this photo", Toast.LENGTH_LONG).show();

            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        // Loads the same URL as the row image. Picasso then calls onBitmapLoaded or onBitmapFailed
        // on the target held in the field.
        Picasso.with(context).load(IMAGE_BASEURL+mDataset.get(position).getFacility_img()).into(target);

    }

    private void updateFacilitySeen(String login_id,String facility_id) {
        // A fresh service instance is built for each request.
        api = connection.connect().create(apis.class);
        Log.d("Tracer1", "Problem " + api);
        Call<Status> call = api.updateFacilitiesLikeSeen("updateFacilitiesLikeSeen", "seen", login_id, facility_id);
        Log.d("Tracer2", "Problem " + call);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("Activities retrofit", "Test Result " + response.toString());
                // Only logs and stores the body. The row's seen count is not changed here.
                status = response.body();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d("Activities retrofit", "Test Result : failed");
            }
        });
    }
    /**
     * Sends the like or dislike and, on status "1", updates the icon, the flag and the count of
     * the row in tappedHolder and tappedPosition. operation is compared with ==, so it must be the
     * literal "like" the caller passes.
     */
    private void updateFacilityLike(final String operation,String login_id,String facility_id){
        // These snapshots are taken before the asynchronous call. A tap on another row can
        // overwrite the fields while this request is pending, and this response still updates the
        // row that sent it.
        final ViewHolder holder=this.tappedHolder;
        final int position=this.tappedPosition;

        api = connection.connect().create(apis.class);
        Log.d("Tracer1", "Problem " + api);
        Call<Status> call = api.updateFacilitiesLikeSeen("updateFacilitiesLikeSeen", operation, login_id, facility_id);
        Log.d("Tracer2", "Problem");
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("Activities retrofit", "Test Result " + response.toString());
                status = response.body();
                holder.iv_like.setClickable(true);
                // A missing body leaves status null. The icon is re-enabled but the row is left
                // unchanged, as it is for any status other than "1".
                if(status!=null&&status.getStatus().equals("1")){
                    if(operation=="like"){
                        holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
                        // An empty count is read as 0. For example, "" becomes 0 and the row then
                        // shows "1"; "7" shows "8".
                        int likes=Integer.parseInt(holder.likes.getText()!=null&&!holder.likes.getText().toString().isEmpty()?holder.likes.getText().toString():"0");
                        mDataset.get(position).setIsLike(true);
                        holder.likes.setText(String.valueOf(likes+1));
                    }
                    else {
                        holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
                        // The count is parsed as it stands. For example, "5" shows "4".
                        int likes=Integer.parseInt(holder.likes.getText().toString());
                        mDataset.get(position).setIsLike(false);
                        holder.likes.setText(String.valueOf(likes-1));
                    }

                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d("Activities retrofit", "Test Result : failed");
                // The icon is re-enabled so the user can try again. The flag and the count keep
                // their values from before the tap.
                holder.iv_like.setClickable(true);
            }
        });
    }


}
