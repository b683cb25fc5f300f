/*
 * Supplies the pages of a seven-tab pager, building a new fragment for each position from 0 to 6,
 * with the media page last. Because it extends FragmentStatePagerAdapter, pages that go out of
 * view may be destroyed and later rebuilt by calling getItem() again.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class Tabsadapter_agri extends FragmentStatePagerAdapter {
    //integer to count number of tabs
    private int TOTAL_TABS = 7;

    public Tabsadapter_agri(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns a fresh instance on each call, so any state a page keeps must survive being rebuilt.
     */
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                return new AgriGeneral();
            case 1:
                return new AgriTechnology_enhancement();
            case 2:
                return new AgriSeed_self();
            case 3:
                return new AgriCapacity_building();
            case 4:
                return new AgriFarm_mechanization();
            case 5:
                return new AgriCrop_Cutting();
            case 6:
                return new Media_frag();
            // Not reached while positions stay below getCount().
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return TOTAL_TABS;
    }
}
