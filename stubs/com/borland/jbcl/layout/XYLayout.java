// Stand-in for the IDE vendor's XYLayout, which no registry serves: only what GUICreator calls
// and what LayoutManager2 requires.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component at the x,y of its XYConstraints, inside the container's insets.
 */
public class XYLayout implements LayoutManager2
{
  private Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

  public void addLayoutComponent(Component comp, Object constr)
  {
    if (constr instanceof XYConstraints) {
      constraints.put(comp, (XYConstraints)constr);
    }
  }

  public void addLayoutComponent(String name, Component comp) { }

  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }

  // The bounds of a component, relative to the inside of the insets.
  private Rectangle bounds(Component comp)
  {
    XYConstraints c = constraints.get(comp);
    if (c == null) {
      c = new XYConstraints(0, 0, -1, -1);
    }
    Dimension pref = comp.getPreferredSize();
    return new Rectangle(c.x, c.y, c.width < 0 ? pref.width : c.width,
                         c.height < 0 ? pref.height : c.height);
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    for (Component comp : parent.getComponents()) {
      Rectangle r = bounds(comp);
      comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
    }
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    Insets in = parent.getInsets();
    int width = 0;
    int height = 0;
    for (Component comp : parent.getComponents()) {
      Rectangle r = bounds(comp);
      width = Math.max(width, r.x + r.width);
      height = Math.max(height, r.y + r.height);
    }
    return new Dimension(in.left + width + in.right, in.top + height + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) { }
}
