/*
 * Stand-in for jgrasstools IInfoShape (not served by any registry here): a WorldWind shape with
 * an info text to show when picked.
 */
package org.jgrasstools.nww.shapes;

public interface IInfoShape {

    String getInfo();
}
