/*
 * The launcher screen, with one button that opens the smart card screen.
 */
package com.taltevo.android.main;

import android.os.Bundle;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.card.CardPreferences;
import com.taltevo.android.card.SmartCardActivity;

/**
 * The launcher: opens the smart card, by itself when the user has set it to open after start.
 */
public class MainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // No up arrow is shown, since this screen sits at the root.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        findViewById(R.id.btn_smart_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartCardActivity.actionActivity(MainActivity.this);
            }
        });
        // savedInstanceState is null only on a fresh launch, so recreating the activity after
        // rotation or a process restore does not open the card a second time.
        if (savedInstanceState == null && CardPreferences.isAutoOpen(this)) {
            SmartCardActivity.actionActivity(this);
        }
    }
}
