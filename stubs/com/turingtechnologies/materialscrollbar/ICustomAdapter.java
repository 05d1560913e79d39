/*
 * Stand-in for Material Scroll Bar's interface (the library is not served here).
 */
package com.turingtechnologies.materialscrollbar;

public interface ICustomAdapter {

    String getCustomStringForElement(int element);
}
