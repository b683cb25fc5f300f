/*
 * Activity that records "institution" as the form name, fills its ViewPager from Tabsadapter_inst
 * and mirrors the pages as action-bar tabs. Picking a tab moves the pager, and swiping the pager
 * selects the tab. The edit flag, set before onCreate runs, decides whether the adapter gives new
 * or edit fragments, which menu is inflated and which form list the forms item opens.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

/**
 * Hosts the institutional development tabs over one ViewPager, as Agriculture does; tab order
 * matches the page order of Tabsadapter_inst.
 */
public class Institutional_Development extends AppCompatActivity implements ActionBar.TabListener {
    /**
     * The tab index is used directly as the page index, so these titles must stay in the adapter's
     * page order and match its count of five.
     */
    private static final String[] TABS = {"Water User Association", "WUA Capacity Development",
            "Executive Committee Composition", "SM Activities", "Media"};
    /** Set by Institutional_Development_edit: its pages are the edit forms. */
    protected boolean edit = false;
    private ViewPager tabsviewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutional__development);
        // The media tab files its photos under form_name, whichever tab opens first.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("form_name", "institution").apply();

        // The pager is assigned before any tab is added, because adding the first tab selects it,
        // which calls onTabSelected and moves this pager.
        tabsviewPager = (ViewPager) findViewById(R.id.tabspager);
        // edit is read here, so Institutional_Development_edit's instance initializer, which runs
        // during construction, has already set it.
        tabsviewPager.setAdapter(new Tabsadapter_inst(getSupportFragmentManager(), edit));

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (String title : TABS) {
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
        }
        // Without this listener a swipe would change the page while the action bar still showed
        // the old tab.
        tabsviewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                actionBar.setSelectedNavigationItem(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(edit ? R.menu.menu_institutional__development_edit
                : R.menu.menu_institutional__development, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_forms) {
            startActivity(new Intent(this, edit ? Form_List_Edit.class : Form_List.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        tabsviewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
