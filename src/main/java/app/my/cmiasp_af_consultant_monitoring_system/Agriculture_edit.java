/*
 * Shows a seven-tab screen in which action bar tabs and a swipeable ViewPager backed by
 * Tabsadapter_agri_edit stay in step: onCreate builds both, a page swipe selects the tab with the
 * same index, and selecting a tab moves the pager to that tab's position. The menu's forms item
 * opens Form_List_Edit, and the back button needs two presses before the task is sent to the
 * background.
 */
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

public class Agriculture_edit extends AppCompatActivity implements
        ActionBar.TabListener {
    /**
     * Supplies the pager's pages; its page order must match the order in which tabs are added in
     * onCreate, because tab positions and page indices are used interchangeably.
     */
    private Tabsadapter_agri_edit mTabsAdapter;
    private ViewPager tabsviewPager;
    /**
     * Counts back presses since the last exit; 0 means the next press only warns.
     */
    int pressBackCount = 0;
    @Override
    public void onBackPressed() {
        // The first press only shows the warning and arms the counter; nothing clears the counter
        // over time, so the next press, however much later, exits.
        if(pressBackCount == 0) {
            Toast.makeText(this, "Press Again To Exit", Toast.LENGTH_LONG).show();
            pressBackCount++;
        } else {
            // The second press sends the whole task to the background instead of finishing the
            // activity, then resets the counter so the warning shows again next time.
            moveTaskToBack(true);
            pressBackCount = 0;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reuses the activity_agriculture layout, which must contain the tabspager ViewPager
        // looked up below.
        setContentView(R.layout.activity_agriculture);

        // Set StrictMode
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // permitAll turns off StrictMode thread checks, so disk or network work on the main thread
        // is not flagged.
        StrictMode.setThreadPolicy(policy);

        // Locate the ViewPager
        tabsviewPager = (ViewPager) findViewById(R.id.tabspager);

        mTabsAdapter = new Tabsadapter_agri_edit(getSupportFragmentManager());
        tabsviewPager.setAdapter(mTabsAdapter);

        // Captured as final so the page-change listener below can select tabs on it.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }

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
                // Page index i selects tab i; for example, swiping to page 2 highlights "Seed Self
                // sufficiency", the third tab added.
                actionBar.setSelectedNavigationItem(i);
            }
        });
    }

    /**
     * Returning true makes the inflated menu_agriculture items show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_agriculture, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the forms item is handled here; every other id falls through to the superclass.
        if(id == R.id.action_forms){
            Intent i = new Intent(Agriculture_edit.this, Form_List_Edit.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tab position i moves the pager to page i, the counterpart of onPageSelected above, so
     * tapping and swiping reach the same page.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              FragmentTransaction fragmentTransaction) {
// When the given tab is selected, switch to the corresponding page in
// the ViewPager.
        tabsviewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselect and reselect need no work, since page changes are driven only by onTabSelected.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
    }
}
