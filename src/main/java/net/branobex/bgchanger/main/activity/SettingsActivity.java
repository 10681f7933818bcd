/*
 * Shows the settings layout and wires its back button to the normal back behaviour. It keeps no
 * state and reads no extras.
 */
package net.branobex.bgchanger.main.activity;

import android.os.Bundle;
import android.view.View;

import net.branobex.bgchanger.R;
import net.branobex.bgchanger.common.BaseActivity;

/**
 * The settings screen: a title and a way back.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
