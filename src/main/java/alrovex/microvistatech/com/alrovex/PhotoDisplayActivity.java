/*
 * Reads the image list and the start index from the launching intent, hands the list to
 * ImagePagerAdapter, and moves the ViewPager to that index.
 */
package alrovex.microvistatech.com.alrovex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import alrovex.microvistatech.com.alrovex.adapter.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * Pages through the photos of one album, as PhotoGalleryAdaptor hands them on, starting at "pos".
 */
public class PhotoDisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_display);

        ArrayList<String> Photo_list_String = getIntent().getStringArrayListExtra("Photo_list_String");
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(this, Photo_list_String, 1));
        // This call comes after setAdapter so there are pages to move to. Without a "pos" extra
        // the pager opens on index 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
