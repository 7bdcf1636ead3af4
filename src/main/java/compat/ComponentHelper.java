package compat;

/**
 * Application component helper; App keeps one instance.
 */
public final class ComponentHelper {
}
