/*
 * Declares an empty abstract base type with no fields, constructors or methods.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public abstract class BaseEntity {}
