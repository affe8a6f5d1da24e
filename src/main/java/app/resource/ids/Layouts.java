/*
 * Named integer ids for layout resources, used from code instead of literals.
 */
package app.resource.ids;

public final class Layouts {
  public static final int dialog_consent = 2131492896;
  public static final int dialog_privacy = 2131492897;
  public static final int partner_link = 2131492914;
}
