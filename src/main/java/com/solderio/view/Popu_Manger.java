/*
 * Declares a nested PopupWindow subclass that adds no members of its own.
 */
package com.solderio.view;

import android.widget.PopupWindow;

public class Popu_Manger {

	class popu extends PopupWindow {


	}

}
