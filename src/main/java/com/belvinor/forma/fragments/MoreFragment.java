/*
 * Inflates the More tab, fills its non-scrolling RecyclerView with MoreNavAdapter, and binds five
 * fixed views to the screens they open. open pairs one view id with one activity class, so adding
 * an entry takes one more open call and a matching id in fragment_more.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinor.forma.AboutUsActivity;
import com.belvinor.forma.ContactUsActivity;
import com.belvinor.forma.EditProfileActivity;
import com.belvinor.forma.HistoryActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.TermsAndConditionsActivity;
import com.belvinor.forma.adapters.MoreNavAdapter;

/**
 * The More tab: the MoreNavAdapter menu, then the account and information screens.
 */
public class MoreFragment extends Fragment {

    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);

        RecyclerView more_recyView = view.findViewById(R.id.more_recycler_view);
        more_recyView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list moves with its scrolling parent and does not scroll
        // on its own.
        more_recyView.setNestedScrollingEnabled(false);
        more_recyView.setAdapter(new MoreNavAdapter(getActivity()));

        // Each id must exist in fragment_more, because a null result from findViewById throws
        // inside open.
        open(view, R.id.edit_profile, EditProfileActivity.class);
        open(view, R.id.history, HistoryActivity.class);
        open(view, R.id.about_us, AboutUsActivity.class);
        open(view, R.id.contact_us, ContactUsActivity.class);
        open(view, R.id.terms, TermsAndConditionsActivity.class);
        return view;
    }

    private void open(View view, int id, final Class<?> screen) {
        // screen is final so that the listener can capture it and start the same class on each
        // click.
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is the Intent's context, so the fragment must be attached when
                // the click arrives.
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
