package com.startapp.android.publish.ads.d;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for one StartApp native ad: what a served ad carries, and a click that opens its page.
 * No ad server can be reached here, so only tests make them.
 */
public class a {
    private final String title;
    private final String description;
    private final float rating;
    private final String installs;
    private final Bitmap image;
    private final Bitmap secondaryImage;
    private final String clickUrl;

    public a(String title, String description, float rating, String installs, Bitmap image,
             Bitmap secondaryImage, String clickUrl) {
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.installs = installs;
        this.image = image;
        this.secondaryImage = secondaryImage;
        this.clickUrl = clickUrl;
    }

    /** Opens the ad's page. */
    public void a(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
    }

    /** Reports the impression: there is no ad server to tell here. */
    public void b(Context context) {
    }

    public String b() {
        return title;
    }

    public String c() {
        return description;
    }

    public float d() {
        return rating;
    }

    public Bitmap g() {
        return image;
    }

    public Bitmap h() {
        return secondaryImage;
    }

    public String i() {
        return installs;
    }
}
