/*
 * Shows offer, event or gallery rows in a fragment, each with like and seen counters and share
 * buttons. The type field picks the server endpoint for seen and like updates and which image
 * field each row uses. A share tap calls downloadPhoto, which reports a "seen" through updateSeen
 * and then loads the image with Picasso into target, and the bitmap goes to SharePhotoOnSM
 * (Facebook through shareDialog). A like tap needs a login_id in the shared preferences, otherwise
 * it opens LoginActivity. Otherwise it records the tapped row and calls updateLike, which updates
 * the icon, the counter and the model flag when the server answers with status "1". pref is only
 * set in onBindViewHolder, so every tap handler depends on a bind having run first.
 */
package com.belvinor.forma.adapters;

import android.app.Fragment;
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
import com.belvinor.forma.FeaturedGalleryDetailsActivity;
import com.belvinor.forma.LoginActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.FeaturedGalleryModel;
import com.belvinor.forma.model.NewsModel;
import com.belvinor.forma.model.Status;
import com.belvinor.forma.share.SharePhotoOnSM;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsAndEventsAdapter extends RecyclerView.Adapter<NewsAndEventsAdapter.ViewHolder> {
    private ArrayList<NewsModel> mDataset;
    private Fragment fragment;
    private static final String IMAGE_BASEURL = "http://media.example";
    private SharedPreferences pref;
    /**
     * Holds the body of the latest response from either updateSeen or updateLike, and each
     * response overwrites it.
     */
    private Status status;
    /**
     * Created again for every request.
     */
    private apis api;
    /**
     * tappedPosition and tappedHolder hold the row of the most recent like tap. updateLike takes
     * them when it sends the request, so each response writes its result to its own row.
     */
    int tappedPosition;
    ViewHolder tappedHolder;

    //types
    private static final int FACEBOOK = 1;
    /**
     * Values 1 to 4 are share targets passed to downloadPhoto and on to SharePhotoOnSM. Values 5
     * to 7 are list kinds that may be stored in type.
     */
    private static final int INSTAGRAM = 2;
    private static final int WHATSAPP = 3;
    private static final int TWITTER = 4;
    private static final int OFFERS = 5;
    private static final int EVENTS = 6;
    private static final int GALLERY = 7;

    /**
     * The list kind given to the constructor. getImg compares it with OFFERS, and the request
     * switches compare it with OFFERS, EVENTS and GALLERY.
     */
    private int type;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView subtitle;
        public ImageView activity_img;

        public View root;

        public TextView seen;
        public TextView likes;

        public ImageView fb;
        public ImageView twitter;
        public ImageView insta;
        public ImageView whatsapp;
        public ImageView iv_like;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.activity_title);
            activity_img = v.findViewById(R.id.news_img);
            fb = v.findViewById(R.id.iv_cv);
            twitter = v.findViewById(R.id.twitter);
            insta = v.findViewById(R.id.insta);
            whatsapp = v.findViewById(R.id.snap);
            iv_like = v.findViewById(R.id.iv_like);
            likes = v.findViewById(R.id.likes);
            subtitle = v.findViewById(R.id.activity_subtitle);
            seen = v.findViewById(R.id.seen);
            root = v;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public NewsAndEventsAdapter(ArrayList<NewsModel> myDataset, Fragment fragment, int type) {
        mDataset = myDataset;
        this.fragment = fragment;
        this.type = type;
        // Both are created again on every bind, so these fields always hold the ones from the
        // latest bind. A list that comes after its screen has gone is never bound, and the dialog
        // takes only a fragment that is still attached.
        callbackManager = CallbackManager.Factory.create();
        if (fragment.getActivity() != null) shareDialog = new ShareDialog(this.fragment);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public NewsAndEventsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_item, parent, false);
        // The view is inflated with its parent, which is what gives it layout params to change
        // here. Every row is forced to full width and wrap-content height.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        Log.d("SearchFragment", "width = " + params.width + params);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(params);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Read again on every bind, which needs the fragment to be attached to an activity at that
        // moment.
        pref = fragment.getActivity().getSharedPreferences(fragment.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        holder.mTextView.setText(mDataset.get(position).getTitle());
        // The like counter shows the model value as text. updateLike later reads that text back as
        // a number.
        holder.likes.setText(mDataset.get(position).getLike());
        holder.seen.setText(mDataset.get(position).getSeen());
        holder.subtitle.setText(mDataset.get(position).getSubtitle());


        //setting the like icon
        if (mDataset.get(position).getIsLike()) {
            // The model flag picks the icon: a liked item gets featured_heart_ic, and any other
            // item gets fav_selected_ic.
            holder.iv_like.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.featured_heart_ic));
        } else {
            holder.iv_like.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.fav_selected_ic));
        }

        //share on sm
        //facebook
        shareDialog = new ShareDialog(fragment);
        // The shareDialog and callbackManager fields are shared by all rows, so every Facebook tap
        // uses the pair from the latest bind.
        callbackManager = CallbackManager.Factory.create();
        holder.fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPhoto(position, FACEBOOK);
                // The callback is registered on the shared dialog on each Facebook tap, after the
                // photo download has started.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast.makeText(fragment.getActivity(),"Success",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(fragment.getActivity(),"cancel",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(fragment.getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        //instagram
        holder.insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPhoto(position, INSTAGRAM);
            }
        });
        holder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPhoto(position, WHATSAPP);
            }
        });
        holder.twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPhoto(position, TWITTER);
            }
        });

        //likes
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing login_id counts as logged out. The user is sent to LoginActivity with
                // back set to true, and no request is sent.
                if (pref.getString("login_id", null) != null) {
                    // The heart is disabled until a response or failure comes back, so repeated
                    // taps can't send duplicate requests.
                    holder.iv_like.setClickable(false);
                    tappedHolder = holder;
                    tappedPosition = position;
                    // The current model flag picks the action: an item not yet liked sends "like",
                    // a liked item sends "dislike".
                    if (!mDataset.get(position).getIsLike()) {
                        updateLike("like", pref.getString("login_id", null), mDataset.get(position).getId());
                    } else {
                        updateLike("dislike", pref.getString("login_id", null), mDataset.get(position).getId());
                    }
                } else {
                    Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                    intent.putExtra("back", true);
                    fragment.startActivity(intent);
                }
            }
        });

        //gallery row -> its details, with the row's title and picture as a FeaturedGalleryModel
        if (type == GALLERY) holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title and the image path are copied into the model sent as the
                // "galleryItem" extra.
                FeaturedGalleryModel galleryItem = new FeaturedGalleryModel();
                galleryItem.setTitle(mDataset.get(position).getTitle());
                galleryItem.setImg(getImg(position));
                fragment.startActivity(new Intent(fragment.getActivity(), FeaturedGalleryDetailsActivity.class).putExtra("galleryItem", galleryItem));
            }
        });

        try {
            // Shown while the image loads and kept if it fails. Exceptions from the load are
            // swallowed.
            Picasso.with(fragment.getActivity()).load(IMAGE_BASEURL + getImg(position)).placeholder(R.drawable.events_temp).error(R.drawable.events_temp).into(holder.activity_img);
        } catch (Exception e) {
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A failed load (no body) shows an empty list.
        return mDataset == null ? 0 : mDataset.size();
    }

    //Facebook
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    // Picasso holds its targets weakly: kept here so the photo still reaches the share.
    Target target;

    /**
     * The type parameter hides the field: here it is a share target from 1 to 4, while getImg and
     * updateSeen still read the list-kind field.
     */
    public void downloadPhoto(final int position, final int type) {
        //update seen
        updateSeen(pref.getString("login_id", null), mDataset.get(position).getId());
        target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The screen is gone: nothing to share from.
                if (fragment.getActivity() == null) return;
                if (type != FACEBOOK) {
                    // Every target except Facebook goes to shareOnSM along with the target code.
                    // Facebook goes through the shared dialog.
                    SharePhotoOnSM.shareOnSM(bitmap, fragment.getActivity(), type);
                } else {
                    SharePhotoOnSM.shareOnFacebook(bitmap, shareDialog, fragment.getActivity());

                }

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (fragment.getActivity() == null) return;
                Toast.makeText(fragment.getActivity(), "Sorry,Failed to share this photo", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // The URL is the base plus the relative path from getImg, the same one the row displays.
        Picasso.with(fragment.getActivity()).load(IMAGE_BASEURL + getImg(position)).into(target);
    }

    /**
     * OFFERS rows use the offer image, and all other kinds use the resized image.
     */
    private String getImg(int position) {
        if (type == OFFERS)
            return mDataset.get(position).getOffer_img();
        else
            return mDataset.get(position).getImgResized();
    }

    /**
     * Reports a "seen" for the item to the endpoint chosen by type. The response only overwrites
     * status, and a failure is only logged.
     */
    private void updateSeen(String uid, String id) {
        api = connection.connect().create(apis.class);
        Call<Status> call = null;
        Log.d("Sam1", "Problem " + api);
        // Each endpoint method also gets its own name as its first argument.
        switch (type) {
            case OFFERS:
                call = api.updateOffersLikeSeen("updateOffersLikeSeen", "seen", uid, id);
                break;
            case EVENTS:
                call = api.updateEventsLikeSeen("updateEventsLikeSeen", "seen", uid, id);
                break;
            case GALLERY:
                call = api.updateGalleryLikeSeen("updateGalleryLikeSeen", "seen", uid, id);
                break;
        }
        Log.d("Sam2", "Problem " + call);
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

    private void updateLike(final String action_type, final String uid, final String id) {
        final ViewHolder holder = this.tappedHolder;
        final int position = this.tappedPosition;
        api = connection.connect().create(apis.class);
        Call<Status> call = null;
        Log.d("Sam1", "Problem " + api);
        switch (type) {
            case OFFERS:
                call = api.updateOffersLikeSeen("updateOffersLikeSeen", action_type, uid, id);
                break;
            case EVENTS:
                call = api.updateEventsLikeSeen("updateEventsLikeSeen", action_type, uid, id);
                break;
            case GALLERY:
                call = api.updateGalleryLikeSeen("updateGalleryLikeSeen", action_type, uid, id);
                break;

        }
        Log.d("Sam2", "Problem " + uid);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                // Runs on the main thread through Retrofit's callback, which is why it can touch
                // holder views directly.
                Log.d("Activities retrofit", "Test Result " + response.toString());

                status = response.body();

                // Re-enabled before the status check, so the heart can be tapped again even after
                // a rejected request.
                holder.iv_like.setClickable(true);


                // Only status "1" changes the icon, the counter and the model flag, while the
                // screen is still there.
                if (status != null && fragment.getActivity() != null && status.getStatus().equals("1")) {

                    if (action_type == "like") {
                        holder.iv_like.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.featured_heart_ic));
                        // An empty counter counts as 0. For example, "" becomes 0 and then shows
                        // "1".
                        int likes = 0;
                        if (holder.likes.getText() != null && !holder.likes.getText().toString().isEmpty())
                            likes = Integer.parseInt(holder.likes.getText().toString());
                        // Flipping the model flag means the next tap sends the opposite action and
                        // a later bind shows the matching icon.
                        mDataset.get(position).setIsLike(true);

                        holder.likes.setText(String.valueOf(likes + 1));
                    } else {
                        holder.iv_like.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.fav_selected_ic));
                        // This branch parses the counter without an empty check. For example, "5"
                        // becomes 4.
                        int likes = Integer.parseInt(holder.likes.getText().toString());
                        mDataset.get(position).setIsLike(false);
                        holder.likes.setText(String.valueOf(likes - 1));
                    }

                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.d("Activities retrofit", "Test Result : failed");

                // A failure leaves the icon, the counter and the model flag as they were.
                holder.iv_like.setClickable(true);

            }
        });
    }
}
