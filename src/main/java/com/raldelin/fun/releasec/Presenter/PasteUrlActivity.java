/*
 * Declares an empty class that holds no state and defines no methods.
 */
package com.raldelin.fun.releasec.Presenter;

public class PasteUrlActivity {

}
