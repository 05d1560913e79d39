/*
 * Stand-in for Material Scroll Bar's interface (the library is not served here): the letter
 * AlphabetIndicator shows for a row.
 */
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {

    Character getCharacterForElement(int element);
}
