package app.my.cmiasp_af_consultant_monitoring_system;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter for the seven agriculture tabs; a new fragment is created for each position
 * requested.
 */
public class Tabsadapter_agri extends FragmentStatePagerAdapter {
    //integer to count number of tabs
    private int TOTAL_TABS = 7;

    public Tabsadapter_agri(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                AgriGeneral identity = new AgriGeneral();
                return identity;
            case 1:
                AgriTechnology_enhancement organizational = new AgriTechnology_enhancement();
                return organizational;
            case 2:
                AgriSeed_self software = new AgriSeed_self();
                return software;
            case 3:
                AgriCapacity_building hardware = new AgriCapacity_building();
                return hardware;
            case 4:
                AgriFarm_mechanization financial = new AgriFarm_mechanization();
                return financial;
            case 5:
                AgriCrop_Cutting production = new AgriCrop_Cutting();
                return production;
            case 6:
                Media_frag enterprise = new Media_frag();
                return enterprise;
            // Not reached while getCount returns 7.
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return TOTAL_TABS;
    }
}
