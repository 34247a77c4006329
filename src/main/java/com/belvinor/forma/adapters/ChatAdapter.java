package com.belvinor.forma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.forma.R;
import com.belvinor.forma.model.ChatModel;
import com.belvinor.forma.model.Message;
import com.belvinor.forma.transform.RoundedImgView;
import com.squareup.picasso.Picasso;

/**
 * Shows one conversation from a ChatModel. Each message row is laid out according to who sent it.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private static final String IMAGE_BASEURL = "http://media.example";

    private ChatModel mDataset;
    private Context context;

    @Override
    public int getItemViewType(int position) {
        // Type 2 means the message's sender id equals its gym id, so the gym sent it. Every other
        // message is type 1. onBindViewHolder repeats the same test to pick the avatar.
        if(mDataset.getMessages().get(position).getGymid().equals(mDataset.getMessages().get(position).getSendby()))
            return 2;
        else return 1;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView,tv_time;
        public ImageView iv_seen;
        public RoundedImgView profile;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tv_msg);
            tv_time = v.findViewById(R.id.tv_time);
            iv_seen = v.findViewById(R.id.iv_seen);
            profile = v.findViewById(R.id.iv_profile);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ChatAdapter(ChatModel myDataset,Context context) {
        mDataset = myDataset;
        this.context=context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // create a new view
        // Type 2 rows use msg_item and type 1 rows use send_msg_item, so gym and user messages get
        // different layouts.
        int layout=viewType==2?R.layout.msg_item:R.layout.send_msg_item;
        View v = LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false);

        ChatAdapter.ViewHolder vh = new ChatAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        //set profile pic
        String img= mDataset.getMessages().get(position).getGymid().equals(mDataset.getMessages().get(position).getSendby())?IMAGE_BASEURL + mDataset.getGymProfile():mDataset.getUserProfile();
        // The gym avatar is a path and gets IMAGE_BASEURL prepended, while the user avatar is
        // loaded as given. Load errors are swallowed and the blank-square drawable stays in place.
        try {
            Picasso.with(context)
                    .load(img)
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_square)
                    .error(R.drawable.com_facebook_profile_picture_blank_square)
                    .into(holder.profile);
        }catch (Exception e){}
        holder.mTextView.setText(mDataset.getMessages().get(position).getMessage());
        holder.tv_time.setText(mDataset.getMessages().get(position).getMtime());
        // Only the exact status "Seen" shows the tick. INVISIBLE rather than GONE keeps the row
        // the same width either way.
        if(mDataset.getMessages().get(position).getStatus().equals("Seen"))
            holder.iv_seen.setVisibility(View.VISIBLE);
        else holder.iv_seen.setVisibility(View.INVISIBLE);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null model yields an empty list instead of a crash.
        if(mDataset!=null)
        return mDataset.getMessages().size();
        else return 0;
    }

    /**
     * This only swaps the reference, so the caller must notify the adapter for rows to redraw.
     */
    public void setData(ChatModel mDataset){this.mDataset=mDataset;}
}
