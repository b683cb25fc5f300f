/*
 * Empty abstract base type that declares no fields or methods.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public abstract class BaseModel {

}
