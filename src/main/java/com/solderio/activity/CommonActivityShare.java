package com.solderio.activity;

/**
 * 活动分享
 */
public class CommonActivityShare {

}
