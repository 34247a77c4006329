/*
 * Shows the name, prices and description of one membership that was passed in as a serializable
 * extra. Both prices get a " LE" suffix, and the description and its heading are hidden when the
 * description is null or empty.
 */
package com.belvinor.forma;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvinor.forma.model.memberships;

public class PackageDetailsActivity extends AppCompatActivity {

    private TextView action_bar_title, tv_desc, tv_old_price, tv_price,  tv_desc_title ;
    private ImageButton back ;
    private memberships membership;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.default_actionbar_layout);
        action_bar_title = findViewById(R.id.title_action_bar);
        back = findViewById(R.id.action_bar_back);
        tv_desc= findViewById(R.id.tv_desc);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_price = findViewById(R.id.tv_price);
        tv_desc_title = findViewById(R.id.tv_desc_title);
        // The caller must put a memberships object under "membership"; the next line uses it
        // without a null check.
        membership = (memberships)getIntent().getSerializableExtra("membership");
        action_bar_title.setText(membership.getMembershipName());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The discount value is shown as the current price and the full price as the old one; for
        // example, a price of 500 and a discount of 400 show "400 LE" and "500 LE".
        tv_price.setText(membership.getMembershipDiscount() + " LE");
        tv_old_price.setText(membership.getMembershipPrice() + " LE");
        // Both the text and its heading are removed with GONE so no empty section is left.
        if (membership.getMembershipDesc() != null && ! membership.getMembershipDesc().isEmpty()){
            tv_desc.setText(membership.getMembershipDesc());
        }else{
            tv_desc.setVisibility(View.GONE);
            tv_desc_title.setVisibility(View.GONE);
        }



    }
}
