/*
 * Shows one row per social link held in an ActivityDataModel, in the fixed order Facebook,
 * Instagram, Twitter, and opens the row's link in a browser when tapped. getItemCount counts the
 * non-empty links and sets the fb, insta or twitter flag for each missing one. onBindViewHolder
 * gives each row the label and logo of the first network whose flag is still false. This only
 * skips missing networks when getItemCount has run before any binding. The click handler picks the
 * URL with the same precedence, so a row's label and its link agree.
 */
package com.belvinor.forma.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.ActivityDataModel;

public class FeaturedContactAdapter extends RecyclerView.Adapter<FeaturedContactAdapter.ViewHolder>
{
    private Context context;
    private ActivityDataModel dataModel;
    /**
     * Each flag becomes true once its network has been given a row, or once getItemCount finds its
     * link missing; flags are never reset.
     */
    private boolean fb=false, insta=false,twitter=false;
    /**
     * Set inside the click handler just before it is parsed into the Uri that is launched.
     */
    String link;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView mTitle;
        public ImageView logo;
        public View root;
        public ViewHolder(View inflatedView)
        {
            super(inflatedView);
            mTitle = inflatedView.findViewById(R.id.name);
            logo=inflatedView.findViewById(R.id.logo);
            root=inflatedView;
        }
    }

    public FeaturedContactAdapter(Context context, ActivityDataModel dataModel)
    {
        this.dataModel=dataModel;
        this.context=context;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_socialmedia_item, parent, false);
        ViewHolder vh = new ViewHolder(inflateView);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // Rows alternate colours: even positions (0, 2) get the transparent blue, odd positions
        // (1) the featured blue.
        if(position % 2==0){
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.transparent_blue_color));
        }
        else {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.featured_blue_color));
        }
        // Example with no Facebook link: getItemCount has already set fb, so position 0 becomes
        // Instagram and position 1 becomes Twitter.
        if(!fb){
            holder.mTitle.setText("Facebook");
            holder.logo.setImageResource(R.drawable.featured_social_facebook);
            fb=true;
        }else if(!insta){
            holder.mTitle.setText("Instagram");
            holder.logo.setImageResource(R.drawable.featured_social_insta);
            insta=true;
        }else if(!twitter){
            holder.mTitle.setText("Twitter");
            holder.logo.setImageResource(R.drawable.featured_social_twitter);
            twitter=true;
        }
        // The listener captures the position at bind time, and the switch below maps that position
        // back to a link.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's network is worked out from the links the model holds, in the order
                // the rows were bound (by now every flag is true).
                switch (position){
                    case 0:
                        // TextUtils.isEmpty is true for null or zero-length text, so a missing
                        // Facebook link moves row 0 on to Instagram, then Twitter.
                        if(!TextUtils.isEmpty(dataModel.getFacebook())){
                            link=dataModel.getFacebook().toString();
                        }else if(!TextUtils.isEmpty(dataModel.getInstagram())){
                            link=dataModel.getInstagram().toString();
                        }else {
                            link=dataModel.getTwitter().toString();
                        }
                        break;
                    case 1:
                        // Row 1 is Instagram only when both Facebook and Instagram exist. Without
                        // Facebook, Instagram sits in row 0 and row 1 is Twitter.
                        if(!TextUtils.isEmpty(dataModel.getFacebook()) && !TextUtils.isEmpty(dataModel.getInstagram())){
                            link=dataModel.getInstagram().toString();
                        }else {
                            link=dataModel.getTwitter().toString();
                        }
                        break;
                    case 2:
                        // Row 2 exists only when all three links are present, so it is always
                        // Twitter.
                        link=dataModel.getTwitter().toString();
                        break;

                }
                Uri uri = Uri.parse(link);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + uri) : uri);
                context.startActivity(browserIntent);
            }
        });
    }

    // Return the number of available social links; missing ones are flagged as already shown
    @Override
    public int getItemCount() {
        int count=0;
        // A link counts only when it is non-null and its text is not empty. Otherwise its flag is
        // set so binding skips that network.
        if(dataModel.getFacebook() !=null && dataModel.getFacebook().toString() !="" &&
                !dataModel.getFacebook().toString().isEmpty()){
            count++;
        }else {
            fb=true;
        }
        if(dataModel.getInstagram()!=null &&
                dataModel.getInstagram().toString() !=""
                &&!dataModel.getInstagram().toString().isEmpty()){
            count++;
        }else {
            insta=true;
        }
        if(dataModel.getTwitter()!=null &&
                dataModel.getTwitter().toString() !=""
                && !dataModel.getTwitter().toString().isEmpty()){
            count++;
        }else {
            twitter=true;
        }

        return count;
    }
}
