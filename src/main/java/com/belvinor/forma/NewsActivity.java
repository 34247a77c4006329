/*
 * Loads news items from the server and shows them in a vertical list with white dividers. onCreate
 * sets up the custom action bar, hides the content behind a progress bar, prepares the list and
 * then calls retriveNews. The callback always builds a new NewsAdapter from the response, using an
 * empty list when there is no body. Both callbacks reveal the content and hide the progress bar.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvinor.forma.adapters.NewsAdapter;
import com.belvinor.forma.apis.apis;
import com.belvinor.forma.connection.connection;
import com.belvinor.forma.model.NewsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends AppCompatActivity{
    private TextView action_bar_title ;
    private ImageButton back ;
    private ConstraintLayout layout;
    private ProgressBar progressBar;
    private RecyclerView news_rv;
    private NewsAdapter newsAdapter;
    /**
     * Filled only by the response callback; the empty list set in onCreate is never attached to an
     * adapter.
     */
    private ArrayList<NewsModel> newsModels ;
    private apis api ;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        View view =getSupportActionBar().getCustomView();
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progressBar);
        // Kept hidden until the request finishes so the empty list area is not shown.
        layout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        action_bar_title.setText(getResources().getString(R.string.news_title));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        newsModels = new ArrayList<>();
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        news_rv = findViewById(R.id.rv_news);
        // No adapter is set yet; the list has none until the response callback runs.
        news_rv.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(news_rv.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_horizontal_line));
        news_rv.addItemDecoration(dividerItemDecoration);
        // The action string is passed to the service as it is; the call carries no other
        // parameter.
        retriveNews("retriveNewsorderBydate");
    }
    /**
     * Creates the service and enqueues one asynchronous request; the callbacks run on the main
     * thread and update the views directly.
     */
    private void retriveNews(String action) {
        api = connection.connect().create(apis.class);
        Log.d("Trace1","Problem "+api);
        Call<ArrayList<NewsModel>> getnews = api.retriveNewsorderBydate(action);
        Log.d("Trace2","Problem "+getnews);

        getnews.enqueue(new Callback<ArrayList<NewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModel>> call, Response<ArrayList<NewsModel>> response) {
                Log.d("HOme fragment retrofit","Test Result "+response.toString());
                newsModels = response.body();
                // An error status gives no body: it is shown as no news.
                if (newsModels == null) newsModels = new ArrayList<>();
                if (!newsModels.isEmpty())
                    Log.d("HOme fragment retrofit","Test Result "+newsModels.get(0).getTitle());
                // Built on every response, including an empty one, so a server error shows an
                // empty list rather than leaving the list without an adapter.
                newsAdapter = new NewsAdapter(newsModels,NewsActivity.this,true);
                news_rv.setAdapter(newsAdapter);
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<NewsModel>> call, Throwable t) {
                // On failure no adapter is set, so the list area stays blank while the rest of the
                // screen is shown.
                Log.d("HOme fragment retrofit","Test Result : "+"failed" );
                layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
