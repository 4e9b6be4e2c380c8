package com.solderio.entity;

/**
 * 我关注的宝宝（获取我的玩伴），字段同 FriendsEntity
 */
public class MyFriendEntity extends FriendsEntity {
}
