/*
 * Lets the user choose an exit-time option kept in the shared Setting, then moves on to the home
 * screen. onCreate checks the radio button that matches the saved value before it registers the
 * change listener. Because of that order, the initial check does not cause a save. Each later
 * choice saves the setting and tells LockManager to apply it. Next reloads LockManager's black
 * list, then opens home and closes this screen.
 */
package com.pelmetor.security.applock.ui.first_open_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelmetor.security.applock.LockManager;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.home.HomeActivity;

public class FirstSettingActivity extends AppCompatActivity {

    RadioGroup rgTimeLimit;
    Setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_setting);
        setting = Setting.getSetting();
        // A saved value other than these three leaves every button unchecked.
        if(setting.getTimeExit() == Setting.TIME_EXIT_ALWAYS) {
            ((RadioButton)findViewById(R.id.rbAlways)).setChecked(true);
        } else if (setting.getTimeExit() == Setting.TIME_EXIT_SCREEN_OFF) {
            ((RadioButton)findViewById(R.id.rbUntilOff)).setChecked(true);
        } else if (setting.getTimeExit() == Setting.TIME_EXIT_5) {
            ((RadioButton)findViewById(R.id.rb5Min)).setChecked(true);
        }
        rgTimeLimit = findViewById(R.id.rgTimeLimit);
        rgTimeLimit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // An id outside these three leaves the value unchanged, but the code below still
                // saves it and reapplies it.
                if (checkedId == R.id.rbAlways) setting.setTimeExit(Setting.TIME_EXIT_ALWAYS);
                else if (checkedId == R.id.rb5Min) setting.setTimeExit(Setting.TIME_EXIT_5);
                else if (checkedId == R.id.rbUntilOff) setting.setTimeExit(Setting.TIME_EXIT_SCREEN_OFF);
                setting.save();
                LockManager.instance().applyExitTimeChanged();
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is reloaded before home opens. Finishing afterwards keeps Back from
                // returning to this setup screen.
                LockManager.instance().reloadBlackList();
                Intent intent = new Intent(FirstSettingActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
