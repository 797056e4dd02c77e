package alrovex.microvistatech.com.alrovex;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import alrovex.microvistatech.com.alrovex.fragments.HomeFragment;
import alrovex.microvistatech.com.alrovex.fragments.ProfileFragment;

/**
 * Holds the content frame that every screen is swapped into, and the bottom navigation that
 * switches between the home menu and the profile.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it points at the view of whichever MainActivity was created last.
     */
    public static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navigation = findViewById(R.id.navigation);
        // Returning true marks the item as selected; returning false leaves the selection where it
        // was.
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        callFragment(new HomeFragment());
                        return true;
                    case R.id.navigation_profile:
                        callFragment(new ProfileFragment());
                        return true;
                }
                return false;
            }
        });

        // On re-creation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            callFragment(new HomeFragment());
        }
    }

    /**
     * There is no addToBackStack call, so switching tabs adds no back step.
     */
    private void callFragment(Fragment fragment) {
        // A tab whose screen is already shown only gets selected; its screen stays as it is.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The screen is matched by its exact class, so a subclass counts as a different screen.
        if (shown != null && shown.getClass() == fragment.getClass()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }
}
