package com.fennetia.wall;

/**
 * A plain record for a list entry. name and path identify the item, and label is what is shown.
 */
public class ItemData {
  public String  name;      // Name of item
  public String  path;      // Path to item
  public boolean selected;
  public boolean visible;
  public String  label;     // Text shown to help identify item
}
