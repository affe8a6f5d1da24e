/*
 * Mutable record for one category row: title, counts, progress, icon file name, labels and
 * selection flag.
 */
package com.bridemex.drivingtest;

public class CategoryStat
{
    public int id;

    public String title;

    public int total;

    public int questionsToLoad;

    public float progress;

    public String imageName;

    public String subtitle;

    public String progressText;

    public boolean selected;
}
