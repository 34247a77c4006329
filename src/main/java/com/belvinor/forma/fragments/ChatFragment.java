/*
 * Shows and sends chat messages between the logged-in member and one gym, whose id travels in the
 * fragment arguments. The member id is read from the "login_id" preference; when it is present,
 * onCreateView fetches the conversation once and prepares a runnable that refetches it and
 * reschedules itself every 3000 ms on a handler. onResume starts that loop and onPause removes it,
 * so polling runs only while the fragment is in the foreground. Sending posts the text and, on a
 * "1" status, refetches and clears the input; without a login the send button leads to the login
 * screen.
 */
package com.belvinor.forma.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvinor.forma.LoginActivity;
import com.belvinor.forma.R;
import com.belvinor.forma.adapters.ChatAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.ChatModel;
import com.belvinor.forma.model.Status;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends Fragment {
    private EditText et_msg;private Button btn_send;private RecyclerView rv_msgs;private ChatModel msgs;
    private ChatAdapter adapter;private com.belvinor.forma.apis.apis api;private com.belvinor.forma.model.Status status;
    /**
     * Argument key under which newInstance stores the gym id.
     */
    private static final String GYM_ID = "gym_id";private SharedPreferences sharedPreferences;

    /**
     * Message count from the last applied response, used to decide whether to scroll to the
     * bottom.
     */
    private int  msgs_count = 0;
    /**
     * The handler is tied to the looper of the thread that creates the fragment; poll stays null
     * when no one is logged in, which onResume checks.
     */
    private final Handler handler = new Handler();private Runnable poll;
    public static ChatFragment newInstance(String gym_id) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(GYM_ID, gym_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        et_msg = view.findViewById(R.id.et_msg);btn_send = view.findViewById(R.id.btn_send);rv_msgs = view.findViewById(R.id.rv_msgs);

        sharedPreferences = getActivity().getSharedPreferences(
                getActivity().getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_msgs.setLayoutManager(layoutManager);
        if (sharedPreferences.getString("login_id",null)!= null){
            recivedMessage("recivedMessage",sharedPreferences.getString("login_id",null),getArguments().get(GYM_ID).toString());
            // Poll for new messages every 3 seconds while the screen is shown (onResume to onPause)
            poll = new Runnable() {
                @Override
                public void run() {
                    recivedMessage("recivedMessage",sharedPreferences.getString("login_id",null),getArguments().get(GYM_ID).toString());
                    Log.d("GYMID1",getArguments().get(GYM_ID).toString());
                    // Rescheduling from inside run keeps one chain alive; removeCallbacks in
                    // onPause drops its next pending post.
                    handler.postDelayed(this, 3000);
                }
            };
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getString("login_id",null)!= null){
                    // Empty input sends nothing; whitespace-only text is still sent.
                    if (!et_msg.getText().toString().isEmpty()){
                        newMessage("newMessage",sharedPreferences.getString("login_id",null), getArguments().get(GYM_ID).toString()
                                ,et_msg.getText().toString());
                    }
                } else {
                    Toast.makeText(getActivity(), "Please , Login", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("back", true);
                    startActivity(i);
                }
            }
        });

        // msgs is still null here, before the first reply; responses hand the adapter data through
        // setData.
        adapter = new ChatAdapter(msgs,getActivity());
        rv_msgs.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll comes 3000 ms after resuming; the initial load is the direct call in
        // onCreateView.
        if (poll != null) handler.postDelayed(poll, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(poll);
    }

    private void recivedMessage(String method,String login_id,String gym_id){
        api = connection.connect().create(com.belvinor.forma.apis.apis.class);

        Log.d("Tester1" , "Problem "+api);

        Call<ChatModel> call = api.recivedMessage(method,login_id,gym_id);

        Log.d("Tester2" , "Problem "+call);

        call.enqueue(new Callback<ChatModel>() {
            @Override
            public void onResponse(Call<ChatModel> call, Response<ChatModel> response) {

                Log.d("Chat retrofit" , "Test Result "+response.toString());

                msgs = response.body();

                // An error status has no body: the chat stays as it is, as on a failure.
                if (msgs == null) return;

                if (msgs.getMessages() != null && !msgs.getMessages().isEmpty())
                    Log.d("Chat retrofit" , "Test Result "+msgs.getMessages().get(0).getMessage());

                // Only a body without a status updates the list; a body that carries a status
                // leaves the shown messages unchanged.
                if (msgs.getStatus() == null){
                    adapter.setData(msgs);
                    adapter.notifyDataSetChanged();
                    // Scroll to the newest message only when new ones arrived
                    if (msgs_count < msgs.getMessages().size()){
                        msgs_count = msgs.getMessages().size();
                        rv_msgs.scrollToPosition(msgs.getMessages().size() -1);
                    }
                    // Also stores a smaller count, so if 6 drops to 5 the next return to 6 scrolls
                    // again.
                    msgs_count = msgs.getMessages().size();
                }

            }

            @Override
            public void onFailure(Call<ChatModel> call, Throwable t) {
                // A failed fetch is only logged; while polling runs, the next scheduled run tries
                // again.
                Log.d("Chat retrofit" , "Test Result : failed"+t.getMessage());
            }
        });
    }


    private void newMessage(String method,String login_id,String gym_id,String msg){
        api = connection.connect().create(com.belvinor.forma.apis.apis.class);

        Log.d("Tester1" , "Problem "+api);

        Call<Status> call = api.newMessage(method,login_id,gym_id,msg);

        Log.d("Tester2" , "Problem "+call);

        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {

                Log.d("newMessage retrofit" , "Test Result "+response.toString());

                status = response.body();
                // An error status has no body: the message stays in the box, as on a failure.
                if (status == null) return;
                Log.d("newMessage retrofit" , "Test Result "+status.getMsg());

                // Only status "1" clears the input and refetches at once instead of waiting for
                // the next poll; any other status keeps the typed text.
                if (status.getStatus().equals("1")){
                    recivedMessage("recivedMessage",sharedPreferences.getString("login_id",null),getArguments().get(GYM_ID).toString());
                    et_msg.setText("");
                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                // On a failed send the text stays in the box for another try.
                Log.d("Chat retrofit" , "Test Result : failed"+t.getMessage());
            }
        });
    }

}
