/*
 * Shows a fixed "Notifications..." text in the section_label view of the inflated layout, and is
 * built through newInstance with a section number in its arguments.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.forma.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class NotificationFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The number goes through setArguments instead of a constructor, because the framework keeps
     * the arguments when it recreates the fragment.
     */
    public static NotificationFragment newInstance(int sectionNumber) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_featured_customer, container, false);
        TextView textView = rootView.findViewById(R.id.section_label);
        textView.setText("Notifications...");


        return rootView;
    }

}
