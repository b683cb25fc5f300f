package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * The forms of a reopened report: the same buttons as Form_List, opening the edit screens.
 */
public class Form_List_Edit extends Form_List {

    @Override
    protected Class<?>[] forms() {
        return new Class<?>[]{Agriculture_edit.class, Construction_Edit_List.class, Contract_Management_edit.class,
                Environment_edit.class, Institutional_Development_edit.class};
    }

    @Override
    protected int menu() {
        return R.menu.menu_form__list__edit;
    }
}
