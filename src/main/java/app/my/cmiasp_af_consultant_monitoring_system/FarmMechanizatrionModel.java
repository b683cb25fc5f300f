package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One answer of the agriculture farm mechanization questions: the same fields as
 * CapacityBuilgingModel, every value held as a string.
 */
public class FarmMechanizatrionModel extends CapacityBuilgingModel {
}
