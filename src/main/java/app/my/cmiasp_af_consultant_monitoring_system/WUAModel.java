package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One answer of the water user association questions (inst_water_user; addSM also stores one in
 * inst_sm): the same fields as CapacityDevModel.
 */
public class WUAModel extends CapacityDevModel {
}
