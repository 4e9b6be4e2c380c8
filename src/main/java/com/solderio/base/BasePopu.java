/*
 * Empty PopupWindow subclass that adds no behaviour.
 */
package com.solderio.base;

import android.widget.PopupWindow;

public class BasePopu extends PopupWindow {

}
