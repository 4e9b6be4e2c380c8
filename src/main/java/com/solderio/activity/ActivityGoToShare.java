package com.solderio.activity;

/**
 * 去分享: the activity share form of CommonActivityShare, opened with the activity's "Title".
 */
public class ActivityGoToShare extends CommonActivityShare {

}
