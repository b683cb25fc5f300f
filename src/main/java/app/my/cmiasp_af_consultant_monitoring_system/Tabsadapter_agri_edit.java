package app.my.cmiasp_af_consultant_monitoring_system;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter for the seven agriculture tabs of Agriculture_edit, in the order of Tabsadapter_agri; a new fragment is created for each position
 * requested.
 */
public class Tabsadapter_agri_edit extends FragmentStatePagerAdapter {
    //integer to count number of tabs
    private int TOTAL_TABS = 7;

    public Tabsadapter_agri_edit(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                AgriGeneral_edit identity = new AgriGeneral_edit();
                return identity;
            case 1:
                AgriTechnology_enhancement_edit organizational = new AgriTechnology_enhancement_edit();
                return organizational;
            case 2:
                AgriSeed_self_edit software = new AgriSeed_self_edit();
                return software;
            case 3:
                AgriCapacity_building_edit hardware = new AgriCapacity_building_edit();
                return hardware;
            case 4:
                AgriFarm_mechanization_edit financial = new AgriFarm_mechanization_edit();
                return financial;
            case 5:
                AgriCrop_Cutting_edit production = new AgriCrop_Cutting_edit();
                return production;
            case 6:
                Media_frag_edit enterprise = new Media_frag_edit();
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
