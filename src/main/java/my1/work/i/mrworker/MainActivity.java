/*
 * Home screen with a bottom navigation bar. Two tabs swap fragments into one frame, and the third
 * opens the profile as its own activity. Opening this screen also clears the first-launch flag
 * that Login checks.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class MainActivity extends AppCompatActivity {
    BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reached only through a confirmed password: the launcher skips the sign-in from now on
        new PrefManager(this).setFirstTimeLaunch(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true selects the tapped tab. The profile case returns false, so the
                // highlighted tab stays where it was.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        show(New.newInstance());
                        return true;
                    case R.id.navigation_cases:
                        show(MyCart.newInstance());
                        return true;
                    case R.id.navigation_profile:
                        startActivity(new Intent(MainActivity.this, ViewProfile.class));
                        return false;
                }
                return false;
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            show(New.newInstance());
        }
    }

    private void show(Fragment fragment) {
        // replace drops the previous fragment and nothing goes on the back stack, so back leaves
        // the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }
}
