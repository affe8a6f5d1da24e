/*
 * Common contract for colour holders that carry an alpha and can produce a darker copy.
 */
package k.a.style;

public interface ColorSpec {
    void setAlpha(int alpha);
    int getAlpha();
    ColorSpec darker();


    @Override
    public boolean equals(Object obj);
}
