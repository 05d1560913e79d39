/*
 * Stand-in for the recyclerview-fastscroll library's interface, which is not served here.
 */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
