package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

/**
 * Hosts seven action-bar tabs over one ViewPager, matched by position. Tab order here must match
 * the page order of Tabsadapter_agri, or a tab opens the wrong page.
 */
public class Agriculture extends AppCompatActivity implements
        ActionBar.TabListener {
    private Tabsadapter_agri mTabsAdapter;
    private ViewPager tabsviewPager;
    /**
     * Starts at 0. The first back press only warns and sets it to 1. The next press sends the task
     * to the background, however much later it comes.
     */
    int pressBackCount = 0;
    @Override
    public void onBackPressed() {
        if(pressBackCount == 0) {
            Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
            pressBackCount++;
        } else {
            // Moves the whole task behind other apps instead of finishing this activity. Resetting
            // the counter means the next return needs two presses again.
            moveTaskToBack(true);
            pressBackCount = 0;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agriculture);

        // Set StrictMode
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Locate the ViewPager
        tabsviewPager = (ViewPager) findViewById(R.id.tabspager);

        mTabsAdapter = new Tabsadapter_agri(getSupportFragmentManager());
        // The adapter is attached before the tabs are added, so every tab position 0-6 already has
        // a page to select.
        tabsviewPager.setAdapter(mTabsAdapter);

        final ActionBar actionBar = getSupportActionBar();

        // Disable Application Icon in Action Bar
        actionBar.setHomeButtonEnabled(false);
        // Set Tab Navigation Mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Create First Tab
        ActionBar.Tab tab = getSupportActionBar().newTab().setText("General")
                .setTabListener(this);
        // Create Second Tab
        ActionBar.Tab tab1 = getSupportActionBar().newTab()
                .setText("Technology Enhancement Program").setTabListener(this);
        // Create Third Tab
        ActionBar.Tab tab2 = getSupportActionBar().newTab()
                .setText("Seed Self sufficiency").setTabListener(this);
        // Create Fourth Tab
        ActionBar.Tab tab3 = getSupportActionBar().newTab()
                .setText("Capacity Building Training")
                .setTabListener(this);
        // Create Fifth Tab
        ActionBar.Tab tab4 = getSupportActionBar().newTab()
                .setText("Farm Mechanization Program")
                .setTabListener(this);
        // Create Sixth Tab
        ActionBar.Tab tab5 = getSupportActionBar().newTab()
                .setText("Crop Cutting")
                .setTabListener(this);
        // Create Seventh Tab
        ActionBar.Tab tab6 = getSupportActionBar().newTab()
                .setText("Media")
                .setTabListener(this);

        // Add First Tab
        getSupportActionBar().addTab(tab);
        // Add Second Tab
        getSupportActionBar().addTab(tab1);
        // Add Third Tab
        getSupportActionBar().addTab(tab2);
        // Add Fourth Tab
        getSupportActionBar().addTab(tab3);
        // Add Fifth Tab
        getSupportActionBar().addTab(tab4);
        // Add Sixth Tab
        getSupportActionBar().addTab(tab5);
        // Add Seventh Tab
        getSupportActionBar().addTab(tab6);


        // Keep the selected tab in sync with ViewPager page swipes
        tabsviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {
                // No-op
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // No-op
            }

            @Override
            public void onPageSelected(int i) {
                // The resulting onTabSelected call asks the pager for the page it is already on,
                // so the two listeners do not keep calling each other.
                actionBar.setSelectedNavigationItem(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_agriculture, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the forms item is handled here. Every other item goes to the superclass.
        if(id == R.id.action_forms){
            Intent i = new Intent(Agriculture.this, Form_List.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              FragmentTransaction fragmentTransaction) {
// When the given tab is selected, switch to the corresponding page in
// the ViewPager.
        tabsviewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Leaving a tab needs no cleanup; the pager keeps the page.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
    }

    /**
     * Reselecting the current tab leaves the page as it is.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
    }

}
