/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.valretec.baby.wxapi;

public class WBShareActivity {
}
