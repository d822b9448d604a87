/*
 * Shows one picture, loaded with Picasso from the image_path extra into a zoomable image view,
 * with a banner ad that gives way to a StartApp banner if it fails to load. The bottom navigation
 * saves the picture as drawn into the public Pictures folder and passes the file to a share
 * chooser or a "Set as" chooser. It can also record the file_name extra as a favorite in the
 * default SharedPreferences.
 */
package com.dorvidex.bestdiypetblanket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

public class ImagePreiviewActivity extends AppCompatActivity {

    TouchImageView imageView;
    d_2 startAppAdHelper = new d_2(ImagePreiviewActivity.this);
    AdView adView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAppAdHelper.a();
        setContentView(R.layout.activity_image_preiview);

        imageView = (TouchImageView) findViewById(R.id.image);
        Intent intent = getIntent();
        String imgPath = intent.getStringExtra("image_path");
        // If the load fails, the view shows ic_error instead.
        Picasso.with(this)
                .load(imgPath)
                .error(R.drawable.ic_error)
                .into(imageView);

        // Load Banner
        adView = (AdView) findViewById(R.id.ad_view);
        adView.setVisibility(View.VISIBLE);
        // On failure the banner is removed from the layout (GONE) and a StartApp Banner is added,
        // centered at the bottom of second_layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);

                //Add StartApp Banner instead
                RelativeLayout parent = (RelativeLayout) findViewById(R.id.second_layout);
                Banner banner = new Banner(ImagePreiviewActivity.this);
                RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                parent.addView(banner, layoutParameters);
                startAppAdHelper.a();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Set bottom menu
        BottomNavigationView botNav = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        botNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.action_share) {
                    // The drawing cache gives a bitmap of the view as it is drawn right now, not
                    // the source file at its own size.
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageView.getDrawingCache();
                    File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shae");
                    // mkdirs also returns false when the folder already exists, so this logs on
                    // every save after the first. Writing goes on either way; if the folder is
                    // truly missing, opening the stream throws and false is returned.
                    if(!root.mkdirs()){
                        Log.e("ImageSaver","Directory not created");
                    }
                    // The name is fixed, so each share overwrites the previous file.
                    File imageFile = new File(root, "1.jpg");
                    try (FileOutputStream out = new FileOutputStream(imageFile)) {
                        // JPEG at quality 100, the highest setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nothing was saved, so nothing is handed on.
                        return false;
                    }
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");

                    // A file URI of the saved picture is passed as the stream for the chosen app.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    startActivity(Intent.createChooser(share, "Share via"));
                } else if (item.getItemId() == R.id.action_wallpaper) {
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageView.getDrawingCache();
                    File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "share");
                    if(!root.mkdirs()){
                        Log.e("ImageSaver","Directory not created");
                    }
                    // The locale's date-time text names the file, so two saves within the same
                    // displayed minute or second overwrite each other. A '/' in it, as in
                    // "2026/12/13", becomes '-' so that the file stays in this folder; the text
                    // may still contain characters such as ':' or ','.
                    String dateTime = DateFormat.getDateTimeInstance().format(new Date()).replace('/', '-');

                    File imageFile = new File(root, dateTime+".jpg");
                    try (FileOutputStream out = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nothing was saved, so nothing is handed on.
                        return false;
                    }
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(Uri.fromFile(imageFile), "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    startActivity(Intent.createChooser(attachIntent, "Set as:"));
                } else if (item.getItemId() == R.id.action_favorite) {
                    Intent intent = getIntent();
                    String fileName = intent.getStringExtra("file_name");
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ImagePreiviewActivity.this);
                    // The file name is stored as both key and value, so adding the same picture
                    // again overwrites one entry instead of adding a second. FavoriteActivity
                    // reads these values as picture paths.
                    prefs.edit().putString(fileName, fileName).apply();
                    Toast.makeText(ImagePreiviewActivity.this, "Successfully added to favorites", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the tapped item unselected in the bar, whichever action
                // ran.
                return false;
            }
        });

        // Shown every time onCreate runs, including after a configuration change recreates the
        // activity.
        Toast.makeText(this, "Pinch to zoom image", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
