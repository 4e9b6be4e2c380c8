package com.solderio.entity;

/**
 * 全局返回对象.
 */
public class JsonInfo extends BaseEntity {

}
