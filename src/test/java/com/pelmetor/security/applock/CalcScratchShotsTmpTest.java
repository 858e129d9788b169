package com.pelmetor.security.applock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.ui.first_open_app.*;
import com.pelmetor.security.applock.ui.setting_password.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import java.io.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CalcScratchShotsTmpTest {
    @Test public void shots() throws Exception {
        AppElement.builder().name("Chat").packageName("com.whatsapp").isBlock(false).build().save();
        AppElement.builder().name("Notes").packageName("com.example.notes").isBlock(false).build().save();
        save(Robolectric.buildActivity(FirstOpenAppActivity.class).setup().get(), "first_open");
        save(Robolectric.buildActivity(SettingPatternActivity.class).setup().get(), "pattern");
        save(Robolectric.buildActivity(SettingPINActivity.class).setup().get(), "pin");
        save(Robolectric.buildActivity(FirstSettingActivity.class).setup().get(), "first_setting");
    }
    static void save(Activity a, String n) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/scratch/" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
