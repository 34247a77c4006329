/*
 * Shows trainers as RecyclerView rows with name, title, certificate, seen and like counts, a
 * photo, three social-link icons and a like heart. onBindViewHolder fills each row and attaches
 * the click handlers. A social-icon tap opens the link in an external viewer and then reports a
 * "seen" event. A heart tap sends a "like" or "dislike" request, or opens LoginActivity when no
 * login id is stored. updateTrainerSeen and updateTrainerLike both call the same
 * updateTrainerLikeSeen endpoint, varying only the action type, and a successful like response
 * updates the heart, the count text and the model's like flag.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class FeaturedTrainerAdapter extends RecyclerView.Adapter<FeaturedTrainerAdapter.ViewHolder> {


    /**
     * The model's image path is appended to this host as is, with no separator added in between.
     */
    private static final String IMAGE_BASEURL = "http://images.fitness-app.example";
    private final Context context;
    private ArrayList<ActivityTrainerModel> mDataset;
    /**
     * Reassigned on every bind, and read by the click handlers for the "login_id" entry when a tap
     * happens.
     */
    private SharedPreferences pref;
    private apis api;
    /**
     * Holds the body of whichever request responded last, so each response overwrites the previous
     * one.
     */
    private Status status;
    /**
     * tappedHolder and tappedPosition remember the row whose like was tapped most recently.
     * updateTrainerLike copies them for its own request, so a second tap on another row before the
     * first response arrives does not move the first response to that row.
     */
    private ViewHolder tappedHolder;

    /**
     * Adapter position of the tapped row, used by updateTrainerLike to update the matching model
     * item.
     */
    private int tappedPosition;


    // Provide a suitable constructor (depends on the kind of dataset)
    public FeaturedTrainerAdapter(Context context, ArrayList<ActivityTrainerModel> myDataset) {
        this.mDataset = myDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FeaturedTrainerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trainer_item, parent, false);


        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.name.setText(mDataset.get(position).getTrainerName());
        holder.title.setText(mDataset.get(position).getTrainer_title());
        holder.cert.setText(mDataset.get(position).getTrainer_cert());
        holder.tv_seen.setText(mDataset.get(position).getSeen());
        holder.tv_likes.setText(mDataset.get(position).getLikes());


        // The handlers read the login id at tap time, not bind time, so a login made after the row
        // was bound is still picked up.
        pref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // A liked item shows featured_heart_ic and an unliked one shows fav_selected_ic;
        // updateTrainerLike uses the same mapping after a successful request.
        if (mDataset.get(position).islike()) {
            holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
        } else {
            holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
        }
        holder.fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null or empty link shows the toast; a link without a scheme opens as http.
                // The seen update is sent only after the link has been opened.
                if (!TextUtils.isEmpty(mDataset.get(position).getTrainer_fb())) {
                    Uri uri = Uri.parse(mDataset.get(position).getTrainer_fb());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                    context.startActivity(i);
                    // getString returns null when no "login_id" is stored, and that null is passed
                    // on into the seen request.
                    updateTrainerSeen(pref.getString("login_id", null), mDataset.get(position).getId());
                }else
                Toast.makeText(context,"Sorry no facebook",Toast.LENGTH_SHORT).show();
            }
        });
        // Same empty check, scheme handling and seen report as the Facebook handler, using the
        // Twitter link.
        holder.twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mDataset.get(position).getTrainer_twt())){
                    Uri uri = Uri.parse(mDataset.get(position).getTrainer_twt());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                    context.startActivity(i);
                    updateTrainerSeen(pref.getString("login_id", null), mDataset.get(position).getId());
                } else
                Toast.makeText(context,"Sorry no Twitter",Toast.LENGTH_SHORT).show();
            }
        });
        // Same flow again for the Instagram link, with its own toast text when the link is empty.
        holder.insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mDataset.get(position).getTrainer_insta())){
                    Uri uri = Uri.parse(mDataset.get(position).getTrainer_insta());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                    context.startActivity(i);
                    updateTrainerSeen(pref.getString("login_id", null), mDataset.get(position).getId());
                }else
                Toast.makeText(context,"Sorry no Instagram",Toast.LENGTH_SHORT).show();

            }
        });
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored login id counts as being logged in; without one, the tap goes to the
                // login screen instead of sending a request.
                if (pref.getString("login_id", null) != null) {
                    // The heart stays unclickable until updateTrainerLike's callback runs, and
                    // both onResponse and onFailure turn it back on, so repeated taps on this row
                    // cannot stack requests.
                    holder.iv_like.setClickable(false);
                    tappedHolder = holder;
                    tappedPosition = position;
                    //getting info if trainer liked or not then calling the method
                    if (!mDataset.get(position).islike())
                        updateTrainerLike("like", pref.getString("login_id", null), mDataset.get(position).getId());
                    else
                        updateTrainerLike("dislike", pref.getString("login_id", null), mDataset.get(position).getId());

                } else {
                    Intent login = new Intent(context, LoginActivity.class);
                    // Sends LoginActivity a "back" flag set to true.
                    login.putExtra("back", true);
                    context.startActivity(login);
                }
            }
        });




        // Any exception thrown while starting the Picasso load is swallowed, so the text fields
        // bound above stay filled.
        try {



            Picasso.with(context).load(IMAGE_BASEURL + mDataset.get(position).getImgResized())
                    .placeholder(R.drawable.temp)
                    .error(R.drawable.temp).into(holder.trainer_img);

        } catch (Exception e) {
        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView title;
        public TextView cert;
        public ImageView trainer_img;
        public ImageView fb;
        public ImageView twitter;
        public ImageView insta;
        public TextView tv_seen;
        public TextView tv_likes;
        public ImageView iv_like;
        public View root;


        /**
         * Each field is looked up once per inflated row; note that fb is bound to the view with id
         * iv_cv.
         */
        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.tv_title);
            name = v.findViewById(R.id.tv_name);
            cert = v.findViewById(R.id.tv_cert);
            trainer_img= v.findViewById(R.id.iv_photo);
            fb = v.findViewById(R.id.iv_cv);
            twitter = v.findViewById(R.id.twitter);
            insta = v.findViewById(R.id.insta);
            tv_likes = v.findViewById(R.id.tv_likes);
            tv_seen = v.findViewById(R.id.tv_seen);
            iv_like = v.findViewById(R.id.iv_like);

            root = v;

        }
    }



    /**
     * Sends a "seen" action for the user and item without waiting; the response body is kept in
     * status, and nothing in the row changes on success or failure.
     */
    private void updateTrainerSeen(String userId, String itemId) {
        api = connection.connect().create(apis.class);
        Log.d("Sami1", "Problem " + api);

        Call<Status> call = api.updateTrainerLikeSeen("updateTrainerLikeSeen",
                "seen", userId, itemId);
        Log.d("Sami2", "Problem " + call);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("Activities retrofit", "Test Result " + response.toString());
                status = response.body();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d("Activities retrofit", "Test Result : failed");

            }
        });
    }

    /**
     * type is "like" or "dislike" as chosen by the heart handler, and it selects which branch the
     * response handler takes.
     */
    private void updateTrainerLike(final String type, String userId, String itemId) {
        // Copied into finals before enqueuing, so the callback updates the row that was tapped
        // even if the fields change before the reply.
        final ViewHolder holder = this.tappedHolder;
        final int position = this.tappedPosition;
        api = connection.connect().create(apis.class);
        Log.d("Sami1", "Problem " + api);

        Call<Status> call = api.updateTrainerLikeSeen("updateTrainerLikeSeen",
                type, userId, itemId);
        Log.d("Sami2", "Problem " + userId);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Log.d("Activities retrofit", "Test Result " + response.toString());
                status = response.body();
                // Re-enabled before the status check, so a rejected request still lets the user
                // tap again.
                holder.iv_like.setClickable(true);
                // Only a body whose status is "1" counts as success; any other answer leaves the
                // icon, count and model flag unchanged.
                if (status != null && status.getStatus().equals("1")) {
                    if (type == "like") {
                        holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.featured_heart_ic));
                        // The count starts from the row's current text, so "12" becomes 13 and an
                        // empty text becomes 1.
                        int num = 0;
                        if (holder.tv_likes.getText()!=null && !holder.tv_likes.getText().toString().isEmpty())
                        {
                            num = Integer.parseInt(holder.tv_likes.getText().toString());
                        }
                        mDataset.get(position).setIslike(true);
                        num++;
                        holder.tv_likes.setText(String.valueOf(num));
                    } else {
                        holder.iv_like.setImageDrawable(context.getDrawable(R.drawable.fav_selected_ic));
                        // An unlike lowers the shown count by one, so "12" becomes 11.
                        int num = Integer.parseInt(holder.tv_likes.getText().toString());
                        mDataset.get(position).setIslike(false);
                        num--;
                        holder.tv_likes.setText(String.valueOf(num));
                    }
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d("Activities retrofit", "Test Result : failed");
                // A network failure re-enables the heart but leaves the icon and count as they
                // were.
                holder.iv_like.setClickable(true);

            }
        });

    }


}
