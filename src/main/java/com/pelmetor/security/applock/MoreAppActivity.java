/*
 * Screen that shows three promotional images in random order, each opening the store page of its
 * linked package. onCreate picks three distinct indexes into the parallel res and pack arrays, so
 * each image always matches its package. It then wires each image's click to goCHPhay. The
 * header's left button acts as back, and its other callbacks do nothing. goCHPhay opens the market
 * scheme and falls back to the web store page when nothing handles it.
 */
package com.pelmetor.security.applock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pelmetor.security.applock.ui.view.HeaderBar;

import java.util.Random;

public class MoreAppActivity extends AppCompatActivity {
  ImageView imgAds1,imgAds2,imgAds3;
  HeaderBar mHeaderBar;
  /**
   * res and pack are parallel: index i pairs an image with its package, and both must hold three
   * entries to match nextInt(3).
   */
  int[] res = {R.drawable.ads_blur,R.drawable.ads_call,R.drawable.ads_symbol};
  String[] pack = {"vn.image.blur.background","com.judi.callcolor","com.macbookpro.macintosh.coolsymbols"};

  int ads1 = 0;
  int ads2 = 0;
  int ads3 = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_app);
    imgAds1 = findViewById(R.id.imgAds1);
    imgAds2 = findViewById(R.id.imgAds2);
    imgAds3 = findViewById(R.id.imgAds3);
    mHeaderBar = findViewById(R.id.header_bar);

    mHeaderBar.setListener(new HeaderBar.OnHeaderBarListener() {
      @Override
      public void onHeaderMenuLeft() {
        onBackPressed();
      }

      @Override
      public void onHeaderRight1(View v) {

      }

      @Override
      public void onHeaderRight2() {

      }

      @Override
      public void onHeaderSearchDisable() {

      }
    });

    //Set Ads
    Random random = new Random();
    // ads1 is fixed, and the loop redraws ads2 and ads3 together until all three differ, which
    // gives an ordering of 0, 1 and 2; for example, ads1 = 2 leaves ads2 and ads3 as 0 and 1 or as
    // 1 and 0.
    ads1 = random.nextInt(3);
    while(true){
      ads2 = random.nextInt(3);
      ads3 = random.nextInt(3);
      if(ads1!=ads2&&ads2!=ads3&&ads1!=ads3) {
          break;
      }
    }

    imgAds1.setImageResource(res[ads1]);
    imgAds2.setImageResource(res[ads2]);
    imgAds3.setImageResource(res[ads3]);

    imgAds1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Reads the field at click time; onCreate doesn't change it after this setup, so it
          // matches the shown image.
          goCHPhay(pack[ads1]);
      }
    });

    imgAds2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          goCHPhay(pack[ads2]);
      }
    });

    imgAds3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          goCHPhay(pack[ads3]);
      }
    });
  }

  public void goCHPhay(String id){
    Uri uri = Uri.parse("market://details?id=" + id);
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
    // opens it as a separate task.
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    try {
      startActivity(goToMarket);
    } catch (ActivityNotFoundException e) {
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
    }
  }
}
