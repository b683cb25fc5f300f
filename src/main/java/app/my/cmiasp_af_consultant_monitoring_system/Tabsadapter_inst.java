/*
 * FragmentStatePagerAdapter that builds a new fragment for each of five positions, choosing the
 * edit or new variant by the flag fixed at construction. The pager asks getItem only for a
 * position that has no saved fragment state.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter for the five institutional development tabs, as Tabsadapter_agri is for
 * agriculture; with edit set it gives the edit forms of the same pages.
 */
public class Tabsadapter_inst extends FragmentStatePagerAdapter {
    private int TOTAL_TABS = 5;
    /**
     * Final, so one adapter never mixes new and edit pages.
     */
    private final boolean edit;

    public Tabsadapter_inst(FragmentManager fm, boolean edit) {
        super(fm);
        this.edit = edit;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return edit ? new Water_user_association_edit() : new Water_user_association();
            case 1:
                return edit ? new WUA_capacity_development_edit() : new WUA_capacity_development();
            case 2:
                return edit ? new Present_Composition_Executive_Committee_edit() : new Present_Composition_Executive_Committee();
            case 3:
                return edit ? new Sm_Activities_edit() : new Sm_Activities();
            case 4:
                return edit ? new Media_frag_edit() : new Media_frag();
            // Reached only for a position outside 0 to 4, which the pager does not request while
            // getCount returns 5.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return TOTAL_TABS;
    }
}
