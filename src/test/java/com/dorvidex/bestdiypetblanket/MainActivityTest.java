package com.dorvidex.bestdiypetblanket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTitleBackgroundAndButtonImages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(activity.background.getBackground());
        for (ImageView button : new ImageView[]{activity.buttonOne, activity.buttonTwo, activity.buttonThree, activity.buttonFavorite}) {
            assertNotNull(button.getDrawable());
        }
    }
}
