package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One answer of the agriculture technology enhancement questions: the same fields as
 * CapacityBuilgingModel, every value held as a string.
 */
public class TechnologyEnhancementModel extends CapacityBuilgingModel {
}
