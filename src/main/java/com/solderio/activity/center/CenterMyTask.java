package com.solderio.activity.center;

import com.solderio.base.SimpleBaseActivity;

/**
 * 我的任务
 * 
 */
public class CenterMyTask extends SimpleBaseActivity {
}
