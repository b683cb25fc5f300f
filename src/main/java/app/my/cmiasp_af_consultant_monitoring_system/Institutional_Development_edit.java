package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * Edit counterpart of Institutional_Development: the same tabs with the edit forms, and the forms
 * item opens Form_List_Edit.
 */
public class Institutional_Development_edit extends Institutional_Development {
    {
        edit = true;
    }
}
