/*
 * Named integer id of an attribute resource, used from code instead of a literal.
 */
package app.resource.ids;

public final class ResAttr {
  public static final int consentDialogTheme = 2130772128;
}
