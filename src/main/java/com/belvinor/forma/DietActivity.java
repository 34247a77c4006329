/*
 * Shows a fixed diets web page inside a WebView, under the app's custom action bar, whose back
 * button behaves like the system back key. No WebViewClient or WebView settings are changed here,
 * so the WebView defaults apply to the page.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class DietActivity extends AppCompatActivity {


    private WebView myWebView;
    private TextView action_bar_title;
    private ImageButton back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet);
        myWebView = findViewById(R.id.webview);
        // loadUrl returns at once and loads in the background, so starting it before the action
        // bar is set up does not hold up the rest of onCreate.
        myWebView.loadUrl("http://studio-app.example/diets");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        action_bar_title.setText("Diet");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
