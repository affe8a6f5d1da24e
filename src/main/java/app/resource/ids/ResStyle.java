/*
 * Named integer id of a style resource, used from code instead of a literal.
 */
package app.resource.ids;

public final class ResStyle {
  public static final int ConsentDialog = 2131886314;
}
