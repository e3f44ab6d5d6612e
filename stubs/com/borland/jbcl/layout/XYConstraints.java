// Stand-in for the IDE vendor's XYConstraints, which no registry serves: only what GUICreator calls.
package com.borland.jbcl.layout;

/**
 * Position and size of one component in an XYLayout; a width or height of -1 means the
 * component's preferred size.
 */
public class XYConstraints
{
  int x;
  int y;
  int width;
  int height;

  public XYConstraints(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
