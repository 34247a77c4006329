/*
 * Shows news items as cards with a title, the plain text of the HTML content and an image loaded
 * through Picasso. A tap on a card opens ViewNewsActivity with that item's fields as extras. Every
 * card inflates the shared news_item layout, but the holder hides its social, like, seen and share
 * widgets, so only the title, subtitle and image show. The isAll flag picks the card width: full
 * width when true, a fixed 300 dp when false.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.ViewNewsActivity;
import com.belvinor.forma.model.NewsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private ArrayList<NewsModel> mDataset;
    private Context context;
    /**
     * Set once in the constructor and read on every bind to choose the card width.
     */
    private boolean isAll;
    private static final String IMAGE_BASEURL = "http://media.example";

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
        public TextView tv_share;
        public ImageView iv_seen;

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

            iv_seen = v.findViewById(R.id.iv_seen);
            tv_share = v.findViewById(R.id.tv_share);

            // Hidden once, when the holder is created. No bind makes these views visible again, so
            // they stay hidden in every recycled row.
            fb.setVisibility(View.GONE);
            twitter.setVisibility(View.GONE);
            insta.setVisibility(View.GONE);
            whatsapp.setVisibility(View.GONE);
            iv_like.setVisibility(View.GONE);
            likes.setVisibility(View.GONE);
            seen.setVisibility(View.GONE);
            iv_seen.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
            root = v;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public NewsAdapter(ArrayList<NewsModel> myDataset, Context context, boolean isAll) {
        mDataset = myDataset;
        this.context = context;
        this.isAll = isAll;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The cast needs the root of news_item to be a LinearLayout, or binding throws
        // ClassCastException.
        LinearLayout linearLayout = (LinearLayout) holder.root;
        // New params on every bind, so a recycled card never keeps a width set by an earlier bind.
        // Width starts at MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!isAll) {
            // Converts 300 dp to pixels for the current display. For example, a density of 2.0
            // gives a width of 600 px.
            int width = (int)
                    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = width;
        }
        // These margins are raw pixels, not dp, so the visible gap shrinks on denser screens.
        params.setMargins(16, 16, 16, 16);
        linearLayout.setLayoutParams(params);

        holder.mTextView.setText(mDataset.get(position).getTitle());
        // Html.fromHtml followed by toString drops the markup. For example, "<b>Open</b> today"
        // shows as "Open today".
        holder.subtitle.setText(Html.fromHtml(mDataset.get(position).getContent()).toString());


        // Colors are set on every bind, so recycled cards always get the same title and subtitle
        // colors.
        holder.mTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.subtitle.setTextColor(context.getResources().getColor(R.color.black));

        // Any exception from the load is swallowed. cover_temp shows while the image loads and
        // stays if the load fails.
        try {
            Picasso.with(context).load(IMAGE_BASEURL + mDataset.get(position).getImgResized())
                    .placeholder(R.drawable.cover_temp).error(R.drawable.cover_temp).into(holder.activity_img);
        } catch (Exception e) {
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener looks up mDataset only at click time, using the position captured
                // at bind, so it sends whatever item is at that index when the card is tapped.
                Intent intent = new Intent(context, ViewNewsActivity.class);
                intent.putExtra("news_title", mDataset.get(position).getTitle());
                intent.putExtra("news_subtitle", mDataset.get(position).getSubtitle());
                intent.putExtra("news_date", mDataset.get(position).getStartDate());
                // news_desc carries the content with its markup removed, while news_img carries
                // the relative image path without the base URL.
                intent.putExtra("news_desc", Html.fromHtml(mDataset.get(position).getContent()).toString());
                intent.putExtra("news_img", mDataset.get(position).getImgResized());
                context.startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
