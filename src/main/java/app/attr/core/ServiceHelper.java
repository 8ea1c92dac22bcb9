package app.attr.core;

/**
 * Type of AttrManager.serviceHelper, a field that nothing sets or reads; it has no members.
 */
public class ServiceHelper {
}
